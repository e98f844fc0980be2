/*
 * Fetches a customer's saved measurements from the server on a background thread, keyed by an
 * order ID or a mobile number, and hands them to the listener as one flat list of shirt, trouser
 * and jacket entries. The constructor loads the three cached per-garment value maps from
 * preferences. parse then writes the server values over them and saves them back, along with the
 * try-on size ids. The loading dialog is opened in onPreExecute and closed in deliverResult.
 * doInBackground yields an integer code that deliverResult turns into SUCCESS for 0 and FAIL for
 * anything else.
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.MeasurementData;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Integer result is a status code, not data; the parsed list is left in
 * measurementDataArrayList for deliverResult to pass on.
 */
public class GetExMeasurementsAPI extends AsyncTask<Void, Void, Integer> {
    public ArrayList<MeasurementData> measurementDataArrayList;
    public Context context;
    public ResponseListener responseListener;
    /**
     * Maps "Shirt", "Trouser" or "Jacket" to the id of that garment's try-on size entry. It is
     * fresh for each task, so it only holds garments whose try-on key appears in this response.
     */
    public HashMap<String, String> TryOnSize;
    /**
     * These initial empty maps are replaced in the constructor by the cached maps, so parse adds
     * to what was stored before.
     */
    private HashMap<String, String> MeasurementTrouser = new HashMap<>();
    private HashMap<String, String> MeasurementShirt = new HashMap<>();
    private HashMap<String, String> MeasurementJacket = new HashMap<>();
    /**
     * Message carries the text handed to the listener on failure; Status keeps the raw "status"
     * string from the response.
     */
    public String MobileNoOROrderID,getAction,StoreID,Message,Status,Code;
    private String TAG = "GetMeasurementsAPI";

