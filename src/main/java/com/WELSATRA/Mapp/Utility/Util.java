/*
 * Delegates to Utility.isOnline and returns its result unchanged.
 */
package com.WELSATRA.Mapp.Utility;

import android.content.Context;

public class Util {

    /**
     * Same meaning as Utility.isOnline.
     */
    public static boolean isNetworkAvailable(Context context) {
        return Utility.isOnline(context);
    }
}
