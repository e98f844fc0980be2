/*
 * Walks the second login step under Robolectric: submit starts the app, types a mobile number and
 * waits until the loading wheel is gone, and each test then moves between screens with next and
 * send. OTPs are read from backend.lastOtp, so a right code is always known and a wrong one is
 * built to differ from it. Two tests assign a local URL with no listener to a URL field to make
 * requests fail, one before the password request and one only before the password update.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.ChangePasswordActivity;
import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.Activity.ForgotPasswordActivity;
import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.SetPasswordActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.network.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The second login step: OTP and set password, password login, forgot password. */
public class PasswordTest extends AppRunner {

    /** From the app's start, submits the mobile number on the login screen. */
    private LoginActivity submit(String mobile) {
        // The first screen after start is cast to LoginActivity, so the app must open on the login
        // screen.
        LoginActivity login = (LoginActivity) start();
        type(login, R.id.et_mobile_no, mobile);
        click(login, R.id.btn_next);
        // Returns only after the mobile request has finished and the wheel is gone.
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        return login;
    }

    /** Types into the field, presses the button and waits for the answer. */
    static void send(Activity a, int field, String text, int button) {
        type(a, field, text);
        click(a, button);
        // The same wait as submit, so the next assertion sees the answer's dialog or screen.
        waitFor(() -> !CallProgressWheel.isDialogShowing());
    }

    private static PasswordActivity otpScreen(LoginActivity login, String mobile) {
        // The message masks the mobile: its first two digits, six X, then digits from index 8 on,
        // e.g. 9876543211 gives 98XXXXXX11; the number needs at least eight digits.
        assertEquals("OTP sent to " + mobile.substring(0, 2) + "XXXXXX" + mobile.substring(8), dialogText());
        dialogOk();
        return next(login, PasswordActivity.class);
    }

    @Test
    public void rightOtpSetsPasswordAndReturnsToLogin() {
        PasswordActivity otp = otpScreen(submit("9876543211"), "9876543211");
        send(otp, R.id.et_password_otp, backend.lastOtp("9876543211"), R.id.btn_login);
        SetPasswordActivity set = next(otp, SetPasswordActivity.class);
        // A password with a plus and a space; logging in with it at the end shows it survives the
        // requests as typed.
        type(set, R.id.et_new_password, "ab+cd 12");
        send(set, R.id.et_confirm_password, "ab+cd 12", R.id.btn_set_password);
        assertEquals("You are now ready to use Tailoring Mapp", dialogText());
        dialogOk();
        LoginActivity login = next(set, LoginActivity.class);
        send(login, R.id.et_mobile_no, "9876543211", R.id.btn_next);
        PasswordActivity pw = next(login, PasswordActivity.class);
        send(pw, R.id.et_password_otp, "ab+cd 12", R.id.btn_login);
        next(pw, DashboardActivity.class);
    }

    @Test
    public void wrongOtpShowsServerMessageThenBackFromSetPassword() {
        PasswordActivity otp = otpScreen(submit("9876543213"), "9876543213");
        String right = backend.lastOtp("9876543213");
        // If the right OTP is 123456 the wrong one is 654321, otherwise 123456, so the two always
        // differ.
        send(otp, R.id.et_password_otp, right.equals("123456") ? "654321" : "123456", R.id.btn_login);
        assertEquals("Invalid OTP", dialogText());
        dialogOk();
        send(otp, R.id.et_password_otp, right, R.id.btn_login);
        SetPasswordActivity set = next(otp, SetPasswordActivity.class);
        // Back from set password returns to the password screen, where any input is refused
        // because no password was set.
        set.onBackPressed();
        PasswordActivity back = next(set, PasswordActivity.class);
        send(back, R.id.et_password_otp, "anything", R.id.btn_login);
        assertEquals("Password not set. Verify the OTP first.", dialogText());
    }

