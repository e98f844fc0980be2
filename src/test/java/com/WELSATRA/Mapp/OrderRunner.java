package com.WELSATRA.Mapp;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.CustomerOrderActivity;
import com.WELSATRA.Mapp.Activity.MultipleStyleActivity;
import com.WELSATRA.Mapp.Activity.StyleActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper for the order screens: the saved state that the steps before the order summary
 * (login, customer, products, measurements, posture, photos) leave, and the pickers those screens use.
 */
public abstract class OrderRunner extends AppRunner {

    protected static final String CUSTOMER = "9000000101";
    /** Seeded products: id, name, garments (data.json). */
    private static final String[][] PRODUCTS = {{"5", "Shirt", "1"}, {"6", "Trouser", "1"}, {"7", "Jacket", "1"}, {"10", "Chinos", "1"}, {"12", "Blazer", "1"}, {"1", "Kurta", "1"}};

    /** Writes what the earlier screens save, for the store user and products given as "id:quantity". */
    protected static void seed(String mobile, String store, String master, String... picks) {
        Context c = RuntimeEnvironment.getApplication();
        loggedIn(mobile, store, master);
        save(c, Const.PREF_CUSTOMERDATA, "Customer_Mo_No", CUSTOMER, "Customer_Email", "asha@example.com", "Customer_Name", "Asha Rao",
                "Customer_Address", "Street 5, Pune", "Customer_Weight", "50", "New_Existing", "0");
        save(c, Const.PREF_CUSTOMERCRED, "Customer_Mo_No", CUSTOMER, "Customer_OrderID", "");
        HashMap<String, String> selection = new HashMap<>(), ids = new HashMap<>(), names = new HashMap<>(), quantity = new HashMap<>();
        for (String pick : picks) {
            for (String[] p : PRODUCTS) {
                // Matching on the id plus ":" keeps "1:" (Kurta) from also matching a pick such as
                // "10:1", which is meant for Chinos only.
                if (!pick.startsWith(p[0] + ":")) continue;
                // Everything after the colon is the quantity: "7:2" gives "2".
                String q = pick.substring(p[0].length() + 1);
                // The selection is keyed by product name; the other three maps are keyed by
                // product id. The ids map holds the garments column, not the id. If the same
                // product is picked twice, the later pick wins.
                selection.put(p[1], q);
                ids.put(p[0], p[2]);
                names.put(p[0], p[1]);
                quantity.put(p[0], q);
            }
        }
        Utility.saveHashMap(selection, Const.PREF_PRODUCT_SELECTION, c);
        Utility.saveHashMap(ids, Const.PREF_PRODUCT_IDs, c);
        Utility.saveHashMap(names, Const.PREF_PRODUCT_NAMEs, c);
        Utility.saveHashMap(quantity, Const.PREF_PRODUCT_QUANTITY, c);
        // The same id-to-quantity map is saved under both the quantity key and the count key.
        Utility.saveHashMap(quantity, Const.PREF_PRODUCT_ID_COUNT, c);
        save(c, Const.PREF_MEASUREMENT_SHIRT, "101", "15.50", "102", "40.00", "103", "24.25", "104", "29.00", "105", "");
        save(c, Const.PREF_MEASUREMENT_TROUSER, "201", "32.00", "202", "38.50", "203", "40.00", "204", "");
        save(c, Const.PREF_MEASUREMENT_JACKET, "301", "40.00", "302", "18.25", "303", "30.00", "304", "");
        // Each try-on size names the measurement entry that was left blank above: 105 for the
        // shirt, 204 for the trouser, 304 for the jacket.
        save(c, Const.PREF_TRYONSIZE, "Shirt", "105", "Trouser", "204", "Jacket", "304");
        save(c, Const.PREF_BODYPOSTURE, "Back_Shape", "back_2.png", "Stomach_Shape", "stomach_1.png", "Shoulder_Shape", "shoulder_3.png", "Leg_Shape", "leg_1.png");
        SharedPreference.SharedPreference(c);
        SharedPreference.setString(Const.PREF_CUSTOMER_TYPE, "1");
        // The posture shapes are saved twice, in the body-posture map and as single strings, with
        // the same values; a change to one must be made to the other.
        SharedPreference.setString(Const.PREF_BACK_SHAPE, "back_2.png");
        SharedPreference.setString(Const.PREF_STOMUCH_SHAPE, "stomach_1.png");
        SharedPreference.setString(Const.PREF_SHOULDER_SHAPE, "shoulder_3.png");
        SharedPreference.setString(Const.PREF_LEG_SHAPE, "leg_1.png");
        save(c, Const.PREF_CUSTOMER_IMAGES, "Image0", CUSTOMER + "_1.jpg");
    }

    /** The order summary, opened on the saved state of the earlier steps. */
    protected static ActivityController<CustomerOrderActivity> summary(String mobile, String store, String master, String... picks) {
        seed(mobile, store, master, picks);
        ActivityController<CustomerOrderActivity> order = Robolectric.buildActivity(CustomerOrderActivity.class).setup();
        settle(order.get());
        return order;
    }

    private static void save(Context c, String key, String... kv) {
        HashMap<String, String> m = new HashMap<>();
        // Arguments go in key, value pairs. An odd count throws ArrayIndexOutOfBoundsException,
        // and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        Utility.saveHashMap(m, key, c);
    }

