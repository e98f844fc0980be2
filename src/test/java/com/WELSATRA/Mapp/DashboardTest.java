/*
 * Drives DashboardActivity as a logged-in user against the test backend, reading dialogs, saved
 * preferences and started activities. dashboard() logs in and launches the app, which lands on the
 * dashboard. Each test then works one path: the Order and Report tabs, a new customer whose mobile
 * is checked when the field loses focus, an existing customer found by mobile with an OTP or by
 * order id, and logout. Network-driven starts are waited for with peekNextStartedActivity, which
 * leaves the intent in place for next() to take and open.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.CustomerOTPActivity;
import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.product.SelectProductActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard of a logged-in user: its tabs, a new customer, an existing one by mobile (OTP) or order id, logout. */
public class DashboardTest extends OrderStepsRunner {

    /**
     * With the login saved, the launcher chain ends on the dashboard; the cast fails if it ends on
     * any other screen.
     */
    private DashboardActivity dashboard() {
        loggedIn();
        return (DashboardActivity) start();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void tabsSwitchOrderAndReportPanes() {
        DashboardActivity d = dashboard();
        // Order is the pane on show at first, and Report is hidden.
        assertTrue(shown(d, R.id.layout_order) && !shown(d, R.id.layout_report));
        tap(d, "Report");
        assertTrue(shown(d, R.id.layout_report) && !shown(d, R.id.layout_order));
        assertEquals("Report", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        tap(d, "Order");
        assertTrue(shown(d, R.id.layout_order) && shown(d, R.id.layout_new_customer) && !shown(d, R.id.layout_report));
    }

    /** Leaves the new customer's mobile field for the next one, which has the app check the number online. */
    static void enterNewMobile(DashboardActivity d, String mobile) {
        // Focus must leave the mobile field for the check to start, so focus is set there first
        // and then moved to the email field.
        d.findViewById(R.id.et_mobile_no).requestFocus();
        type(d, R.id.et_mobile_no, mobile);
        d.findViewById(R.id.et_email).requestFocus();
        waitFor(() -> !CallProgressWheel.isDialogShowing());
    }

    @Test
    public void newCustomerNeedsANameThenGoesToProductsWithItsDataSaved() {
        DashboardActivity d = dashboard();
        enterNewMobile(d, "9000000501");
        assertEquals("9000000501", ((EditText) d.findViewById(R.id.et_mobile_no)).getText().toString());
        type(d, R.id.et_email, "asha@example.com");
        // Mobile and email alone are not enough: a dialog asks for the name and no activity
        // starts.
        click(d, R.id.btn_next);
        assertEquals(d.getString(R.string.enter_name), dialogText());
        assertNull(shadowOf(d).getNextStartedActivity());
        dialogOk();
        type(d, R.id.et_name, "Asha Rao");
        type(d, R.id.et_address, "Lane 5, Pune");
        click(d, R.id.btn_next);
        next(d, SelectProductActivity.class);
        assertEquals("Asha Rao", savedMap(Const.PREF_CUSTOMERDATA).get("Customer_Name"));
        assertEquals("9000000501", savedMap(Const.PREF_CUSTOMERCRED).get("Customer_Mo_No"));
        // New_Existing is "0" for a new customer here, and "1" in the OTP path below.
        assertEquals("0", savedMap(Const.PREF_CUSTOMERDATA).get("New_Existing"));
    }

    @Test
    public void knownMobileAsNewCustomerIsRefusedAndCleared() {
        DashboardActivity d = dashboard();
        enterNewMobile(d, "9123456780");
        // The backend already knows 9123456780, so the number is refused and the field emptied.
        assertEquals("Customer already exists. Use Existing Customer.", dialogText());
        assertEquals("", ((EditText) d.findViewById(R.id.et_mobile_no)).getText().toString());
        dialogOk();
        type(d, R.id.et_name, "R. Kumar");
        // With the mobile cleared, next asks for it even though a name is given.
        click(d, R.id.btn_next);
        assertEquals(d.getString(R.string.enter_mobileno), dialogText());
        assertNull(shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void existingCustomerByMobileGetsOtpAndShowsOrderHistory() throws Exception {
        String order = orderSavedFor("9000000502", "Vikram Joshi");
        DashboardActivity d = dashboard();
        tap(d, "Existing Customer");
        type(d, R.id.et_mobile_no_ex, "9000000502");
        click(d, R.id.btn_next_ex);
        ListView history = (ListView) d.findViewById(R.id.lv_order_history);
        // Both must arrive, the history list and the OTP screen; peek leaves the intent for next()
        // below.
        waitFor(() -> history.getAdapter() != null && shadowOf(d).peekNextStartedActivity() != null);
        // The history row reads order code, product, amount and status, as screen() joins texts
        // with " | ".
        assertTrue(screen(d).contains(order + " | Shirt | 1500.00 | Booked"));

        CustomerOTPActivity otp = next(d, CustomerOTPActivity.class);
        // lastOtp gives the code the backend issued for this mobile, so the right one is typed.
        type(otp, R.id.et_otp, backend.lastOtp("9000000502"));
        click(otp, R.id.btn_next_otp);
        waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null);
        next(otp, SelectProductActivity.class);
        assertEquals("Vikram Joshi", savedMap(Const.PREF_CUSTOMERDATA).get("Customer_Name"));
        assertEquals("1", savedMap(Const.PREF_CUSTOMERDATA).get("New_Existing"));
    }

    @Test
    public void wrongOtpIsRefused() {
        DashboardActivity d = dashboard();
        tap(d, "Existing Customer");
        type(d, R.id.et_mobile_no_ex, "9123456780");
        click(d, R.id.btn_next_ex);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        CustomerOTPActivity otp = next(d, CustomerOTPActivity.class);
        // Whatever code was issued, the typed one differs from it.
        String wrong = backend.lastOtp("9123456780").equals("000000") ? "111111" : "000000";
        type(otp, R.id.et_otp, wrong);
        click(otp, R.id.btn_next_otp);
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        // The refusal is a dialog, and the OTP screen starts nothing.
        assertEquals("Invalid Details.", dialogText());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void existingCustomerByOrderIdGoesToProducts() throws Exception {
        String order = orderSavedFor("9000000503", "Meera Iyer");
        DashboardActivity d = dashboard();
        tap(d, "Existing Customer");
        type(d, R.id.et_order_id, order);
        // An order id needs no OTP: the dashboard goes straight to products with that order's
        // customer saved.
        click(d, R.id.btn_next_ex);
        waitFor(() -> shadowOf(d).peekNextStartedActivity() != null);
        next(d, SelectProductActivity.class);
        assertEquals("Meera Iyer", savedMap(Const.PREF_CUSTOMERDATA).get("Customer_Name"));
        assertEquals(order, savedMap(Const.PREF_CUSTOMERCRED).get("Customer_OrderID"));
        assertEquals("9000000503", savedMap(Const.PREF_CUSTOMERCRED).get("Customer_Mo_No"));
        // The order-id path saves PREF_CUSTOMER_TYPE as "0".
        assertEquals("0", SharedPreference.getString(Const.PREF_CUSTOMER_TYPE));
    }

    @Test
    public void logoutReturnsToLoginAndTheStartShowsLogin() {
        DashboardActivity d = dashboard();
        click(d, R.id.btn_logout);
        next(d, LoginActivity.class);
        // Logout finishes the dashboard, and a fresh start then lands on login, so the saved login
        // no longer counts.
        assertTrue(d.isFinishing());
        assertEquals(LoginActivity.class, start().getClass());
    }
}
