/*
 * Second sign-in step: based on the SENDER extra, it asks an existing user for a password or a new
 * one for an OTP, sends the input through LoginPresenter, and routes the user on the reply. status
 * holds the mode: "1" means password, "2" means OTP, and "0" when SENDER is absent, in which case
 * the button takes the password path. The presenter calls back loginsuccess or otpverify, which
 * close the loading dialog and then either save login data and open DashboardActivity, or open
 * SetPasswordActivity. The forgot-password link runs ForgotPasswordAPI, whose result returns
 * through responseListener and opens ForgotPasswordActivity. Dagger fills sharedPrefUtils and
 * loginPresenter during onCreate, and this must happen before the presenter is used.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.ForgotPasswordAPI;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.login.model.StoreResponse;
import com.WELSATRA.Mapp.login.presenter.LoginContract;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;
import com.WELSATRA.Mapp.network.ApiClient;
import com.WELSATRA.Mapp.network.ApiService;

import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

import timber.log.Timber;

public class PasswordActivity extends AppCompatActivity implements View.OnClickListener, LoginContract.View {
    String mobileNo;
    String storeId;

    /**
     * Extra key read in onCreate to pick the mode; it also carries the reset token on to
     * ForgotPasswordActivity.
     */
    public static final String INTENT_KEY_SENDER = "SENDER";
    private EditText Et_PasswordOTP;
    private Button Btn_Login;
    private TextView Tv_Title;
    private ImageView Btn_Back;
    private TextView Tv_ForgotPass;
    RaymondApp raymondApp;
    @Inject
    SharedPrefUtils<String> sharedPrefUtils;
    /**
     * Filled from element 0 of the forgot-password result list.
     */
    private String Token = "";
    ApiService apiService;
    /**
     * Mode flag: "0" by default, "1" for an existing user (password), "2" for any other sender
     * (OTP).
     */
    private String status = "0";
    private String OTPassword;
    /**
     * These stay "" unless shared preferences hold a non-empty saved mobile or store id.
     */
    String savedMobile = "";
    String savedStoreId = "";
    String sender = "";
    @Inject
    LoginPresenter loginPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        SharedPreference.SharedPreference(this);
        raymondApp = (RaymondApp) getApplication();
        // Injection must run before the next lines, because loginPresenter is null until then.
        raymondApp.getLoginComponent().inject(this);
        // This single service instance is passed to every presenter call this screen makes.
        apiService = ApiClient.getClient().create(ApiService.class);
        loginPresenter.init(this, getApplicationContext());
        mobileNo = getIntent().getStringExtra("MoNo");
        storeId = getIntent().getStringExtra("StoreId");
        if (!TextUtils.isEmpty(sharedPrefUtils.getMobile(this)))
            savedMobile = sharedPrefUtils.getMobile(this);
        if (!TextUtils.isEmpty(sharedPrefUtils.getstoreId(this)))
            savedStoreId = sharedPrefUtils.getstoreId(this);
        Et_PasswordOTP = (EditText) findViewById(R.id.et_password_otp);
        Btn_Login = (Button) findViewById(R.id.btn_login);
        Btn_Login.setOnClickListener(this);
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Tv_ForgotPass = (TextView) findViewById(R.id.tv_forgot_pass);
        Tv_ForgotPass.setVisibility(View.GONE);
        Tv_ForgotPass.setOnClickListener(this);
        Tv_Title = (TextView) findViewById(R.id.tv_title);
        try {
            // "Already Exist" (case-insensitive) picks password mode and shows the forgot link;
            // any other non-null value picks OTP mode. An exception is swallowed and leaves status
            // at "0".
            if (getIntent().hasExtra(INTENT_KEY_SENDER) && getIntent().getStringExtra(INTENT_KEY_SENDER) != null) {
                sender = getIntent().getStringExtra(INTENT_KEY_SENDER);
                if (sender.equalsIgnoreCase("Already Exist")) {
                    status = "1";
                    Et_PasswordOTP.setHint("Password");
                    Tv_Title.setText("Password");
                    Btn_Login.setText("Login");
                    Tv_ForgotPass.setVisibility(View.VISIBLE);
                } else {
                    status = "2";
                    Et_PasswordOTP.setHint("OTP");
                    Tv_Title.setText("OTP");
                    Btn_Login.setText("Next");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Order of checks: hide the keyboard, require a connection, require non-blank input,
            // then branch on mode. The input is trimmed before it is sent.
            case R.id.btn_login:
                Utility.HideSoftKeyboard(PasswordActivity.this);
                if (Utility.isOnline(PasswordActivity.this)) {
                    if (isValidate()) {
                        OTPassword = Et_PasswordOTP.getText().toString().trim();
                        if (status.equalsIgnoreCase("2")) {
                            // Only OTP mode checks that the input is numeric; a password is sent
                            // as entered apart from trimming.
                            if (Utility.IsNumericValid(OTPassword)) {
                                CallProgressWheel.showLoadingDialog(this, "");
                                loginPresenter.otpVerify(mobileNo, storeId, OTPassword, apiService);
                            } else
                                Utility.showErrorMessageDialog(this, getResources().getString(R.string.error), "Enter valid otp", () -> {});
                        } else {
                            CallProgressWheel.showLoadingDialog(this, "");
                            loginPresenter.passwordVerify(mobileNo, OTPassword, apiService);
                        }
                    } else {
                        OTPassword = Et_PasswordOTP.getText().toString();


                    }
                } else
                    Utility.showErrorMessageDialog(PasswordActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {});
                break;
            case R.id.tv_forgot_pass:
                // Sends the mobile number from the intent; the result arrives asynchronously in
                // responseListener.
                new ForgotPasswordAPI(this, responseListener, mobileNo).execute();
                break;
            case R.id.img_back:
                // The toolbar arrow only finishes, while the system back key also opens
                // LoginActivity.
                finish();
                break;
            default:
        }
    }

    /**
     * The message uses the current title, giving for example "Please enter OTP" or "Please enter
     * Password".
     */
    private Boolean isValidate() {
        boolean flag = true;
        if (Et_PasswordOTP.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(PasswordActivity.this, getResources().getString(R.string.error), "Please enter " + Tv_Title.getText().toString(), () -> {});
            flag = false;
        }
        return flag;
    }

    /**
     * The progress, error, credential and store-listing callbacks have no effect on this screen;
     * only loginsuccess and otpverify act.
     */
    @Override
    public void startProgress() {

    }

    @Override
    public void endProgress() {

    }

    @Override
    public void error(String errorMsg) {

    }

    @Override
    public void invalidCredsError() {

    }

    @Override
    public void validateCreds() {

    }

    @Override
    public void storeListing(StoreResponse response) {

    }

    /**
     * Reply to passwordVerify: any status other than "200" shows response.getData() as an error.
     * On "200" it saves mobile, store id, master type and master id as one map under
     * PREF_LOGINDATA, then opens the dashboard.
     */
    @Override
    public void loginsuccess(LoginResponse response) {
        if (CallProgressWheel.isDialogShowing())
            CallProgressWheel.dismissLoadingDialog();
        Timber.d("&&&&" + response.toString());
        if (response != null) {
            if (!response.getStatus().equalsIgnoreCase("200"))
                Utility.showErrorMessageDialog(this, "Error", response.getData(), () -> {});
            else {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(Const.PREF_MOBAILENO, mobileNo);
                hashMap.put(Const.PREF_STOREID, response.getStoreID().toString());
                // The master type comes from the returned store id: "99999" stores NONTRS, and any
                // other value, for example "1204", stores TRS.
                if (response.getStoreID().toString().equalsIgnoreCase("99999"))
                    hashMap.put(Const.PREF_MASTERTYPE, "NONTRS");
                else
                    hashMap.put(Const.PREF_MASTERTYPE, "TRS");
                hashMap.put(Const.PREF_MASTERID, response.getMasterID().toString());
                Utility.saveHashMap(hashMap, Const.PREF_LOGINDATA, this);
                Intent intent = new Intent(PasswordActivity.this, DashboardActivity.class);
                // Finishing after the CLEAR_TOP launch keeps this screen out of the back stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

            }

        }
    }

    /**
     * Reply to otpVerify: status "200" moves to SetPasswordActivity with the same mobile and store
     * id, and any other status shows response.getData().
     */
    @Override
    public void otpverify(LoginResponse response) {
        if (CallProgressWheel.isDialogShowing())
            CallProgressWheel.dismissLoadingDialog();
        Timber.d("&&&&" + response.toString());
        if (response != null) {
            if (response.getStatus().equalsIgnoreCase("200")) {
                Intent intent = new Intent(PasswordActivity.this, SetPasswordActivity.class);
                intent.putExtra("MoNo", mobileNo);
                intent.putExtra("StoreId", storeId);
                startActivity(intent);
                finish();
            } else {
                Utility.showErrorMessageDialog(this, "Error", response.getData(), () -> {});
            }
        }
    }

    /**
     * Reacts only to the forgot_password.php? call. On success the payload is a list: element 0 is
     * the token, sent under SENDER, and element 1 is the store id. On failure the payload is a
     * String, used as both dialog title and message.
     */
    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponse(String APIName, Const.API_RESULT API_RESULT, Object o) {
            if (APIName == "forgot_password.php?") {
                if (API_RESULT == Const.API_RESULT.SUCCESS) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList = (ArrayList<String>) o;
                    Token = arrayList.get(0);
                    Intent intent = new Intent(PasswordActivity.this, ForgotPasswordActivity.class);
                    sender = "OTP Verify";
                    intent.putExtra(INTENT_KEY_SENDER, Token);
                    intent.putExtra("MoNo", mobileNo);
                    intent.putExtra("StoreId", arrayList.get(1));
                    startActivity(intent);
                    finish();

                } else {
                    String errMsg = (String) o;
                    Utility.showErrorMessageDialog(PasswordActivity.this, errMsg, errMsg, () -> {});
                }
            }
        }


    };

    /**
     * super finishes this screen; LoginActivity is then started fresh, so back always lands on
     * login.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