    @Test
    public void rightPasswordOpensDashboardAndSavesLogin() {
        // This mobile already has a password, so no OTP dialog comes before the password screen.
        PasswordActivity pw = next(submit("9876543210"), PasswordActivity.class);
        send(pw, R.id.et_password_otp, "secret12", R.id.btn_login);
        next(pw, DashboardActivity.class);
        // The saved login must hold exactly these four entries, with master type TRS for this
        // user.
        HashMap<String, String> expected = new HashMap<>();
        expected.put(Const.PREF_MOBAILENO, "9876543210");
        expected.put(Const.PREF_STOREID, "12");
        expected.put(Const.PREF_MASTERTYPE, "TRS");
        expected.put(Const.PREF_MASTERID, "345");
        assertEquals(expected, Utility.getHashMap(Const.PREF_LOGINDATA, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        PasswordActivity pw = next(submit("9876543214"), PasswordActivity.class);
        send(pw, R.id.et_password_otp, "nontrs98", R.id.btn_login);
        assertEquals("Invalid password", dialogText());
    }

    @Test
    public void networkFailureShowsMessageAndNoLoading() {
        LoginActivity login = submit("9876543214");
        // Port 1 on the local address has nothing listening, so the password request fails to
        // connect.
        Constant.BASE_URL = "http://127.0.0.1:1/login/api/"; // the network goes: nothing listens there
        PasswordActivity pw = next(login, PasswordActivity.class);
        send(pw, R.id.et_password_otp, "nontrs99", R.id.btn_login);
        // After the failure the wheel must be gone and the internet message shown instead.
        assertFalse(CallProgressWheel.isDialogShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_message), dialogText());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        PasswordActivity pw = next(submit("9876543212"), PasswordActivity.class);
        click(pw, R.id.tv_forgot_pass);
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        ForgotPasswordActivity forgot = next(pw, ForgotPasswordActivity.class);
        type(forgot, R.id.et_password_otp, backend.lastOtp("9876543212"));
        click(forgot, R.id.btn_login);
        ChangePasswordActivity change = next(forgot, ChangePasswordActivity.class);
        type(change, R.id.et_new_password, "bandra+16");
        send(change, R.id.et_confirm_password, "bandra+16", R.id.btn_set_password);
        assertEquals("Password changed successfully", dialogText());
        dialogOk();
        LoginActivity login = next(change, LoginActivity.class);
        send(login, R.id.et_mobile_no, "9876543212", R.id.btn_next);
        pw = next(login, PasswordActivity.class);
        // A password near the new one is rejected, then the new one opens the dashboard.
        send(pw, R.id.et_password_otp, "bandra15", R.id.btn_login);
        assertEquals("Invalid password", dialogText());
        dialogOk();
        send(pw, R.id.et_password_otp, "bandra+16", R.id.btn_login);
        next(pw, DashboardActivity.class);
    }

    @Test
    public void forgotPasswordWrongOtpFailedUpdateThenBack() {
        PasswordActivity pw = next(submit("9876543210"), PasswordActivity.class);
        click(pw, R.id.tv_forgot_pass);
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        ForgotPasswordActivity forgot = next(pw, ForgotPasswordActivity.class);
        String token = backend.lastOtp("9876543210");
        // Built to differ from the right OTP the same way as in the OTP test.
        type(forgot, R.id.et_password_otp, token.equals("123456") ? "654321" : "123456");
        click(forgot, R.id.btn_login);
        assertEquals("Enter valid otp", dialogText());
        dialogOk();
        type(forgot, R.id.et_password_otp, token);
        click(forgot, R.id.btn_login);
        ChangePasswordActivity change = next(forgot, ChangePasswordActivity.class);
        // Changed only after the OTP was accepted, so only the password update fails.
        Const.API_URL = "http://127.0.0.1:1/login/api/"; // the network goes: nothing listens there
        type(change, R.id.et_new_password, "secret13");
        send(change, R.id.et_confirm_password, "secret13", R.id.btn_set_password);
        // The failed update shows a dialog titled Error.
        assertEquals("Error", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
        dialogOk();
        change.onBackPressed();
        PasswordActivity back = next(change, PasswordActivity.class);
        // The old password still works, since the update never reached the backend.
        send(back, R.id.et_password_otp, "secret12", R.id.btn_login);
        next(back, DashboardActivity.class);
    }
}
