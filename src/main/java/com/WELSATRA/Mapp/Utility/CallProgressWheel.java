package com.WELSATRA.Mapp.Utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

/**
 * One shared, non-cancelable loading dialog. Showing it again while it is up reuses it (or
 * replaces it when another screen asks), and a single dismiss closes it.
 */
@SuppressWarnings("deprecation")
public class CallProgressWheel {

    private static final String TAG = "CallProgressWheel";

    private static ProgressDialog progressDialog;
    /**
     * The context the current dialog was shown for; ProgressDialog.getContext() is a theme
     * wrapper, so it is kept separately.
     */
    private static Context dialogOwner;

    public static void showLoadingDialog(Context context, String message) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        String text = message == null ? "" : message;
        if (isDialogShowing() && dialogOwner == context) {
            progressDialog.setMessage(text);
            return;
        }
        dismissLoadingDialog();
        try {
            ProgressDialog dialog = new ProgressDialog(context);
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            if (!TextUtils.isEmpty(text)) {
                dialog.setMessage(text);
            } else {
                dialog.setMessage("Please wait...");
            }
            dialog.show();
            progressDialog = dialog;
            dialogOwner = context;
        } catch (RuntimeException e) {
            // A non-activity context, or an activity without a window, cannot host a dialog.
            Log.e(TAG, "Loading dialog not shown", e);
            progressDialog = null;
            dialogOwner = null;
        }
    }

    /**
     * Safe to call at any time: does nothing when no dialog is showing, and ignores a window
     * that is already gone.
     */
    public static void dismissLoadingDialog() {
        ProgressDialog dialog = progressDialog;
        progressDialog = null;
        dialogOwner = null;
        if (dialog != null) {
            try {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            } catch (RuntimeException e) {
                Log.e(TAG, "Loading dialog not dismissed", e);
            }
        }
    }

    public static boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
