/*
 * Sends a mobile number and store id to the login-status endpoint as a one-shot AsyncTask and
 * reports the outcome to a ResponseListener. The loading wheel is shown before the worker-thread
 * request and dismissed in handleLoginResult. parse turns the JSON reply into a result code and
 * fills Datas or Message, which the UI-thread handler then forwards.
 */
package com.WELSATRA.Mapp.API;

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
import java.util.ArrayList;

import org.json.JSONObject;

public class CheckLoginAPI extends AsyncTask {

    private String TAG = "CheckLoginAPI";
    public Context context;
    public ResponseListener responseListener;
    public String MobileNo, StoreId;

    /**
     * Filled only on success, with the data field at index 0 and the message field at index 1.
     * parse recreates it on each call, so a failed parse leaves it empty.
     */
    public ArrayList<String> Datas;
    public String Message, Status;

    public CheckLoginAPI(Context ctx, ResponseListener responseListener, String MobileNo, String StoreId) {
        context = ctx;
        this.responseListener = responseListener;
        this.MobileNo = MobileNo;
        this.StoreId = StoreId;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestLogin();
    }

    @Override
    protected void onPostExecute(Object customerDataAPIResult) {
        handleLoginResult((Integer) customerDataAPIResult);
    }


    // Result codes: -2 no network, -3 request failed, otherwise the code from parse()
    protected Integer requestLogin(Void... params) {
        int nResult = 0;
        try {
            String url = null;

            {
                // Both values are concatenated into the query string as given, and the POST body
                // is empty.
                url = Const.API_URL + "loginStatus.php?action=login&mob_no=" + this.MobileNo + "&store_id=" + this.StoreId;
            }

            ApiResponse response = WebInterface.doPost(url, "");
            Log.d(TAG, "URL--->" + Const.API_URL + "loginStatus.php?action=login&mob_no=" + this.MobileNo + "&store_id=" + this.StoreId);
            nResult = parse(response.response);
        } catch (UnknownHostException e) {
            nResult = -2;
            e.printStackTrace();
        } catch (Exception e) {
            nResult = -3;
            e.printStackTrace();
        }
        return nResult;
    }

    protected void handleLoginResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        // Only -2 shows a dialog here. Codes -3, -4 and -5 report through the listener alone, so
        // any message for the user is left to it.
        if (result == 0) {
            // Success passes the Datas list while failures pass the Message string, so the
            // listener has to check the result before casting the payload.
            responseListener.onResponse("loginStatus.php", Const.API_RESULT.SUCCESS, this.Datas);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("loginStatus.php", Const.API_RESULT.FAIL, this.Message);
        } else if (result == -5) {
            responseListener.onResponse("loginStatus.php", Const.API_RESULT.FAIL, this.Message);
        } else {
            responseListener.onResponse("loginStatus.php", Const.API_RESULT.FAIL, this.Message);
        }
    }

    // Returns 0 on success, -5 when the server reports an error, -4 when the response can't be parsed
    public int parse(String str) {
        SharedPreference.SharedPreference(context);
        Datas = new ArrayList<>();
        int result = 0;
        // Outside the try, so a null body throws here and the caller maps it to -3 instead of -4.
        Log.d(TAG, "Check Login API Response :---------->" + str.toString());

        try {
            JSONObject obj = new JSONObject(str);
            this.Status = obj.optString("status");

            // On a non-200 reply the text comes from message rather than data.
            if (Status.equals("200")) {
                Datas.add(obj.optString("data"));
                Datas.add(obj.optString("message"));
                result = 0;
            } else {
                this.Message = obj.optString("message");
                result = -5;
            }

        } catch (Exception e) {
            result = -4;
            e.printStackTrace();
        }
        return result;
    }

}
