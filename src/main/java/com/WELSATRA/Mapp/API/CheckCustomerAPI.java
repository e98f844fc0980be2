/*
 * Asks the server whether a mobile number belongs to a customer, as a one-shot AsyncTask.
 * onPreExecute shows the loading wheel on the UI thread. doInBackground posts the request and
 * parses the reply on a worker thread. onPostExecute passes the integer result code to
 * handleCheckResult, which closes the wheel and reports to the listener. parse leaves Status and
 * Message in fields, and the UI-thread handler reads them afterwards.
 */
package com.WELSATRA.Mapp.API;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Utility.ApiResponse;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.Utility.WebInterface;

import java.net.UnknownHostException;

import org.json.JSONObject;

public class CheckCustomerAPI extends AsyncTask {

    private String TAG = "CheckCustomerAPI";
    public Context context;
    public ResponseListener responseListener;
    public String MobileNo;

    /**
     * Written by parse on the worker thread and read by handleCheckResult on the UI thread.
     * Message stays null when the reply never reaches the JSON branch, for example when the host
     * can't be resolved.
     */
    public String Message, Status;

    public CheckCustomerAPI(Context ctx, ResponseListener responseListener, String MobileNo) {
        context = ctx;
        this.responseListener = responseListener;
        this.MobileNo = MobileNo;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestCustomerCheck();
    }

    @Override
    protected void onPostExecute(Object customerDataAPIResult) {
        // The cast holds because requestCustomerCheck returns a boxed Integer on every path.
        handleCheckResult((Integer) customerDataAPIResult);
    }


    // Result codes: -2 no network, -3 request failed, otherwise the code from parse()
    protected Integer requestCustomerCheck(Void... params) {
        int nResult = 0;
        try {
            String url = null;

            {
                // The number is appended to the query string as given, and the POST body is empty,
                // so all input travels in the URL.
                url = Const.API_URL + "checkCustomer.php?action=checkCustomer&mob_no=" + this.MobileNo;
                ApiResponse response = WebInterface.doPost(url, "");

                nResult = parse(response.response);
            }

        } catch (UnknownHostException e) {
            nResult = -2;
            e.printStackTrace();
        } catch (Exception e) {
            nResult = -3;
            e.printStackTrace();
        }
        return nResult;
    }

    protected void handleCheckResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        // Codes -3 and -4 both fall into the last branch and show the server error. Every branch
        // reports Message to the listener, and on success that is the server's data text.
        if (result == 0) {
            responseListener.onResponse("checkCustomer.php?action=checkCustomer&mob_no=", Const.API_RESULT.SUCCESS, this.Message);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("checkCustomer.php?action=checkCustomer&mob_no=", Const.API_RESULT.FAIL, this.Message);
        } else if (result == -5) {
            // This path needs the task to have been created with an Activity context, or the cast
            // throws. The empty Runnable means closing the dialog does nothing more.
            Utility.showErrorMessageDialog((Activity) context, "", Message, new Runnable() {
                @Override
                public void run() {

                }
            });
            responseListener.onResponse("checkCustomer.php?action=checkCustomer&mob_no=", Const.API_RESULT.FAIL, this.Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("checkCustomer.php?action=checkCustomer&mob_no=", Const.API_RESULT.FAIL, this.Message);
        }
    }

    // Returns 0 on success, -5 when the server reports an error, -4 when the response can't be parsed
    public int parse(String str) {
        SharedPreference.SharedPreference(context);
        int result = 0;
        // This log call is outside the try, so a null body throws here, and requestCustomerCheck
        // turns that into -3 rather than -4.
        Log.d(TAG, "Check Customer API Response :---------->" + str.toString());

        try {
            JSONObject obj = new JSONObject(str);
            this.Status = obj.optString("status");
            // optString gives an empty string for a missing status, so such a reply takes the -5
            // branch. A numeric 200 is also read as "200".
            if (Status.equals("200")) {
                this.Message = obj.optString("data");
                result = 0;
            } else {
                this.Message = obj.optString("data");
                result = -5;
            }

        } catch (Exception e) {
            result = -4;
            e.printStackTrace();
        }
        return result;
    }

}
