/*
 * Loads the order history for a mobile number and store on a background thread, with a loading
 * dialog shown until the result is delivered. doInBackground posts to get_orders with both values
 * in the query string. parse turns each element of the result array into an OrderHistoryData. The
 * integer code from parse or from the caught exceptions selects the dialog in onPostExecute, and
 * every outcome reports to the ResponseListener together with the order list.
 */
package com.WELSATRA.Mapp.API;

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

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderAPI extends AsyncTask<Void, Void, Integer> {

    public Context context;
    public String Message, Status, Code;
    public ResponseListener responseListener;
    public ArrayList<OrderHistoryData> orderHistoryDataArrayList;
    public String MobileNo, StoreID;
    private String TAG = GetOrderAPI.class.getSimpleName();

    public GetOrderAPI(Context context, ResponseListener responseListener, String MobileNo, String StoreID) {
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
    protected Integer doInBackground(Void... params) {
        // Codes: 0 success, -2 unresolved host, -3 other exceptions here (including a null
        // response in parse), and -4 or -5 from parse.
        int isflag;
        try {

            // MobileNo and StoreID are concatenated into the query unchanged.
            ApiResponse apiResponse = WebInterface.doPost(Const.API_URL + "get_orders.php?mob_no=" + MobileNo + "&store_id=" + StoreID,"");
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
        // Every branch passes the list rather than Message. It is empty after -5 or -4, and still
        // null when the request failed before parse ran.
        if (result == 0) {
            responseListener.onResponse("get_orders.php?", Const.API_RESULT.SUCCESS, orderHistoryDataArrayList);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_orders.php?", Const.API_RESULT.FAIL, orderHistoryDataArrayList);
        }
        else if (result == -5) {
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_orders.php?", Const.API_RESULT.FAIL, orderHistoryDataArrayList);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_orders.php?", Const.API_RESULT.FAIL, orderHistoryDataArrayList);
        }
    }

    public int parse(String response) {
        int responseResult = 0;
        SharedPreference.SharedPreference(context);
        orderHistoryDataArrayList = new ArrayList<>();

        Log.d(TAG, "Get Order API Response :---------->" + response.toString());
        // parse json data
        try {
            JSONObject j = new JSONObject(response);
            // Status is compared as text, so a missing status gives an empty string and takes the
            // -5 branch.
            Status = j.optString("status");

            if(Status.equals("200")) {
                // An empty result array still succeeds, with an empty list.
                JSONArray resultarray = j.getJSONArray("result");

                for (int i = 0; i < resultarray.length(); i++) {
                    OrderHistoryData orderHistoryData = new OrderHistoryData();
                    orderHistoryData.setOrderID(resultarray.getJSONObject(i).optString("order_id"));
                    // Product type and product name are both read from product_name.
                    orderHistoryData.setProductType(resultarray.getJSONObject(i).optString("product_name"));
                    orderHistoryData.setAmount(resultarray.getJSONObject(i).optString("price"));
                    orderHistoryData.setOrderStatus(resultarray.getJSONObject(i).optString("order_status"));
                    orderHistoryData.setProductName(resultarray.getJSONObject(i).optString("product_name"));
                    orderHistoryDataArrayList.add(orderHistoryData);
                }

                responseResult = 0;
            } else {
                Message = j.optString("msg");
                responseResult = -5;
            }


        } catch (final Exception e) {
            // Message is not set here; -4 falls to the last branch in onPostExecute, which shows
            // the generic server error.
            responseResult = -4;
            e.printStackTrace();
        }

        return responseResult;
    }
}
