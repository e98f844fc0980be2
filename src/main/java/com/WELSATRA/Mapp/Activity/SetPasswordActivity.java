/*
 * Lets the user type and confirm a new password for the mobile number and store passed in the
 * launching Intent, then sends it with SetPasswordAPI. onCreate first has the application's login
 * component inject the preference helper, then reads the extras "MoNo", "StoreId" and the optional
 * "SENDER", and wires the views. A tap on the set button hides the keyboard, checks connectivity,
 * runs isValidated, and only then starts the API call. responseListener handles the reply: a
 * success under the name "/login.php" shows a dialog whose callback opens LoginActivity and closes
 * this screen. Pressing back reopens PasswordActivity with the same extras.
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

import com.WELSATRA.Mapp.API.SetPasswordAPI;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;
import com.WELSATRA.Mapp.network.ApiClient;
import com.WELSATRA.Mapp.network.ApiService;

import javax.inject.Inject;

public class SetPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView Tv_Title;
    private Button Btn_Set_Password;
    private ImageView Btn_Back;
    private EditText Et_New_Password, Et_Confirm_Password;
    private String New_Password, Confirm_Password, MobileNo, StoreId;

    /**
     * Filled by app.getLoginComponent().inject(this) in onCreate and null before that call, so no
     * preference read may come earlier.
     */
    @Inject
    SharedPrefUtils<String> sharedPrefUtils;
    RaymondApp app;
    @Inject
    LoginPresenter loginPresenter;
    ApiService apiService;
    private String sender;

    /**
     * These start as empty strings and are replaced only when the saved preference value is
     * non-empty, so they are never null.
     */
    private String mMobile = "", mStoreId = "";
    /**
     * Receives the API name, a status and the response. For "/login.php" the response is cast to
     * String and used as the dialog text.
     */
    ResponseListener responseListener = (APINAME, status, response) -> {
        SharedPreference.SharedPreference(SetPasswordActivity.this);
        switch (APINAME) {
            case "/login.php":
                final String message = (String) response;
                // Only a SUCCESS status reacts here. With any other status the listener does
                // nothing and the user stays on this screen.
                if (status == Const.API_RESULT.SUCCESS) {
                    Utility.showSuccessMessageDialog(SetPasswordActivity.this, getResources().getString(R.string.error), message, () -> {
                        Intent intent = new Intent(SetPasswordActivity.this, LoginActivity.class);
                        startActivity(intent);
                        // Finishing after starting LoginActivity takes this screen off the stack,
                        // so back from the login screen does not return here.
                        finish();
                    });
                }

                break;
            default:
                break;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);

        //Call Dagger
        app = (RaymondApp) getApplication();
        // Injection must run before the sharedPrefUtils calls below, or they would hit a null
        // field.
        app.getLoginComponent().inject(this);
        apiService = ApiClient.getClient().create(ApiService.class);

        // The number and store sent to the API come from these extras, not from preferences.
        // Either is null when its extra is missing, and the same values are passed back in
        // onBackPressed.
        MobileNo = getIntent().getStringExtra("MoNo");
        StoreId = getIntent().getStringExtra("StoreId");

        // getMobile is called twice, once to test for empty and once to assign. The same pattern
        // is used for the store id.
        if (!TextUtils.isEmpty(sharedPrefUtils.getMobile(this)))
            mMobile = sharedPrefUtils.getMobile(this);

        if (!TextUtils.isEmpty(sharedPrefUtils.getstoreId(this)))
            mStoreId = sharedPrefUtils.getstoreId(this);

        // sender stays null when the extra is absent and is forwarded unchanged when this screen
        // reopens PasswordActivity.
        if (getIntent().hasExtra("SENDER") && getIntent().getStringExtra("SENDER") != null) {
            sender = getIntent().getStringExtra("SENDER");
        }

        Et_New_Password = (EditText) findViewById(R.id.et_new_password);
        Et_Confirm_Password = (EditText) findViewById(R.id.et_confirm_password);

        Btn_Set_Password = (Button) findViewById(R.id.btn_set_password);
        Btn_Set_Password.setOnClickListener(this);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        // The back image is hidden, so in practice this screen is left through system back, which
        // onBackPressed redirects. The img_back click branch remains in place.
        Btn_Back.setVisibility(View.GONE);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Set Password");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.btn_set_password:
                Utility.HideSoftKeyboard(this);
                // When offline, only the internet error dialog appears. Validation and the request
                // are skipped.
                if (Utility.isOnline(SetPasswordActivity.this)) {
                    if (isValidated()) {
                        // The trimmed text is sent: isValidated compares it, and the password
                        // screen trims what is typed at login.
                        New_Password = Et_New_Password.getText().toString().trim();
                        new SetPasswordAPI(
                                SetPasswordActivity.this, responseListener,
                                MobileNo, StoreId, New_Password).execute();
                    } else {
                        Confirm_Password = Et_Confirm_Password.getText().toString();
                    }
                } else {
                    Utility.showErrorMessageDialog(SetPasswordActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {

                    });
                }
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * The checks run in order, and the first one that fails shows its own dialog and returns
     * false. Both fields are trimmed before comparing, so "abc " and "abc" count as a match and
     * "abc" is what gets sent.
     */
    private boolean isValidated() {

        boolean isValid = false;

        if (Et_New_Password.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(SetPasswordActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_new_password), () -> {

            });
        } else if (Et_Confirm_Password.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(SetPasswordActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_confirm_password), () -> {

            });
        } else if (!Et_New_Password.getText().toString().trim().equals(Et_Confirm_Password.getText().toString().trim())) {
            Utility.showErrorMessageDialog(SetPasswordActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.match_password), () -> {

            });
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // After the default back handling, PasswordActivity is opened again with the same SENDER,
        // mobile number and store, so going back returns to that screen and not to whatever was
        // below in the stack.
        Intent intent=new Intent(SetPasswordActivity.this,PasswordActivity.class);
        intent.putExtra("SENDER", sender);
        intent.putExtra("MoNo", MobileNo);
        intent.putExtra("StoreId", StoreId);
        startActivity(intent);
        finish();

    }
}
