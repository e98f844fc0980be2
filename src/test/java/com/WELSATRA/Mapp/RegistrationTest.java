package com.WELSATRA.Mapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.RegistrationActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Registration: an invited user picks a store, a new user fills the form; both go on to the OTP screen. */
public class RegistrationTest extends AppRunner {

    /** Picks an item by its text: a searchable spinner opens its list on touch, a plain spinner selects. */
    private static void pick(Activity a, int id, String item) {
        Spinner s = a.findViewById(id);
        int at = -1;
        // Items are compared through String.valueOf; if a text repeats, its last position wins.
        for (int i = 0; i < s.getAdapter().getCount(); i++) if (item.equals(String.valueOf(s.getAdapter().getItem(i)))) at = i;
        if (at < 0) fail(item + " is not offered");
        if (s instanceof SearchableSpinner) {
            long t = SystemClock.uptimeMillis();
            // A searchable spinner opens its list dialog on a touch (down then up), not on
            // setSelection.
            s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
            s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
            ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The list dialog's item listener gets the position; the row view is not needed.
            list.performItemClick(null, at, at);
        } else {
            s.setSelection(at);
        }
        // Moves the clock 600 ms on so the work posted after the pick runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Ticks a check box (it has no click listener, so performClick reports false). */
    private static void tick(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RegistrationActivity registration(String mobile) {
        RegistrationActivity reg = open(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class).putExtra("MoNo", mobile));
        // The store spinner gets its adapter only once the store list has arrived.
        waitFor(() -> ((Spinner) reg.findViewById(R.id.sp_store_reg)).getAdapter() != null);
        return reg;
    }

    private static void register(Activity reg) {
        click(reg, R.id.btn_register);
        waitFor(() -> !CallProgressWheel.isDialogShowing());
    }

    @Test
    public void invitedUserPicksStoreAndGetsOtp() {
        RegistrationActivity reg = registration("9876543213");
        pick(reg, R.id.sp_store_reg, "Acme Store Bandra");
        tick(reg, R.id.cb_trs_condition);
        register(reg);
        assertEquals("OTP sent to 98XXXXXX13", dialogText());
        dialogOk();
        PasswordActivity otp = next(reg, PasswordActivity.class);
        assertEquals("9876543213", otp.getIntent().getStringExtra("MoNo"));
        // "15" is the store id sent for the picked store.
        assertEquals("15", otp.getIntent().getStringExtra("StoreId"));
        assertEquals("OTP", ((TextView) otp.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void noStoreListAsksForAStore() {
        // Set before the screen opens, so the store list never loads and no store can be picked.
        Const.API_URL = "http://127.0.0.1:1/login/api/"; // the network goes: nothing listens there
        RegistrationActivity reg = open(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class).putExtra("MoNo", "9876543213"));
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        tick(reg, R.id.cb_trs_condition);
        click(reg, R.id.btn_register);
        assertEquals("Select Store.", dialogText());
    }

    @Test
    public void newUserRegistersFromLogin() {
        LoginActivity login = (LoginActivity) start();
        type(login, R.id.et_mobile_no, "9000000002");
        click(login, R.id.btn_next);
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        RegistrationActivity reg = next(login, RegistrationActivity.class);
        waitFor(() -> ((Spinner) reg.findViewById(R.id.sp_store_reg)).getAdapter() != null);
        // Until cb_reg is ticked, register only answers "Accept Applied Conditions.".
        tick(reg, R.id.cb_reg);
        pick(reg, R.id.sp_name, "Mrs.");
        type(reg, R.id.et_firstname_reg, "Asha");
        type(reg, R.id.et_lastname_reg, "Rao");
        pick(reg, R.id.sp_country_reg, "Bangladesh");
        pick(reg, R.id.sp_locality_reg, "Khulna");
        type(reg, R.id.et_pincode_reg, "9100");
        type(reg, R.id.et_email_reg, "asha+shop@example.com");
        type(reg, R.id.et_store_name_reg, "Rao & Sons Tailors");
        tick(reg, R.id.cb_condition);
        register(reg);
        assertEquals("OTP sent to 90XXXXXX02", dialogText());
        dialogOk();
        PasswordActivity otp = next(reg, PasswordActivity.class);
        assertEquals("9000000002", otp.getIntent().getStringExtra("MoNo"));
        // A new user's OTP screen gets store id "99999".
        assertEquals("99999", otp.getIntent().getStringExtra("StoreId"));
        assertEquals("OTP", ((TextView) otp.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(backend.lastOtp("9000000002"));
        Map<String, Object> user = backend.user("9000000002");
        // The '+' and '&' must arrive intact, not broken up by form encoding.
        assertEquals("asha+shop@example.com | Rao & Sons Tailors", user.get("email_id") + " | " + user.get("store_name"));
    }

    @Test
    public void emptyOrWrongFieldsGetTheirMessages() {
        RegistrationActivity reg = registration("9876543214");
        click(reg, R.id.btn_register);
        // The checks come in order: conditions, first name, email, pincode, then the server.
        assertEquals("Accept Applied Conditions.", dialogText());
        dialogOk();
        tick(reg, R.id.cb_reg);
        click(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.enter_firstname), dialogText());
        dialogOk();
        type(reg, R.id.et_firstname_reg, "Ravi");
        type(reg, R.id.et_lastname_reg, "Shah");
        type(reg, R.id.et_email_reg, "ravi@");
        tick(reg, R.id.cb_condition);
        click(reg, R.id.btn_register);
        assertEquals(reg.getString(R.string.enter_correct_emailid), dialogText());
        dialogOk();
        type(reg, R.id.et_email_reg, "ravi@example.com");
        click(reg, R.id.btn_register);
        assertEquals("Enter your Pincode.", dialogText());
        dialogOk();
        type(reg, R.id.et_pincode_reg, "411001");
        type(reg, R.id.et_store_name_reg, "Shah Tailors");
        register(reg);
        // 9876543214 already exists on the backend, so the server refuses it.
        assertEquals("Mobile number already registered", dialogText());
    }
}
