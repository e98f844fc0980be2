package com.WELSATRA.Mapp.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import android.support.v7.app.AlertDialog;

import com.WELSATRA.Mapp.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static helpers shared by every screen: message dialogs, the persisted hash maps, network and
 * input checks, and the error toasts of the API tasks.
 */
public class Utility {

    private static final String TAG = "Utility";

    /**
     * Hash maps are stored as JSON strings in the same "Raymond" file that SharedPreference uses;
     * their PREF_* keys never overlap the keys written through SharedPreference.setString.
     */
    private static final String PREF_FILE = "Raymond";

    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /**
     * The anonymous subclass keeps the generic type, so Gson reads values back into a
     * String-to-String HashMap.
     */
    private static final Type MAP_TYPE = new TypeToken<HashMap<String, String>>() {
    }.getType();

    /*
     * Dialog callbacks. Every dialog helper takes a Runnable, so a zero-argument lambda always
     * fits; each listener below is a Runnable whose run() calls its own method, so an anonymous
     * instance of any of them can be passed as well.
     */

    public interface DismisListener extends Runnable {
        void onDismiss();

        @Override
        default void run() {
            onDismiss();
        }
    }

    public interface OnDialogDismissListener extends Runnable {
        void onDismiss();

        @Override
        default void run() {
            onDismiss();
        }
    }

    public interface onItemclick extends Runnable {
        void onpositiveclick();

        @Override
        default void run() {
            onpositiveclick();
        }
    }

    public interface OnYesClickListener extends Runnable {
        void OnYesClick();

        @Override
        default void run() {
            OnYesClick();
        }
    }

    public interface OnYesListener extends Runnable {
        void onYesClick();

        @Override
        default void run() {
            onYesClick();
        }
    }

    /**
     * Modal dialog with one OK button. The callback runs once, after the dialog goes away (OK
     * pressed or dismissed); an empty title hides the title bar and a null message shows as
     * empty. Nothing is shown when the activity is already finishing.
     */
    public static void showErrorMessageDialog(final Activity activity, final String title, final String message, final Runnable listener) {
        // Not cancelable, so the back button does not close it.
        showMessageDialog(activity, title, message, listener, false);
    }

    /**
     * Same contract as showErrorMessageDialog. Callers pass their error title here too, so the
     * dialog always uses a success heading instead.
     */
    public static void showSuccessMessageDialog(final Activity activity, final String title, final String message, final Runnable listener) {
        showMessageDialog(activity, "Success", message, listener, false);
    }

    /**
     * Contact details with the phone number and e-mail address made clickable; the callback runs
     * when the dialog goes away.
     */
    public static void showContactMessageDialog(final Activity activity, final String title, final String message, final Runnable listener) {
        TextView textView = new TextView(activity);
        // Padding is in pixels, so its on-screen size varies with screen density.
        textView.setPadding(48, 48, 48, 0);
        textView.setText(message);
        // Linkify must run after setText, because it scans the text the view already holds.
        Linkify.addLinks(textView, Linkify.PHONE_NUMBERS | Linkify.EMAIL_ADDRESSES);
        show(activity, new AlertDialog.Builder(activity).setTitle(title).setView(textView), listener);
    }

    /**
     * Joins the five HTML parts in order and shows them in a scrollable view with an OK button.
     */
    public static void showTermsandConditionsDialog(final Activity activity, final String terms, final String terms1, final String terms2,
                                                    final String terms3, final String terms4, final Runnable listener) {
        TextView textView = new TextView(activity);
        textView.setPadding(48, 48, 48, 48);
        // The parts are joined before parsing, so a tag may open in one part and close in a later
        // one. A null part adds the literal text "null".
        textView.setText(Html.fromHtml(terms + terms1 + terms2 + terms3 + terms4));
        // Without this, links in the HTML do not respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(textView);
        show(activity, new AlertDialog.Builder(activity).setTitle("Terms and Conditions").setView(scrollView), listener);
    }

    private static void showMessageDialog(final Activity activity, final String title, final String message,
                                          final Runnable listener, final boolean cancelable) {
        show(activity, new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(cancelable), listener);
    }

