/*
 * Shows the products chosen for the current customer order and turns the stored order data into a
 * save request. onCreate builds one row per entry of the stored product selection and empties the
 * per-order style, property and comment maps. Other screens then fill those maps through
 * Utility.saveHashMap, and the save button reads them back with Utility.getHashMap. For a TRS
 * master type the values go to SaveOrderAPI, whose callback shows the order id and total and then
 * opens a receipt screen; any other master type moves to ProductPriceActivity. Leaving the screen
 * always goes through a confirmation popup.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.SaveOrderAPI;
import com.WELSATRA.Mapp.Adapter.SaveOrderAdapter;
import com.WELSATRA.Mapp.Model.CustomerOrderData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Handles clicks for both the save button and the back image through the single onClick switch.
 */
public class CustomerOrderActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView Tv_Title;
    private ImageView Btn_Back;
    private ScrollView Sv_Order;
    private Button Btn_Save_Order;
    private LinearListView LV_Save_Order;


    /**
     * Rows for the saved-order list, filled once in onCreate and handed to a new adapter on every
     * onResume.
     */
    private ArrayList<CustomerOrderData> customerOrderDataArrayList = new ArrayList<>();
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Login values; the master type read from here picks the button label, the save path and the
     * receipt screen, and the store id is passed to the receipt screen.
     */
    private HashMap<String, String> LoginData = new HashMap<String, String>();
    private HashMap<String, String> CustomerData = new HashMap<String, String>();
    private HashMap<String, String> BodyPosture = new HashMap<String, String>();
    private HashMap<String, String> MeasurementShirtH = new HashMap<String, String>();
    private HashMap<String, String> MeasurementTrouserH = new HashMap<String, String>();
    private HashMap<String, String> MeasurementJacketH = new HashMap<String, String>();
    private HashMap<String, String> ShirtStyleH = new HashMap<String, String>();
    private HashMap<String, String> TrouserStyleH = new HashMap<String, String>();
    private HashMap<String, String> JacketStyleH = new HashMap<String, String>();
    private HashMap<String, String> Properties = new HashMap<String, String>();
    private HashMap<String, String> CustomerImages = new HashMap<String, String>();
    private ArrayList<String> ProductName = new ArrayList<>();
    private ArrayList<String> ProductIDs = new ArrayList<>();
    private HashMap<String, String> ProductIds = new HashMap<String, String>();
    private HashMap<String, String> ProductIdCount = new HashMap<String, String>();
    /**
     * Comma-joined customer image values, built in onClick from the keys Image0, Image1, and so
     * on.
     */
    private String CustomerImagesString = null;
    /**
     * Product selection read in onCreate; its size is the number of property and style entries
     * that validatePropertiesAndStyle requires.
     */
    private HashMap<String, String> ProductSelection = new HashMap<String, String>();

    private HashMap<String, String> SingleProductPrice = new HashMap<String, String>();


    /**
     * Written under both the saved-properties and saved-style keys in onCreate; since this is a
     * new instance, it is still empty at that point.
     */
    public HashMap<String, String> SaveData = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_order);

        LV_Save_Order = (LinearListView) findViewById(R.id.lv_saved_order);

        Btn_Save_Order = (Button) findViewById(R.id.btn_save_order);
        Btn_Save_Order.setOnClickListener(this);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Order");

        Sv_Order = (ScrollView) findViewById(R.id.scv_order);

        // Both saved maps are written before the per-product maps are reset, so no earlier saved
        // properties or style carry into this order.
        Utility.saveHashMap(SaveData, Const.PREF_SAVE_PROPERTIES, CustomerOrderActivity.this);
        Utility.saveHashMap(SaveData, Const.PREF_SAVE_STYLE, CustomerOrderActivity.this);

        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, CustomerOrderActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_PRODUCT_COUNT_WISE_STYLE, CustomerOrderActivity.this);

        LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, CustomerOrderActivity.this);

        // The same TRS test reappears in onClick and in the dialog's OK handler, so the label here
        // matches the path the button takes.
        if (LoginData.get(Const.PREF_MASTERTYPE).equalsIgnoreCase("TRS")) {
            Btn_Save_Order.setText("Save And  Generate Receipt");
        } else {
            Btn_Save_Order.setText("Next");
        }

        BodyPosture = Utility.getHashMap(Const.PREF_BODYPOSTURE, CustomerOrderActivity.this);
        for (Map.Entry<String, String> entry : BodyPosture.entrySet()) {
            String Key = entry.getKey();
            String Value = entry.getValue();

        }

        // Each selection entry becomes one row: the key is the product name, the value is the
        // amount, and the order id and product type are fixed at "1". HashMap iteration order is
        // unspecified, so row order need not match the order of selection.
        ProductSelection = Utility.getHashMap(Const.PREF_PRODUCT_SELECTION, CustomerOrderActivity.this);
        for (Map.Entry<String, String> entry : ProductSelection.entrySet()) {
            String Key = entry.getKey();
            String Value = entry.getValue();

            CustomerOrderData customerOrderData = new CustomerOrderData();
            customerOrderData.setOrderID("1");
            customerOrderData.setProductName(Key);
            customerOrderData.setAmount(Value);
            customerOrderData.setProductType("1");

            // ProductName and ProductIDs are filled in step, so index i in each comes from the
            // same selection entry.
            ProductName.add(Key);
            ProductIDs.add(Value);

            customerOrderDataArrayList.add(customerOrderData);
        }


        HashMap<String, String> NewObjShirtStyel = new HashMap<String, String>();
        HashMap<String, String> NewOBJTrouserStyle = new HashMap<String, String>();
        HashMap<String, String> NewOBJJacketStyle = new HashMap<String, String>();


        // Starts every visit with empty style, property and comment maps. Only entries added after
        // this point count when validatePropertiesAndStyle compares their sizes with the product
        // selection.
        Utility.saveHashMap(NewObjShirtStyel, Const.PREF_SHIRT_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(NewOBJTrouserStyle, Const.PREF_TROUSER_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(NewOBJJacketStyle, Const.PREF_JACKET_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_MAIN_PROPERTIES, CustomerOrderActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_MAIN_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_SPECIAL_COMMENT, CustomerOrderActivity.this);

        SharedPreference.SharedPreference(CustomerOrderActivity.this);
        // Both counters restart at "0", in step with the maps emptied above.
        SharedPreference.setString(Const.PREF_PROPERTIES_COUNT, "0");
        SharedPreference.SharedPreference(CustomerOrderActivity.this);
        SharedPreference.setString(Const.PREF_STYLE_COUNT, "0");
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_PROPERTIES, CustomerOrderActivity.this);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The adapter is rebuilt on each resume, so the list is redrawn from
        // customerOrderDataArrayList whenever the screen comes back into view.
        SaveOrderAdapter saveOrderAdapter = new SaveOrderAdapter(customerOrderDataArrayList, CustomerOrderActivity.this);
        LV_Save_Order.setAdapter(saveOrderAdapter);
    }

    /**
     * Called from responseListener after a successful save. It empties every stored customer,
     * measurement, style, property, image and main map, so the next order starts blank. It then
     * shows the order id and total, and OK opens the receipt screen.
     */
    public void SaveOrderDialog(final String OrderID, String Amount) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // These locals shadow the fields of the same names, so only the stored copies are emptied
        // and the fields keep their values.
        HashMap<String, String> CustomerData = new HashMap<String, String>();
        HashMap<String, String> BodyPosture = new HashMap<String, String>();
        HashMap<String, String> MeasurementShirtH = new HashMap<String, String>();
        HashMap<String, String> MeasurementTrouserH = new HashMap<String, String>();
        HashMap<String, String> MeasurementJacketH = new HashMap<String, String>();

        HashMap<String, String> ShirtStyleH = new HashMap<String, String>();
        HashMap<String, String> TrouserStyleH = new HashMap<String, String>();
        HashMap<String, String> JacketStyleH = new HashMap<String, String>();

        HashMap<String, String> Properties = new HashMap<String, String>();
        HashMap<String, String> CustomerImages = new HashMap<String, String>();

        HashMap<String, String> MainProperties = new HashMap<String, String>();
        HashMap<String, String> MainStyle = new HashMap<String, String>();

        CustomerData = new HashMap<String, String>();
        BodyPosture = new HashMap<String, String>();

        MeasurementShirtH = new HashMap<String, String>();

        MeasurementTrouserH = new HashMap<String, String>();
        MeasurementJacketH = new HashMap<String, String>();
        ShirtStyleH = new HashMap<String, String>();
        TrouserStyleH = new HashMap<String, String>();
        JacketStyleH = new HashMap<String, String>();
        Properties = new HashMap<String, String>();
        CustomerImages = new HashMap<String, String>();
        MainProperties = new HashMap<String, String>();
        MainStyle = new HashMap<String, String>();

        Utility.saveHashMap(CustomerData, Const.PREF_CUSTOMERDATA, CustomerOrderActivity.this);
        Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, CustomerOrderActivity.this);
        Utility.saveHashMap(MeasurementShirtH, Const.PREF_MEASUREMENT_SHIRT, CustomerOrderActivity.this);
        Utility.saveHashMap(MeasurementTrouserH, Const.PREF_MEASUREMENT_TROUSER, CustomerOrderActivity.this);
        Utility.saveHashMap(MeasurementJacketH, Const.PREF_MEASUREMENT_JACKET, CustomerOrderActivity.this);
        Utility.saveHashMap(ShirtStyleH, Const.PREF_SHIRT_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(TrouserStyleH, Const.PREF_TROUSER_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(JacketStyleH, Const.PREF_JACKET_STYLE, CustomerOrderActivity.this);
        Utility.saveHashMap(Properties, Const.PREF_PROPERTIES, CustomerOrderActivity.this);
        Utility.saveHashMap(CustomerImages, Const.PREF_CUSTOMER_IMAGES, CustomerOrderActivity.this);
        Utility.saveHashMap(MainProperties, Const.PREF_MAIN_PROPERTIES, CustomerOrderActivity.this);
        Utility.saveHashMap(MainStyle, Const.PREF_MAIN_STYLE, CustomerOrderActivity.this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_save_order);

        TextView txtv_t1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        TextView txtv_Amount = (TextView) dialog.findViewById(R.id.txtv_amount);
        Button BT_Ok = (Button) dialog.findViewById(R.id.btn_ok);
        txtv_t1.setText("Your Order Saved Successfully");
        // Amount must parse as a float. It is shown with grouping and two decimals, so "12345.5"
        // becomes "12,345.50" in a locale that groups with commas.
        txtv_Amount.setText("Order ID - " + OrderID + "\n" + "Total Price - " + String.format("%,.2f", Float.parseFloat(Amount)));
        BT_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Login data is read again when OK is pressed, so the receipt screen gets the
                // current master type and store id.
                LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, CustomerOrderActivity.this);

                if (LoginData.get(Const.PREF_MASTERTYPE).equalsIgnoreCase("TRS")) {

                    Intent intent = new Intent(CustomerOrderActivity.this, CustomerReceiptActivity.class);
                    intent.putExtra("StoreID", LoginData.get(Const.PREF_STOREID));
                    intent.putExtra("OrderID", OrderID);
                    startActivity(intent);
                    // Finishing means Back from the receipt screen does not return to this
                    // already-saved order.
                    finish();

                } else {
                    Intent intent = new Intent(CustomerOrderActivity.this, NonTRSReceiptActivity.class);
                    intent.putExtra("StoreID", LoginData.get(Const.PREF_STOREID));
                    intent.putExtra("OrderID", OrderID);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save_order:

                HashMap<String, String> MainProperties = new HashMap<String, String>();
                // Filled by other screens after onCreate emptied it; validatePropertiesAndStyle
                // then needs at least one entry per selected product.
                MainProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, CustomerOrderActivity.this);

                HashMap<String, String> Style = new HashMap<String, String>();
                Style = Utility.getHashMap(Const.PREF_MAIN_STYLE, CustomerOrderActivity.this);

                // Only the size checks in validatePropertiesAndStyle gate everything below; on
                // failure a message is shown and nothing is read or sent.
                if (validatePropertiesAndStyle(MainProperties, Style)) {


                    // The fields are refreshed from storage here because isOrderValidate checks
                    // these fields, not the stored maps, so this must run before that call.
                    LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, CustomerOrderActivity.this);


                    CustomerData = Utility.getHashMap(Const.PREF_CUSTOMERDATA, CustomerOrderActivity.this);
                    BodyPosture = Utility.getHashMap(Const.PREF_BODYPOSTURE, CustomerOrderActivity.this);

                    MeasurementShirtH = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT, CustomerOrderActivity.this);
                    MeasurementTrouserH = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER, CustomerOrderActivity.this);
                    MeasurementJacketH = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, CustomerOrderActivity.this);

                    ShirtStyleH = Utility.getHashMap(Const.PREF_SHIRT_STYLE, CustomerOrderActivity.this);
                    TrouserStyleH = Utility.getHashMap(Const.PREF_TROUSER_STYLE, CustomerOrderActivity.this);
                    JacketStyleH = Utility.getHashMap(Const.PREF_JACKET_STYLE, CustomerOrderActivity.this);

                    Properties = Utility.getHashMap(Const.PREF_PROPERTIES, CustomerOrderActivity.this);

                    CustomerImages = Utility.getHashMap(Const.PREF_CUSTOMER_IMAGES, CustomerOrderActivity.this);

                    HashMap<String, String> SpecialCommentHashMap = new HashMap<String, String>();

                    SpecialCommentHashMap = Utility.getHashMap(Const.PREF_SPECIAL_COMMENT, CustomerOrderActivity.this);


                    String PropertiesValues = "";
                    ArrayList<String> NewPropertiesValues = new ArrayList<>();
                    // Collects the main property values in map iteration order, which need not
                    // follow product order.
                    for (Map.Entry<String, String> entry : MainProperties.entrySet()) {
                        String Key = entry.getKey();
                        String Value = entry.getValue();

                        NewPropertiesValues.add(Value);

                    }


                    // Joined with "&", so values [p, q, r] give "p&q&r".
                    PropertiesValues = NewPropertiesValues.get(0);
                    for (int i = 1; i < NewPropertiesValues.size(); i++) {
                        PropertiesValues = PropertiesValues + "&" + NewPropertiesValues.get(i);
                    }


                    ArrayList<String> SpecialComment = new ArrayList<String>();
                    for (Map.Entry<String, String> entry : SpecialCommentHashMap.entrySet()) {
                        String Key = entry.getKey();
                        final String Value = entry.getValue();

                        SpecialComment.add(Value);
                        Log.d("Special Comment", Value);

                    }

                    // Each special comment is appended after its own "&", so "p&q" with comment c
                    // becomes "p&q&c".
                    for (int i = 0; i < SpecialComment.size(); i++) {
                        PropertiesValues = PropertiesValues + "&" + SpecialComment.get(i);
                        Log.d("Special Comment", SpecialComment.get(i));

                    }


                    String StyleValues = "";
                    ArrayList<String> NewStyleValues = new ArrayList<>();
                    for (Map.Entry<String, String> entry : Style.entrySet()) {
                        String Key = entry.getKey();
                        String Value = entry.getValue();

                        NewStyleValues.add(Value);
                    }

                    // The first value seeds the string and the rest are joined with "&", so
                    // [s, t] gives "s&t".
                    StyleValues = NewStyleValues.get(0);
                    for (int i = 1; i < NewStyleValues.size(); i++) {
                        StyleValues = StyleValues + "&" + NewStyleValues.get(i);
                    }


                    ArrayList<String> NewProductNames = new ArrayList<>();
                    ArrayList<String> MyProductIDsCount = new ArrayList<String>();
                    ProductIds = Utility.getHashMap(Const.PREF_PRODUCT_IDs, CustomerOrderActivity.this);
                    ProductIdCount = Utility.getHashMap(Const.PREF_PRODUCT_ID_COUNT, CustomerOrderActivity.this);

                    // Keys of the stored count map go into NewProductNames and its values, counts
                    // held as strings, go into MyProductIDsCount; the two lists stay
                    // index-aligned.
                    for (Map.Entry<String, String> entry : ProductIdCount.entrySet()) {
                        String Key = entry.getKey();
                        final String Value = entry.getValue();
                        NewProductNames.add(Key);
                        MyProductIDsCount.add(Value);
                    }

                    // Each product id is repeated once per ordered unit
                    String ProducIdList = "";
                    // Each key is written once per unit, each with a leading comma. For counts {A:
                    // "2", B: "1"} the result is ",A,A,B" (map order may differ), and a count of
                    // "0" adds nothing. Integer.parseInt throws if a count is not a whole number.
                    for (int i = 0; i < NewProductNames.size(); i++) {
                        for (int j = 1; j <= Integer.parseInt(MyProductIDsCount.get(i)); j++) {
                            ProducIdList = ProducIdList + "," + NewProductNames.get(i);
                        }
                    }


                    // The flag is "0" when more than one distinct product id has a count entry,
                    // and "1" otherwise.
                    if (NewProductNames.size() > 1) {

                        /*Multiple Product*/
                        SharedPreference.setString(Const.PREF_ISSINGLE_PRODUCT, "0");


                    } else {

                        /*Single Product*/
                        SharedPreference.setString(Const.PREF_ISSINGLE_PRODUCT, "1");

                    }


                    String ProductNameList = NewProductNames.get(0);
                    for (int i = 1; i < NewProductNames.size(); i++) {
                        ProductNameList = ProductNameList + "," + NewProductNames.get(i);
                    }


                    // Images are read by position from Image0 up to size minus one and joined with
                    // commas, so {Image0: a, Image1: b} gives "a,b".
                    CustomerImagesString = CustomerImages.get("Image0");
                    for (int i = 1; i < CustomerImages.size(); i++) {
                        CustomerImagesString = CustomerImagesString + "," + CustomerImages.get("Image" + i);
                    }


                    // The joined strings are built before the emptiness checks, so a failed check
                    // discards them and shows one message.
                    if (isOrderValidate()) {

                        if (LoginData.get(Const.PREF_MASTERTYPE).equalsIgnoreCase("TRS")) {
                            // Drops the leading comma from the id list, so ",A,A,B" becomes
                            // "A,A,B".
                            ProducIdList = ProducIdList.substring(1, ProducIdList.length());

                            // Runs the request with the refreshed maps and the joined strings; its
                            // outcome reaches responseListener, which shows the saved-order or
                            // error dialog.
                            new SaveOrderAPI(CustomerOrderActivity.this, responseListener, LoginData, CustomerData, BodyPosture, MeasurementShirtH, MeasurementTrouserH, MeasurementJacketH, ShirtStyleH, TrouserStyleH, JacketStyleH
                                    , Properties, CustomerImagesString, ProducIdList, PropertiesValues, StyleValues, "").execute();
                        } else {
                            // For a non-TRS master type nothing is sent from here; the flow moves
                            // to the price screen and this activity finishes.
                            Intent intent = new Intent(CustomerOrderActivity.this, ProductPriceActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }


                }

                break;
            case R.id.img_back:

                BackPopUp();

                break;
        }
    }


    @Override
    public void onBackPressed() {
        // The system back key shows the same confirmation popup as the back image instead of
        // closing at once.
        BackPopUp();
    }

    /**
     * Checks the fields in a fixed order: login, customer, body posture, shirt, trouser and jacket
     * measurements, then properties. Only the first empty map reports its message, and true is
     * returned only when none is empty.
     */
    private Boolean isOrderValidate() {

        Boolean ReturnValue = false;
        if (LoginData.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Invalid Data", () -> {

            });
        } else if (CustomerData.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Please Enter Customer Data", () -> {

            });
        } else if (BodyPosture.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Please Select Body Posture", () -> {

            });
        } else if (MeasurementShirtH.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Please Provide Shirt Measurement", () -> {

            });
        } else if (MeasurementTrouserH.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Please Provide Trouser Measurement", () -> {

            });
        } else if (MeasurementJacketH.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Please Provide Jacket Measurement", () -> {

            });
        } else if (Properties.size() == 0) {
            Utility.showErrorMessageDialog(CustomerOrderActivity.this, getResources().getString(R.string.error), "Please Provide Properties", () -> {

            });
        } else {
            ReturnValue = true;
        }

        return ReturnValue;
    }

    /**
     * Handles the replies of both save endpoints the same way. On success the result is read as a
     * list holding the order id at index 0 and the total amount at index 1, and any other result
     * type shows the busy message.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String wsType, Const.API_RESULT response_type, Object result) {
            if (wsType.equals("save_order_multiple.php")) {
                if (response_type == Const.API_RESULT.SUCCESS) {

                    ArrayList<String> strings = new ArrayList<String>();
                    strings = (ArrayList<String>) result;
                    SaveOrderDialog(strings.get(0), strings.get(1));

                } else {
                    ErrorDialog("Error", "Server is Busy, try later.");
                }
            } else if (wsType.equals("save_order.php")) {
                if (response_type == Const.API_RESULT.SUCCESS) {
                    ArrayList<String> strings = new ArrayList<String>();
                    strings = (ArrayList<String>) result;
                    SaveOrderDialog(strings.get(0), strings.get(1));
                } else {
                    ErrorDialog("Error", "Server is Busy, try later.");
                }
            }


        }
    };

    /**
     * Uses the saved-order layout for general errors: the title goes in the heading view and the
     * message in the amount view. OK only closes the dialog, so the user stays on this screen and
     * can retry.
     */
    public void ErrorDialog(String Title, String Massage) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_save_order);

        TextView txtv_t1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        TextView txtv_Amount = (TextView) dialog.findViewById(R.id.txtv_amount);
        Button BT_Ok = (Button) dialog.findViewById(R.id.btn_ok);

        txtv_t1.setText(Title);
        txtv_Amount.setText(Massage);
        BT_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Only sizes are compared, not which products have entries. With 2 products selected and 1
     * property entry, the properties message is shown and false is returned. Properties are
     * checked before style, so at most one message appears.
     */
    private boolean validatePropertiesAndStyle(HashMap<String, String> properties, HashMap<String, String> style) {
        if (properties.size() < ProductSelection.size()) {

            Utility.showErrorMessageDialog(
                    CustomerOrderActivity.this,
                    getResources().getString(R.string.error),
                    "Please add properties for all product",
                    () -> {
                    });
            return false;

        } else if (style.size() < ProductSelection.size()) {

            Utility.showErrorMessageDialog(
                    CustomerOrderActivity.this,
                    getResources().getString(R.string.error),
                    "Please add style for all product",
                    () -> {
                    });
            return false;

        }

        return true;
    }

    /**
     * The popup cannot be cancelled by touching outside, so the user must pick a button. OK
     * finishes this activity and Cancel keeps it; neither button clears any stored map itself.
     */
    public void BackPopUp() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_back_popup);

        TextView txtv_t1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        TextView txtv_Amount = (TextView) dialog.findViewById(R.id.txtv_amount);
        Button Btn_OK = (Button) dialog.findViewById(R.id.btn_ok);
        Button Btn_Cancel = (Button) dialog.findViewById(R.id.btn_cancel);
        txtv_t1.setText("Warning");
        txtv_Amount.setText("You will lose saved data if you go to previous screen");
        Btn_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        Btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
