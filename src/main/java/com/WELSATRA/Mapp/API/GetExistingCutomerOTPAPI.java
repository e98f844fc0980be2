/*
 * Sends a mobile number and an action to existing_customer.php and reports only whether the server
 * answered with status "200", together with its message text. Nothing is stored apart from the
 * Message and Status fields. The flow is the same as the other tasks: a dialog in onPreExecute,
 * the request and parse in doInBackground, then deliverResult closes the dialog, shows an error
 * dialog for any failure other than a network error, and notifies the listener.
 */
package com.WELSATRA.Mapp.API;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.OrderHistoryData;
import com.WELSATRA.Mapp.Utility.ApiResponse;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.Utility.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONObject;

public class GetExistingCutomerOTPAPI extends AsyncTask<Void, Void, Integer> {

    public ArrayList<OrderHistoryData> orderHistoryDataArrayList;
    public Context context;
    public ResponseListener responseListener;
    public String MobileNo,getAction,Message,Status,Code;
    private String TAG = "GetExistingCustomerOTPAPI";

    public GetExistingCutomerOTPAPI(Context context, ResponseListener responseListener, String mobileNo, String action) {
        this.context = context;
        this.responseListener = responseListener;
        this.MobileNo = mobileNo;
        this.getAction=action;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int resultCode;
        try {

            // Both values are appended to the query string unchanged; the body sent is empty.
            ApiResponse response = WebInterface.doPost(Const.API_URL + "existing_customer.php?mob_no=" + MobileNo+"&action="+getAction, "");
            Log.d("OTP","OTP URL--->"+Const.API_URL + "existing_customer.php?mob_no=" + MobileNo+"&action="+getAction);
            resultCode = response.code;
            // The returned code is parse's 0, -5 or -4, unless an exception escapes first.
            resultCode = parse(response.response);
        } catch (UnknownHostException e) {
            resultCode = -2;
            e.printStackTrace();
        } catch (Exception e) {
            resultCode = -3;
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        deliverResult(result);
    }

    protected void deliverResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        if (result == 0) {
            responseListener.onResponse("existing_customer.php?", Const.API_RESULT.SUCCESS, Message);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("existing_customer.php?", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
           // Shows the server's "msg" text and needs context to be an Activity for the cast.
           // Message may be "" if the server sent no msg.
           Utility.showErrorMessageDialog((Activity) context, "", Message, () -> {
           });
                responseListener.onResponse("existing_customer.php?", Const.API_RESULT.FAIL, Message);
        } else {
            // -3 and -4 show the generic server error dialog before reporting FAIL.
            Utility.ShowServerError(context);
            responseListener.onResponse("existing_customer.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    public int parse(String response) {
        SharedPreference.SharedPreference(context);
        orderHistoryDataArrayList = new ArrayList<>();
        Log.d(TAG, "Get OTP API Response :---------->" + response.toString());
        try {

            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("200")) {
                // The success text is read from "message", but the failure text below is read from
                // "msg".
                Message=jsonObject.optString("message");
                return 0;
            } else {
                Message = jsonObject.optString("msg");
                return -5;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -4;

        }

    }
}
