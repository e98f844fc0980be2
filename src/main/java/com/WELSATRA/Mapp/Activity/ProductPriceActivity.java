/*
 * Shows one price-entry row for each ordered unit of each product, then checks the stored order
 * data and sends it to the server. onCreate reads product ids, names and quantities from maps
 * stored through Utility. It expands each product into as many ProductPriceData rows as its
 * quantity, and ProductPriceAdapter displays them. Pressing Next checks that the saved price map
 * has an entry per row and that main properties and styles cover every selected product. It then
 * reloads the customer, measurement, style, property and image maps, joins several of them into
 * strings and hands everything to SaveOrderAPI. saveOrderListener receives the result; on success
 * SaveOrderDialog empties the stored order maps, shows the order id and total, and its OK button
 * opens one of two receipt screens depending on the login's master type.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.SaveOrderAPI;
import com.WELSATRA.Mapp.Adapter.ProductPriceAdapter;
import com.WELSATRA.Mapp.Model.ProductPriceData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Utility;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity is the click listener for both the back image and the Next button, so onClick tells
 * them apart by view id.
 */
public class ProductPriceActivity extends AppCompatActivity implements View.OnClickListener{

    private LinearListView LV_Product_Price;
    private Button Btn_Next;
    private ImageView Btn_Back;
    private TextView Tv_Title;


    /**
     * Holds one entry per unit to price, so a product with quantity 3 adds three entries numbered
     * 1 to 3. Its size is the number of prices the Next button requires.
     */
    private ArrayList<ProductPriceData> productPriceDataArrayList = new ArrayList<>();

    private HashMap<String,String> ProductNames = new HashMap<String, String>();
    private HashMap<String,String> ProductQuantity = new HashMap<String, String>();
    private HashMap<String,String> ProductPrice = new HashMap<String, String>();

    private HashMap<String, String> LoginData = new HashMap<String, String>();
    private HashMap<String, String> CustomerData = new HashMap<String, String>();
    private HashMap<String, String> BodyPosture = new HashMap<String, String>();
    private HashMap<String, String> MeasurementShirtH = new HashMap<String, String>();
    private HashMap<String, String> MeasurementTrouserH = new HashMap<String, String>();
    private HashMap<String, String> MeasurementJacketH = new HashMap<String, String>();

    private HashMap<String,String> ShirtStyleH = new HashMap<String, String>();
    private HashMap<String,String> TrouserStyleH = new HashMap<String, String>();
    private HashMap<String,String> JacketStyleH = new HashMap<String, String>();

    private HashMap<String,String> Properties = new HashMap<String, String>();
    private HashMap<String,String> CustomerImages = new HashMap<String, String>();

    /**
     * These lists are filled in onCreate from the id, name and quantity maps, and entries at the
     * same index are treated as one product.
     */
    private ArrayList<String> PNAMEs;
    private ArrayList<String> PIDs;
    private ArrayList<String> PQAUs;

    private ArrayList<String> ProductName=new ArrayList<String>();
     private  ArrayList<String> ProductIDs=new ArrayList<String>();
    private HashMap<String,String> ProductIds = new HashMap<String, String>();
    /**
     * Each key is repeated in the comma-separated id string as many times as its value, a decimal
     * count, says.
     */
    private  HashMap<String,String> ProductIdCount = new HashMap<String, String>();
    /**
     * Holds the comma-joined customer image values built on Next; it stays null when the image map
     * has no Image0 entry.
     */
    private String CustomerImagesString=null;

    /**
     * Its size is the number of entries that the main-property and main-style maps must at least
     * reach.
     */
    private HashMap<String, String> ProductSelection = new HashMap<String, String>();

