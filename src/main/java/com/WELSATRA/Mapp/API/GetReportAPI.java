/*
 * Loads booking rows for a store, a master and a date range in the background and delivers them to
 * a ResponseListener as a list of ReportData. doInBackground posts the four values as query
 * parameters and passes the reply to parse, which fills reportDataArrayList and Message. Back on
 * the UI thread, onPostExecute dismisses the loading dialog shown in onPreExecute and reports
 * success or failure. Each array element becomes one row, and its five product columns are filled
 * from keys that may or may not appear in that element. Apart from positive codes, failures show
 * no dialog here; they reach only the listener, with Message.
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.ReportData;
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
import org.json.JSONObject;

public class GetReportAPI extends AsyncTask<Void, Integer, Integer> {

    public Context context;
    public ResponseListener responseListener;
    public String Status;
    public String Code;
    public String Message;
    public String StoreID;
    public String MasterID;
    public String StartDate;
    public String EndDate;
    private String TAG = "GetReportAPI";
    private ArrayList<ReportData> reportDataArrayList;

    public GetReportAPI(Context context, ResponseListener responseListener, String startDate, String endDate, String storeId, String masterId) {
        this.context = context;
        this.responseListener = responseListener;
        this.StoreID = storeId;
        this.MasterID = masterId;
        this.StartDate = startDate;
        this.EndDate = endDate;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int result = -1;
        try {
            // Parameters are concatenated without encoding; the same URL is rebuilt on the next
            // line only for logging, so any change must be made in both places.
            ApiResponse response = WebInterface.doPost(Const.API_URL + "booking_order.php?store_id=" + StoreID + "&master_id=" + MasterID + "&from_date=" + StartDate + "&to_date=" + EndDate, "");
            Log.d(TAG, "API Request--->" + Const.API_URL + "booking_order.php?store_id=" + StoreID + "&master_id=" + MasterID + "&from_date=" + StartDate + "&to_date=" + EndDate);
            result = parse(response.response);
        } catch (UnknownHostException e) {
            result = -2;
            e.printStackTrace();
        } catch (Exception e) {
            result = -3;
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        CallProgressWheel.dismissLoadingDialog();
        if (integer == 0) {
            responseListener.onResponse("booking_order.php?", Const.API_RESULT.SUCCESS, reportDataArrayList);
        } else if (integer > 0) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("booking_order.php?", Const.API_RESULT.FAIL, Message);
        } else if (integer == -5) {
            // On -5 Message is the server's data field read as text.
            responseListener.onResponse("booking_order.php?", Const.API_RESULT.FAIL, Message);
        } else {
            // Codes -2, -3 and -4 land here; Message is null for -2 and -3 and the fixed retry
            // text for -4.
            responseListener.onResponse("booking_order.php?", Const.API_RESULT.FAIL, Message);
        }

    }

    public int parse(String response) {
        SharedPreference.SharedPreference(context);
        reportDataArrayList = new ArrayList<>();
        Log.d(TAG, "Get Report API Response :---------->" + response.toString());
        Log.d(TAG, "Get Report API Response Length :---------->" + response.toString().length());
        int result;
        try {
            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("200")) {
                // Rows come under message, not data; a missing or non-array value throws and
                // yields -4.
                JSONArray jsonMeassage = jsonObject.getJSONArray("message");
                for (int i = 0; i < jsonMeassage.length(); i++) {
                    // Collects this element's key names so that each product column below can test
                    // whether its key is present.
                    ArrayList<String> elementArray = new ArrayList<>();
                    JSONObject jsonElement = jsonMeassage.getJSONObject(i);
                    Iterator<String> keys = jsonElement.keys();
                    while (keys.hasNext()) {
                        elementArray.add(keys.next());
                    }
                    ReportData reportData = new ReportData();
                    reportData.setBookingDate(jsonElement.optString("booking_date"));
                    reportData.setOrderNo(jsonElement.optString("order_id"));
                    reportData.setCustomerName(jsonElement.optString("customer_name"));
                    // each product column is filled only when its key is present in the element
                    for (int j = 0; j < elementArray.size(); j++) {
                        Log.d(TAG, "Element Array---->" + elementArray.get(j));
                        // Keys are compared ignoring case. Example: with keys booking_date,
                        // order_id, customer_name, shirt, this loop sets shirt to "" three times,
                        // then sets its value on the fourth key and stops; an element without a
                        // shirt key ends with "". An element with no keys never calls the setter,
                        // so ReportData's own default remains.
                        if (elementArray.get(j).equalsIgnoreCase("shirt")) {
                            reportData.setShirt(jsonElement.optString("shirt"));
                            break;
                        } else {
                            reportData.setShirt("");
                        }
                    }

                    for (int j = 0; j < elementArray.size(); j++) {
                        if (elementArray.get(j).equalsIgnoreCase("trouser")) {
                            reportData.setTrouser(jsonElement.optString("trouser"));
                            break;
                        } else {
                            reportData.setTrouser("");
                        }

                    }

                    for (int j = 0; j < elementArray.size(); j++) {
                        // The suit column is filled from the 2_pc_suit key.
                        if (elementArray.get(j).equalsIgnoreCase("2_pc_suit")) {
                            reportData.setSuits(jsonElement.optString("2_pc_suit"));
                            break;
                        } else {
                            reportData.setSuits("");
                        }
                    }

                    for (int j = 0; j < elementArray.size(); j++) {
                        if (elementArray.get(j).equalsIgnoreCase("jacket")) {
                            reportData.setJacket(jsonElement.optString("jacket"));
                            break;
                        } else {
                            reportData.setJacket("");
                        }
                    }

                    for (int j = 0; j < elementArray.size(); j++) {
                        if (elementArray.get(j).equalsIgnoreCase("others")) {
                            // The key is others, while the setter is setOther.
                            reportData.setOther(jsonElement.optString("others"));
                            break;
                        } else {
                            reportData.setOther("");
                        }
                    }


                    reportDataArrayList.add(reportData);
                }
                result = 0;
            } else {
                // For a non-200 status the explanation is read from data, not from msg as in the
                // receipt call.
                Message = jsonObject.optString("data");
                result = -5;
            }
        } catch (Exception e) {
            Message = "Server error try again later.";
            // Any failure inside the loop discards the status check; rows already added stay in
            // the list, but the caller gets a FAIL result.
            result = -4;
            e.printStackTrace();
        }
        return result;
    }
}
