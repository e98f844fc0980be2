/*
 * Runs a store dashboard with two bottom-navigation tabs. The report tab collects a date range and
 * opens ReportActivity. The order tab lets staff enter a new customer, or look up an existing one
 * by mobile number or order id. Taps go through onClick, which validates the form, saves customer
 * data and credentials to preferences as string maps, and then either starts SelectProductActivity
 * directly or fires background API tasks. Those tasks all report back through responseListener,
 * which fills the order history list or moves on to the OTP or product screen depending on the
 * endpoint string. The chosen tab's menu id is kept in TabIndex so the tab survives recreation.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.CheckCustomerAPI;
import com.WELSATRA.Mapp.API.GetExistingCutomerAPI;
import com.WELSATRA.Mapp.API.GetExistingCutomerOTPAPI;
import com.WELSATRA.Mapp.API.GetOrderAPI;
import com.WELSATRA.Mapp.Adapter.OrderHistoryAdapter;
import com.WELSATRA.Mapp.Model.OrderHistoryData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.app.RaymondApp;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.network.ApiClient;
import com.WELSATRA.Mapp.network.ApiService;
import com.WELSATRA.Mapp.product.SelectProductActivity;
import com.WELSATRA.Mapp.product.model.ProductResponse;
import com.WELSATRA.Mapp.product.presenter.ProductContract;
import com.WELSATRA.Mapp.product.presenter.ProductPresenter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Also serves as the presenter's view: error, success and productListing are called by
 * ProductPresenter once init has linked the two.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, ProductContract.View{
    private TextView Tv_Title;
    private ImageButton BtnLogout;
    private ImageView Btn_Back;
    private View ReportLayout, HomeLayout, OrderLayout,NewCustomerLayout, ExistCustomerLayout;
    private RadioGroup RGCustomer;
    /**
     * Holds a menu item id such as R.id.navigation_order, not a tab position; it is written to the
     * saved state under "index" and handed back to setSelectedItemId in onCreate.
     */
    private int TabIndex;
    private RadioButton RBNewCustomer, RBExistCustomer;
    private ListView LV_Order_History;
    private EditText Et_Mobileno,Et_Email,Et_Name,Et_Address,Et_Mobileno_ex,Et_Orderid_ex;
    /**
     * MobileNo_New, Email, Name and Address are set only by the new-customer Next button, so the
     * existing-customer branch saves whatever values they last held in this instance.
     */
    private String MobileNo_New,Email,Name,Address,Ex_Mobileno,Ex_orderid;
    private String Temp;
    private Button BtnNext,BtnNext_Ex,Btn_GetReport;
    private EditText Et_Start_Date,Et_End_date;
    /**
     * Set by the component's inject call in onCreate, which must run before productPresenter.init
     * or the field is still null.
     */
    @Inject
    ProductPresenter productPresenter;
    RaymondApp app;
    ApiService apiService;
    /**
     * Shows the layouts for the chosen tab and records its id; returning false for any other id
     * tells the navigation view not to mark that item as selected.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.navigation_order:
                    Order();
                    TabIndex = item.getItemId();
                    return true;
                case R.id.navigation_report:
                    Report();
                    TabIndex = item.getItemId();
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // The preference helper is given this context before any setString call; login status "1"
        // is written on every creation, and logout resets it to "".
        SharedPreference.SharedPreference(this);
        SharedPreference.setString(Const.PREF_LOGIN_STATUS, "1");
        app = (RaymondApp) getApplication();
        // Injection has to come before productPresenter.init below, which uses the injected field.
        app.getProductComponent().inject(this);
        apiService = ApiClient.getClient().create(ApiService.class);
        productPresenter.init(this, getApplicationContext());

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setVisibility(View.GONE);
        BtnLogout = (ImageButton) findViewById(R.id.btn_logout);
        BtnLogout.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        ReportLayout = findViewById(R.id.layout_report);
        HomeLayout = findViewById(R.id.layout_order_history);
        OrderLayout = findViewById(R.id.layout_order);
        NewCustomerLayout = findViewById(R.id.layout_new_customer);
        ExistCustomerLayout = findViewById(R.id.layout_exist_customer);

        RGCustomer = (RadioGroup) findViewById(R.id.rg_customer);
        RBNewCustomer = (RadioButton) findViewById(R.id.rb_new_customer);
        RBExistCustomer = (RadioButton) findViewById(R.id.rb_exist_customer);

        LV_Order_History = (ListView) findViewById(R.id.lv_order_history);

        Et_Mobileno = (EditText) findViewById(R.id.et_mobile_no);
        Et_Email = (EditText) findViewById(R.id.et_email);
        Et_Name= (EditText) findViewById(R.id.et_name);
        Et_Address= (EditText) findViewById(R.id.et_address);
        Et_Mobileno_ex = (EditText) findViewById(R.id.et_mobile_no_ex);
        Et_Orderid_ex = (EditText) findViewById(R.id.et_order_id);

        // Starts with the report layout showing, but the setSelectedItemId call further down runs
        // the navigation listener and replaces this state at once.
        ReportLayout.setVisibility(View.VISIBLE);
        OrderLayout.setVisibility(View.GONE);
        NewCustomerLayout.setVisibility(View.GONE);
        ExistCustomerLayout.setVisibility(View.GONE);

        BtnNext = (Button) findViewById(R.id.btn_next);
        BtnNext.setOnClickListener(this);

        BtnNext_Ex = (Button) findViewById(R.id.btn_next_ex);
        BtnNext_Ex.setOnClickListener(this);

        Et_Start_Date = (EditText)findViewById(R.id.et_start_date);
        Et_Start_Date.setOnClickListener(this);
        Et_End_date = (EditText)findViewById(R.id.et_end_date);
        Et_End_date.setOnClickListener(this);

        Btn_GetReport = (Button) findViewById(R.id.btn_get_report);
        Btn_GetReport.setOnClickListener(this);

        HashMap<String, String> HMLogindata = new HashMap<String, String>();
        HMLogindata = Utility.getHashMap(Const.PREF_LOGINDATA, DashboardActivity.this);

        // Selecting an item by id runs the navigation listener, so the restored tab's layouts are
        // shown; a fresh start opens the order tab, whose Order() call also checks the
        // new-customer radio button.
        if (savedInstanceState != null) {
            navigation.setSelectedItemId(savedInstanceState.getInt("index"));
        } else {
            navigation.setSelectedItemId(R.id.navigation_order);
        }

        // When the new-customer mobile field loses focus with non-blank text, CheckCustomerAPI
        // checks the number in the background; a non-success result comes back through
        // responseListener, which empties the field.
        Et_Mobileno.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (Et_Mobileno.getText().toString().trim().length() != 0) {
                        if (Util.isNetworkAvailable(DashboardActivity.this)) {
                            new CheckCustomerAPI(DashboardActivity.this, responseListener, Et_Mobileno.getText().toString()).execute();
                        } else {
                            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {

                            });
                        }
                    }
                }
            }
        });

        // Switches between the new and existing customer forms inside the order layout; the radio
        // group passes the id of the newly checked button as i.
        RGCustomer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                switch (i) {
                    case R.id.rb_exist_customer:
                        ExCustomer();
                        break;
                    case R.id.rb_new_customer:
                        NewCustomer();
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the report only when both dates are present and in order, passing the
            // dd-MMM-yyyy strings as displayed, plus the store and master ids from the saved login
            // map.
            case R.id.btn_get_report:
                if (isDateValidated()) {
                    HashMap<String, String> HMLogindata = new HashMap<String, String>();
                    HMLogindata = Utility.getHashMap(Const.PREF_LOGINDATA, DashboardActivity.this);
                    Intent i = new Intent(DashboardActivity.this, ReportActivity.class);
                    i.putExtra("StartDate", Et_Start_Date.getText().toString());
                    i.putExtra("EndDate", Et_End_date.getText().toString());
                    i.putExtra("StoreID", HMLogindata.get(Const.PREF_STOREID));
                    i.putExtra("MasterID", HMLogindata.get(Const.PREF_MASTERID));
                    startActivity(i);
                }
                break;

            // Both date fields open a picker; SetDate writes the chosen date back into the field
            // that was tapped.
            case R.id.et_start_date:
                SetDate(Et_Start_Date);
                break;

            case R.id.et_end_date:
                SetDate(Et_End_date);
                break;

            // Logout clears the login status first, then starts LoginActivity with CLEAR_TOP and
            // NEW_TASK and finishes this activity so Back does not return here.
            case R.id.btn_logout: {
                SharedPreference.setString(Const.PREF_LOGIN_STATUS, "");
                Intent intent = new Intent(DashboardActivity.this,LoginActivity.class );
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
            }

            // New customer flow: the keyboard is hidden, connectivity is checked, then the form is
            // validated. The saved map marks the customer with New_Existing "0" and the type
            // preference "1", the weight is the fixed string "50", and the credentials hold the
            // mobile number with an empty order id.
            case  R.id.btn_next:
                Utility.HideSoftKeyboard(DashboardActivity.this);
                if (Utility.isOnline(this)) {
                    if (new_formvalid()){
                        Utility.HideSoftKeyboard(DashboardActivity.this);
                        MobileNo_New = Et_Mobileno.getText().toString();
                        Email = Et_Email.getText().toString();
                        Name= Et_Name.getText().toString();
                        Address = Et_Address.getText().toString();

                        HashMap<String,String> hmCustomerData = new HashMap<String,String>();
                        hmCustomerData.put("Customer_Mo_No",MobileNo_New);
                        hmCustomerData.put("Customer_Email",Email);
                        hmCustomerData.put("Customer_Name",Name);
                        hmCustomerData.put("Customer_Address",Address);
                        hmCustomerData.put("Customer_Weight","50");
                        hmCustomerData.put("New_Existing","0");
                        Utility.saveHashMap(hmCustomerData, Const.PREF_CUSTOMERDATA, DashboardActivity.this);

                        HashMap<String,String> hmCustomerCred = new HashMap<String,String>();
                        hmCustomerCred.put("Customer_Mo_No",MobileNo_New);
                        hmCustomerCred.put("Customer_OrderID", "");
                        Utility.saveHashMap(hmCustomerCred, Const.PREF_CUSTOMERCRED, DashboardActivity.this);

                        Intent intent = new Intent(DashboardActivity.this, SelectProductActivity.class);
                        intent.putExtra("NewCustomer","1");
                        SharedPreference.setString(Const.PREF_CUSTOMER_TYPE, "1");
                        startActivity(intent);
                    }
                } else {
                    Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {

                    });
                }
                break;

            // Existing customer flow: the type preference is set to "0" and New_Existing to "1"
            // before the lookup, and the customer data map reuses the new-customer fields.
            case R.id.btn_next_ex:
                Utility.HideSoftKeyboard(DashboardActivity.this);
                if (Utility.isOnline(this)) {
                    if (ex_formvalid()){

                        HashMap<String,String> hmCustomerData = new HashMap<String,String>();
                        hmCustomerData.put("Customer_Mo_No",MobileNo_New);
                        hmCustomerData.put("Customer_Email",Email);
                        hmCustomerData.put("Customer_Name",Name);
                        hmCustomerData.put("Customer_Address",Address);
                        hmCustomerData.put("Customer_Weight","50");
                        hmCustomerData.put("New_Existing","1");
                        SharedPreference.setString(Const.PREF_CUSTOMER_TYPE, "0");
                        Utility.saveHashMap(hmCustomerData, Const.PREF_CUSTOMERDATA, DashboardActivity.this);

                        HashMap<String,String> hmCustomerCred = new HashMap<String,String>();
                        // The mobile number takes precedence when both fields are filled: with a
                        // 10-character number, an OTP request and the store's order history are
                        // fetched, and the order id field is ignored. Only when the mobile field
                        // is blank is the order id used, and the credentials then hold an empty
                        // mobile number instead. Each lookup's result arrives later through
                        // responseListener.
                        if (Et_Mobileno_ex.getText().toString().trim().length() != 0){
                            Ex_Mobileno = Et_Mobileno_ex.getText().toString();
                            hmCustomerCred.put("Customer_Mo_No",Ex_Mobileno);
                            hmCustomerCred.put("Customer_OrderID", "");
                            new GetExistingCutomerOTPAPI(DashboardActivity.this, responseListener, Ex_Mobileno,"getOtp").execute();
                            new GetOrderAPI(DashboardActivity.this, responseListener, Ex_Mobileno, Utility.getHashMap(Const.PREF_LOGINDATA, DashboardActivity.this).get(Const.PREF_STOREID)).execute();
                        } else if (Et_Orderid_ex.getText().toString().trim().length()!= 0) {
                            Ex_orderid = Et_Orderid_ex.getText().toString();
                            new GetExistingCutomerAPI(DashboardActivity.this, responseListener, Ex_orderid,"getDetailsFromOrder","").execute();
                            hmCustomerCred.put("Customer_Mo_No","");
                            hmCustomerCred.put("Customer_OrderID", Ex_orderid);
                        }
                        // The credentials are saved right after the tasks are started, without
                        // waiting for any response.
                        Utility.saveHashMap(hmCustomerCred, Const.PREF_CUSTOMERCRED, DashboardActivity.this);
                    } else {
                        // After a failed validation the raw entry is kept in Temp, the order id
                        // when the mobile field is empty and the mobile number otherwise.
                        Utility.HideSoftKeyboard(DashboardActivity.this);
                        Ex_Mobileno = Et_Mobileno_ex.getText().toString();
                        Ex_orderid = Et_Orderid_ex.getText().toString();
                        if (Ex_Mobileno.length() == 0){
                            Temp = Ex_orderid;
                        } else {
                            Temp = Ex_Mobileno;
                        }
                    }
                } else {
                    Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {

                    });
                }
                break;

            default:
        }
    }

    /**
     * Seeds the picker with today's date. DatePicker months are 0-based, as Calendar.MONTH is, so
     * they pass straight through. Locale.US keeps the month abbreviation in English, which lets
     * isDateValidated parse the text back with the same pattern and locale.
     */
    private void SetDate(final EditText target) {
        final Calendar c = Calendar.getInstance();

        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                c.set(Calendar.YEAR, year);
                c.set(Calendar.MONTH, month);
                c.set(Calendar.DAY_OF_MONTH, day);
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                target.setText(sdf2.format(c.getTime()));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", TabIndex);
    }

    private void Report() {

        Tv_Title.setText("Report");
        ReportLayout.setVisibility(View.VISIBLE);
        OrderLayout.setVisibility(View.GONE);
        NewCustomerLayout.setVisibility(View.GONE);
        ExistCustomerLayout.setVisibility(View.GONE);
    }

    /**
     * Unlike NewCustomer, this also resets the radio buttons, so every visit to the order tab
     * starts on the new-customer form.
     */
    private void Order() {

        Tv_Title.setText("New Order");
        ReportLayout.setVisibility(View.GONE);
        OrderLayout.setVisibility(View.VISIBLE);
        NewCustomerLayout.setVisibility(View.VISIBLE);
        ExistCustomerLayout.setVisibility(View.GONE);
        RBNewCustomer.setChecked(true);
        RBExistCustomer.setChecked(false);
    }

    /**
     * NewCustomer and ExCustomer only swap which customer form is visible; the title and the order
     * layout stay the same.
     */
    private void NewCustomer() {

        Tv_Title.setText("New Order");
        ReportLayout.setVisibility(View.GONE);
        OrderLayout.setVisibility(View.VISIBLE);
        NewCustomerLayout.setVisibility(View.VISIBLE);
        ExistCustomerLayout.setVisibility(View.GONE);
    }

    private void ExCustomer() {

        Tv_Title.setText("New Order");
        ReportLayout.setVisibility(View.GONE);
        OrderLayout.setVisibility(View.VISIBLE);
        NewCustomerLayout.setVisibility(View.GONE);
        ExistCustomerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only when the trimmed mobile number has exactly 10 characters, the email, if
     * given, is valid, and the name is not empty.
     */
    private Boolean new_formvalid() {

        // Checks run in order and stop at the first failure, so the user sees a single error
        // dialog each time.
        if (Et_Mobileno.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_mobileno), () -> {

            });
            return false;
        } else if (Et_Mobileno.getText().toString().trim().length() > 10) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {

            });
            return false;
        } else if (Et_Mobileno.getText().toString().trim().length() < 10) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {

            });
            return false;
        } else if (Et_Email.getText().toString().trim().length() != 0) {
            if (!Utility.ValidateEmail(Et_Email.getText().toString().trim())) {
                Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_correct_emailid), () -> {

                });
                return false;
            }
        }
        if (Et_Name.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_name), () -> {

            });
            return false;
        }

        return true;
    }

    /**
     * Returns true when the mobile field is blank but an order id is given, or when the trimmed
     * mobile has exactly 10 characters; in that case the order id is not looked at. For example, a
     * blank mobile with order id "123" passes, while a 5-character mobile shows valid_mobileno and
     * returns false.
     */
    private Boolean ex_formvalid() {
        if (Et_Mobileno_ex.getText().toString().trim().length() == 0) {
            if (Et_Orderid_ex.getText().toString().trim().length() == 0){
                Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_mono_or_orderid), () -> {

                });
                return false;
            }
        } else if (Et_Mobileno_ex.getText().toString().trim().length() > 10) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {

            });
            return false;
        } else if (Et_Mobileno_ex.getText().toString().trim().length() < 10) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.valid_mobileno), () -> {

            });
            return false;
        }
        return true;
    }

    /**
     * Shared by every API task started from this activity. Endpoints are compared with ==, so a
     * branch matches only when the task passes back the identical interned string literal. Several
     * branches can be checked for one call, but each endpoint string matches at most one of them.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String endpoint, Const.API_RESULT api_result, Object result) {
            // Order history is shown whatever api_result is; the result is cast to a list of
            // OrderHistoryData and wrapped in a new adapter on each response.
            if (endpoint == "get_orders.php?") {
                ArrayList<OrderHistoryData> odetailArray = new ArrayList<OrderHistoryData>();
                odetailArray = (ArrayList<OrderHistoryData>) result;
                OrderHistoryAdapter myOrderAdapter = new OrderHistoryAdapter(odetailArray, DashboardActivity.this);
                LV_Order_History.setAdapter(myOrderAdapter);

            }

            // The endpoint with a leading slash goes straight to product selection, while the one
            // without it opens the OTP screen below; both act only on success.
            if (endpoint == "/existing_customer.php?" && api_result == Const.API_RESULT.SUCCESS){
                String result_resp = (String) result;
                Intent intent = new Intent(DashboardActivity.this, SelectProductActivity.class);
                startActivity(intent);
            }

            // Passes the existing-customer mobile number to the OTP screen and marks the customer
            // type as "0" again.
            if (endpoint == "existing_customer.php?" && api_result == Const.API_RESULT.SUCCESS){
                String result_resp = (String) result;
                Intent intent = new Intent(DashboardActivity.this, CustomerOTPActivity.class);
                SharedPreference.setString(Const.PREF_CUSTOMER_TYPE, "0");
                intent.putExtra("MobileNo", Ex_Mobileno);
                startActivity(intent);
            }

            // A failed customer check empties the new-customer mobile field, so the user must
            // enter the number again.
            if (endpoint == "checkCustomer.php?action=checkCustomer&mob_no=" && api_result != Const.API_RESULT.SUCCESS){
                Et_Mobileno.setText("");
            }

        }
    };

    /**
     * Both fields are parsed before the blank checks; a parse failure is printed and leaves that
     * date null. Then each field must be non-blank, and the start may not come after the end.
     * Because after() is strict, a start equal to the end is accepted as a one-day range.
     */
    private Boolean isDateValidated() {

        Date from_date=null,to_date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            to_date = formatter.parse(Et_End_date.getText().toString());
            from_date = formatter.parse(Et_Start_Date.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (Et_Start_Date.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), "Enter Start Date", () -> {

            });
            return false;
        }
        else if (Et_End_date.getText().toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), "Enter End Date", () -> {

            });
            return false;
        }
        else if (from_date.after(to_date)) {
            Utility.showErrorMessageDialog(DashboardActivity.this, getResources().getString(R.string.error), "Enter Valid Start and End Dates", () -> {

            });
            return false;
        }

        return true;
    }

    /**
     * Presenter errors are only logged at debug level through Timber; the user sees nothing.
     */
    @Override
    public void error(String error) {
        Timber.d("====" + error);
    }

    /**
     * Dismisses the progress wheel if it is showing, then shows the server message in a dialog
     * titled "Store App"; a null response only dismisses the wheel.
     */
    @Override
    public void success(LoginResponse response) {
        if (CallProgressWheel.isDialogShowing()) {
            CallProgressWheel.dismissLoadingDialog();
        }
        if (response != null) {
            Utility.showErrorMessageDialog(DashboardActivity.this,"Store App",response.getMessage().toString(), () -> {

            });
        }
    }

    @Override
    public void productListing(ProductResponse response) {

    }
}
