/*
 * Fetches the trial and delivery dates for a store, stitch type, service type, product and
 * category as a one-shot AsyncTask. onPreExecute shows the loading wheel. The worker thread posts
 * a GET-style URL to get_dates.php, and parse turns the reply into a result code plus the Dates
 * list. handleDatesResult closes the wheel, shows a dialog for each failure kind and passes Dates
 * or Message to the listener.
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

import org.json.JSONObject;

public class GetDatesAPI extends AsyncTask {

    private String TAG = "GetDatesAPI";
    public Context context;
    public ResponseListener responseListener;
    /**
     * All five values go straight into the query string. The constructor takes storeId before
     * stitchType, which differs from the field order.
     */
    public String StitchType, StoreID, ServiceType, ProductId, ProductCategory;
    public String Message, Status;
    /**
     * Index 0 is trialDate and index 1 is deliverDate. Each parse call creates a new list.
     */
    public ArrayList<String> Dates;
    public String Code;

    public GetDatesAPI(Context ctx, ResponseListener responseListener, String storeId, String stitchType, String servicetype, String productId, String productCategory) {
        context = ctx;
        this.responseListener = responseListener;
        this.StitchType = stitchType;
        this.StoreID = storeId;
        this.ServiceType = servicetype;
        this.ProductId = productId;
        this.ProductCategory = productCategory;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestDates();
    }

    @Override
    protected void onPostExecute(Object dateAPIResult) {
        handleDatesResult((Integer) dateAPIResult);
    }


    // Result codes: -2 no network, -3 request failed, otherwise the code from parse()
    protected Integer requestDates(Void... params) {
        int nResult = 0;
        try {
            String url = null;

            // For ServiceType s, StitchType t, ProductId p, StoreID 7 and ProductCategory c, the
            // tail reads
            // get_dates.php?service_type=s&stitch_type=t&product_id=p&store_id=7&prod_cat=c. A
            // null field appears as the text null.
            url = Const.API_URL + "get_dates.php?service_type=" + this.ServiceType + "&stitch_type=" + this.StitchType + "&product_id=" + this.ProductId + "&store_id=" + this.StoreID + "&prod_cat=" + ProductCategory;

            ApiResponse response = WebInterface.doPost(url, "");

            int resCode = response.code;
            nResult = parse(response.response);

        } catch (UnknownHostException e) {
            nResult = -2;
            e.printStackTrace();
        } catch (Exception e) {
            nResult = -3;
            e.printStackTrace();
        }

        return nResult;
    }

    protected void handleDatesResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        if (result == 0) {
            responseListener.onResponse("get_dates.php?", Const.API_RESULT.SUCCESS, Dates);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_dates.php?", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
            // On this path Message is always the fixed text set by parse, so trim can't meet null
            // here.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_dates.php?", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_dates.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    // Returns 0 on success, -5 when the server reports an error, -4 when the response can't be parsed
    public int parse(String str) {
        SharedPreference.SharedPreference(context);
        Dates = new ArrayList<>();
        int result = 0;
        Log.d(TAG, "Get Dates API Response :---------->" + str.toString());

        try {
            JSONObject obj = new JSONObject(str);
            this.Status = obj.optString("status");

            if (Status.equals("200")) {
                // getJSONObject throws when data is missing or isn't an object, so a 200 reply
                // without it gives -4 and the server error. Missing date keys inside data just
                // give empty strings.
                JSONObject data = obj.getJSONObject("data");

                Dates.add(data.optString("trialDate"));
                Dates.add(data.optString("deliverDate"));

                result = 0;
            } else {
                // The server's own error text is not read, so every non-200 reply shows the same
                // message.
                this.Message = "Invalid data";
                result = -5;
            }

        } catch (Exception e) {
            result = -4;
            e.printStackTrace();
        }
        return result;
    }

}
