/*
 * Static wrapper over a second private preferences file. The SharedPreference(Context) method must
 * run first, because prefrence stays null until then and every other method dereferences it.
 */
package com.WELSATRA.Mapp.Utility;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference {

    public static SharedPreferences prefrence;
    public static SharedPreferences.Editor editor;


    public static void SharedPreference(Context context) {

        prefrence = context.getSharedPreferences("Raymond", Context.MODE_PRIVATE);

    }

    public static String getString(String key) {

        // Returns null, not an empty string, when the key is absent.
        return prefrence.getString(key, null);

    }

    public static void setString(String key, String value) {

        editor = prefrence.edit();

        editor.putString(key, value);

        editor.commit();

    }

    /**
     * Erases every key in this file and leaves the other file untouched.
     */
    public static void ClearAll() {

        editor = prefrence.edit();

        editor.clear();

        editor.commit();

    }


}