    /**
     * Keys have the form first:second; for NonTRS logins, each entry becomes one product_price
     * parameter on Next.
     */
    private HashMap<String, String> SingleProductPrice = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_price);

        LV_Product_Price =(LinearListView) findViewById(R.id.lv_product_price);

        Btn_Next =(Button)findViewById(R.id.btn_product_price_next);
        Btn_Next.setOnClickListener(this);

        Btn_Back =(ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title=(TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Product Price");

        // Writes both price maps while they are still empty, before any row exists. The Next check
        // later compares the size of the map read back under PREF_PRODUCT_PRICE with the row
        // count, so that map has to be filled under this key while the screen is open.
        Utility.saveHashMap(ProductPrice,Const.PREF_PRODUCT_PRICE,this);
        Utility.saveHashMap(SingleProductPrice,Const.PREF_SINGLE_PRICE,this);

        ProductIds = Utility.getHashMap(Const.PREF_PRODUCT_IDs,this);
        ProductNames = Utility.getHashMap(Const.PREF_PRODUCT_NAMEs,this);
        ProductQuantity = Utility.getHashMap(Const.PREF_PRODUCT_QUANTITY,this);
        ProductSelection = Utility.getHashMap(Const.PREF_PRODUCT_SELECTION,this);

        PIDs=new ArrayList<String>();
        PNAMEs=new ArrayList<String>();
        PQAUs=new ArrayList<String>();

        // This loop keeps only keys, while the next two keep only values; the rows below pair them
        // up by iteration position.
        for(Map.Entry m:ProductIds.entrySet()){
            String  key=(String) m.getKey();
            String  value=(String) m.getValue();
            PIDs.add(key);
        }
        for(Map.Entry m:ProductNames.entrySet()){
            String  key=(String) m.getKey();
            String  value=(String) m.getValue();
            PNAMEs.add(value);
        }
        for(Map.Entry m:ProductQuantity.entrySet()){
            String  key=(String) m.getKey();
            String  value=(String) m.getValue();
            PQAUs.add(value);
        }

        // Expands each product into one row per unit: ids A and B with quantities "2" and "1" give
        // rows A #1, A #2 and B #1. A quantity of "0" adds no rows, and a non-numeric quantity
        // makes Integer.parseInt throw NumberFormatException. PNAMEs and PQAUs must be at least as
        // long as PIDs, or get(k) throws.
        for(int k=0;k<PIDs.size();k++){
            for(int j=0;j<Integer.parseInt(PQAUs.get(k));j++){
                ProductPriceData data = new ProductPriceData();
                data.setProductID(PIDs.get(k));
                data.setProductName(PNAMEs.get(k));
                data.setProductQuantity(PQAUs.get(k));
                // The number is 1-based, so rows of one product read 1 to quantity.
                data.setSameProductNo(String.valueOf(j+1));
                productPriceDataArrayList.add(data);
            }
        }

        LV_Product_Price.setAdapter(new ProductPriceAdapter(productPriceDataArrayList,this));
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.img_back:
                finish();
                break;
            case R.id.btn_product_price_next:

                // Blocks the order until the saved price map holds at least one entry per row. The
                // empty callback means closing the dialog does nothing else.
                if(Utility.getHashMap(Const.PREF_PRODUCT_PRICE,this).size() < productPriceDataArrayList.size()){
                    Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Enter price for all Product", () -> {});
                }
                else{
                    HashMap<String, String> MainProperties = new HashMap<String, String>();
                    MainProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, this);

                    HashMap<String, String> Styles = new HashMap<String, String>();
                    Styles = Utility.getHashMap(Const.PREF_MAIN_STYLE, this);

                    // The two maps are only joined below once this returns true; when it fails, it
                    // has already shown its own dialog.
                    if (validatePropertiesAndStyle(MainProperties, Styles)) {
                        // Every order map is reloaded on each press, and isOrderValidate later
                        // checks these fields, so it must run after they are loaded.
                        LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, this);
                        CustomerData = Utility.getHashMap(Const.PREF_CUSTOMERDATA, this);
                        BodyPosture = Utility.getHashMap(Const.PREF_BODYPOSTURE, this);
                        MeasurementShirtH = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT, this);
                        MeasurementTrouserH = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER, this);
                        MeasurementJacketH = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, this);
                        ShirtStyleH = Utility.getHashMap(Const.PREF_SHIRT_STYLE, this);
                        TrouserStyleH = Utility.getHashMap(Const.PREF_TROUSER_STYLE, this);
                        JacketStyleH = Utility.getHashMap(Const.PREF_JACKET_STYLE, this);
                        Properties = Utility.getHashMap(Const.PREF_PROPERTIES, this);

                        CustomerImages = Utility.getHashMap(Const.PREF_CUSTOMER_IMAGES, this);

                        HashMap<String, String> SpecialComments = new HashMap<String, String>();
                        SpecialComments = Utility.getHashMap(Const.PREF_SPECIAL_COMMENT,this);

                        ArrayList<String> mainproperties = new ArrayList<String>();

                        for (Map.Entry m : MainProperties.entrySet()) {
                            String key = (String) m.getKey();
                            String value = (String) m.getValue();
                            mainproperties.add(value);
                        }

                        // get(0) needs at least one value and throws IndexOutOfBoundsException on
                        // an empty map. validatePropertiesAndStyle only guarantees entries when
                        // ProductSelection is non-empty. Values are joined with "&", so p1 and p2
                        // give "p1&p2".
                        String lastMainProperties = "";
                        lastMainProperties = mainproperties.get(0);
                        for (int i = 1; i < mainproperties.size(); i++) {
                            lastMainProperties = lastMainProperties + "&" + mainproperties.get(i);
                        }

                        ArrayList<String> specialComments = new ArrayList<String>();

                        for (Map.Entry m : SpecialComments.entrySet()) {
                            String key = (String) m.getKey();
                            String value = (String) m.getValue();
                            specialComments.add(value);
                        }

                        // Special comments go after the main properties, each with its own leading
                        // "&": "p1&p2" plus comment c1 gives "p1&p2&c1". With no comments, the
                        // string is unchanged.
                        for(int i=0; i < specialComments.size();i++){
                            lastMainProperties = lastMainProperties + "&" + specialComments.get(i);
                        }

                        ArrayList<String> styles = new ArrayList<String>();

                        for (Map.Entry m : Styles.entrySet()) {
                            String key = (String) m.getKey();
                            String value = (String) m.getValue();
                            styles.add(value);
                        }

                        // Styles are joined the same way and have the same non-empty requirement
                        // for get(0).
                        String lastStyles = "";
                        lastStyles = styles.get(0);
                        for (int i = 1; i < styles.size(); i++) {
                            lastStyles = lastStyles + "&" + styles.get(i);
                        }

                        ArrayList<String> ProductName = new ArrayList<String>();
                        ArrayList<String> ProductIDs = new ArrayList<String>();
                        String ProductIdFinal = "";


                        ProductIds = Utility.getHashMap(Const.PREF_PRODUCT_IDs, this);
                        ProductIdCount = Utility.getHashMap(Const.PREF_PRODUCT_ID_COUNT, this);

                        // Each key goes into ProductName and its count string into ProductIDs,
                        // kept together by index.
                        for (Map.Entry m : ProductIdCount.entrySet()) {
                            String key = (String) m.getKey();
                            String value = (String) m.getValue();
                            ProductName.add(key);
                            ProductIDs.add(value);
                        }

                        // Repeats each key as many times as its count, each copy with a leading
                        // ",": counts {12: "2", 15: "1"} give ",12,12,15", in map iteration order.
                        // The leading comma is cut off just before sending.
                        for (int i = 0; i < ProductName.size(); i++) {
                            for (int j = 1; j <= Integer.parseInt(ProductIDs.get(i)); j++) {
                                ProductIdFinal = ProductIdFinal + "," + ProductName.get(i);
                            }
                        }

                        String ProductNameFinal = "";
                        ProductNameFinal = ProductName.get(0);
                        for (int i = 1; i < ProductName.size(); i++) {
                            ProductNameFinal = ProductNameFinal + "," + ProductName.get(i);
                        }

                        // Keys are read as Image0, Image1 and so on up to size minus one, so three
                        // entries give "v0,v1,v2". A missing key in that range puts the text
                        // "null" into its slot through string concatenation.
                        CustomerImagesString = CustomerImages.get("Image0");
                        for (int i = 1; i < CustomerImages.size(); i++) {
                            CustomerImagesString += "," + CustomerImages.get("Image" + i);
                        }

                        String price = "";

                        // Price parameters are built only for NonTRS logins, compared ignoring
                        // case; for any other master type, price stays empty. LoginData must
                        // contain PREF_MASTERTYPE, or get returns null and this call throws
                        // NullPointerException.
                        if (LoginData.get(Const.PREF_MASTERTYPE).equalsIgnoreCase("NonTRS")) {
                            ArrayList<String> prices = new ArrayList<String>();
                            SingleProductPrice = Utility.getHashMap(Const.PREF_SINGLE_PRICE, this);

                            String strKey = "";
                            for (Map.Entry m : SingleProductPrice.entrySet()) {
                                String key = (String) m.getKey();
                                // Each key must contain a colon; without one, keyParts has a
                                // single element and keyParts[1] throws
                                // ArrayIndexOutOfBoundsException. Key "7:2" with value "1,250"
                                // becomes "&product_price[7][2]=1250", with commas removed from
                                // the value.
                                String[] keyParts = key.split(":");
                                String value = (String) m.getValue();
                                strKey = "&product_price[" + keyParts[0] + "][" + keyParts[1] + "]=" + value.replace(",", "");
                                prices.add(strKey);
                            }

                            // The parameters are concatenated directly because each one already
                            // starts with "&".
                            for (int i = 0; i < prices.size(); i++) {
                                price = price + prices.get(i);
                            }
                        }

                        // Nothing is sent if any required order map is empty.
                        if (isOrderValidate()) {
                            // Drops the leading comma added by the repeat loop. If every count was
                            // zero, ProductIdFinal is empty and substring(1, 0) throws
                            // StringIndexOutOfBoundsException.
                            ProductIdFinal = ProductIdFinal.substring(1, ProductIdFinal.length());
                            // SaveOrderAPI reports back through saveOrderListener under the API
                            // name that the listener checks.
                            new SaveOrderAPI(this, saveOrderListener, LoginData, CustomerData, BodyPosture, MeasurementShirtH, MeasurementTrouserH, MeasurementJacketH, ShirtStyleH, TrouserStyleH, JacketStyleH, Properties, CustomerImagesString, ProductIdFinal, lastMainProperties, lastStyles,price).execute();
                        }

                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * On success, the response is cast to a list whose first element is the order id and second is
     * the total price, and both are passed to SaveOrderDialog. Any other result shows a fixed busy
     * message, and callbacks under other API names are ignored.
     */
    ResponseListener saveOrderListener = new ResponseListener() {
        @Override
        public void onResponse(String apiName, Const.API_RESULT api_result, Object response) {
            if (apiName.equals("save_order_multiple.php")) {
                if (api_result == Const.API_RESULT.SUCCESS) {
                    ArrayList<String> data = new ArrayList<String>();
                    data = (ArrayList<String>) response;
                    SaveOrderDialog(data.get(0), data.get(1));
                } else {
                    ErrorDialog("Error", "Server is Busy, try later.");
                }
            } else if (apiName.equals("save_order_multiple.php")) {
                if (api_result == Const.API_RESULT.SUCCESS) {
                    ArrayList<String> data = new ArrayList<String>();
                    data = (ArrayList<String>) response;
                    SaveOrderDialog(data.get(0), data.get(1));
                } else {
                    ErrorDialog("Error", "Server is Busy, try later.");
                }
            }
        }
    };

    /**
     * The checks run in a fixed order and stop at the first empty map, so only one dialog appears
     * per press.
     */
    private Boolean isOrderValidate(){
        if(LoginData.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Invalid Data", () -> {});
            return false;
        }
        else if(CustomerData.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Please Enter Customer Data", () -> {});
            return false;
        }
        else if(BodyPosture.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Please Select Body Posture", () -> {});
            return false;
        }

        else if(MeasurementShirtH.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Please Provide Shirt Measurement", () -> {});
            return false;
        }
        else if(MeasurementTrouserH.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Please Provide Trouser Measurement", () -> {});
            return false;
        }
        else if(MeasurementJacketH.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Please Provide Jacket Measurement", () -> {});
            return false;
        }
        else if(Properties.size()==0){
            Utility.showErrorMessageDialog(ProductPriceActivity.this,getResources().getString(R.string.error),"Please Provide Properties", () -> {});
            return false;
        }
        return true;
    }

    /**
     * Reuses the save-order dialog layout, putting the title in its first text view and the
     * message in the amount view. The dialog cannot be cancelled, so only OK closes it.
     */
    public void ErrorDialog(String Title, String Desc) {

        final Dialog dialog = new Dialog(ProductPriceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));

        dialog.setContentView(R.layout.dialog_save_order);

        TextView tv_t1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        tv_t1.setText(Title);
        TextView tv_amount = (TextView) dialog.findViewById(R.id.txtv_amount);
        tv_amount.setText(Desc);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Passes only when there are at least as many main property and style entries as selected
     * products, as on the order screen.
     */
    private boolean validatePropertiesAndStyle(HashMap<String, String> Properties, HashMap<String, String> Styles) {
        // Inside this method, Properties is the parameter, which hides the field of the same name.
        boolean status = true;

        // Properties are checked before styles, so when both fall short only the properties dialog
        // appears.
        if (Properties.size() < ProductSelection.size()) {
            Utility.showErrorMessageDialog(ProductPriceActivity.this, getResources().getString(R.string.error), "Please add properties for all product", () -> {});
            status = false;
        } else if (Styles.size() < ProductSelection.size()) {
            Utility.showErrorMessageDialog(ProductPriceActivity.this, getResources().getString(R.string.error), "Please add style for all product", () -> {});
            status = false;
        }

        return status;
    }

    /**
     * Stores an empty map under every order-data key, main properties and styles included, before
     * the dialog appears, so the next order starts from empty stores. The product id, name,
     * quantity, selection and price maps are not changed here.
     */
    public void SaveOrderDialog(String OrderId, String TPrice) {
        final Dialog dialog = new Dialog(ProductPriceActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        HashMap<String, String> customerData = new HashMap<String, String>();
        HashMap<String, String> bodyPosture = new HashMap<String, String>();
        HashMap<String, String> measurementShirt = new HashMap<String, String>();
        HashMap<String, String> measurementTrouser = new HashMap<String, String>();
        HashMap<String, String> measurementJacket = new HashMap<String, String>();
        HashMap<String, String> shirtStyle = new HashMap<String, String>();
        HashMap<String, String> trouserStyle = new HashMap<String, String>();
        HashMap<String, String> jacketStyle = new HashMap<String, String>();
        HashMap<String, String> properties = new HashMap<String, String>();

        HashMap<String, String> customerImages = new HashMap<String, String>();

        HashMap<String, String> mainProperties = new HashMap<String, String>();
        HashMap<String, String> mainStyle = new HashMap<String, String>();

        Utility.saveHashMap(customerData, Const.PREF_CUSTOMERDATA, this);
        Utility.saveHashMap(bodyPosture, Const.PREF_BODYPOSTURE, this);
        Utility.saveHashMap(measurementShirt, Const.PREF_MEASUREMENT_SHIRT, this);
        Utility.saveHashMap(measurementTrouser, Const.PREF_MEASUREMENT_TROUSER, this);
        Utility.saveHashMap(measurementJacket, Const.PREF_MEASUREMENT_JACKET, this);
        Utility.saveHashMap(shirtStyle, Const.PREF_SHIRT_STYLE, this);
        Utility.saveHashMap(trouserStyle, Const.PREF_TROUSER_STYLE, this);
        Utility.saveHashMap(jacketStyle, Const.PREF_JACKET_STYLE, this);
        Utility.saveHashMap(properties, Const.PREF_PROPERTIES, this);

        Utility.saveHashMap(customerImages, Const.PREF_CUSTOMER_IMAGES, this);

        Utility.saveHashMap(mainProperties, Const.PREF_MAIN_PROPERTIES, this);
        Utility.saveHashMap(mainStyle, Const.PREF_MAIN_STYLE, this);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));

        dialog.setContentView(R.layout.dialog_save_order);

        TextView tv_t1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        tv_t1.setText("Your Order Saved Successfully");
        TextView tv_amount = (TextView) dialog.findViewById(R.id.txtv_amount);
        // TPrice must parse as a float, or NumberFormatException is thrown. "%,.2f" groups
        // thousands and keeps two decimals in the default locale, so "1234.5" shows as "1,234.50".
        tv_amount.setText("Order ID - " + OrderId + "\nTotal Price - " + String.format("%,.2f", Float.parseFloat(TPrice)));

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, ProductPriceActivity.this);
                // Any master type other than TRS, compared ignoring case, leads to the NonTRS
                // receipt. Both receipts get StoreID and OrderID extras, and finish removes this
                // screen so going back does not return to it.
                if (LoginData.get(Const.PREF_MASTERTYPE).equalsIgnoreCase("TRS")) {
                    Intent intent = new Intent(ProductPriceActivity.this, CustomerReceiptActivity.class);
                    intent.putExtra("StoreID", LoginData.get(Const.PREF_STOREID));
                    intent.putExtra("OrderID", OrderId);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(ProductPriceActivity.this, NonTRSReceiptActivity.class);
                    intent.putExtra("StoreID", LoginData.get(Const.PREF_STOREID));
                    intent.putExtra("OrderID", OrderId);
                    startActivity(intent);
                    finish();
                }
            }
        });
        dialog.show();
    }
}
