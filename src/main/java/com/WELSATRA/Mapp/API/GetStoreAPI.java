/*
 * Downloads the store list with a GET request and returns id and name pairs to a ResponseListener
 * as StoreData objects. onPreExecute shows a loading dialog and onPostExecute dismisses it, then
 * dispatches on the code left by doInBackground and parse. Success requires a status equal to the
 * string success, whereas the other calls in this package check for 200. parse stores the list and
 * Message in fields, which onPostExecute reads on the UI thread.
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.StoreData;
import com.WELSATRA.Mapp.Utility.ApiResponse;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.Utility.WebInterface;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetStoreAPI extends AsyncTask<Void, Integer, Integer> {

    public Context context;
    public ResponseListener responseListener;
    private String Status;
    private String Message;
    private String TAG = "GetStoreAPI";
    public ArrayList<StoreData> storedataArrayList;

    public GetStoreAPI(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }


    @Override
    protected Integer doInBackground(Void... voids) {
        // A single catch covers every exception, an unknown host included; if doGet throws, result
        // stays -1 and the server-error branch runs with Message null.
        int result = -1;
        try {
            ApiResponse response = WebInterface.doGet(Const.API_URL + "/storeList.php");
            result = response.code;
            result = parse(response.response);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        CallProgressWheel.dismissLoadingDialog();
        if (integer == 0) {
            responseListener.onResponse("/storeList.php", Const.API_RESULT.SUCCESS, storedataArrayList);
        } else if (integer > 0) {
            responseListener.onResponse("/storeList.php", Const.API_RESULT.SUCCESS, Message);
        } else if (integer == -5) {
            // parse sets Message to the fixed text error whenever it returns -5, so trim is never
            // called on null here.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("/storeList.php", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("/storeList.php", Const.API_RESULT.FAIL, Message);
        }

    }


    public int parse(String response) {
        int result;
        SharedPreference.SharedPreference(context);
        storedataArrayList = new ArrayList<>();
        Log.d( TAG, "Get Store Response is-------------->"+response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("success")) {
                JSONArray storelist = jsonObject.getJSONArray("data");
               for (int i = 0; i < storelist.length(); i++){
                   StoreData storedata = new StoreData();
                   // Each row reads the same array element twice; a missing id or name becomes "".
                   storedata.setId(storelist.getJSONObject(i).optString("id"));
                   storedata.setName(storelist.getJSONObject(i).optString("name"));
                storedataArrayList.add(storedata);
            }

                result = 0;
            }
            else {
                Message = "error";
                result =-5;
            }

        }
        catch(JSONException e){
            result = -4;
            e.printStackTrace();
        }

        return result;
    }

}
