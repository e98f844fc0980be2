/*
 * Lets a user set a new password: the two entries must be non-empty and equal after trimming, and
 * are then sent with the mobile number from the launching intent through ResetPasswordAPI, whose
 * reply arrives in responseListener. onCreate must run first, because it injects sharedPrefUtils
 * and loginPresenter through the application's login component and reads the MoNo, StoreId and
 * SENDER extras that the request and onBackPressed use later. A successful reply tagged
 * forgot_password.php? shows the server's text and then opens LoginActivity; any other result for
 * that tag shows the text as an error.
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

import com.WELSATRA.Mapp.API.ResetPasswordAPI;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;
import com.WELSATRA.Mapp.network.ApiClient;
import com.WELSATRA.Mapp.network.ApiService;

import javax.inject.Inject;

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {

    private Button Btn_Set_Password;
    private EditText Et_New_Password, Et_Confirm_Password;
    /**
     * MobileNo and StoreId come from the launching intent and are the values sent and handed on;
     * mMobile and mStoreId below hold the copies read from shared preferences instead.
     */
    private String New_Password, Confirm_Password, StoreId, MobileNo;
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private String sender;

    /**
     * Set by ChangePasswordActivity_MembersInjector when onCreate calls inject, so it is null
     * until then.
     */
    @Inject
    SharedPrefUtils<String> sharedPrefUtils;
    RaymondApp raymondApp;
    @Inject
    LoginPresenter loginPresenter;


    ApiService apiService;
    /**
     * Start as empty strings so they stay non-null when shared preferences hold no value.
     */
    private String mMobile = "";
    private String mStoreId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        raymondApp = (RaymondApp) getApplication();
        // Injection has to happen before sharedPrefUtils is read below, or that call would hit a
        // null field.
        raymondApp.getLoginComponent().inject(this);

        apiService = ApiClient.getClient().create(ApiService.class);

        // Either extra is null when the launcher did not supply it, and that null is passed as is
        // to ResetPasswordAPI and to the intent built in onBackPressed.
        MobileNo = getIntent().getStringExtra("MoNo");
        StoreId = getIntent().getStringExtra("StoreId");

        // Each getter is called twice, once for the emptiness test and once to store the value; a
        // null or empty result keeps the empty default.
        if(!TextUtils.isEmpty(sharedPrefUtils.getMobile(this))){
            mMobile = sharedPrefUtils.getMobile(this);
        }
        if(!TextUtils.isEmpty(sharedPrefUtils.getstoreId(this))){
            mStoreId = sharedPrefUtils.getstoreId(this);
        }



        // sender stays null unless the extra exists and is non-null; onBackPressed forwards it
        // either way.
        if (getIntent().hasExtra("SENDER")) {
            if (getIntent().getStringExtra("SENDER") != null) {
                sender = getIntent().getStringExtra("SENDER");
            }
        }

        Et_New_Password = (EditText) findViewById(R.id.et_new_password);
        Et_Confirm_Password = (EditText) findViewById(R.id.et_confirm_password);

        Btn_Set_Password = (Button) findViewById(R.id.btn_set_password);
        Btn_Set_Password.setOnClickListener(this);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        // With the back icon hidden, leaving the screen goes through onBackPressed rather than the
        // img_back case in onClick.
        Btn_Back.setVisibility(View.GONE);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        // The set-password layout is reused, with its title and button text replaced for this
        // screen.
        Tv_Title.setText("Change Password");
        Btn_Set_Password.setText("Update");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.btn_set_password:

                Utility.HideSoftKeyboard(this);

                // Connectivity is checked before validation, so an offline user sees the internet
                // message even when the fields are blank.
                if (Utility.isOnline(this)) {
                    // isValidated shows its own error dialog when it fails, so the else branch
                    // only reads the confirmation text and sends nothing.
                    if (isValidated()) {

                        // The trimmed text is sent: validation compares it, and the password
                        // screen trims what is typed at login.
                        New_Password = Et_New_Password.getText().toString().trim();
                        // The outcome returns through responseListener under the
                        // forgot_password.php? tag; nothing else happens here.
                        new ResetPasswordAPI(this, responseListener, MobileNo, New_Password).execute();

                    } else {
                        Confirm_Password = Et_Confirm_Password.getText().toString();
                    }
                } else {
                    // The dialog callback is empty, so dismissing it leaves the form as it was.
                    Utility.showErrorMessageDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message),
                            () -> {

                            });
                }

                break;
        }
    }

    /**
     * Runs three checks in order and stops at the first failure, showing one dialog for it: blank
     * new password, blank confirmation, then a mismatch after trimming. Example: " abc" and "abc "
     * pass because both trim to "abc"; "" and "x" fail at the first check and never reach the
     * comparison.
     */
    private boolean isValidated() {

        boolean State = false;

        if (Et_New_Password.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.enter_new_password),
                    () -> {

                    });
        } else if (Et_Confirm_Password.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.enter_confirm_password),
                    () -> {

                    });
        } else if (!Et_New_Password.getText().toString().trim().equals(Et_Confirm_Password.getText().toString().trim())) {
            Utility.showErrorMessageDialog(this, getResources().getString(R.string.error), getResources().getString(R.string.match_password),
                    () -> {

                    });
        }else{
            State = true;
        }
        return State;

    }

    @Override
    public void onBackPressed() {
        // The current screen is already finishing; PasswordActivity is started afterwards and
        // receives the same SENDER value, mobile number and store.
        super.onBackPressed();
        Intent intent = new Intent(ChangePasswordActivity.this, PasswordActivity.class);
        intent.putExtra("SENDER", sender);
        intent.putExtra("MoNo", MobileNo);
        intent.putExtra("StoreId", StoreId);
        startActivity(intent);
        finish();
    }

    /**
     * Both branches cast result to String, so the reply must be text or a ClassCastException is
     * thrown.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String TAG, Const.API_RESULT api_result, final Object result) {

            SharedPreference.SharedPreference(ChangePasswordActivity.this);

            // Replies carrying any other tag are ignored.
            if (TAG.equals("forgot_password.php?")) {

                if (api_result == Const.API_RESULT.SUCCESS) {

                    String Result = (String) result;

                    // LoginActivity opens only from the dialog callback, so the user reads the
                    // server message first; finish then removes this screen from the back stack.
                    Utility.showSuccessMessageDialog(ChangePasswordActivity.this, getResources().getString(R.string.error), Result,
                            () -> {

                                Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
                                startActivity(intent);
                                finish();

                            });

                } else {

                    String Result = (String) result;

                    Utility.showErrorMessageDialog(ChangePasswordActivity.this, getResources().getString(R.string.error), Result,
                            () -> {
                            });
                }
            }
        }
    };


}
