package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.LoginActivity;

import javax.inject.Inject;

/**
 * Launcher: opens the dashboard for a logged-in user with saved login data, otherwise the login
 * screen, and finishes at once.
 */
public class SplashActivity extends AppCompatActivity {

    @Inject
    SharedPrefUtils<String> sharedPrefUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RaymondApp) getApplication()).getLoginComponent().inject(this);
        // Sets up the static SharedPreference helper with this context before getString reads the
        // login status.
        SharedPreference.SharedPreference(this);

        // The status lives in the "Raymond" prefs (DashboardActivity sets "1", logout clears it);
        // the dashboard and later screens also need the login data saved by PasswordActivity.
        boolean loggedIn = "1".equals(SharedPreference.getString(Const.PREF_LOGIN_STATUS))
                && Utility.getHashMap(Const.PREF_LOGINDATA, this).get(Const.PREF_STOREID) != null;

        // A status of "1" alone is not enough: without a stored store id the user is sent to
        // login.
        Intent intent = new Intent(SplashActivity.this, loggedIn ? DashboardActivity.class : LoginActivity.class);
        startActivity(intent);
        // Finished so that Back from the next screen leaves the app instead of coming back here.
        finish();
    }
}
