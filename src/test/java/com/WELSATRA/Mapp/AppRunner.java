package com.WELSATRA.Mapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.Utility.WebInterface;
import com.WELSATRA.Mapp.network.Constant;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the app under Robolectric against the backend stand-in, as a user would drive it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRunner {

    protected static Backend backend;

    /** A fresh stand-in for each test, so that no test sees what another one saved. */
    @Before
    public void pointAtBackend() throws Exception {
        backend = Backend.start(0);
        // WebInterface callers read Const.API_URL and Retrofit reads Constant.BASE_URL, so both
        // must follow the new address. ApiClient rebuilds as soon as BASE_URL changes.
        Const.API_URL = backend.baseUrl();
        Constant.BASE_URL = backend.baseUrl();
        Const.BARCODE_URL = backend.baseUrl() + "barcode.php";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Login data as PasswordActivity saves it, with the status that DashboardActivity sets. */
    protected static void loggedIn(String mobile, String store, String master) {
        HashMap<String, String> login = new HashMap<>();
        login.put(Const.PREF_MOBAILENO, mobile);
        login.put(Const.PREF_STOREID, store);
        // Store id "99999" is stored as master type NONTRS; any other store is stored as TRS.
        login.put(Const.PREF_MASTERTYPE, store.equals("99999") ? "NONTRS" : "TRS");
        login.put(Const.PREF_MASTERID, master);
        Utility.saveHashMap(login, Const.PREF_LOGINDATA, RuntimeEnvironment.getApplication());
        // The static prefs are initialised before setString, as RaymondApp does at startup.
        SharedPreference.SharedPreference(RuntimeEnvironment.getApplication());
        SharedPreference.setString(Const.PREF_LOGIN_STATUS, "1");
    }

    /** Saves an order on the stand-in, its body as SaveOrderAPI sends it; returns the order code. */
    protected static String postOrder(String body) throws Exception {
        // A non-200 reply leaves response null, so a failed save fails here, before the status
        // assertion.
        JSONObject saved = new JSONObject(WebInterface.doPost(Const.API_URL + "save_order_multiple.php", body).response);
        assertEquals(saved.toString(), "200", saved.optString("status"));
        return saved.getString("order_code");
    }

    /** Launches the manifest's launcher activity and follows it to the screen it shows. */
    protected Activity start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("no launcher activity", launch);
        Activity a = open(launch);
        Intent next;
        while ((next = shadowOf(a).getNextStartedActivity()) != null) a = open(next);
        return a;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            // The intent must name its component explicitly; an implicit intent has no class to
            // build.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start and resume, so its views are laid
            // out before the test reads them.
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the activity that {@code from} started last, checking its class. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return open(intent);
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier done) {
        // Waiting is capped at 20 seconds. The 10 ms sleeps give the worker threads time to post
        // their answers.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Idling runs the tasks posted to the main looper, which is where observeOn delivers
            // replies.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        // A last idle runs anything the final answer posted after the condition already held.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        // performClick returns false when there is no click listener, so a button that is not
        // wired fails the test.
        assertTrue(a.findViewById(id).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Destroys the pager's first page and makes it again, as the pager does for pages out of its reach; returns the new page. */
    protected static View firstPageAgain(android.support.v4.view.ViewPager pager) {
        View first = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Child order does not follow page order. The first page is the child whose left edge
            // sits at the left padding.
            if (pager.getChildAt(i).getLeft() == pager.getPaddingLeft()) first = pager.getChildAt(i);
        }
        assertNotNull("first page not made", first);
        // startUpdate and finishUpdate bracket the change the way the pager does itself.
        pager.getAdapter().startUpdate(pager);
        pager.getAdapter().destroyItem(pager, 0, first);
        View again = (View) pager.getAdapter().instantiateItem(pager, 0);
        pager.getAdapter().finishUpdate(pager);
        return again;
    }

    /** The message of the dialog on screen, or null. */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView msg = d.findViewById(android.R.id.message);
        // A custom dialog layout without android.R.id.message falls back to all of its visible
        // texts.
        return msg == null ? texts(d.getWindow().getDecorView()) : msg.getText().toString();
    }

    /** Presses the positive button of the dialog on screen. */
    protected static void dialogOk() {
        Dialog d = ShadowDialog.getLatestDialog();
        // android.R.id.button1 is the positive button of an AlertDialog.
        assertTrue(d.findViewById(android.R.id.button1).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The activity and its visible texts, as a person would read the screen. */
    protected static String screen(Activity a) {
        return a.getClass().getSimpleName() + ": " + texts(a.getWindow().getDecorView());
    }

    private static String texts(View v) {
        // Views that are invisible or gone are skipped, and so are all of their children.
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field reads as its hint in square brackets. An empty field without a hint
            // adds nothing.
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() == null ? "" : "[" + t.getHint() + "]";
            if (!s.isEmpty()) sb.append(s).append(" | ");
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
