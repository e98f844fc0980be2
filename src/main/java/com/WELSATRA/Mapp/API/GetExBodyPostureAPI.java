/*
 * Loads a customer's saved body-posture choices and the image list for each posture, looked up by
 * mobile number, as a one-shot AsyncTask. The loading wheel spans the worker-thread request. parse
 * reads four shape objects (back, stomach, shoulder, leg), collects their user values and full
 * image URLs, stores the image base URL in shared preferences, and wraps everything in one
 * BodyPostureData. handleBodyPosturesResult closes the wheel and passes that list, or the Message
 * text, to the listener.
 */
package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Model.BodyPostureData;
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

public class GetExBodyPostureAPI extends AsyncTask {

    private String TAG = "GetExBodyPostureAPI";
    public Context context;
    public ResponseListener responseListener;
    public String MobileNo;

    /**
     * Created with the task and appended to by parse. Both lists end up inside the single
     * BodyPostureData that goes to the listener.
     */
    public ArrayList<String> UserValue = new ArrayList<>(), ImageArray = new ArrayList<>();

    /**
     * On success it holds exactly one BodyPostureData. It is recreated at the start of parse.
     */
    public ArrayList<BodyPostureData> bodyPostureDataArrayList;
    public String Message, Status;
    public String Code;

    public GetExBodyPostureAPI(Context ctx, ResponseListener responseListener, String MobileNo) {
        context = ctx;
        this.responseListener = responseListener;
        this.MobileNo = MobileNo;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestBodyPostures();
    }

    @Override
    protected void onPostExecute(Object dateAPIResult) {
        handleBodyPosturesResult((Integer) dateAPIResult);
    }


    // Result codes: -2 no network, -3 request failed, otherwise the code from parse()
    protected Integer requestBodyPostures(Void... params) {
        int nResult = 0;
        try {
            String url = null;

            // The number goes into the query string as given, and the POST body is empty.
            url = Const.API_URL + "get_body_postures.php?action=getPosturesFromMobile&mob_no=" + this.MobileNo;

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

    protected void handleBodyPosturesResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        if (result == 0) {
            // The success payload is a list, while failures pass the Message string.
            responseListener.onResponse("get_body_postures.php?", Const.API_RESULT.SUCCESS, bodyPostureDataArrayList);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_body_postures.php?", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
            // Message is "Error" on both parse failure paths, so -5 shows that text. Codes -3 and
            // -4 fall through to the server error instead.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_body_postures.php?", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_body_postures.php?", Const.API_RESULT.FAIL, Message);
        }
    }

    // Returns 0 on success, -5 when the server reports an error, -4 when the response can't be parsed
    public int parse(String str) {
        SharedPreference.SharedPreference(context);
        bodyPostureDataArrayList = new ArrayList<>();
        int result = 0;
        Log.d(TAG, "Get Existing Body Posture API Response :---------->" + str.toString());

        try {
            String baseURl;
            JSONObject object = new JSONObject(str);
            Status = object.optString("status");
            if (Status.equals("200")) {
                // A missing base_img_url gives an empty string, which is still stored and used as
                // the prefix.
                baseURl = object.optString("base_img_url");

                JSONObject data = object.getJSONObject("data");

                final ArrayList<String> paths = new ArrayList<String>();

                Iterator<String> iter = data.keys();
                while (iter.hasNext()) {
                    String key = iter.next();

                    try {
                        data.get(key).toString();
                        paths.add(key);
                    } catch (JSONException e) {
                        // keys whose value can't be read are skipped
                    }
                }

                // All four shape objects and their values arrays are required. getJSONObject and
                // getJSONArray throw if any is missing, which gives -4 before anything is added to
                // UserValue or ImageArray.
                JSONObject backShape;
                backShape = data.getJSONObject("backshape");
                JSONObject stomachShape = data.getJSONObject("stomachshape");
                JSONObject shoulderShape = data.getJSONObject("shouldershape");
                JSONObject legShape = data.getJSONObject("legshape");

                JSONArray backValues = backShape.getJSONArray("values");
                JSONArray stomachValues = stomachShape.getJSONArray("values");
                JSONArray shoulderValues = shoulderShape.getJSONArray("values");
                JSONArray legValues = legShape.getJSONArray("values");

                // The order is back, stomach, shoulder, leg. Every slash is stripped, so a
                // user_value of 2/3 becomes 23.
                UserValue.add(backShape.optString("user_value").replace("/", ""));
                UserValue.add(stomachShape.optString("user_value").replace("/", ""));
                UserValue.add(shoulderShape.optString("user_value").replace("/", ""));
                UserValue.add(legShape.optString("user_value").replace("/", ""));

                // The base is saved before the image URLs are built, so it stays stored even if a
                // later getString throws and parse returns -4.
                SharedPreference.setString(Const.PREF_BASE_URL_BODY_POSTURE, baseURl);

                // Each URL is the base, a slash, then the entry, grouped in the same shape order.
                // With base img and back entries a.png and b.png, the first two URLs are img/a.png
                // and img/b.png. The flat list does not mark where one shape's images end.
                for (int i = 0; i < backValues.length(); i++) {
                    ImageArray.add(baseURl + "/" + backValues.getString(i));
                }
                for (int i = 0; i < stomachValues.length(); i++) {
                    ImageArray.add(baseURl + "/" + stomachValues.getString(i));
                }
                for (int i = 0; i < shoulderValues.length(); i++) {
                    ImageArray.add(baseURl + "/" + shoulderValues.getString(i));
                }
                for (int i = 0; i < legValues.length(); i++) {
                    ImageArray.add(baseURl + "/" + legValues.getString(i));
                }

                System.out.println("Size of Array--->" + UserValue.size());
                BodyPostureData bd = new BodyPostureData();

                bd.setUserValue(UserValue);
                bd.setImageValue(ImageArray);

                bodyPostureDataArrayList.add(bd);
            } else {
                Message = "Error";
                result = -5;
            }

        } catch (Exception e) {
            // Every parse failure, including a missing shape, sets the same generic text.
            Message = "Error";
            result = -4;
            e.printStackTrace();
        }
        return result;
    }

}
