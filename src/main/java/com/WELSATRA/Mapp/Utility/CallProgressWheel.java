package com.WELSATRA.Mapp.Utility;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * One shared, non-cancelable loading dialog; a new one replaces any still up, and dismissing
 * is safe when none is.
 */
@SuppressWarnings("deprecation")
public class CallProgressWheel {

    /**
     * Static, so at most one dialog is referenced at a time. It holds the context it was built
     * with until it is dismissed.
     */
    private static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String message) {
        dismissLoadingDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(TextUtils.isEmpty(message) ? "Please wait..." : message);
        progressDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (isDialogShowing())
            progressDialog.dismiss();
        // The reference is cleared even when the dialog is not showing, so a hidden old dialog is
        // dropped as well.
        progressDialog = null;
    }

    public static boolean isDialogShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }
}
