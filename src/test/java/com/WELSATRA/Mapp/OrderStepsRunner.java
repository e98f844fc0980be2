package com.WELSATRA.Mapp;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the steps from the dashboard to the order screen: the state earlier steps leave, and taps on labels. */
public abstract class OrderStepsRunner extends AppRunner {

    /** Saves a string map the way the app does (Utility.saveHashMap), from key/value pairs. */
    protected static void saveMap(String pref, String... kv) {
        // A trailing key without a value is dropped, and a repeated key keeps its last value.
        HashMap<String, String> m = new HashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        Utility.saveHashMap(m, pref, RuntimeEnvironment.getApplication());
    }

    protected static HashMap<String, String> savedMap(String pref) {
        return Utility.getHashMap(pref, RuntimeEnvironment.getApplication());
    }

    protected static void saveString(String key, String value) {
        // Called before setString so the static helper has the application when it writes.
        SharedPreference.SharedPreference(RuntimeEnvironment.getApplication());
        SharedPreference.setString(key, value);
    }

    /** The saved login of StartTest.savedLoginShowsDashboard: TRS user 9876543210 of store 12, master 345. */
    protected static void loggedIn() {
        // A TRS user who already has a password, so login goes straight to the password screen.
        loggedIn("9876543210", "12", "345");
    }

    /** What the dashboard leaves for a customer: type "1" new, "0" existing (found by mobile, or by order id if given). */
    protected static void customerPicked(String mobile, String type, String orderId) {
        loggedIn();
        saveMap(Const.PREF_CUSTOMERDATA, "Customer_Mo_No", mobile, "Customer_Email", "", "Customer_Name", "A. Customer",
                "Customer_Address", "", "Customer_Weight", "50", "New_Existing", type.equals("1") ? "0" : "1");
        // The mobile is kept only when no order id is given, so the customer is looked up by order
        // id whenever there is one.
        saveMap(Const.PREF_CUSTOMERCRED, "Customer_Mo_No", orderId.isEmpty() ? mobile : "", "Customer_OrderID", orderId);
        saveString(Const.PREF_CUSTOMER_TYPE, type);
    }

    /** Saves a minimal order (one shirt, Regular/STF) for a customer straight on the backend; returns its order code. */
    protected static String orderSavedFor(String mobile, String name) throws Exception {
        String body = "store_id=12&master_id=345&customer_data[cust_mobile]=" + mobile + "&customer_data[cust_name]=" + name
                + "&customer_data[c_weight]=50&customer_data[newexisting]=0&pid=5&service_type[5][1]=1&stitch_type[5][1]=1"
                + "&body_postures[backshape]=back_2.png&body_postures[stomachshape]=stomach_1.png"
                + "&body_postures[shouldershape]=shoulder_3.png&body_postures[legshape]=leg_1.png"
                + "&measurements[shirt_data]={\"101\":\"15.50\"}&measurements[trouser_data]={}&measurements[jacket_data]={}";
        return postOrder(body);
    }

    /** Taps what shows this text (on the dialog on screen, else on the activity), as a finger on the label would. */
    protected static void tap(Activity a, String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog is searched first, so a label shown both on a dialog and behind it is tapped
        // on the dialog.
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = find(a.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, v);
        while (!v.isClickable() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            // The row's position makes performItemClick reach the list's item listener as a real
            // tap would.
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
        // Runs the work the click posted before the test looks at the result.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The visible view under v that shows this text, or null. */
    protected static View find(View v, String text) {
        // A hidden or gone view hides its whole subtree, so labels inside it never match.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals also matches styled (spanned) text, not only plain strings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
