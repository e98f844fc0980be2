/*
 * Sets a password for a mobile number and store by posting action=setPassword to login.php, then
 * reports the result to the listener. It uses the same dialog, sendRequest, parse and handleResult
 * sequence and the same return codes as the other tasks. On success the listener receives a fixed
 * confirmation sentence rather than the server's text. On failure it receives Message, which parse
 * sets to a generic retry prompt for any status other than "200".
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

public class SetPasswordAPI extends AsyncTask<Void, Void, Integer> {

    private String			TAG = SetPasswordAPI.class.getSimpleName();
    public Context			context;
    public ResponseListener responseListener;
    /**
     * Message is the server's "message" on success and "Please try again" for any other status.
     */
    public String			Code, Status,Message;
    public String MobileNo, Password, StoreID;

    /** ---------------------------------------------------------
     | Constructor taking function request parameters as
     *  input
     *  --------------------------------------------------------*/
    public SetPasswordAPI(Context context,
                          ResponseListener responseListener,
                          String MobileNo, String StoreID, String Password) {
        this.context = context;
        this.responseListener=responseListener;
        this.MobileNo=MobileNo;
        this.StoreID=StoreID;
        this.Password=Password;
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
            // The parameters go in the post body, each URL-encoded as UTF-8; a null value makes
            // encode throw, which gives -3.
            ApiResponse apiResponse=WebInterface.doPost(Const.API_URL + "/login.php","action=setPassword&mob_no="+URLEncoder.encode(MobileNo, "UTF-8")+"&store_id="+URLEncoder.encode(StoreID, "UTF-8")+"&pass_word="+URLEncoder.encode(Password, "UTF-8"));

            // The password is written as asterisks so that it does not appear in the log.
            Log.d("fsdfsd","Forgot request--->"+Const.API_URL + "/login.php"+"action=setPassword&mob_no="+MobileNo+"&store_id="+StoreID+"&pass_word="+"****");
            int HTTP_CODE = (apiResponse.code);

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
            // Success sends a fixed confirmation string, so the server's message parsed into
            // Message is not passed on in this branch.
            responseListener.onResponse("/login.php", Const.API_RESULT.SUCCESS,"You are now ready to use Tailoring Mapp");
        } else if (return_code == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("/login.php", Const.API_RESULT.FAIL, Message);
        } else if (return_code == -5) {

            // Message is "Please try again" here, so trim() is called on a non-null value.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("/login.php", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("/login.php", Const.API_RESULT.FAIL, Message);

        }
    }

    /**
     * Unlike the other tasks, the status is trimmed before the comparison, so " 200 " still counts
     * as success.
     */
    public int parse(String jsonString) {
        SharedPreference.SharedPreference(context);
        int return_code = 0;
        Log.d(TAG, "Set Password API Response :---------->" + jsonString.toString());
        try {
            JSONObject mainJson = new JSONObject(jsonString);
            this.Status = mainJson.optString("status");


            if (Status.trim().equals("200")) {
                this.Message=mainJson.optString("message");
            }else{
                this.Message="Please try again";
                return_code = -5;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // Malformed JSON leaves Message unset, and handleResult shows the generic server
            // error.
            return_code = -4;
        }
        return return_code;
    }

}