    /**
     * Adds the OK button and shows the dialog. The callback runs at most once: when OK is pressed
     * or, failing that, when the dialog is dismissed in any other way.
     */
    private static void show(Activity activity, AlertDialog.Builder builder, final Runnable listener) {
        // This returns before any listener is attached, so the callback never runs for a finishing
        // activity.
        if (activity.isFinishing()) {
            return;
        }
        // The flag is an array so the inner classes can change it. OK fires both the click
        // listener and the dismiss listener, and the flag keeps the callback to one run.
        final boolean[] done = {false};
        final Runnable once = new Runnable() {
            @Override
            public void run() {
                if (done[0]) {
                    return;
                }
                done[0] = true;
                if (listener != null) {
                    listener.run();
                }
            }
        };
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Whichever of this and the dismiss listener reaches once first runs the callback.
                // The other call then does nothing.
                dialog.dismiss();
                once.run();
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                once.run();
            }
        });
        AlertDialog dialog = builder.create();
        // Touching outside the dialog never closes it, even for the cancelable contact and terms
        // dialogs.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Saves the map under key as a JSON string; safe to call from a worker thread. Null values
     * are dropped, so they read back as absent (get() still gives null).
     */
    public static void saveHashMap(HashMap<String, String> map, String key, Context context) {
        // This uses the same file and mode as SharedPreference, so these entries share its
        // storage.
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // A null map removes the key, so a later getHashMap returns an empty map.
        if (map == null) {
            editor.remove(key);
        } else {
            editor.putString(key, gson.toJson(map, MAP_TYPE));
        }
        // commit blocks until the data is written, so a read right after this call sees the new
        // map.
        editor.commit();
    }

    /**
     * Returns a new, mutable map every time; empty when nothing is stored under key or the
     * stored text cannot be read.
     */
    public static HashMap<String, String> getHashMap(String key, Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return fromJson(sp.getString(key, null));
    }

    /**
     * Map to a single string that stringToMap reads back. Keys are sorted, so equal maps always
     * give the same text; an empty or null map gives "".
     */
    public static String mapToString(HashMap<String, String> map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        // Sorting makes equal maps produce equal text. Null keys are skipped because a naturally
        // ordered TreeMap rejects them.
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getKey() != null) {
                sorted.put(entry.getKey(), entry.getValue());
            }
        }
        // For example, {b=2, a=1, c=null} becomes {"a":"1","b":"2"}, because Gson drops the null
        // value.
        return gson.toJson(sorted);
    }

    /**
     * Reverse of mapToString; null, empty or unreadable text gives an empty map.
     */
    public static HashMap<String, String> stringToMap(String text) {
        return fromJson(text);
    }

    private static HashMap<String, String> fromJson(String json) {
        // A fresh map is filled instead of returning Gson's result, so callers always get a
        // mutable HashMap and never null, even for the JSON text null.
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            HashMap<String, String> parsed = gson.fromJson(json, MAP_TYPE);
            if (parsed != null) {
                map.putAll(parsed);
            }
        } catch (Exception e) {
            Log.e(TAG, "Stored map could not be read", e);
        }
        return map;
    }

    /**
     * True when there is an active network that is connected.
     */
    public static boolean isOnline(Context context) {
        // Connected means a network link is up, not that any server can be reached.
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void HideSoftKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token is used, so the keyboard is hidden whichever field in the window
        // has focus.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * True when the field is blank.
     */
    public static boolean CheckNull(EditText editText) {
        // The text is trimmed first, so a field of only spaces counts as blank.
        return editText.getText().toString().trim().length() == 0;
    }

    public static boolean ValidateEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * True when the text is not empty and made only of the digits 0-9.
     */
    public static boolean IsNumericValid(String text) {
        // Only the ASCII digits 0-9 pass. For example, "007" passes, while "", "-1", "1.5" and "
        // 1" fail.
        return text != null && text.matches("[0-9]+");
    }

    public static boolean DeleteFile(String path) {
        // This returns false instead of throwing when the file is missing or cannot be removed.
        return new File(path).delete();
    }

    /** Closes the stream, if there is one, and ignores a failure to close it. */
    public static void CloseStream(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public static void ShowNetworkError(Context context) {
        ShowCustomError(context, context.getString(R.string.internet_message));
    }

    public static void ShowServerError(Context context) {
        ShowCustomError(context, context.getString(R.string.api_server_error));
    }

    public static void ShowCustomError(Context context, String message) {
        // Toast needs a thread with a Looper, so call this from the UI thread, not from a worker
        // thread.
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
