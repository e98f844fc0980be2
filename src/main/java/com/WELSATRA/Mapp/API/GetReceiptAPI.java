/*
 * Fetches one order's receipt from the server in the background and hands it to a ResponseListener
 * on the UI thread. onPreExecute shows a loading dialog, doInBackground posts the store and order
 * IDs and passes the reply to parse, and onPostExecute dismisses the dialog and routes on the
 * integer code. parse fills receiptDataArrayList and Message, which onPostExecute then reads, so
 * these fields carry state from the background thread to the UI thread. Codes are 0 for success,
 * -2 for an unknown host, -3 for any other request failure, -4 for a parse failure and -5 for a
 * non-200 status.
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.ReceiptData;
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

public class GetReceiptAPI extends AsyncTask<Void,Integer,Integer> {
    public Context context;
    public ResponseListener responseListener;
    public String Status;
    public String Code;
    public String Message;
    public String StoreID;
    public String OrderID;
    private String TAG = "GetReceiptAPI";
    /**
     * Null until parse runs; after a successful parse it holds exactly one ReceiptData.
     */
    private ArrayList<ReceiptData> receiptDataArrayList;


    public GetReceiptAPI(Context context, ResponseListener responseListener, String StoreID,String OrderID) {
        this.context = context;
        this.responseListener = responseListener;
        this.StoreID = StoreID;
        this.OrderID = OrderID;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int result = -1;
        try {
            // The body is empty and both IDs travel in the query string, concatenated without URL
            // encoding.
            ApiResponse response = WebInterface.doPost(Const.API_URL + "get_receipt.php?store_id=" + StoreID+"&order_id=" +OrderID,"");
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
        // Codes -2, -3 and -4 all reach the last branch and show the generic server error.
        if (integer == 0) {
            responseListener.onResponse("get_receipt.php?", Const.API_RESULT.SUCCESS, receiptDataArrayList);
        } else if (integer > 0) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_receipt.php?", Const.API_RESULT.FAIL, Message);
        } else if (integer == -5) {
            // On -5 Message holds the server's msg text, which optString turns into "" when the
            // key is absent, so it is never null here.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_receipt.php?", Const.API_RESULT.FAIL, Message);
        } else {
            // Message is assigned only in parse, so for -2 and -3 the listener receives null; an
            // AsyncTask instance executes once, so no earlier value can remain.
            Utility.ShowServerError(context);
            responseListener.onResponse("get_receipt.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    public int parse(String response) {
        int result;
        SharedPreference.SharedPreference(context);
        receiptDataArrayList = new ArrayList<>();
        Log.d(TAG, "Get Receipt API Response :---------->" + response.toString());
        try {
            // A JSON syntax error, a missing data object (optJSONObject returns null, so the first
            // setter throws), or a missing products, subproducts or receipts object all end in the
            // catch below with -4.
            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            if (Status.equals("200")){
                JSONObject dataObj = jsonObject.optJSONObject("data");
                ReceiptData receiptData = new ReceiptData();
                receiptData.setLogo(dataObj.optString("logo"));
                receiptData.setSwatchImgUrl(dataObj.optString("swatch_img_url"));
                receiptData.setStoreName(dataObj.optString("store_name"));
                receiptData.setStoreType(dataObj.optString("store_type"));
                receiptData.setOrderNo(dataObj.optString("order_no"));
                receiptData.setOrderDate(dataObj.optString("order_date"));
                receiptData.setCustomerName(dataObj.optString("customer_name"));
                receiptData.setEmail(dataObj.optString("email"));
                receiptData.setPhone(dataObj.optString("phone"));
                receiptData.setAddress(dataObj.optString("address"));
                receiptData.setBackShape(dataObj.optString("back"));
                receiptData.setStomachShape(dataObj.optString("stomach"));
                receiptData.setLegShape(dataObj.optString("legs"));
                receiptData.setShoulderShape(dataObj.optString("shoulder"));
                receiptData.setTrialDate(dataObj.optString("trial_date"));
                receiptData.setDeliveryDate(dataObj.optString("delivery_date"));
                // The barcode is an image URL built from the OrderID passed to the constructor,
                // not from the order_no the server returned.
                receiptData.setBarcode(Const.BARCODE_URL+"?text="+OrderID+"&orientation=horizontal&size=55&print=true");
                // The nested objects are kept as JSON text for later decoding; unlike the
                // optString calls above, getJSONObject throws when its key is absent.
                receiptData.setProductData(dataObj.getJSONObject("products").toString());
                receiptData.setHubData(dataObj.getJSONObject("subproducts").toString());
                receiptData.setReceipts(dataObj.getJSONObject("receipts").toString());

            receiptDataArrayList.add(receiptData);
            result = 0;
        }
        else {
            Message = jsonObject.optString("msg");
            result = -5;
        }
    }
            catch(Exception e){
                Message ="Server error";
                result = -4;
                e.printStackTrace();
            }
            return result;
        }
    }
