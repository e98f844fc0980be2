package com.WELSATRA.blackpearl.Mapp;

/**
 * Holds permission name constants as plain strings.
 */
public final class Manifest
{
    public static final class permission
    {
        /**
         * The value is under the com.WELSATRA.Mapp prefix, not this class's package.
         */
        public static final java.lang.String C2D_MESSAGE = "com.WELSATRA.Mapp.permission.C2D_MESSAGE";
    }
}
