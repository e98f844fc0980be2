/*
 * Registers a customer by posting form fields to registration.php on a background thread and
 * reports the outcome to a ResponseListener on the UI thread. The flow matches the other tasks:
 * show a dialog, run sendRequest, parse the reply, then handleResult closes the dialog and calls
 * the listener. On success the listener receives Datas. On a status other than "200" the server's
 * own message is shown in a dialog and also passed to the listener. The return codes are 0, -2,
 * -3, -4 and -5, with the same meaning as in the other API tasks.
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

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONObject;

public class NonTRSRegistrationAPI extends AsyncTask<Void, Void, Integer> {

    private String TAG = NonTRSRegistrationAPI.class.getSimpleName();
    public Context context;
    public ResponseListener  responseListener;

    /**
     * Message is filled only when the status is not "200".
     */
    public String Status, Message;
    public String Sal,MobileNo,StoreId,FirstName,LastName,City,PinCode,EmailID, StoreName,Country;
    /**
     * On success this holds two entries: index 0 is the "data" field and index 1 is the "message"
     * field, each "" when missing.
     */
    public ArrayList<String> Datas;

    /*
     * --------------------------------------------------------- | Constructor
     * taking function request parameters as input
     * --------------------------------------------------------
     */
    public NonTRSRegistrationAPI(Context context,
                                 ResponseListener responseListener,
                                 String Sal, String MobileNo,
                                 String StoreId, String FirstName,
                                 String LastName, String City,
                                 String Country,String PinCode,
                                 String EmailID,String StoreName) {
        this.context = context;
        this.responseListener = responseListener;
        this.Sal = Sal;
        this.MobileNo = MobileNo;
        this.StoreId = StoreId;
        this.FirstName = FirstName;
        this.LastName = LastName;
        this.City = City;
        this.PinCode = PinCode;
        this.EmailID = EmailID;
        this.StoreName = StoreName;
        // The constructor takes Country before PinCode, which differs from the order of the
        // fields.
        this.Country=Country;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");

    }

    @Override
    protected Integer doInBackground(Void... params) {

        return sendRequest(params);
    }

    protected Integer sendRequest(Void... params) {

        String url = Const.API_URL + "registration.php";
        int return_code = 0;
        try {

            // Each value is URL-encoded as UTF-8, so spaces and ampersands cannot break the form
            // body; for example, "New Delhi" becomes "New+Delhi". A null argument makes
            // URLEncoder.encode throw, which gives -3.
            ApiResponse apiResponse = WebInterface.doPost(url,"sal=" + URLEncoder.encode(Sal, "UTF-8")
                    + "&mob_no=" + URLEncoder.encode(MobileNo, "UTF-8") + "&store_id=" + URLEncoder.encode(StoreId, "UTF-8")
                    + "&first_name=" + URLEncoder.encode(FirstName, "UTF-8") + "&last_name=" + URLEncoder.encode(LastName, "UTF-8")
                    + "&city=" + URLEncoder.encode(City, "UTF-8") + "&country=" + URLEncoder.encode(Country, "UTF-8") + "&pin_code=" + URLEncoder.encode(PinCode, "UTF-8")
                    + "&email_id=" + URLEncoder.encode(EmailID, "UTF-8") + "&store_name=" + URLEncoder.encode(StoreName, "UTF-8"));

            Log.d("API Request","Reg---->"+url+"sal=" + Sal
                    + "&mob_no=" + MobileNo + "&store_id=" + StoreId
                    + "&first_name=" + FirstName + "&last_name=" + LastName
                    + "&city=" + City + "&country=" + Country + "&pin_code=" + PinCode
                    + "&email_id=" + EmailID + "&store_name=" + StoreName);

            // The parse result becomes the task's return code.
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

    /*
     * --------------------------------------------------------- | This method
     * defines actions taken based on result of API call
     * ---------------------------------------------------------
     */
    protected void handleResult(Integer return_code) {

        CallProgressWheel.dismissLoadingDialog();
        if (return_code == 0) {
            responseListener.onResponse( "registration.php",Const.API_RESULT.SUCCESS, Datas);
        } else if (return_code == -2) {
            Utility.ShowNetworkError(context);

            responseListener.onResponse( "registration.php",Const.API_RESULT.FAIL, Message);
        } else if (return_code == -5) {
            // The dialog has an empty title and a dismiss listener that does nothing. The listener
            // below is called straight away and does not wait for the dialog to close.
            Utility.showErrorMessageDialog((Activity) context, "",
                    Message, new Utility.OnDialogDismissListener() {
                        public void onDismiss() {
                        }
                    });
            responseListener.onResponse( "registration.php",Const.API_RESULT.FAIL, Message);

        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("registration.php",Const.API_RESULT.FAIL, Message);

        }
    }

    /**
     * Datas is recreated before the JSON is read, so on every path it is non-null, though it may
     * be empty.
     */
    public int parse(String jsonString) {
        SharedPreference.SharedPreference(context);
        Datas = new ArrayList<String>();
        int return_code = 0;
        Log.d(TAG, "NonTRS Registration API Response :---------->" + jsonString.toString());
        try {
            JSONObject mainJson = new JSONObject(jsonString);


            this.Status = mainJson.optString("status");

            // The comparison is exact, so a status with surrounding spaces is treated as a
            // failure.
            if (Status.equals("200")) {


                Datas.add(mainJson.optString("data"));
                Datas.add(mainJson.optString("message"));

            } else {
                this.Message = mainJson.optString("message");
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
