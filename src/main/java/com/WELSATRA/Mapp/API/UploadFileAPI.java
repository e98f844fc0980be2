package com.WELSATRA.Mapp.API;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.MultipartUtility;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the multipart upload off the main thread, then reports to the listener on the main thread:
 * 0 is success, -5 a server refusal with a message, and any other negative value a failed
 * request or parse.
 */
public class UploadFileAPI extends AsyncTask<Void, Void, Integer> {

    public int result = -1;
    public String Status, Message;
    public  ResponseListener responseListener;
    public Context context;
    public String TAG = UploadFileAPI.class.getSimpleName();
    public ResponseListener handler;

    public String FilePath;
    public String MobileNo;
    public String ImageURL;

    @Override
    protected Integer doInBackground(Void... voids) {
        return uploadFile(voids);
    }

    @Override
    protected void onPostExecute(Integer result) {
        handleResult(result);
    }

    /**
     * The same handler is stored twice, and handleResult uses only responseListener. ImageURL
     * stays null until a success reply is parsed.
     */
    public UploadFileAPI(Context context, ResponseListener handler, String FilePath, String mobNo) {
        this.context = context;
        this.handler = handler;
        this.responseListener = handler;
        this.FilePath = FilePath;
        this.MobileNo = mobNo;
    }

    @Override
    protected void onPreExecute() {
        CallProgressWheel.showLoadingDialog(context, "");
    }

    /**
     * Returns the state of the last reply line parsed, 0 when the reply has no lines, or -3 when
     * an IOException is caught (no network, or the file can't be read).
     */
    protected Integer uploadFile(Void... voids) {
        Integer uploadResult = 0;
        try {
            // ================ Multipart File Upload ====================

            File[] uploadFile = new File[2];
            // Both parts point at the same FilePath, so the server receives the one image twice,
            // under img[0] and img[1].
            uploadFile[0] = new File(FilePath);
            uploadFile[1] = new File(FilePath);

            // MobileNo is appended to the query string as it stands, with no encoding.
            String requestURL = Const.API_URL + "save_images.php?mob_no=" + MobileNo;

            String charset = "UTF-8";

            MultipartUtility multipart = new MultipartUtility(requestURL, charset);

            multipart.addHeaderField("User-Agent", "CodeJava");
            multipart.addHeaderField("Test-Header", "Header-Value");

            multipart.addFormField("description", "Cool Pictures");
            multipart.addFormField("keywords", "Java,upload,Spring");

            multipart.addFilePart("img[0]", uploadFile[0]);
            multipart.addFilePart("img[1]", uploadFile[1]);

            List<String> response = multipart.finish();

            System.out.println("SERVER REPLIED:");

            // Each line overwrites uploadResult, so only the last line decides the outcome; earlier
            // errors are lost.
            for (String line : response) {
                System.out.println(line);
                uploadResult = Parse(line);
            }

        } catch (IOException ex) {
            System.err.println(ex);
            uploadResult = -3;
        }

        return uploadResult;
    }

    protected void handleResult(Integer result) {
        CallProgressWheel.dismissLoadingDialog();
        // The positive branch is never reached from uploadFile, whose values are only 0, -3, -4 or -5.
        if (result == 0) {
            responseListener.onResponse("save_images.php?mob_no=", Const.API_RESULT.SUCCESS, ImageURL);
        } else if (result > 0) {
            Utility.ShowNetworkError(context);
            responseListener.onResponse("save_images.php?mob_no=", Const.API_RESULT.FAIL, Message);
        } else if (result == -5) {
            // Message comes from optString, so it is empty rather than null when "msg" is absent,
            // and trim() cannot throw here.
            Utility.ShowCustomError(context, Message.trim());
            responseListener.onResponse("save_images.php?mob_no=", Const.API_RESULT.FAIL, Message);
        } else {
            Utility.ShowServerError(context);
            responseListener.onResponse("save_images.php?mob_no=", Const.API_RESULT.FAIL, Message);
        }
    }

    /**
     * Only this exact msg text counts as success. Any other text, including an empty one, gives
     * -5, and a malformed reply or a missing "images" array gives -4.
     */
    public int Parse(String response) {
        int State = 0;
        SharedPreference.SharedPreference(context);

        Log.d(TAG, "Upload File API Response :---------->" + response.toString());
        try {
            JSONObject jsonObject = new JSONObject(response);
            Status = jsonObject.optString("status");
            Message = jsonObject.optString("msg");

            if (Message.equals("Images are saved and mapped with customer")) {
                Message = jsonObject.optString("msg");

                JSONArray images = jsonObject.getJSONArray("images");
                // Only the first URL in "images" is kept, even though two parts were sent.
                ImageURL = images.getString(0);
                State = 0;
            } else {
                Message = jsonObject.optString("msg");
                State = -5;
            }
        } catch (Exception e) {
            State = -4;
            e.printStackTrace();
        }

        return State;
    }
}
