/*
 * Turns the shared password layout into an OTP check step. onCreate relabels the views and reads
 * the mobile number, store id and expected code from the launching intent. Tapping Next hides the
 * keyboard, needs connectivity and a non-blank entry, then compares the trimmed entry with the
 * expected code. A match forwards mobile number and store id to ChangePasswordActivity; a mismatch
 * shows an error dialog. The LoginContract.View callbacks either route on a response or do
 * nothing, and the back key always leads to LoginActivity.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.login.model.StoreResponse;
import com.WELSATRA.Mapp.login.presenter.LoginContract;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import javax.inject.Inject;

import timber.log.Timber;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener, LoginContract.View {

    private ImageView Btn_Back;
    private EditText Et_PasswordOTP;
    private Button Btn_Login;
    private TextView Tv_ForgotPass,Tv_Title;
    /**
     * OTPassword holds the trimmed entry from the most recent Next tap.
     */
    private String status="0",OTPassword;
    @Inject
    SharedPrefUtils<String> sharedPrefUtils;
    String spareText="",spareText2="";
    RaymondApp raymondApp;
    @Inject
    LoginPresenter loginPresenter;
    /**
     * sender starts as "" so the comparison in onClick never sees null. Without the extra, no
     * entry can match, because isValidate rejects blank input before the comparison runs.
     */
    String mobileNo,storeId,sender="";

    public static final String INTENT_KEY_SENDER = "SENDER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password);
        SharedPreference.SharedPreference(this);
        raymondApp = (RaymondApp) getApplication();

        Et_PasswordOTP = (EditText) findViewById(R.id.et_password_otp);
        Btn_Login =  (Button) findViewById(R.id.btn_login);
        Btn_Login.setOnClickListener(this);
        Btn_Back= (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        // Hidden, so the img_back case in onClick only fires while the arrow is visible; back
        // navigation otherwise goes through onBackPressed.
        Btn_Back.setVisibility(View.GONE);
        // Both extras may be null when absent; they are passed unchanged to ChangePasswordActivity
        // on a match.
        mobileNo = getIntent().getStringExtra("MoNo");
        storeId = getIntent().getStringExtra("StoreId");

        Tv_ForgotPass =  (TextView) findViewById(R.id.tv_forgot_pass);
        Tv_ForgotPass.setVisibility(View.GONE);
        Tv_ForgotPass.setOnClickListener(this);
        Tv_Title =  (TextView) findViewById(R.id.tv_title);
        // The same layout is reused, so the hint, title and button label are replaced here rather
        // than in XML.
        Et_PasswordOTP.setHint("OTP");
        Tv_Title.setText("Verify OTP");
        Btn_Login.setText("Next");

        // The nested checks keep sender at "" when the extra is missing or null, and the empty
        // catch leaves it at "" on any exception.
        try {
            // The expected OTP is passed in the sender extra
            if(getIntent().hasExtra(INTENT_KEY_SENDER)) {
                if(getIntent().getStringExtra(INTENT_KEY_SENDER)!=null) {
                    sender = getIntent().getStringExtra(INTENT_KEY_SENDER);
                }
            }

        }catch (Exception e){
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                Utility.HideSoftKeyboard(this);
                // Offline, the internet message dialog is shown and validation never runs.
                if (Utility.isOnline(this)) {
                    // A blank entry returns silently, with no dialog.
                    if (isValidate()) {
                        OTPassword =Et_PasswordOTP.getText().toString().trim();
                       // Exact, case-sensitive match on the trimmed entry: " 1234 " becomes "1234"
                       // and matches a sender of "1234". The sender value is not trimmed.
                       if(OTPassword.equals(sender)) {
                           Intent i = new Intent(ForgotPasswordActivity.this, ChangePasswordActivity.class);
                           i.putExtra("MoNo", mobileNo);
                           i.putExtra("StoreId", storeId);
                           startActivity(i);
                           // Finishing removes this step, so back from ChangePasswordActivity does
                           // not return here.
                           finish();

                       }
                       else {
                           Utility.showErrorMessageDialog(ForgotPasswordActivity.this, getResources().getString(R.string.error), "Enter valid otp", new Utility.DismisListener() {
                               public void onDismiss() {
                               }
                           });
                       }


                    }
                } else {
                    Utility.showErrorMessageDialog(ForgotPasswordActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), new Utility.DismisListener() {
                        public void onDismiss() {
                        }
                    });
                }
                break;
            case R.id.img_back:
                finish();
                break;

        }
    }
    /**
     * False for empty or whitespace-only input, since the text is trimmed before its length is
     * checked.
     */
    private Boolean isValidate() {
        if (Et_PasswordOTP.getText().toString().trim().length() == 0) {
            return false;
        }
        return true;
    }

    @Override
    public void validateCreds() {

    }
    @Override
    public void invalidCredsError() {

    }

    @Override
    public void error(String message) {

    }

    @Override
    public void loginsuccess(LoginResponse loginResponse) {
        // The loading dialog is closed before the response is inspected, so it goes away on every
        // outcome.
        if(CallProgressWheel.isDialogShowing()) {
            CallProgressWheel.dismissLoadingDialog();
        }
        Timber.d("&&&&" + loginResponse.toString());
        if (loginResponse != null) {
            // A status of "error", in any case, shows the response data text as the message.
            if (loginResponse.getStatus().equalsIgnoreCase("error")) {
                Utility.showErrorMessageDialog(ForgotPasswordActivity.this, "Error", loginResponse.getData(), new Utility.DismisListener() {
                    public void onDismiss() {
                    }
                });
            } else {

                // Only this exact data text, ignoring case, opens DashboardActivity; any other
                // text is shown as an error.
                if (loginResponse.getData().equalsIgnoreCase("Succesfully Logged in")) {
                    Intent intent = new Intent(this, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Utility.showErrorMessageDialog(ForgotPasswordActivity.this, "Error", loginResponse.getData(), new Utility.DismisListener() {
                        public void onDismiss() {
                        }
                    });
                }
            }
        }
    }

    @Override
    public void otpverify(LoginResponse loginResponse) {
        if(CallProgressWheel.isDialogShowing()) {
            CallProgressWheel.dismissLoadingDialog();
        }
        Timber.d("&&&&" + loginResponse.toString());
        if (loginResponse != null) {
            // The status is compared as the string "200", not as a number.
            if (loginResponse.getStatus().equalsIgnoreCase("200")) {
                Intent intent = new Intent(this, SetPasswordActivity.class);
                startActivity(intent);
                finish();
            } else {
                Utility.showErrorMessageDialog(ForgotPasswordActivity.this, "Error", loginResponse.getData(), new Utility.DismisListener() {
                    public void onDismiss() {
                    }
                });
            }
        }
    }

    @Override
    public void startProgress() {

    }

    @Override
    public void endProgress() {

    }

    @Override
    public void storeListing(StoreResponse storeResponse) {

    }
    @Override
    public void onBackPressed() {
        // The default handling finishes this activity, and LoginActivity is then started
        // explicitly, so back always lands on login.
        super.onBackPressed();
        Intent intent = new Intent(ForgotPasswordActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
