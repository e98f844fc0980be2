/*
 * Fetches the body posture catalogue from the server on a background thread, with a loading dialog
 * shown from onPreExecute until onPostExecute. doInBackground posts to get_body_postures and hands
 * the body to parse. parse stores the base image URL in shared preferences and builds one
 * BodyPostureData holding full image URLs for the back, stomach, shoulder and leg shapes.
 * doInBackground and parse reduce the outcome to an integer code, which onPostExecute maps to an
 * optional error dialog and a SUCCESS or FAIL call on the ResponseListener.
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

public class GetNewBodyPostureAPI extends AsyncTask<Void, Void, Integer> {

    public Context context;
    public String Message, Status, Code;
    public ResponseListener responseListener;
    /**
     * Both lists are created with the task and only appended to by parse, which hands them to the
     * single BodyPostureData it builds.
     */
    public ArrayList<String> UserValue = new ArrayList<>();
    public ArrayList<String> ImageArray = new ArrayList<>();
    public ArrayList<BodyPostureData> bodyPostureDataArrayList;
    private String TAG = GetNewBodyPostureAPI.class.getSimpleName();

    public GetNewBodyPostureAPI(Context context, ResponseListener responseListener) {
        this.context = context;
        this.responseListener = responseListener;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Result codes are 0 for success, -2 when the host cannot be resolved and -3 for any other
        // exception that reaches here; parse adds -4 and -5.
        int isflag;
        try {

            ApiResponse apiResponse = WebInterface.doPost(Const.API_URL + "get_body_postures.php?action=getPostures","");
            int responseCode = apiResponse.code;
            // An exception thrown by parse before its own try block, such as a null response, also
            // lands in the -3 branch.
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
        // -3 and -4 both fall to the last branch and show the generic server error.
        if (result == 0) {
            responseListener.onResponse("get_body_postures.php?action=getPostures", Const.API_RESULT.SUCCESS,bodyPostureDataArrayList);
        } else if (result == -2) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("get_body_postures.php?action=getPostures", Const.API_RESULT.FAIL,Message);
        } else if (result == -5) {
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("get_body_postures.php?action=getPostures", Const.API_RESULT.FAIL,Message);
        }  else {
            Utility.ShowServerError(context);
            responseListener.onResponse("get_body_postures.php?action=getPostures", Const.API_RESULT.FAIL,Message);
        }
    }

    public int parse(String response) {
        int responseResult = 0;
        // Called with the context before the setString call further down in this method.
        SharedPreference.SharedPreference(context);
        bodyPostureDataArrayList = new ArrayList<>();

        // response.toString() runs outside the try, so a null response throws out of parse and
        // doInBackground reports -3.
        Log.d(TAG, "Get New Body Posture API Response :---------->" + response.toString());
        // parse json data
        try {
            JSONObject j = new JSONObject(response);
            // optString gives an empty string when status is missing, so that case takes the -5
            // branch like any value other than "200".
            Status = j.optString("status");

            if(Status.equals("200")) {

                String postureurl = j.optString("base_img_url");

                // getJSONObject and getJSONArray throw when data, a shape or its values array is
                // missing, and the whole parse then ends as -4 with nothing passed on.
                JSONObject bodyposturearray = j.getJSONObject("data");

                // The base URL is saved before the shapes are read, so it stays stored even if a
                // later lookup fails.
                SharedPreference.setString(Const.PREF_BASE_URL_BODY_POSTURE, postureurl);

                ArrayList<String> postureArray = new ArrayList<>();

                Iterator<String> bodypostureiterator = bodyposturearray.keys();
                while(bodypostureiterator.hasNext()) {
                    String bodyposturekey = bodypostureiterator.next();
                    try {
                        bodyposturearray.get(bodyposturekey).toString();
                        postureArray.add(bodyposturekey);
                    } catch (JSONException ignored) {
                    }
                }

                // Only these four shape keys are read below, whatever other keys data holds.
                JSONObject backShape = bodyposturearray.getJSONObject("backshape");
                JSONObject stomachShape = bodyposturearray.getJSONObject("stomachshape");
                JSONObject shoulderShape = bodyposturearray.getJSONObject("shouldershape");
                JSONObject legShape = bodyposturearray.getJSONObject("legshape");

                JSONArray backValues = backShape.getJSONArray("values");
                JSONArray stomachValues = stomachShape.getJSONArray("values");
                JSONArray shoulderValues = shoulderShape.getJSONArray("values");
                JSONArray legValues = legShape.getJSONArray("values");

                // Four empty strings, the same count as the shape groups read below.
                UserValue.add("");
                UserValue.add("");
                UserValue.add("");
                UserValue.add("");

                // URLs are appended in a fixed order (back, then stomach, shoulder and leg), each
                // built as base plus "/" plus the file name. With base "img" and back values
                // ["a.png", "b.png"], the list begins "img/a.png", "img/b.png".
                for(int i=0;i<backValues.length();i++) {
                    ImageArray.add(postureurl+"/"+backValues.getString(i));
                }

                for(int i=0;i<stomachValues.length();i++) {
                    ImageArray.add(postureurl+"/"+stomachValues.getString(i));
                }

                for(int i=0;i<shoulderValues.length();i++) {
                    ImageArray.add(postureurl+"/"+shoulderValues.getString(i));

                }

                for(int i=0;i<legValues.length();i++) {
                    ImageArray.add(postureurl+"/"+legValues.getString(i));

                }

                // Exactly one BodyPostureData is produced, so the success list always holds a
                // single element.
                BodyPostureData bodyPostureData = new BodyPostureData();
                bodyPostureData.setUserValue(UserValue);
                bodyPostureData.setImageValue(ImageArray);

                bodyPostureDataArrayList.add(bodyPostureData);

                responseResult = 0;
            } else {
                // The -5 message is fixed as "Error" rather than taken from the response.
                Message = "Error";
                responseResult = -5;
            }


        } catch (final Exception e) {
            Message = "Error";
            responseResult = -4;
            e.printStackTrace();
        }

        return responseResult;
    }
}
