/*
 * Takes an OTP for the customer whose mobile number arrives in the MobileNo extra and submits both
 * to GetExistingCutomerAPI with the action getDetailsFromMobile. A blank entry shows an error
 * dialog and sends nothing. When existingCustomerListener gets a successful reply with the
 * /existing_customer.php? tag, it opens SelectProductActivity and finishes this screen; other
 * replies keep the user here without a message.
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

import com.WELSATRA.Mapp.API.GetExistingCutomerAPI;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.product.SelectProductActivity;

public class CustomerOTPActivity extends AppCompatActivity implements View.OnClickListener {

    private EditText Et_OTP;
    private Button Btn_Next;
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private String MobileNo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_otp);

        Et_OTP = (EditText) findViewById(R.id.et_otp);

        Btn_Next = (Button) findViewById(R.id.btn_next_otp);
        Btn_Next.setOnClickListener(this);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("OTP");

        // Null when the launcher gave no MobileNo extra, and the request then carries that null.
        MobileNo = getIntent().getStringExtra("MobileNo");

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_next_otp:

                // Only blankness is checked here; length and digits of the OTP are not tested
                // before sending.
                if (Et_OTP.getText().toString().trim().length() == 0) {
                    Utility.showErrorMessageDialog(CustomerOTPActivity.this, getResources().getString(R.string.error), "Please Enter OTP.", () -> {

                    });


                } else {


                    // The untrimmed text is sent, so spaces around the code reach the request even
                    // though the check above trims.
                    new GetExistingCutomerAPI(CustomerOTPActivity.this,existingCustomerListener, MobileNo, "getDetailsFromMobile", Et_OTP.getText().toString()).execute();

                }
                break;

            case R.id.img_back:

                finish();

                break;
        }

    }

    ResponseListener existingCustomerListener = new ResponseListener() {
        @Override
        public void onResponse(String TAG, Const.API_RESULT api_result, Object result) {


            if (TAG == "/existing_customer.php?" && api_result == Const.API_RESULT.SUCCESS) {

                // The next screen is opened without extras, so this reply text does not travel
                // with it.
                String ExistingCustomer = (String) result;


                Intent intent = new Intent(CustomerOTPActivity.this, SelectProductActivity.class);
                startActivity(intent);
                // Finishing removes the OTP screen, so pressing back from product selection does
                // not return to it.
                finish();

            }


        }
    };
}