    /** Opens the activity that {@code from} started last, keeping its controller to come back to it. */
    protected static <T extends Activity> ActivityController<T> launch(Activity from, Class<T> expected) {
        // This takes the intent off the started queue, so each launch needs its own startActivity
        // from the screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from the intent that was sent, so its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** Opens the product's properties or style screen from its row, "same for all" ticked. */
    protected static <T extends Activity> T fromRow(CustomerOrderActivity o, int box, int button, Class<T> screen) {
        // The box is ticked before the button, so the screen opens with "same for all". Only the
        // first row is used.
        tap(row(o, R.id.lv_saved_order, 0), box);
        tap(row(o, R.id.lv_saved_order, 0), button);
        T a = launch(o, screen).get();
        loaded();
        return a;
    }

    /** Opens the first unit's style screen from the unit list, picks a jacket's lapel, back vent and pocket, and saves them. */
    protected static void firstJacketStyled(ActivityController<MultipleStyleActivity> styles) {
        tap(row(styles.get(), R.id.lv_multiple_product, 0), R.id.btn_add_style);
        StyleActivity s = launch(styles.get(), StyleActivity.class).get();
        loaded();
        settle(s);
        style(s, "lapel", 1);
        style(s, "back vent", 0);
        style(s, "pocket", 1);
        tap(s.findViewById(R.id.btn_add_style));
        back(s, styles);
    }

    /** Back on a screen after the one it opened has finished. */
    protected static void back(Activity child, ActivityController<?> parent) {
        // Fails here if the child's save did not finish it.
        assertTrue(child.getClass().getSimpleName() + " still open", child.isFinishing());
        // Pausing and resuming runs the parent's onResume again, as on a real return from the
        // child.
        parent.pause().resume();
        settle(parent.get());
    }

    /** Waits for the network calls that show the loading wheel. */
    protected static void loaded() {
        waitFor(() -> !CallProgressWheel.isDialogShowing());
    }

    protected static View row(Activity a, int list, int index) {
        return ((ViewGroup) a.findViewById(list)).getChildAt(index);
    }

    protected static void tap(View v) {
        // performClick would also fire on a hidden or disabled view; asserting first makes such a
        // tap fail instead.
        assertTrue(v.isShown() && v.isEnabled());
        v.performClick();
        // With no activity given, this only runs the main looper and does no layout.
        settle(null);
    }

    protected static void tap(View row, int id) {
        tap(row.findViewById(id));
    }

    /** Picks an entry in the spinner of the picker dialog on screen and presses its OK. */
    protected static void choose(String entry) {
        Dialog d = ShadowDialog.getLatestDialog();
        Spinner sp = d.findViewById(R.id.sp_measurement);
        sp.setSelection(indexOf(sp, entry));
        tap(d.findViewById(R.id.btn_ok));
    }

    /** Taps a row's field that asks for a text in a dialog, types it there and presses OK. */
    protected static void enter(View row, int field, int edit, String text) {
        tap(row, field);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(edit)).setText(text);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
    }

    /** Sets a date in the date picker on screen and presses its OK. */
    protected static void date(LocalDate day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so March is passed
        // as 2.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** The user enters the making details of a product on a properties screen. */
    protected static void properties(Activity p, String fabric, String service, String stitch, String fit) {
        type(p, R.id.et_fabric_code, fabric);
        tap(p.findViewById(R.id.et_service_type));
        choose(service);
        tap(p.findViewById(R.id.et_stitch_type));
        choose(stitch);
        // The fit picker is opened only after any load started by the stitch choice has ended.
        loaded();
        tap(p.findViewById(R.id.et_fit_type));
        choose(fit);
        // The minimum length is always 2.5, which the saved units are expected to show.
        type(p, R.id.et_min_length, "2.5");
    }

    /** On the style screen: picks a style category, swipes to an option and taps its image. */
    protected static void style(Activity a, String category, int option) {
        Spinner sp = a.findViewById(R.id.sp_style);
        sp.setSelection(indexOf(sp, category));
        settle(a);
        ViewGroup pagers = a.findViewById(R.id.rl_style_vp);
        ViewPager shown = null;
        for (int i = 0; i < pagers.getChildCount(); i++) {
            // If more than one pager is visible, the last one wins.
            if (pagers.getChildAt(i).getVisibility() == View.VISIBLE) shown = (ViewPager) pagers.getChildAt(i);
        }
        assertNotNull("no style images for " + category, shown);
        // Without smooth scrolling the pager is at the page at once, and the scroll position read
        // below is final.
        shown.setCurrentItem(option, false);
        settle(a);
        for (int i = 0; i < shown.getChildCount(); i++) {
            View page = shown.getChildAt(i);
            // The pager keeps neighbouring pages as children, so the option's page is the child
            // whose left edge equals the scroll position, not the child at that index.
            if (page.getLeft() == shown.getScrollX()) {
                tap(page.findViewById(R.id.img_view_pager));
                return;
            }
        }
        throw new AssertionError("option " + option + " of " + category + " not on screen");
    }

    private static int indexOf(Spinner sp, String entry) {
        for (int i = 0; i < sp.getCount(); i++) {
            // Marks are dropped and case is ignored, so "Comfort Fit*" matches "comfort fit". A
            // missing entry fails the test.
            if (sp.getItemAtPosition(i).toString().replace("*", "").equalsIgnoreCase(entry)) return i;
        }
        throw new AssertionError(entry + " not offered");
    }

    /** Lets the screen lay out and run what that posts (spinner selections, pager pages). */
    protected static void settle(Activity a) {
        // Each pass lays out and then runs what was posted, so work posted during one pass is laid
        // out in the next. Chains deeper than three passes are not covered.
        for (int i = 0; i < 3; i++) {
            if (a != null) {
                View root = a.getWindow().getDecorView();
                // Measured exactly at the display size, so views have real positions for the pager
                // check in style.
                int w = a.getResources().getDisplayMetrics().widthPixels, h = a.getResources().getDisplayMetrics().heightPixels;
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            }
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
