/*
 * Fetches the fit types for one product id and store id, then hands the listener a list of
 * FitTypeData, each built from an "ids"/"vl" pair. doInBackground makes the request and parse
 * fills FitTypeArraylist. deliverResult closes the loading dialog and passes the same list field
 * for every outcome, so a caller needs the result flag to tell success from failure.
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.FitTypeData;
import com.WELSATRA.Mapp.Utility.ApiResponse;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.Utility.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetFitTypeAPI extends AsyncTask<Void, Void, Integer> {
    /**
     * It is null for -2 and -3, because parse never ran, and an empty or partly filled list after
     * -4 or -5.
     */
    public ArrayList<FitTypeData> FitTypeArraylist;
    public Context context;
    public ResponseListener responseListener;
    public String Message,Status,Code;
    public String PID,StoreID;

    private String TAG = "GetFitTypeAPI";

    public GetFitTypeAPI(Context context, ResponseListener responseListener,String pid,String store_ID) {
        this.context = context;
        this.responseListener = responseListener;
        this.PID=pid;
        this.StoreID=store_ID;

    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int resultCode;
        try {

            // Both ids go into the query string as they are; the body is empty.
            ApiResponse response = WebInterface.doPost(Const.API_URL + "get_fit_type.php?store_id="+StoreID+"&pid="+PID, "");
            Log.d(TAG,"URl--->"+Const.API_URL + "get_fit_type.php?store_id="+StoreID+"&pid="+PID);
            resultCode = response.code;
            // The code that decides the outcome is parse's 0, -5 or -4.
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
     * Closes the dialog and calls the listener once. A network failure shows the network dialog,
     * -5 shows none, and -3 and -4 show the server error dialog.
     */
    protected void deliverResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        if (result == 0) {
            responseListener.onResponse("get_fit_type.php?", Const.API_RESULT.SUCCESS, FitTypeArraylist);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_fit_type.php?", Const.API_RESULT.FAIL, FitTypeArraylist);
        } else if (result == -5) {
            // A non-200 status reports FAIL quietly with an empty list and no message.
            responseListener.onResponse("get_fit_type.php?", Const.API_RESULT.FAIL, FitTypeArraylist);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_fit_type.php?", Const.API_RESULT.FAIL, FitTypeArraylist);
        }
    }

    public int parse(String response) {
        SharedPreference.SharedPreference(context);
        FitTypeArraylist = new ArrayList<>();
        Log.d(TAG, "Get Fit Type API Response :---------->" + response.toString());
        try {

            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("200")) {
                // "result" must be an array. A missing key or any other type throws and ends as
                // -4.
                JSONArray resultArray = jsonObject.getJSONArray("result");
                for(int i=0;i<resultArray.length();i++){
                    FitTypeData fitTypeData=new FitTypeData();
                    // optString gives "" for a missing "ids" or "vl", so incomplete entries are
                    // still added rather than skipped.
                    fitTypeData.setID(resultArray.getJSONObject(i).optString("ids"));
                    fitTypeData.setName(resultArray.getJSONObject(i).optString("vl"));
                    FitTypeArraylist.add(fitTypeData);
                }
                return 0;
            } else {
                // No message is kept for a non-200 status; the listener only sees FAIL and the
                // empty list.
                return -5;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return -4;

        }

    }
}
