/*
 * Downloads the shirt, trouser and jacket measurement definitions for a given action and store on
 * a background thread, with a loading dialog shown around the call. The constructor loads three
 * per-garment maps from stored preferences. parse adds each received id with an empty value to its
 * garment's map, records the id of each garment's try-on-size entry, and builds a flat
 * MeasurementData list in shirt, trouser, jacket order. On success the three maps and the
 * try-on-size map are written back, and onPostExecute turns the result code into an optional
 * dialog and a SUCCESS or FAIL call on the ResponseListener.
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

public class GetNewMeasurementsAPI extends AsyncTask<Void, Void, Integer> {

    public Context context;
    public String Message, Status, Code;
    public ResponseListener responseListener;
    public ArrayList<MeasurementData> measurementDataArrayList;
    /**
     * Maps a garment name ("Shirt", "Trouser" or "Jacket") to the id of its try-on-size entry. A
     * garment gets an entry only when its array contains that key.
     */
    public HashMap<String, String> TryOnSize;
    public String StoreID;
    public String getAction;
    /**
     * The empty maps set here are replaced in the constructor by the stored maps, so parse adds to
     * whatever was saved before.
     */
    private HashMap<String, String> MeasurementTrouser = new HashMap<>();
    private HashMap<String, String> MeasurementShirt = new HashMap<>();
    private HashMap<String, String> MeasurementJacket = new HashMap<>();
    private String TAG = GetNewMeasurementsAPI.class.getSimpleName();

    public GetNewMeasurementsAPI(Context context, ResponseListener responseListener, String getAction, String StoreID) {
        this.context = context;
        this.responseListener = responseListener;
        this.getAction = getAction;
        this.StoreID = StoreID;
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
        // Codes: 0 success, -2 unresolved host, -3 any other exception here, including a null
        // response failing in parse before its try; parse adds -4 and -5.
        int isflag;
        try {

            // getAction and StoreID are appended to the query exactly as given.
            ApiResponse apiResponse = WebInterface.doPost(Const.API_URL + "get_measurements.php?action=" + getAction + "&store_id=" + StoreID,"");
            int responseCode = apiResponse.code;
            isflag = parse(apiResponse.response);
        } catch (final UnknownHostException exception) {
            isflag = -2;
            exception.printStackTrace();
        } catch (Exception exception) {
            isflag = -3;
            exception.printStackTrace();
        }
        return isflag;
    }

    @Override
    protected void onPostExecute(final Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        // Only -2 and -5 show a dialog. -3 and -4 reach the listener silently, and for -4 Message
        // is "Server error".
        if (result == 0) {
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.SUCCESS, measurementDataArrayList);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.FAIL, Message);
        }
        else if (result == -5) {
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.FAIL, Message);
        } else {
            responseListener.onResponse("get_measurements.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    public int parse(String response) {
        int responseResult = 0;
        SharedPreference.SharedPreference(context);
        measurementDataArrayList = new ArrayList<>();

        Log.d(TAG, "Get New Measurement API Response :---------->" + response.toString());
        // parse json data
        try {
            JSONObject j = new JSONObject(response);
            // A missing status gives an empty string and so the -5 branch.
            Status = j.optString("status");

            if(Status.equals("200")) {

                // A missing result object or garment array throws, and the parse ends as -4 before
                // any map is saved.
                JSONObject resultarray = j.getJSONObject("result");


                JSONArray ShirtArray = resultarray.getJSONArray("shirt");
                JSONArray TrouserArray = resultarray.getJSONArray("trouser");
                JSONArray JacketArray = resultarray.getJSONArray("jacket");

                for (int i = 0; i < ShirtArray.length(); i++) {

                    String ValidValues = ShirtArray.getJSONObject(i).optString("valid_values");
                    String Min = "";
                    String Max = "";
                    // A blank valid_values falls back to the range 1 to 50; ValidValues becomes
                    // "0" only for the log lines below.
                    if (ValidValues.trim().length() == 0) {
                        ValidValues = "0";
                        Min = "1";
                        Max = "50";
                    } else {
                        // Min and Max are the numbers either side of the separator, so "5-40"
                        // gives Min "5" and Max "40", and "100 - 200" Min "100". A value without two
                        // numbers throws and ends the parse with -4.
                        String[] bounds = ValidValues.trim().split("\\D+");
                        Min = bounds[0];
                        Max = bounds[1];
                    }

                    // The key matches case-insensitively. If several shirt entries carry the
                    // try-on key, the id of the last one is kept.
                    if(ShirtArray.getJSONObject(i).optString("key").equalsIgnoreCase("s_try_on_size")) {

                        TryOnSize.put("Shirt", ShirtArray.getJSONObject(i).optString("id"));

                    }

                    Log.d(TAG, "Valid Value---->"+ValidValues);
                    Log.d(TAG, "Valid Value---->"+Min);
                    Log.d(TAG, "Valid Value---->"+Max);
                    // Each id is stored with an empty value, replacing any value saved for that id
                    // earlier. Ids absent from this response keep their loaded values.
                    MeasurementShirt.put(ShirtArray.getJSONObject(i).optString("id"), "");
                    MeasurementData measurementData = new MeasurementData();
                    measurementData.setProduct("Shirt");
                    measurementData.setID(ShirtArray.getJSONObject(i).optString("id"));
                    measurementData.setKey(ShirtArray.getJSONObject(i).optString("key"));
                    measurementData.setLabel(ShirtArray.getJSONObject(i).optString("label"));
                    measurementData.setDefaultValue(ShirtArray.getJSONObject(i).optString("default_value"));
                    // Value starts empty for every entry, and the step Delta is fixed at 0.25
                    // whatever the server sends.
                    measurementData.setValue("");
                    measurementData.setMin_Value(Min);
                    measurementData.setMax_Value(Max);
                    measurementData.setDelta("0.25");
                    measurementDataArrayList.add(measurementData);

                }

                for (int i = 0; i < TrouserArray.length(); i++) {

                    String ValidValues = TrouserArray.getJSONObject(i).optString("valid_values");
                    String Min = "";
                    String Max = "";
                    // Same range rule as for shirts: a blank value gives 1 to 50, otherwise the
                    // first two digit runs become Min and Max.
                    if (ValidValues.trim().length() == 0) {
                        ValidValues = "0";
                        Min = "1";
                        Max = "50";
                    } else {
                        String[] bounds = ValidValues.trim().split("\\D+");
                        Min = bounds[0];
                        Max = bounds[1];

                    }

                    Log.d(TAG, "Valid Value---->"+ValidValues);
                    Log.d(TAG, "Valid Value---->"+Min);
                    Log.d(TAG, "Valid Value---->"+Max);

                    // Trousers use their own key, t_try_on_size, stored under "Trouser".
                    if(TrouserArray.getJSONObject(i).optString("key").equalsIgnoreCase("t_try_on_size")) {

                        TryOnSize.put("Trouser", TrouserArray.getJSONObject(i).optString("id"));

                    }
                     // As for shirts, each trouser id is reset to an empty value in the stored
                     // map.
                     MeasurementTrouser.put(TrouserArray.getJSONObject(i).optString("id"), "");
                    MeasurementData measurementData = new MeasurementData();
                    measurementData.setProduct("Trouser");
                    measurementData.setID(TrouserArray.getJSONObject(i).optString("id"));
                    measurementData.setKey(TrouserArray.getJSONObject(i).optString("key"));
                    measurementData.setLabel(TrouserArray.getJSONObject(i).optString("label"));
                    measurementData.setDefaultValue(TrouserArray.getJSONObject(i).optString("default_value"));
                    measurementData.setValue("");
                    measurementData.setMin_Value(Min);
                    measurementData.setMax_Value(Max);
                    measurementData.setDelta("0.25");
                    measurementDataArrayList.add(measurementData);

                }


                for (int i = 0; i < JacketArray.length(); i++) {

                    String ValidValues = JacketArray.getJSONObject(i).optString("valid_values");
                    String Min = "";
                    String Max = "";
                    // Jackets follow the same range rule, with j_try_on_size stored under
                    // "Jacket".
                    if (ValidValues.trim().length() == 0) {
                        ValidValues = "0";
                        Min = "1";
                        Max = "50";
                    } else {
                        String[] bounds = ValidValues.trim().split("\\D+");
                        Min = bounds[0];
                        Max = bounds[1];
                    }
                    Log.d(TAG, "Valid Value---->"+ValidValues);
                    Log.d(TAG, "Valid Value---->"+Min);
                    Log.d(TAG, "Valid Value---->"+Max);

                    if(JacketArray.getJSONObject(i).optString("key").equalsIgnoreCase("j_try_on_size")) {

                        TryOnSize.put("Jacket", JacketArray.getJSONObject(i).optString("id"));

                    }
                    MeasurementJacket.put(JacketArray.getJSONObject(i).optString("id"), "");
                    MeasurementData measurementData = new MeasurementData();
                    measurementData.setProduct("Jacket");
                    measurementData.setID(JacketArray.getJSONObject(i).optString("id"));
                    measurementData.setKey(JacketArray.getJSONObject(i).optString("key"));
                    measurementData.setLabel(JacketArray.getJSONObject(i).optString("label"));
                    measurementData.setDefaultValue(JacketArray.getJSONObject(i).optString("default_value"));
                    measurementData.setValue("");
                    measurementData.setMin_Value(Min);
                    measurementData.setMax_Value(Max);
                    measurementData.setDelta("0.25");
                    measurementDataArrayList.add(measurementData);

                }

                // The maps are written only on this success path, after all three arrays have
                // parsed, so a failure part way leaves the stored preferences as they were.
                Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER, context);
                Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT, context);
                Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET, context);
                Log.d(TAG, "Measurement Size---->"+measurementDataArrayList.size());
                // The first element is logged only when the three arrays were not all empty.
                if (!measurementDataArrayList.isEmpty()) {
                    Log.d(TAG, "Measurement Array----->"+measurementDataArrayList.get(0).getLabel());
                    Log.d(TAG, "Measurement dv----->"+measurementDataArrayList.get(0).getDefaultValue());
                }
                // Written even when empty, which replaces any earlier stored try-on mapping.
                Utility.saveHashMap(TryOnSize, Const.PREF_TRYONSIZE, context);

                responseResult = 0;
            } else {
                // When msg is absent, optString gives an empty string, and onPostExecute shows
                // that as the custom error.
                Message = j.optString("msg");
                responseResult = -5;
            }


        } catch (final Exception e) {
            Message = "Server error";
            responseResult = -4;
            e.printStackTrace();
        }

        return responseResult;
    }
}
