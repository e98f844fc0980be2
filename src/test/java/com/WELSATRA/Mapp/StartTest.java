package com.WELSATRA.Mapp;

import android.app.Activity;

import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.login.LoginActivity;

import org.junit.Test;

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
        loggedIn("9876543210", "12", "345");
        assertEquals(DashboardActivity.class, start().getClass());
    }
}
