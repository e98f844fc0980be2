/*
 * Keeps a login token, a login status string, a phone number and a store id in the private
 * preferences file "pref_app", and each getter returns an empty string when its key is absent.
 * Saving the token also sets the "value_updated" flag to true through updateStatus, and
 * getTokenCurrentStatus reads that flag back. clearAppData erases every key in the file. Some
 * writes use apply, which writes to disk in the background, while others use commit, which blocks
 * until the write finishes.
 */
package com.WELSATRA.Mapp.Utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import javax.inject.Singleton;

@Singleton
public class SharedPrefUtils<T> {
    ArrayList<String> itemList = new ArrayList<>();

    String defaultText = "";

    /**
     * The token is stored as data.toString(), so a null argument throws NullPointerException
     * before anything is written.
     */
    public void setLoginCreds(Context context, T data) {

        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("token_value", data.toString());
        spe.apply();
        // Runs after apply returns; the token change is already visible in memory, so the flag and
        // the token agree for readers in this process.
        updateStatus(context, true);
    }

    public String getLoginCreds(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        return sp.getString("token_value", "");
    }

    public boolean getTokenCurrentStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        // Returns false if the flag was never set or if clearAppData has run since.
        return sp.getBoolean("value_updated", false);
    }

    public void setLoginStatus(Context context, String login) {

        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("login_status", login);
        // commit blocks the calling thread until the value is written to disk.
        spe.commit();
    }

    public String getLoginStatus(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        return sp.getString("login_status", "");
    }

    public void setUserdata(Context context, String phone, String storeId) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("mobile", phone);
        spe.putString("storeId", storeId);
        spe.commit();
    }

    public String getMobile(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        return sp.getString("mobile", "");

    }

    public String getstoreId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        return sp.getString("storeId", "");

    }

    public void updateStatus(Context context, boolean login) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean("value_updated", login);
        spe.apply();

    }

    /**
     * Removes every key in "pref_app", including the token and the flag, so getLoginCreds later
     * returns "" and getTokenCurrentStatus returns false.
     */
    public void clearAppData(Context context) {
        SharedPreferences sp = context.getSharedPreferences("pref_app", Context.MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.clear();
        spe.commit();
    }


}
