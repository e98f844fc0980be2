/*
 * Changes the password for a mobile number by calling forgot_password.php with
 * action=changePassword, and passes the server's "msg" text to the listener whether the call
 * succeeds or fails. The calls follow the usual order: dialog, sendRequest, parse, then
 * handleResult on the UI thread. The return codes match the other tasks. On -5 this task shows no
 * error dialog and leaves the text in Message for the caller to display.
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

import java.net.URLEncoder;
import java.net.UnknownHostException;

import org.json.JSONObject;

@SuppressWarnings( "deprecation" )
public class ResetPasswordAPI extends AsyncTask<Void, Void, Integer> {

    private String			TAG = ResetPasswordAPI.class.getSimpleName();
    public Context			context;
    public ResponseListener responseListener;

    public String           Status,Message;

    /**
     * Both MobileNo and Password are URL-encoded into the query string in sendRequest.
     */
    public String MobileNo;
    public String Password;

    /** ---------------------------------------------------------
     | Constructor taking function request parameters as
     *  input
     *  --------------------------------------------------------*/
    public ResetPasswordAPI(Context context,
                            ResponseListener responseListener,
                            String MobileNo, String Password) {
        this.context = context;
        this.responseListener=responseListener;
        this.MobileNo = MobileNo;
        this.Password = Password;

    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context,"");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return sendRequest(params);
    }

    protected Integer sendRequest(Void... params) {
        int return_code = 0;
        try {
            // All parameters go in the URL with an empty post body. A null MobileNo or Password
            // makes encode throw, which gives -3.
            ApiResponse apiResponse=WebInterface.doPost(Const.API_URL + "forgot_password.php?" + "action=changePassword&mob_no=" + URLEncoder.encode(MobileNo, "UTF-8") + "&password=" + URLEncoder.encode(Password, "UTF-8"),"");

            return_code = parse(apiResponse.response);
        } catch (UnknownHostException e) {
            return_code = -2;
            e.printStackTrace();
        } catch (Exception ex) {
            return_code = -3;
            ex.printStackTrace();
        }
        return return_code;
    }

    @Override
    protected void onPostExecute(Integer return_code) {

        handleResult(return_code);
    }

    protected void handleResult(Integer return_code) {
        CallProgressWheel.dismissLoadingDialog();
        if (return_code == 0) {
            // Success passes the server's message text to the listener, not a list.
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.SUCCESS,Message);
        } else if (return_code == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.FAIL, Message);
        } else if (return_code == -5) {

            // No dialog is shown for this code; the caller receives the server's msg and handles
            // it.
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.FAIL, Message);

        }
    }

    /**
     * "msg" is read in both branches, so Message carries the server's text on success and on
     * failure, or "" when the field is absent.
     */
    public int parse(String jsonString) {
        SharedPreference.SharedPreference(context);
        int return_code = 0;
        Log.d(TAG, "Reset Password API Response :---------->" + jsonString.toString());
        try {
            JSONObject mainJson = new JSONObject(jsonString);
            this.Status = mainJson.optString("status");

            if (Status.equals("200")) {

                this.Message = mainJson.optString("msg");
            } else {

                this.Message = mainJson.optString("msg");

                return_code = -5;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return_code = -4;
        }
        return return_code;
    }

}
