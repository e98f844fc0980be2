/*
 * Fetches the list of service type names from the server in the background and passes them to a
 * ResponseListener. doInBackground posts an empty body with no parameters, and parse turns each
 * element of the data array into its service string. onPostExecute dismisses the loading dialog
 * and routes on the code: 0 for success, -5 for a non-200 status, -4 for a parse error, -2 for an
 * unknown host and -3 for any other failure. The list is passed to the listener on every branch,
 * failures included.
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

public class GetServiceTypeAPI extends AsyncTask<Void,Integer,Integer> {
 public Context context;
 public ResponseListener responseListener;
 public String MobileNo;
 public String StoreID;
 public String Status;
 public String Message;
 public String Code;
 private String TAG = "GetServiceTypeAPI";
      /**
       * Null when the request fails before parse; otherwise a fresh list, which is only partly
       * filled if parsing stopped on an exception.
       */
      public ArrayList<String> ServiceTypeArraylist;

 public  GetServiceTypeAPI(Context context,ResponseListener responseListener,String MobileNo,String StoreID){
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
   ApiResponse response = WebInterface.doPost(Const.API_URL + "get_service_type.php", "");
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
   responseListener.onResponse("get_service_type.php", Const.API_RESULT.SUCCESS, ServiceTypeArraylist);
  } else if (integer > 0) {
   Utility.ShowNetworkError(context);
   responseListener.onResponse("get_service_type.php", Const.API_RESULT.FAIL, ServiceTypeArraylist);
  } else if (integer == -5) {
   // Message is never assigned in this class, so the null check makes this show an empty custom
   // error.
   Utility.ShowCustomError(context, Message != null ? Message.trim() : "");
   responseListener.onResponse("get_service_type.php", Const.API_RESULT.FAIL, ServiceTypeArraylist);
  } else {
   Utility.ShowServerError(context);
   responseListener.onResponse("get_service_type.php", Const.API_RESULT.FAIL, ServiceTypeArraylist);
  }
 }

 public int parse(String response) {
  int result;
  SharedPreference.SharedPreference(context);
  ServiceTypeArraylist = new ArrayList<>();
  Log.d(TAG, "Get Service Type API Response :---------->" + response.toString());
  try {
   JSONObject jsonObject = new JSONObject(response);
   Status = jsonObject.optString("status");
   if (Status.equals("200")){
    JSONArray jsonArray = jsonObject.getJSONArray("data");
    for (int i = 0;i<jsonArray.length();i++){
     // An element without service adds "" instead of being skipped, so list positions match the
     // array; a non-object element throws and gives -4.
     ServiceTypeArraylist.add(jsonArray.getJSONObject(i).optString("service"));
    }
    result = 0;
   }
   else {
    // A non-200 status leaves the new list empty, and that empty list is what the listener
    // receives.
    result = -5;
   }
  }
  catch (Exception e){
   result = -4;
   e.printStackTrace();
  }
  return result;
 }


}
