package com.WELSATRA.Mapp.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.RegistrationActivity;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.login.model.StoreResponse;
import com.WELSATRA.Mapp.login.presenter.LoginContract;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;
import com.WELSATRA.Mapp.network.ApiClient;
import com.WELSATRA.Mapp.network.ApiService;

/**
 * First login step: takes the mobile number and asks loginStatus.php about it. A known user goes on
 * to PasswordActivity (password or OTP), an unknown number (any other status) to
 * RegistrationActivity; a failed request (the presenter's status "error") only shows its message.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, LoginContract.View {

    private EditText Et_MobileNo;
    private Button Btn_Next;
    private TextView Tv_Title;
    private ImageView Btn_Back;
    private String MobileNo;
    LoginPresenter loginPresenter;
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // LoginComponent injects nothing into this screen, so it makes its own presenter.
        loginPresenter = new LoginPresenter();
        loginPresenter.init(this, this);
        apiService = ApiClient.getClient().create(ApiService.class);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Login");
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setVisibility(View.GONE);
        Et_MobileNo = (EditText) findViewById(R.id.et_mobile_no);
        Btn_Next = (Button) findViewById(R.id.btn_next);
        Btn_Next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Btn_Next is the only view that registers this listener.
        if (v.getId() == R.id.btn_next) {
            Utility.HideSoftKeyboard(LoginActivity.this);
            if (!isValidate()) {
                return;
            }
            if (Utility.isOnline(LoginActivity.this)) {
                // MobileNo is read again by loginsuccess and openPassword after the reply arrives.
                // It is set only once validation has passed.
                MobileNo = Et_MobileNo.getText().toString().trim();
                // The presenter calls endProgress before every reply, failures included, so this
                // dialog never stays up.
                CallProgressWheel.showLoadingDialog(this, "");
                // No store is picked here: the server answers by mobile number alone.
                loginPresenter.login(MobileNo, "", apiService);
            } else {
                Utility.showErrorMessageDialog(LoginActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {});
            }
        }
    }

    /**
     * Same checks as the dashboard's mobile field: not empty, exactly 10 characters.
     */
    private boolean isValidate() {
        String mobile = Et_MobileNo.getText().toString().trim();
        // Both checks use the trimmed text. Only the length is checked, so any ten characters
        // pass.
        if (mobile.length() == 0) {
            Utility.showErrorMessageDialog(LoginActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_mobileno), () -> {});
            return false;
        } else if (mobile.length() != 10) {
            Utility.showErrorMessageDialog(LoginActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {});
            return false;
        }
        return true;
    }

    /**
     * The loading dialog is already shown in onClick before login is called.
     */
    @Override
    public void startProgress() {
    }

    @Override
    public void endProgress() {
        if (CallProgressWheel.isDialogShowing())
            CallProgressWheel.dismissLoadingDialog();
    }

    /**
     * The same message comes back through loginsuccess with status "error" and is shown there.
     * Showing it here too would open a second dialog.
     */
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
     * Routes a loginStatus.php answer as RegistrationResponseListener does for the registration
     * screen; a number the server does not know goes to registration.
     */
    @Override
    public void loginsuccess(LoginResponse response) {
        // The presenter has called endProgress() already.
        if ("200".equalsIgnoreCase(response.getStatus())) {
            // A missing store_id is saved and passed on as an empty string.
            final String storeId = response.getStoreID() == null ? "" : response.getStoreID();
            new SharedPrefUtils<String>().setUserdata(this, MobileNo, storeId);
            // For "Verify OTP", the server's message is shown first. PasswordActivity opens from
            // the dialog's callback.
            if ("Verify OTP".equalsIgnoreCase(response.getData())) {
                Utility.showErrorMessageDialog(LoginActivity.this, "Login up", response.getMessage(), () -> openPassword(response.getMessage(), storeId));
            } else {
                openPassword(response.getMessage(), storeId);
            }
        } else if ("error".equalsIgnoreCase(response.getStatus())) {
            // The presenter's own reply for a failed request: the number is not known to be new.
            Utility.showErrorMessageDialog(LoginActivity.this, getResources().getString(R.string.error), response.getData(), () -> {});
        } else {
            // There is no finish() on this path, so this activity stays on the stack under
            // RegistrationActivity.
            Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
            intent.putExtra("MoNo", MobileNo);
            startActivity(intent);
        }
    }

    private void openPassword(String sender, String storeId) {
        Intent intent = new Intent(LoginActivity.this, PasswordActivity.class);
        // The sender is the server's message text, not a fixed key.
        intent.putExtra(PasswordActivity.INTENT_KEY_SENDER, sender);
        intent.putExtra("MoNo", MobileNo);
        intent.putExtra("StoreId", storeId);
        startActivity(intent);
        // PasswordActivity's back opens a fresh LoginActivity, so this one leaves the stack.
        finish();
    }

    @Override
    public void otpverify(LoginResponse response) {
    }
}