    public GetExMeasurementsAPI(Context context, ResponseListener responseListener, String MobileNoOROrderID,String action,String storeID) {
        this.context = context;
        this.responseListener = responseListener;
        this.MobileNoOROrderID = MobileNoOROrderID;
        this.getAction=action;
        this.StoreID=storeID;
        // Because the cached maps are loaded first, ids that are missing from a new response keep
        // their earlier values when the maps are saved again.
        MeasurementTrouser = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER, context);
        MeasurementShirt = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT, context);
        MeasurementJacket = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, context);
        TryOnSize = new HashMap<>();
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
            // Only the exact action "getMeasurementsFromOrder" sends the value as order_id; any
            // other action sends it as mob_no. A null action throws here and ends as -3.
            if(getAction.equals("getMeasurementsFromOrder")) {
                response = WebInterface.doPost(Const.API_URL +"get_measurements.php?order_id="+MobileNoOROrderID+"&action="+getAction+"&store_id="+StoreID, "");
                Log.d("Measurement","URL---->"+ Const.API_URL +"get_measurements.php?order_id=" + MobileNoOROrderID + "&action=" + getAction+"&store_id="+StoreID);
            }else{
                response = WebInterface.doPost(Const.API_URL + "get_measurements.php?mob_no=" + MobileNoOROrderID + "&action=" + getAction+"&store_id="+StoreID, "");
                Log.d("Measurement","URL---->"+ Const.API_URL + "get_measurements.php?mob_no=" + MobileNoOROrderID + "&action=" + getAction+"&store_id="+StoreID);
            }
            resultCode = response.code;
            // The task returns parse's code (0, -5 or -4), or -2 or -3 when an exception escapes
            // before parse returns.
            resultCode = parse(response.response);
        } catch (UnknownHostException e) {
            // An unresolvable host is kept apart as -2 so that deliverResult can show the network
            // error dialog.
            resultCode = -2;
            e.printStackTrace();
        } catch (Exception e) {
            // Any other failure, including a null response string reaching parse's log line
            // outside its try, becomes -3.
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
     * Runs on the UI thread after the task. It always closes the dialog before calling the
     * listener exactly once.
     */
    protected void deliverResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        if (result == 0) {
            // On success the listener gets the list. On every failure it gets Message, which is
            // still null for -2 and -3 because parse set nothing.
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.SUCCESS, measurementDataArrayList);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.FAIL, Message);
        } else {
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    /**
     * Returns 0 after filling the list and saving the maps, -5 when status is not "200", and -4
     * when the JSON is malformed or a field access throws.
     */
    public int parse(String response) {
        String validValue;
        SharedPreference.SharedPreference(context);
        // The list is rebuilt on each call, so a failed parse leaves an empty list, not the
        // previous one.
        measurementDataArrayList = new ArrayList<>();
        Log.d(TAG, "Get Measurement API Response :---------->" + response.toString());
        try {

            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            // Status is compared as a string. A missing "status" gives "" and so takes the -5
            // path.
            if (Status.equals("200")) {
                // All three arrays must be present, even if empty. getJSONObject and getJSONArray
                // throw when a key is missing, which ends as -4 with "Server error".
                JSONObject object = jsonObject.getJSONObject("result");
                JSONArray shirtArray = object.getJSONArray("shirt");
                JSONArray trouserArray = object.getJSONArray("trouser");
                JSONArray jacketArray = object.getJSONArray("jacket");
                // Every branch below assigns both values, so nothing carries over from the
                // previous entry.
                String MinValue = "", MaxValue = "";

                for (int i = 0; i < shirtArray.length(); i++) {
                    validValue = shirtArray.getJSONObject(i).optString("valid_values");
                    // min and max are cut out of the "valid_values" text at fixed positions
                    if (validValue.trim().length() == 0) {
                        // A blank valid_values falls back to the range 1 to 50.
                        validValue = "0";
                        MinValue = "1";
                        MaxValue = "50";
                    } else if (validValue.trim().length() == 9) {
                        MinValue = validValue.substring(0, 1);
                        MaxValue = validValue.substring(2, 3);
                    } else {
                        // Otherwise max takes two characters: a value beginning "1-50" gives min
                        // "1" and max "50". A non-empty value shorter than 4 characters, such as
                        // "1-5", makes substring throw, and the whole parse returns -4.
                        MinValue = validValue.substring(0, 1);
                        MaxValue = validValue.substring(2, 4);

                    }
                    // The key match ignores case. If several entries match, the last one's id
                    // wins.
                    if (shirtArray.getJSONObject(i).optString("key").equalsIgnoreCase("s_try_on_size")) {
                        TryOnSize.put("Shirt",shirtArray.getJSONObject(i).optString("id"));
                    }
                    Log.d(TAG, "Valid Value---->"+validValue);
                    Log.d(TAG, "Valid Value---->"+MinValue);
                    Log.d(TAG, "Valid Value---->"+MaxValue);
                    // Writes the server value into the cached shirt map under its id, replacing
                    // any earlier value for that id.
                    MeasurementShirt.put(shirtArray.getJSONObject(i).optString("id"), shirtArray.getJSONObject(i).optString("value"));
                    MeasurementData measurementData = new MeasurementData();
                    measurementData.setProduct("Shirt");
                    measurementData.setID(shirtArray.getJSONObject(i).optString("id"));
                    measurementData.setKey(shirtArray.getJSONObject(i).optString("key"));
                    measurementData.setLabel(shirtArray.getJSONObject(i).optString("label"));
                    measurementData.setDefaultValue(shirtArray.getJSONObject(i).optString("default_value"));
                    measurementData.setValue(shirtArray.getJSONObject(i).optString("value"));
                    measurementData.setMin_Value(MinValue);
                    measurementData.setMax_Value(MaxValue);
                    // Every entry of all three garments gets the same 0.25 step; it does not come
                    // from the response.
                    measurementData.setDelta("0.25");
                    measurementDataArrayList.add(measurementData);
                }

                // Same range rules as the shirt loop, with product "Trouser" and try-on key
                // "t_try_on_size".
                for (int i = 0; i < trouserArray.length(); i++) {
                    validValue = trouserArray.getJSONObject(i).optString("valid_values");
                    if (validValue.trim().length() == 0) {
                        validValue = "0";
                        MinValue = "1";
                        MaxValue = "50";
                    } else if (validValue.trim().length() == 9) {
                        MinValue = validValue.substring(0, 1);
                        MaxValue = validValue.substring(2, 3);
                    } else {
                        MinValue = validValue.substring(0, 1);
                        MaxValue = validValue.substring(2, 4);

                    }
                    Log.d(TAG, "Valid Value---->"+validValue);
                    Log.d(TAG, "Valid Value---->"+MinValue);
                    Log.d(TAG, "Valid Value---->"+MaxValue);
                    if (trouserArray.getJSONObject(i).optString("key").equalsIgnoreCase("t_try_on_size")) {
                        TryOnSize.put("Trouser",trouserArray.getJSONObject(i).optString("id"));
                    }
                    MeasurementTrouser.put(trouserArray.getJSONObject(i).optString("id"), trouserArray.getJSONObject(i).optString("value"));
                    MeasurementData measurementData = new MeasurementData();
                    measurementData.setProduct("Trouser");
                    measurementData.setID(trouserArray.getJSONObject(i).optString("id"));
                    measurementData.setKey(trouserArray.getJSONObject(i).optString("key"));
                    measurementData.setLabel(trouserArray.getJSONObject(i).optString("label"));
                    measurementData.setDefaultValue(trouserArray.getJSONObject(i).optString("default_value"));
                    measurementData.setValue(trouserArray.getJSONObject(i).optString("value"));
                    measurementData.setMin_Value(MinValue);
                    measurementData.setMax_Value(MaxValue);
                    measurementData.setDelta("0.25");
                    measurementDataArrayList.add(measurementData);
                }

                // Same range rules again, with product "Jacket" and try-on key "j_try_on_size".
                for (int i = 0; i < jacketArray.length(); i++) {
                    validValue = jacketArray.getJSONObject(i).optString("valid_values");
                    if (validValue.trim().length() == 0) {
                        validValue = "0";
                        MinValue = "1";
                        MaxValue = "50";
                    } else if (validValue.trim().length() == 9) {
                        MinValue = validValue.substring(0, 1);
                        MaxValue = validValue.substring(2, 3);
                    } else {
                        MinValue = validValue.substring(0, 1);
                        MaxValue = validValue.substring(2, 4);

                    }
                    Log.d(TAG, "Valid Value---->"+validValue);
                    Log.d(TAG, "Valid Value---->"+MinValue);
                    Log.d(TAG, "Valid Value---->"+MaxValue);
                    if (jacketArray.getJSONObject(i).optString("key").equalsIgnoreCase("j_try_on_size")) {
                        TryOnSize.put("Jacket",jacketArray.getJSONObject(i).optString("id"));
                    }
                    MeasurementJacket.put(jacketArray.getJSONObject(i).optString("id"), jacketArray.getJSONObject(i).optString("value"));
                    MeasurementData measurementData = new MeasurementData();
                    measurementData.setProduct("Jacket");
                    measurementData.setID(jacketArray.getJSONObject(i).optString("id"));
                    measurementData.setKey(jacketArray.getJSONObject(i).optString("key"));
                    measurementData.setLabel(jacketArray.getJSONObject(i).optString("label"));
                    measurementData.setDefaultValue(jacketArray.getJSONObject(i).optString("default_value"));
                    measurementData.setValue(jacketArray.getJSONObject(i).optString("value"));
                    measurementData.setMin_Value(MinValue);
                    measurementData.setMax_Value(MaxValue);
                    measurementData.setDelta("0.25");
                    measurementDataArrayList.add(measurementData);
                }

                // Saving happens only after all three loops finish. An exception in any entry
                // skips every save here, although the in-memory maps already hold the changes made
                // up to that point.
                Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER, context);
                Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT, context);
                Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET, context);
                Log.d(TAG, "Measurement Size---->" + measurementDataArrayList.size());
                if (!measurementDataArrayList.isEmpty()) {
                    Log.d(TAG, "Measurement Array----->" + measurementDataArrayList.get(0).getLabel());
                }
                // Stores only the try-on ids found in this response.
                Utility.saveHashMap(TryOnSize,Const.PREF_TRYONSIZE,context);
                return 0;
            } else {
                // The failure text is read from "msg", not "message".
                Message = jsonObject.optString("msg");
                return -5;
            }

        } catch (Exception e) {

            // This fixed text replaces any server message for every parse exception.
            Message = "Server error";
            e.printStackTrace();
            return -4;
        }

    }
}
