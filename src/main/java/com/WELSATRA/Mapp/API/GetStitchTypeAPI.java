/*
 * Fetches the list of stitch type names in the background and delivers them to a ResponseListener
 * on the UI thread. The loading dialog appears in onPreExecute, and doInBackground posts an empty
 * body to a URL with no query string. parse then collects the type string of each element in the
 * data array. onPostExecute dismisses the dialog and, based on the code, shows a network, custom
 * or server error where needed. It always hands StitchType to the listener, so callers must check
 * the result flag before trusting the list.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class GetStitchTypeAPI extends AsyncTask<Void,Integer,Integer> {
      public Context context;
      public ResponseListener responseListener;
      public String MobileNo;
      public String StoreID;
      public String Status;
      public String Message;
      public String Code;
      private String TAG = "GetStitchAPI";
      /**
       * Written by parse on the background thread and read by onPostExecute. It is null if the
       * request threw before parse; otherwise it is a new list, which may be partly filled when
       * parsing stopped on an exception.
       */
      public ArrayList<String> StitchType;

    public  GetStitchTypeAPI(Context context,ResponseListener responseListener,String MobileNo,String StoreID){
        this.context = context;
        this.responseListener = responseListener;
        this.MobileNo = MobileNo;
        this.StoreID = StoreID;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int result = -1;
        try {
            // The mobile number and store ID given to the constructor are not sent; the body is
            // empty.
            ApiResponse response = WebInterface.doPost(Const.API_URL + "get_stitch_type.php", "");
            result = response.code;
            result = parse(response.response);
        }
        catch (UnknownHostException e){
            result = -2;
            e.printStackTrace();
        }
        catch (Exception e){
            result = -3;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        CallProgressWheel.dismissLoadingDialog();
        if (integer == 0) {
            responseListener.onResponse("get_stitch_type.php", Const.API_RESULT.SUCCESS, StitchType);
        } else if (integer > 0) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_stitch_type.php", Const.API_RESULT.FAIL, StitchType);
        } else if (integer == -5) {
            // The -5 case arises only from a non-200 status, and Message is never set in this
            // class, so an empty custom error is shown.
            Utility.ShowCustomError(context, Message != null ? Message.trim() : "");
            responseListener.onResponse("get_stitch_type.php", Const.API_RESULT.FAIL, StitchType);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_stitch_type.php", Const.API_RESULT.FAIL, StitchType);
        }
    }

    public int parse(String response) {
        int result;
        SharedPreference.SharedPreference(context);
        StitchType = new ArrayList<>();
        Log.d(TAG, "Get Stitch Type API Response :---------->" + response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("200")){
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0;i<jsonArray.length();i++){
                    // Each element contributes its type string, or "" when that key is absent,
                    // which keeps list positions aligned with the array.
                    StitchType.add(jsonArray.getJSONObject(i).optString("type"));
                }
                result = 0;
            }
            else {
                // The list stays empty, and the listener receives it together with FAIL.
                result = -5;
            }
        }
        catch (Exception e){
            // Any JSON error, including a missing data array, gives -4, which onPostExecute shows
            // as a server error.
            result = -4;
            e.printStackTrace();
        }
        return result;
    }


}
