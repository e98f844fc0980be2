/*
 * Looks up an existing customer on the server, either by order ID or by mobile number with an OTP.
 * On success it stores the returned contact details in preferences. The request runs in
 * doInBackground and parse handles the JSON. deliverResult closes the loading dialog, shows an
 * error dialog for rejected details, and passes Message to the listener on success and on failure.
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
import java.util.HashMap;

import org.json.JSONObject;

public class GetExistingCutomerAPI extends AsyncTask<Void, Void, Integer> {
    public ArrayList<OrderHistoryData> orderHistoryDataArrayList;
    public Context context;
    public ResponseListener responseListener;
    /**
     * Message is filled from the response's "message" field on both success and a non-200 status.
     * It stays null when parse never ran or threw.
     */
    public String MobileNoOROrderID,getAction,Message,Status,OTP,Code;
    private String TAG = "GetExistingCustomerAPI";
    public GetExistingCutomerAPI(Context context, ResponseListener responseListener, String MobileNoOROrderID, String action,String OTP) {
        this.context = context;
        this.responseListener = responseListener;
        this.MobileNoOROrderID = MobileNoOROrderID;
        this.getAction=action;
        this.OTP=OTP;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int resultCode;
        try {

            ApiResponse response;
            // Only the exact action "getDetailsFromOrder" sends the value as order_id without an
            // OTP; every other action sends mob_no plus otp_num.
            if(getAction.equals("getDetailsFromOrder")) {
                response = WebInterface.doPost(Const.API_URL + "/existing_customer.php?order_id="+MobileNoOROrderID+"&action="+getAction, "");
                Log.d(TAG,"API URL---->"+ Const.API_URL + "/existing_customer.php?order_id="+MobileNoOROrderID+"&action="+getAction);
            }else{
                response = WebInterface.doPost(Const.API_URL + "/existing_customer.php?mob_no=" + MobileNoOROrderID + "&action=" + getAction+"&otp_num="+OTP, "");
                // The logged URL masks the OTP with asterisks, though the request itself sends it.
                Log.d(TAG,"API URL---->"+ Const.API_URL + "/existing_customer.php?mob_no=" + MobileNoOROrderID + "&action=" + getAction+"&otp_num=***");
            }


            resultCode = response.code;
            // The returned code comes from parse: 0, -5 or -4.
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

    /**
     * Runs on the UI thread and always closes the dialog before calling the listener exactly once.
     */
    protected void deliverResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        if (result == 0) {
            responseListener.onResponse("/existing_customer.php?", Const.API_RESULT.SUCCESS, Message);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("/existing_customer.php?", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
            // Casts context to Activity, so a -5 result needs the task to have been built with an
            // Activity. Any other Context throws here. The dialog text is fixed and ignores the
            // server message.
            Utility.showErrorMessageDialog((Activity) context, "", "Invalid Details.", () -> {
            });
            responseListener.onResponse("/existing_customer.php?", Const.API_RESULT.FAIL, Message);
        } else {
            // -3 and -4 reach here and notify the listener with no dialog.
            responseListener.onResponse("/existing_customer.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    public int parse(String response) {
        SharedPreference.SharedPreference(context);
        orderHistoryDataArrayList = new ArrayList<>();
        Log.d(TAG, "Get Existing API Response :---------->" + response.toString());
        try {

            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("200")) {
                // Success and failure both read their text from "message".
                Message = jsonObject.optString("message");
                JSONObject object=jsonObject.getJSONObject("result");
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("Customer_Mo_No", object.optString("mob_no"));
                hashMap.put("Customer_Email",  object.optString("email"));
                hashMap.put("Customer_Name",  object.optString("name"));
                hashMap.put("Customer_Address",  object.optString("addr"));
                // Weight is always stored as "50" and New_Existing as "1", whatever the response
                // holds.
                hashMap.put("Customer_Weight","50");
                hashMap.put("New_Existing", "1");
                // Only mob_no, email, name and addr come from the response; an absent field is
                // stored as "".
                Utility.saveHashMap(hashMap, Const.PREF_CUSTOMERDATA, context);
                HashMap<String,String> sharedData=new HashMap<>();
                // Reading the existing credential map first keeps its other keys. Only the mobile
                // number is updated before saving.
                sharedData=Utility.getHashMap(Const.PREF_CUSTOMERCRED,context);
                sharedData.put("Customer_Mo_No",object.optString("mob_no"));
                Utility.saveHashMap(sharedData,Const.PREF_CUSTOMERCRED,context);

                return 0;
            } else {
                Message = jsonObject.optString("message");
                return -5;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -4;

        }

    }
}
