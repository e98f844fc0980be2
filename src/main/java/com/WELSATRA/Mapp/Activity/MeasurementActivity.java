/*
 * Loads and shows a customer's body measurements in inches, in shirt, trouser and jacket tabs.
 * onCreate first writes empty maps under the measurement preference keys, then starts one fetch
 * chosen by customer type and order data. responseListener splits a successful result by product
 * into three lists and three ID-to-value maps, saves each map, and opens the shirt tab. Tab taps
 * swap the visible list and its adapter and scroll to the top. Next reloads the maps from
 * preferences and opens BodyPostureActivity with the customer type.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetExMeasurementsAPI;
import com.WELSATRA.Mapp.API.GetNewMeasurementsAPI;
import com.WELSATRA.Mapp.Adapter.MeasurementAdapter;
import com.WELSATRA.Mapp.Model.MeasurementData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;

public class MeasurementActivity extends AppCompatActivity implements View.OnClickListener {

    private Button Btn_Trouser, Btn_Jacket,Btn_Next_Measurement;
    private ImageView Btn_Back;
    private ScrollView Sv_Measurement;
    Button Btn_Shirt;
    private TextView Tv_Title;
    /**
     * Only one of the three lists is visible at a time, controlled by the tab cases in onClick.
     */
    private LinearListView Lv_Shirt_Measurement, Lv_Trouser_Measurement, Lv_Jacket_Measurement;
    private String NewCustomer;
    /**
     * The full response list; the three per-product lists below are built from it and stay null
     * until the first successful response.
     */
    ArrayList<MeasurementData> measurementDataArrayList;
    ArrayList<MeasurementData> measurementDataArrayListTrouser;
    ArrayList<MeasurementData> measurementDataArrayListShirt;
    ArrayList<MeasurementData> measurementDataArrayListJacket;
    /**
     * Each map is keyed by measurement ID with its value, and is stored under the matching
     * PREF_MEASUREMENT_* key.
     */
    HashMap<String, String> MeasurementTrouser = new HashMap<>();
    HashMap<String, String> MeasurementShirt = new HashMap<>();
    HashMap<String, String> MeasurementJacket = new HashMap<>();
    /**
     * Set to 1 for trouser, 2 for shirt and 3 for jacket by the tab cases.
     */
    private int Status = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement);
        SharedPreference.SharedPreference(this);
        Btn_Trouser = (Button) findViewById(R.id.btn_trouser);
        Btn_Shirt = (Button) findViewById(R.id.btn_shirt);
        Btn_Jacket = (Button) findViewById(R.id.btn_jacket);
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Sv_Measurement = (ScrollView) findViewById(R.id.sv_measurement);
        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Measurement (inches)");
        // The value "0" selects the existing-customer branch of the fetch below.
        NewCustomer = SharedPreference.getString(Const.PREF_CUSTOMER_TYPE);
        Btn_Next_Measurement = (Button) findViewById(R.id.btn_next_measurement);

        Btn_Trouser.setOnClickListener(this);
        Btn_Jacket.setOnClickListener(this);
        Btn_Shirt.setOnClickListener(this);
        Btn_Next_Measurement.setOnClickListener(this);

        Lv_Shirt_Measurement = (LinearListView) findViewById(R.id.lv_shirt_measurement);
        Lv_Trouser_Measurement = (LinearListView) findViewById(R.id.lv_trouser_measurement);
        Lv_Jacket_Measurement = (LinearListView) findViewById(R.id.lv_jacket_measurement);

        // The maps are still empty here, so these calls clear every stored measurement map,
        // including the _SAVE copies. PREF_MEASUREMENT_REPLICATE is also cleared with the empty
        // jacket map. Any stored values from an earlier visit are overwritten before the fetch.
        Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER, MeasurementActivity.this);
        Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT, MeasurementActivity.this);
        Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET, MeasurementActivity.this);

        Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER_SAVE, MeasurementActivity.this);
        Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT_SAVE, MeasurementActivity.this);
        Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET_SAVE, MeasurementActivity.this);

        Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_REPLICATE, MeasurementActivity.this);

        // The new empty map is replaced at once by the stored customer data; loginData below works
        // the same way.
        HashMap<String,String> customerCred=new HashMap<>();
        customerCred= Utility.getHashMap(Const.PREF_CUSTOMERCRED, MeasurementActivity.this);
        HashMap<String,String> loginData=new HashMap<>();
         loginData = Utility.getHashMap(Const.PREF_LOGINDATA, this);
        if (Util.isNetworkAvailable(MeasurementActivity.this)) {
            if (NewCustomer.equals("0"))
            {
               // An empty order id falls back to lookup by mobile number. For example,
               // Customer_OrderID "" leads to getMeasurementsFromMobile with Customer_Mo_No.
               if(!customerCred.get("Customer_OrderID").equals(""))
                new GetExMeasurementsAPI(MeasurementActivity.this, responseListener, customerCred.get("Customer_OrderID"), "getMeasurementsFromOrder", loginData.get(Const.PREF_STOREID)).execute();
               else
                   new GetExMeasurementsAPI(MeasurementActivity.this, responseListener, customerCred.get("Customer_Mo_No"), "getMeasurementsFromMobile", loginData.get(Const.PREF_STOREID)).execute();

            } else {
                // A new customer has no identifier, so only the store id is sent.
                new GetNewMeasurementsAPI(MeasurementActivity.this, responseListener, "getMeasurements", loginData.get(Const.PREF_STOREID)).execute();
            }

        } else {
            // Offline, no fetch starts, the lists stay null and the dialog only closes.
            Utility.showErrorMessageDialog(MeasurementActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), new Utility.DismisListener() {
                public void onDismiss() {

                }
            });

        }

    }

    ResponseListener responseListener = new ResponseListener() {

        @Override
        public void onResponse(String url, Const.API_RESULT apiResult, Object data) {

            // A reference comparison, true only when the API passes this same string instance;
            // identical literals are interned, so a literal passed by the API compares equal.
            if (url == "get_measurements.php?") {
                if (apiResult == Const.API_RESULT.SUCCESS) {
                    // The new list is replaced immediately by the cast response data.
                    measurementDataArrayList = new ArrayList<>();
                    measurementDataArrayList = (ArrayList<MeasurementData>) data;
                    measurementDataArrayListTrouser = new ArrayList<>();
                    // Three passes over the list, one per product, with case-sensitive names
                    // "Trouser", "Shirt" and "Jacket"; rows with any other product are skipped. If
                    // two rows share an ID, both stay in the list, but the map keeps the later
                    // value. The map is saved after every put.
                    for (int i = 0; i < measurementDataArrayList.size(); i++) {
                        if (measurementDataArrayList.get(i).getProduct().equals("Trouser")) {
                            measurementDataArrayListTrouser.add(measurementDataArrayList.get(i));
                            MeasurementTrouser.put(measurementDataArrayList.get(i).getID(), measurementDataArrayList.get(i).getValue());
                            Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER, MeasurementActivity.this);
                        }
                    }
                    measurementDataArrayListShirt = new ArrayList<>();
                    for (int i = 0; i < measurementDataArrayList.size(); i++) {
                        if (measurementDataArrayList.get(i).getProduct().equals("Shirt")) {
                            measurementDataArrayListShirt.add(measurementDataArrayList.get(i));
                            MeasurementShirt.put(measurementDataArrayList.get(i).getID(), measurementDataArrayList.get(i).getValue());
                            Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT, MeasurementActivity.this);
                        }
                    }
                    measurementDataArrayListJacket = new ArrayList<>();
                    for (int i = 0; i < measurementDataArrayList.size(); i++) {
                        if (measurementDataArrayList.get(i).getProduct().equals("Jacket")) {
                            measurementDataArrayListJacket.add(measurementDataArrayList.get(i));
                            MeasurementJacket.put(measurementDataArrayList.get(i).getID(), measurementDataArrayList.get(i).getValue());
                            Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET, MeasurementActivity.this);
                        }
                    }
                    // Running the shirt case makes shirt the default tab once data arrives.
                    Btn_Shirt.performClick();

                } else {
                    Utility.showErrorMessageDialog(MeasurementActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.api_server_error), new Utility.DismisListener() {
                        @Override
                        public void onDismiss() {
                            // A failed fetch closes the screen when the error dialog is dismissed.
                            finish();
                        }
                    });
                }
            }
        }
    };

    /**
     * Only the default state is saved; the lists are not bundled, and a recreated activity runs
     * onCreate again, which clears the stored maps and fetches again.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_trouser:
                Status = 1;
                Btn_Trouser.setBackgroundResource(R.drawable.trouser_on);
                Btn_Shirt.setBackgroundResource(R.drawable.shirt_off);
                Btn_Jacket.setBackgroundResource(R.drawable.jacket_off);
                Lv_Trouser_Measurement.setVisibility(View.VISIBLE);
                Lv_Shirt_Measurement.setVisibility(View.GONE);
                Lv_Jacket_Measurement.setVisibility(View.GONE);
                // A new adapter is built from the current list on every tap, so no adapter state
                // survives a tab switch.
                Lv_Trouser_Measurement.setAdapter(new MeasurementAdapter(measurementDataArrayListTrouser, MeasurementActivity.this));
                // Posted so the scroll runs after the newly shown list has been laid out;
                // scrolling at once would use the old layout.
                Sv_Measurement.post(new Runnable() {
                    public void run() {
                        Sv_Measurement.fullScroll(Sv_Measurement.FOCUS_UP);
                    }
                });

                break;

            case R.id.btn_shirt:
                Status = 2;
                Btn_Trouser.setBackgroundResource(R.drawable.trouser_off);
                Btn_Shirt.setBackgroundResource(R.drawable.shirt_on);
                Btn_Jacket.setBackgroundResource(R.drawable.jacket_off);
                Lv_Trouser_Measurement.setVisibility(View.GONE);
                Lv_Shirt_Measurement.setVisibility(View.VISIBLE);
                Lv_Jacket_Measurement.setVisibility(View.GONE);

                Lv_Shirt_Measurement.setAdapter(new MeasurementAdapter(measurementDataArrayListShirt, MeasurementActivity.this));
                Sv_Measurement.post(new Runnable() {
                    public void run() {
                        Sv_Measurement.fullScroll(Sv_Measurement.FOCUS_UP);
                    }
                });

                break;

            case R.id.btn_jacket:
                Status = 3;
                Btn_Trouser.setBackgroundResource(R.drawable.trouser_off);
                Btn_Shirt.setBackgroundResource(R.drawable.shirt_off);
                Btn_Jacket.setBackgroundResource(R.drawable.jacket_on);
                Lv_Trouser_Measurement.setVisibility(View.GONE);
                Lv_Shirt_Measurement.setVisibility(View.GONE);
                Lv_Jacket_Measurement.setVisibility(View.VISIBLE);
                Lv_Jacket_Measurement.setAdapter(new MeasurementAdapter(measurementDataArrayListJacket, MeasurementActivity.this));
                Sv_Measurement.post(new Runnable() {
                    public void run() {
                        Sv_Measurement.fullScroll(Sv_Measurement.FOCUS_UP);
                    }
                });

                break;

            case R.id.img_back:
                finish();
                break;

            case R.id.btn_next_measurement:
                // Reloading from preferences means the maps hold whatever is stored under these
                // keys at this moment, not only what the response loop put into them.
                MeasurementTrouser = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER, MeasurementActivity.this);
                MeasurementShirt = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT, MeasurementActivity.this);
                MeasurementJacket = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, MeasurementActivity.this);
                Intent intent = new Intent(MeasurementActivity.this, BodyPostureActivity.class);
                // Passes the raw customer type string under the key "new_customer".
                intent.putExtra("new_customer", NewCustomer);
                startActivity(intent);
                // This activity is not finished, so returning comes back through onResume, and the
                // stored maps are not cleared again.
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen scrolls back to the top once layout is done.
        Sv_Measurement.post(new Runnable() {
            public void run() {
                Sv_Measurement.fullScroll(Sv_Measurement.FOCUS_UP);
            }
        });

    }
}
