/*
 * Builds one large form body for an order and posts it to save_order_multiple.php on a background
 * thread. The body holds customer details, body-shape values, shirt, trouser and jacket
 * measurements, and preformatted product, property and style pairs. The constructor stores the
 * inputs and reads the single-product flag from SharedPreference. sendRequest turns the
 * measurement maps into JSON text and assembles the body. parse puts the order code and total
 * price into Datas for the listener. The return codes match the other tasks, but -3 and -4 show no
 * dialog here.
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

import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SaveOrderAPI extends AsyncTask<Void, Void, Integer> {

    /**
     * LoginData is read by the Const.PREF_STOREID and Const.PREF_MASTERID keys, CustomerData by
     * keys such as "Customer_Mo_No", and Properties supplies "type_id". The three measurement maps
     * become JSON objects in sendRequest.
     */
    public HashMap<String, String>  LoginData,
            CustomerData, BodyPosture,
            MeasurementShirtH,
            MeasurementTrouserH,
            MeasurementJacketH,
            ShirtStyleH,
            TrouserStyleH,
            JacketStyleH,
            Properties;

    private String			TAG = SaveOrderAPI.class.getSimpleName();
    public Context			context;
    public ResponseListener responseListener;
    public ArrayList<String> Datas;
    /**
     * OrderID and Price are set from order_code and total_price on success, and the same values
     * are also placed in Datas.
     */
    public String           Status,Message,Price, Code , OrderID;

    /**
     * These strings are appended to the body without encoding. ProductPrice is appended with no
     * separator, so it must begin with its own "&key=" pair. FinalProperties and FinalStyle each
     * follow an "&" and so must already be key=value pairs.
     */
    public String CustomerImages,
            Pids,FinalProperties,
            FinalStyle,ProductPrice;
    String singleProductFlag;

    /** ---------------------------------------------------------
     | Constructor taking function request parameters as
     *  input
     *  --------------------------------------------------------*/
    public SaveOrderAPI(Context context,
                        ResponseListener responseListener,
                        HashMap<String, String> LoginData,
                        HashMap<String, String> CustomerData,
                        HashMap<String, String> BodyPosture,
                        HashMap<String, String> MeasurementShirtH,
                        HashMap<String, String> MeasurementTrouserH,
                        HashMap<String, String> MeasurementJacketH,
                        HashMap<String, String> ShirtStyleH,
                        HashMap<String, String> TrouserStyleH,
                        HashMap<String, String> JacketStyleH,
                        HashMap<String, String> Properties,
                        String CustomerImages,
                        String Pids,String FinalProperties,
                        String FinalStyle,String ProductPrice) {
        this.context = context;
        this.responseListener=responseListener;
        this.LoginData = LoginData;
        this.CustomerData = CustomerData;
        this.BodyPosture = BodyPosture;
        this.MeasurementShirtH=MeasurementShirtH;
        this.MeasurementTrouserH=MeasurementTrouserH;
        this.MeasurementJacketH=MeasurementJacketH;
        this.ShirtStyleH=ShirtStyleH;
        this.TrouserStyleH=TrouserStyleH;
        this.JacketStyleH=JacketStyleH;
        this.Properties=Properties;
        this.CustomerImages=CustomerImages;
        this.Pids=Pids;
        this.FinalProperties=FinalProperties;
        this.FinalStyle=FinalStyle;
        this.ProductPrice=ProductPrice;
        // This initialisation also serves the four SharedPreference.getString calls for body shape
        // in sendRequest.
        SharedPreference.SharedPreference(context);
        singleProductFlag=SharedPreference.getString(Const.PREF_ISSINGLE_PRODUCT);

    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context,"");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return sendRequest(params);
    }

    protected Integer sendRequest(Void... params) {

        int return_code = 0;
        try {
            // JSONObject(Map) copies the map entries, and string concatenation later writes them
            // as compact JSON text; for example, a map holding neck→15 becomes {"neck":"15"}.
            JSONObject MeasurementShirt = new JSONObject(MeasurementShirtH);

            JSONObject MeasurementTrouser = new JSONObject(MeasurementTrouserH);
            JSONObject MeasurementJacket = new JSONObject(MeasurementJacketH);
            JSONArray ShirtStyleArray = new JSONArray();
            ShirtStyleArray.put(0,new JSONObject(ShirtStyleH));
            JSONArray TrouserStyleArray = new JSONArray();
            TrouserStyleArray.put(0,new JSONObject(TrouserStyleH));
            JSONArray JacketStyleArray = new JSONArray();
            JacketStyleArray.put(0,new JSONObject(JacketStyleH));

            // Only the mobile number, name, email and address are URL-encoded. String.valueOf
            // turns a missing map value into the text "null" instead of throwing.
            String body="store_id="+LoginData.get(Const.PREF_STOREID)
                    +"&master_id="+LoginData.get(Const.PREF_MASTERID)
                    +"&customer_data[cust_mobile]="+URLEncoder.encode(String.valueOf(CustomerData.get("Customer_Mo_No")), "UTF-8")
                    +"&customer_data[cust_name]="+URLEncoder.encode(String.valueOf(CustomerData.get("Customer_Name")), "UTF-8")
                    +"&customer_data[cust_email]="+URLEncoder.encode(String.valueOf(CustomerData.get("Customer_Email")), "UTF-8")
                    +"&customer_data[cust_address]="+URLEncoder.encode(String.valueOf(CustomerData.get("Customer_Address")), "UTF-8")
                    +"&customer_data[c_weight]="+CustomerData.get("Customer_Weight")
                    +"&customer_data[newexisting]="+CustomerData.get("New_Existing")
                    +"&body_postures[backshape]="+SharedPreference.getString(Const.PREF_BACK_SHAPE)
                    +"&body_postures[stomachshape]="+SharedPreference.getString(Const.PREF_STOMUCH_SHAPE)
                    +"&body_postures[shouldershape]="+SharedPreference.getString(Const.PREF_SHOULDER_SHAPE)
                    +"&body_postures[legshape]="+SharedPreference.getString(Const.PREF_LEG_SHAPE)
                    +"&customer_images="+CustomerImages
                    +"&measurements[shirt_data]="+MeasurementShirt
                    +"&measurements[trouser_data]="+MeasurementTrouser
                    +"&measurements[jacket_data]="+MeasurementJacket
                    +"&type_id="+Properties.get("type_id")
                    +"&measurements[measurementstatus]="+"new"
                    +"&pid="+Pids
                   +ProductPrice
                    +"&"+FinalProperties
                    +"&"+FinalStyle;

            // Logcat cuts off long entries at around 4000 characters, so the body is logged in two
            // parts. A 5500-character body, for example, logs 4000 characters and then 1500, and
            // the second part is not capped.
            if (body.length()>4000){
                Log.d(TAG, "Body------->" + body.substring(0,4000));
                Log.d(TAG, "Body------->" + body.substring(4000));
            }else {
                Log.d(TAG, "Body------->" + body);
            }

            Log.d(TAG, "Body Size------->" + body.length());

            ApiResponse apiResponse;
            // The flag only chooses which log line is written; both branches post the same body to
            // the same endpoint.
            if (singleProductFlag.equalsIgnoreCase("1")){
                Log.d(TAG, "Single Product");
                apiResponse=WebInterface.doPost(Const.API_URL + "save_order_multiple.php",body);
            }else {
                Log.d(TAG, "Multiple Product");
                apiResponse=WebInterface.doPost(Const.API_URL + "save_order_multiple.php",body);
            }

            int HTTP_CODE = (apiResponse.code);

            return_code = parse(apiResponse.response);
        } catch (UnknownHostException e) {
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
     * Codes -3 and -4 reach the last branch and show no dialog; only the listener is told. At -4
     * Message is "Server Error while Responding".
     */
    protected void handleResult(Integer return_code) {
        CallProgressWheel.dismissLoadingDialog();
        if (return_code == 0) {
            responseListener.onResponse("save_order_multiple.php", Const.API_RESULT.SUCCESS,Datas);
        } else if (return_code == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("save_order_multiple.php", Const.API_RESULT.FAIL, Message);
        } else if (return_code == -5) {
            // At this point Message is "Invalid Data.", set by parse.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("save_order_multiple.php", Const.API_RESULT.FAIL, Message);
        } else {
            responseListener.onResponse("save_order_multiple.php", Const.API_RESULT.FAIL, Message);

        }
    }

    /**
     * A status of "200" still returns -4 when "msg" is missing, because getString throws. Datas is
     * created only after the JSON parses, so malformed input leaves its earlier value.
     */
    public int parse(String jsonString) {
        SharedPreference.SharedPreference(context);
        int return_code = 0;
        Log.d(TAG, "Save Order API Response :---------->" + jsonString.toString());


        try {
            JSONObject mainJson = new JSONObject(jsonString);
            this.Datas = new ArrayList<String>();
            this.Status = mainJson.optString("status");

            if (Status.equals("200")) {

                Message = mainJson.getString("msg");
                OrderID = mainJson.optString("order_code");
                Price = mainJson.optString("total_price");
                // Index 0 is the order code and index 1 is the total price; both are "" when
                // absent.
                Datas.add(mainJson.optString("order_code"));
                Datas.add(mainJson.optString("total_price"));




            } else {
                Message="Invalid Data.";
                return_code = -5;
            }
        } catch (Exception ex) {
            Message="Server Error while Responding";
            ex.printStackTrace();
            return_code = -4;
        }
        return return_code;
    }

}
