package com.WELSATRA.Mapp;

import android.app.Activity;

import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

/** The app's start: the launcher activity of the manifest, and where it leads. Also the README's start. */
public class StartTest extends AppRunner {

    @Test
    public void loggedOutShowsLogin() {
        Activity shown = start();
        System.out.println("Screen shown: " + screen(shown));
        assertEquals(LoginActivity.class, shown.getClass());
    }

    @Test
    public void savedLoginShowsDashboard() {
        HashMap<String, String> login = new HashMap<>();
        login.put(Const.PREF_MOBAILENO, "9876543210");
        login.put(Const.PREF_STOREID, "12");
        login.put(Const.PREF_MASTERTYPE, "TRS");
        login.put(Const.PREF_MASTERID, "345");
        Utility.saveHashMap(login, Const.PREF_LOGINDATA, RuntimeEnvironment.getApplication());
        SharedPreference.SharedPreference(RuntimeEnvironment.getApplication());
        SharedPreference.setString(Const.PREF_LOGIN_STATUS, "1");
        assertEquals(DashboardActivity.class, start().getClass());
    }
}
