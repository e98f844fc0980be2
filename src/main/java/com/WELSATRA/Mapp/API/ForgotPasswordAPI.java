/*
 * Requests a password-reset lookup for a mobile number as a one-shot AsyncTask. A loading wheel
 * covers the worker-thread request. parse pulls the token and store id out of a 200 reply.
 * handleUsernameResult then closes the wheel, shows a network or server dialog where needed, and
 * hands either the Datas list or the Message text to the listener.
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

public class ForgotPasswordAPI extends AsyncTask {

    private String TAG = "ForgotPasswordAPI";
    public Context context;
    public ResponseListener responseListener;
    public String MobileNo;
    /**
     * Set on success from the token field, which is also copied into Datas.
     */
    public String Token;

    /**
     * Created with the task and not cleared in parse. Because an AsyncTask executes only once, it
     * holds at most the two success entries: token at index 0 and store_id at index 1.
     */
    public ArrayList<String> Datas = new ArrayList<>();
    public String Message, Status;

    public ForgotPasswordAPI(Context ctx, ResponseListener responseListener, String MobileNo) {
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
        return requestUsernameCheck();
    }

    @Override
    protected void onPostExecute(Object customerDataAPIResult) {
        handleUsernameResult((Integer) customerDataAPIResult);
    }

    // Result codes: -2 no network, -3 request failed, otherwise the code from parse()
    protected Integer requestUsernameCheck(Void... params) {
        int nResult = 0;
        try {
            String url = null;

            {
                // The number goes into the query string as given, and the POST body is empty.
                url = Const.API_URL + "forgot_password.php?action=checkUsername&mob_no=" + this.MobileNo;
            }

            ApiResponse response = WebInterface.doPost(url, "");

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

    protected void handleUsernameResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        // -2 shows the network dialog and -3 or -4 the server dialog. -5 shows nothing and leaves
        // displaying the msg text to the listener.
        if (result == 0) {
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.SUCCESS, Datas);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("forgot_password.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    // Returns 0 on success, -5 when the server reports an error, -4 when the response can't be parsed
    public int parse(String str) {
        SharedPreference.SharedPreference(context);
        int result = 0;
        // The response carries a reset token, so its body is not logged
        Log.d(TAG, "Check Username API Response received");

        try {
            JSONObject obj = new JSONObject(str);
            this.Status = obj.optString("status");
            // Only the exact string "200" counts as success. A missing status reads as an empty
            // string and takes the -5 path, where the error text comes from msg.
            if (Status.equals("200")) {
                this.Token = obj.optString("token");
                Datas.add(obj.optString("token"));
                Datas.add(obj.optString("store_id"));
                result = 0;
            } else {
                Message = obj.optString("msg");

                result = -5;
            }

        } catch (Exception e) {
            result = -4;
            e.printStackTrace();
        }
        return result;
    }

}
