/*
 * Fetches the style options for one product and store from the server on a background thread and
 * hands them to the caller as a list of StyleData. onPreExecute shows a loading dialog and
 * doInBackground runs sendRequest, which posts the request and passes the raw reply to parse.
 * parse fills styleDataArrayList or Message and returns a code. onPostExecute then runs
 * handleResult on the UI thread, which closes the dialog, may show an error, and calls the
 * listener. The codes are 0 for success, -2 for an unknown host, -3 for other request failures, -4
 * for a reply that cannot be parsed and -5 for a status other than "200".
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.StyleData;
import com.WELSATRA.Mapp.Utility.ApiResponse;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.Utility.WebInterface;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings( "deprecation" )
public class GetStyleAPI extends AsyncTask<Void, Void, Integer> {

    private String			        TAG = GetStyleAPI.class.getSimpleName();
    public Context	                context;
    public ArrayList<StyleData>    	styleDataArrayList;
    public ResponseListener         responseListener;

    public String                   Status, Message, Code;

    /**
     * Sent as the pid and store_id query parameters in sendRequest.
     */
    public String Pid, StoreID;

    /** ---------------------------------------------------------
     | Constructor taking function request parameters as
     *  input
     *  --------------------------------------------------------*/
    public GetStyleAPI(Context context,
                       ResponseListener responseListener,
                       String Pid, String StoreID) {
        this.context = context;
        this.responseListener=responseListener;
        this.Pid = Pid;
        this.StoreID = StoreID;
    }

    @Override
    protected void onPreExecute() {
        // The dialog opened here is closed by handleResult, whatever the result code.
        CallProgressWheel.showLoadingDialog(context,"");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return sendRequest(params);
    }

    /**
     * A null response body throws at the log line in parse, which sits outside parse's own try, so
     * that case reaches the catch here and gives -3.
     */
    protected Integer sendRequest(Void... params) {
        int return_code = 0;
        try {
            // Both parameters travel in the URL query string, and the post body is empty.
            ApiResponse apiResponse=WebInterface.doPost(Const.API_URL + "get_style.php?" + "pid=" + Pid + "&store_id=" + StoreID,"");

            int HTTP_CODE = (apiResponse.code);

            return_code = parse(apiResponse.response);
        } catch (UnknownHostException e) {
            // This catch comes before the general one, so a failed host lookup maps to -2, which
            // handleResult reports as a network error rather than a server error.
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

    /**
     * Codes -3 and -4 fall through to the last branch. On -2 only the network error is shown, and
     * Message may still be null because only parse sets it.
     */
    protected void handleResult(Integer return_code) {
        CallProgressWheel.dismissLoadingDialog();
        if (return_code == 0) {
            responseListener.onResponse("get_style.php?", Const.API_RESULT.SUCCESS,styleDataArrayList);
        } else if (return_code == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_style.php?", Const.API_RESULT.FAIL, Message);
        } else if (return_code == -5) {
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_style.php?", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_style.php?", Const.API_RESULT.FAIL, Message);

        }
    }

    /**
     * Expects {"status":"200","data":{storeKey:{styleName:[{styleId:image},...]}}}. Each style
     * name becomes one StyleData whose ID and image lists are parallel. For example,
     * {"Collar":[{"11":"a.png"},{"12":"b.png"}]} gives the name Collar, IDs [11,12] and images
     * [a.png,b.png]. Styles under every store key are merged into one list.
     */
    public int parse(String jsonString) {
        SharedPreference.SharedPreference(context);
        // The list is rebuilt on every call, so results from an earlier parse are dropped.
        styleDataArrayList=new ArrayList<StyleData>();
        int return_code = 0;
        Log.d(TAG, "Get Style API Response :---------->" + jsonString.toString());
        try {
            JSONObject mainJson = new JSONObject(jsonString);
            this.Status = mainJson.optString("status");
            JSONArray jsonArray=new JSONArray();

            // optString gives "" for a missing status, so a reply without a status takes the -5
            // branch.
            if (Status.equals("200")) {

                // getJSONObject throws when "data" is missing or is not an object, and the outer
                // catch turns that into -4.
                JSONObject storeJSON=mainJson.getJSONObject("data");
                Iterator<String> iter = storeJSON.keys();
                while (iter.hasNext()) {
                    // This local shadows the StoreID field and holds only the current key under
                    // "data".
                    String StoreID = iter.next();
                    // A store entry that is not a JSON object is skipped silently, and the loop
                    // moves on to the next key.
                    try {
                        String JSONString=storeJSON.get(StoreID).toString();
                        JSONObject jsonObject2 = new JSONObject(JSONString.toString());
                        Iterator<String> iter2 = jsonObject2.keys();
                        while (iter2.hasNext()) {
                            StyleData styleData=new StyleData();

                            String keyName = iter2.next();
                            // If the value under a style name is not an array, the exception is
                            // swallowed here and the StyleData is still added with only its name
                            // set.
                            try {
                                String JSONString2=jsonObject2.get(keyName).toString();

                                styleData.setStyleName(keyName);
                                JSONArray jsonArray2 = new JSONArray(JSONString2.toString());
                                ArrayList<String> tempStyleID=new ArrayList<String>();
                                ArrayList<String> tempStyleImage=new ArrayList<String>();
                                for (int j = 0; j < jsonArray2.length(); j++)	{
                                    JSONObject jsonObjectTemp = jsonArray2.getJSONObject(j);

                                    Iterator<String> TempiterStyleID = jsonObjectTemp.keys();
                                    while (TempiterStyleID.hasNext()) {

                                        String KeyID = TempiterStyleID.next();
                                        try {
                                            String styleImage=jsonObjectTemp.get(KeyID).toString();
                                            // The ID and the image are added together so that
                                            // index i in both lists refers to the same style.
                                            tempStyleID.add(KeyID);
                                            tempStyleImage.add(styleImage);

                                        } catch (JSONException e) {



                                        }
                                    }

                                }
                                styleData.setStyleID(tempStyleID);
                                styleData.setStyleImage(tempStyleImage);




                            }catch (JSONException IE){

                            }
                            // This add sits outside the inner try, so partly filled entries still
                            // reach the list.
                            styleDataArrayList.add(styleData);



                        }

                    } catch (JSONException e) {

                    }
                }


            } else {
                // This fixed text is what handleResult shows for -5; no message from the server is
                // read.
                Message = "Server is busy.";
                return_code = -5;
            }
        } catch (Exception ex) {
            // Malformed JSON or a missing "data" object ends up here and is reported as a generic
            // server error.
            return_code = -4;
            ex.printStackTrace();
        }
        return return_code;
    }

}
