/*
 * Drives the login screen under Robolectric: each test types a mobile number and presses next. It
 * then checks either the screen started next, with the extras it carries, or the error dialog when
 * nothing is started. All three tests go through submit, which also waits for the loading wheel so
 * the asserts see the finished request.
 */
package com.WELSATRA.Mapp;

import android.content.Intent;

import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.RegistrationActivity;
import com.WELSATRA.Mapp.login.LoginActivity;

import com.WELSATRA.Mapp.Utility.CallProgressWheel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The login screen: a mobile number leads to the password screen or to registration. */
public class LoginTest extends AppRunner {

    private Intent submit(String mobile) {
        LoginActivity login = (LoginActivity) start();
        type(login, R.id.et_mobile_no, mobile);
        click(login, R.id.btn_next);
        // Waiting until the loading wheel is gone lets the lookup started by next finish before
        // the started intent is read.
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        // Peeking leaves the intent in place and gives null when no screen was started, which the
        // short-number test asserts.
        return shadowOf(login).peekNextStartedActivity();
    }

    @Test
    public void knownMobileGoesToPassword() {
        Intent next = submit("9876543210");
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9876543210", next.getStringExtra("MoNo"));
        assertEquals("12", next.getStringExtra("StoreId"));
        assertEquals("Already Exist", next.getStringExtra("SENDER"));
    }

    @Test
    public void unknownMobileGoesToRegistration() {
        Intent next = submit("9000000001");
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("9000000001", next.getStringExtra("MoNo"));
    }

    @Test
    public void shortMobileShowsErrorAndSendsNothing() {
        assertNull(submit("98765"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.valid_mobileno), dialogText());
        assertFalse(CallProgressWheel.isDialogShowing());
    }
}
