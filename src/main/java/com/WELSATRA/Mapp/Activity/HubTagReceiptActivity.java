/*
 * Turns one order's receipt data into hub tag pages, one delivery challan per round, and joins
 * them into a single PDF for ViewReceiptActivity. onCreate requests the receipt through
 * GetReceiptAPI. Its listener stores the response and clicks Convert, which renders the challan at
 * Pointer into MainLinear and schedules Print ten seconds later. Print draws MainLinear to an
 * image, wraps it in a PDF and appends that PDF's path to AllPdfPath. It then clicks Convert again
 * or, once flag marks the last challan, merges every collected PDF and opens the viewer. Pointer,
 * flag and AllPdfPath carry the state between rounds.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetReceiptAPI;
import com.WELSATRA.Mapp.Model.DeliveryChallanData;
import com.WELSATRA.Mapp.Model.HubProductData;
import com.WELSATRA.Mapp.Model.ReceiptData;
import com.WELSATRA.Mapp.Model.ReceiptProductData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Utility;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.ram.speed.booster.RAMBooster;
import com.ram.speed.booster.interfaces.CleanListener;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HubTagReceiptActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private String MasterMobileNo;
    /**
     * MainLinear is both the delivery tab's content and the view that Print turns into an image;
     * Convert empties all four containers before each round.
     */
    private LinearLayout CustomerLayout, StoreLayout, HubLayout, MainLinear;
    private RelativeLayout RLCustomerLayout, RLStoreLayout, RLHubLayout, RLDeliveryLayout;
    private Button Btn_Customer, Btn_Store, Btn_Hub, Btn_Print, Btn_Convert, Btn_Delivery;
    /**
     * The three receipt panels are only shown or hidden by the tab buttons; none of them is drawn
     * into the PDF.
     */
    private View CustomerReceipt, StoreReceipt, HubReceipt;
    /**
     * Filled from the API response. Only element 0 of receiptDataArrayList is read, and the three
     * derived lists are rebuilt from it on every Convert.
     */
    private ArrayList<ReceiptData> receiptDataArrayList;
    private ArrayList<ReceiptProductData> receiptProductDataArrayList;
    private ArrayList<HubProductData> hubProductDataArrayList;
    private ArrayList<DeliveryChallanData> deliveryChallanDataArrayList;
    /**
     * OrderID and StoreID come from the intent and go to the API call, the output file names and
     * the viewer; the three receipt paths are only passed on to ViewReceiptActivity.
     */
    private String OrderID, StoreID, CustomerPath, StorePath, HubPath;
    /**
     * Output paths of the per-challan PDFs, in the order they were printed. Nothing here clears
     * it, so the final merge sees every round, and each path is added before its file is written.
     */
    private ArrayList<String> AllPdfPath = new ArrayList<>();
    /**
     * Both lists are recreated during each Print and hold one entry there, since one image is
     * saved per round.
     */
    private ArrayList<String> AllImagesPath, IndividualPDFPaths;
    /**
     * Folder under the external storage root that holds each round's image until its PDF page is
     * made or fails, after which the image is deleted.
     */
    private static final String IMAGE_DIRECTORY = "/raymondimg";
    /**
     * Index into the freshly parsed challan list of the challan to render next, advanced once per
     * Convert. Re-parsing the same response string yields the same key order, so each round picks
     * the following challan.
     */
    private int Pointer = 0;
    /**
     * Set by Convert when Pointer is the last index and read by Print ten seconds later, to choose
     * between finishing and starting the next round.
     */
    private boolean flag = false;
    // Holds the delayed prints, so that onDestroy can drop one still pending.
    private final Handler PrintHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Receipt");
        // The stored login map must already hold the mobile number entry. Otherwise this
        // yields null or the lookup fails before the screen is built.
        MasterMobileNo = Utility.getHashMap(Const.PREF_LOGINDATA, this).get(Const.PREF_MOBAILENO);
        CustomerLayout = (LinearLayout) findViewById(R.id.ll_customer);
        StoreLayout = (LinearLayout) findViewById(R.id.ll_store);
        HubLayout = (LinearLayout) findViewById(R.id.ll_hub);
        RLDeliveryLayout = (RelativeLayout) findViewById(R.id.rl_delivery);
        MainLinear = (LinearLayout) findViewById(R.id.ll_delivery_challan);
        RLCustomerLayout = (RelativeLayout) findViewById(R.id.rl_customer);
        RLStoreLayout = (RelativeLayout) findViewById(R.id.rl_store);
        RLHubLayout = (RelativeLayout) findViewById(R.id.rl_hub);
        Btn_Customer = (Button) findViewById(R.id.btn_customer);
        Btn_Store = (Button) findViewById(R.id.btn_store);
        Btn_Hub = (Button) findViewById(R.id.btn_hub);
        Btn_Print = (Button) findViewById(R.id.btn_print);
        Btn_Delivery = (Button) findViewById(R.id.btn_delivery);
        Btn_Convert = (Button) findViewById(R.id.btn_convert);
        Btn_Customer.setOnClickListener(this);
        Btn_Store.setOnClickListener(this);
        Btn_Hub.setOnClickListener(this);
        Btn_Print.setOnClickListener(this);
        Btn_Delivery.setOnClickListener(this);
        Btn_Convert.setOnClickListener(this);
        CustomerReceipt = (View) findViewById(R.id.layout_customer_print);
        StoreReceipt = (View) findViewById(R.id.layout_store_print);
        HubReceipt = (View) findViewById(R.id.layout_hub_print);
        // A missing extra gives null, and string concatenation then writes OrderID as "null" in
        // the file names.
        StoreID = getIntent().getStringExtra("StoreID");
        OrderID = getIntent().getStringExtra("OrderID");
        CustomerPath = getIntent().getStringExtra("CustomerReceipt");
        StorePath = getIntent().getStringExtra("StoreReceipt");
        HubPath = getIntent().getStringExtra("HubReceipt");
        // The clean runs with callbacks that do nothing, and the request below does not wait for
        // it.
        RAMBooster mRAMBooster = new RAMBooster(this);
        mRAMBooster.setCleanListener(new CleanListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onFinished(long cleanedMemory, long totalMemory) {

            }

        });
        mRAMBooster.startClean();
        // The result comes back through receiptListener; nothing is built until that listener sees
        // a success.
        new GetReceiptAPI(HubTagReceiptActivity.this, receiptListener, StoreID, OrderID).execute();
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending print before super.onDestroy keeps Print, and with it the next
        // Convert or the viewer start, from running after the activity is gone.
        PrintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Only a success for the receipt request starts the rounds; any other result leaves the screen
     * empty with nothing scheduled. The response is cast unchecked to a list of ReceiptData.
     */
    ResponseListener receiptListener = new ResponseListener() {
        @Override
        public void onResponse(String request_Name, Const.API_RESULT result, Object response) {
            if (request_Name == "get_receipt.php?" && result == Const.API_RESULT.SUCCESS) {
                receiptDataArrayList = new ArrayList<>();
                receiptDataArrayList = (ArrayList<ReceiptData>) response;
                // performClick runs the Convert case synchronously, so the first challan is
                // already rendered and its print queued when the log line below runs.
                Btn_Convert.performClick();
                Log.d("Size", "Check---->" + receiptDataArrayList.size());
            }
        }
    };

    @Override
    public void onClick(View view) {
        // The tab buttons only switch the visible panel and the highlighted button; Print and
        // Convert drive the hub tag rounds and trigger each other.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            // Each tab case paints its own button red with white text, resets the other buttons to
            // cell_shape with black text, and makes the other panels INVISIBLE so they keep their
            // layout space.
            case R.id.btn_customer:
                Btn_Customer.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));
                CustomerReceipt.setVisibility(View.VISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                HubReceipt.setVisibility(View.INVISIBLE);
                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));
                MainLinear.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_store:
                Btn_Store.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));
                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.VISIBLE);
                HubReceipt.setVisibility(View.INVISIBLE);
                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));
                MainLinear.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_hub:
                Btn_Hub.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                HubReceipt.setVisibility(View.VISIBLE);
                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));
                MainLinear.setVisibility(View.INVISIBLE);
                break;
            // Convert clicks this case before rendering, so the challan being built is the panel
            // shown on screen.
            case R.id.btn_delivery:
                Btn_Delivery.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                HubReceipt.setVisibility(View.INVISIBLE);
                MainLinear.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_print:
                // The name carries the current time in milliseconds, so each round's merged PDF
                // gets its own file, e.g. Hub_Tag_42_1234567890123 for order 42.
                String Random = "Hub_Tag_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis();
                // Runs the image, page and per-challan merge chain synchronously. IO and PDF
                // errors in that chain are caught and printed there, so only the final merge below
                // can raise the error dialog.
                ReceiptToImage(MainLinear, Random);
                try {
                    // Chooses between the next round and the final merge; if the final merge
                    // throws, the dialog is given a callback that finishes this activity.
                    sendtoViewRecieipt(AllPdfPath);
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                    CallProgressWheel.dismissLoadingDialog();
                    Utility.showErrorMessageDialog(HubTagReceiptActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.receipt_failed), () -> finish());
                }
                break;
            case R.id.btn_convert:
                // The loading dialog is shown at the start of every round and dismissed in
                // sendtoViewRecieipt after that round's print.
                CallProgressWheel.showLoadingDialog(this, "");
                // Emptying the containers first matters: otherwise CreateHubTag would append the
                // new challan below the previous one and Print would draw both.
                CustomerLayout.removeAllViews();
                StoreLayout.removeAllViews();
                HubLayout.removeAllViews();
                MainLinear.removeAllViews();
                // GetHubData must run before GetDeliveryChallanData, which reads the first hub
                // entry from the field set here rather than from a parameter.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());
                deliveryChallanDataArrayList = GetDeliveryChallanData(receiptDataArrayList, receiptProductDataArrayList);
                Log.d("Size", "Product data Check---->" + receiptProductDataArrayList.size());
                Log.d("Size", "hub data Check---->" + hubProductDataArrayList.size());
                Log.d("Size", "delivery data Check---->" + deliveryChallanDataArrayList.size());
                // Example: with 3 challans, Pointer 0 and 1 take the else branch with flag false,
                // and Pointer 2 equals size-1 and sets flag true. With no challans the comparison
                // is 0 against -1, the else branch runs and get(0) throws.
                if (Pointer == deliveryChallanDataArrayList.size() - 1) {
                    flag = true;
                    Log.d("Size", "Current Last---->" + Pointer);
                    // The two branches differ only in how flag is set; both render exactly one
                    // challan by wrapping it in a one-element list.
                    ArrayList<DeliveryChallanData> deliveryChallanDataArrayList1 = new ArrayList<>();
                    deliveryChallanDataArrayList1.add(deliveryChallanDataArrayList.get(Pointer));
                    Btn_Delivery.performClick();
                    CreateHubTag(deliveryChallanDataArrayList1);
                    // Picasso loads the barcode, swatch, shape and style images asynchronously, so
                    // the print waits ten seconds; any image still loading then is drawn empty.
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Btn_Print.performClick();
                        }
                    }, 10 * 1000);
                } else {
                    Log.d("Size", "Current---->" + Pointer);
                    ArrayList<DeliveryChallanData> deliveryChallanDataArrayList1 = new ArrayList<>();
                    deliveryChallanDataArrayList1.add(deliveryChallanDataArrayList.get(Pointer));
                    Btn_Delivery.performClick();
                    CreateHubTag(deliveryChallanDataArrayList1);
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Btn_Print.performClick();
                        }
                    }, 10 * 1000);
                    flag = false;
                }
                // Advanced after scheduling, so the next Convert, started by this round's print,
                // renders the following challan.
                Pointer++;
                break;
        }
    }

    /**
     * Inflates one layout_delivery_print view per challan in the list. Each view gets text fields,
     * remote images, up to two style image strips and a measurement grid, and the views go into
     * MainLinear in list order. Convert passes a single challan. Images arrive through Picasso
     * after this returns.
     */
    public void CreateHubTag(ArrayList<DeliveryChallanData> deliveryChallanDataArrayList1) {
        ArrayList<View> DeliveryViews = new ArrayList<>();
        LayoutInflater inflater = (LayoutInflater) HubTagReceiptActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.d("Delivery Size", "Check---->" + deliveryChallanDataArrayList1.size());
        for (int i = 0; i < deliveryChallanDataArrayList1.size(); i++) {
            View view = inflater.inflate(R.layout.layout_delivery_print, null);
            DeliveryChallanData deliveryChallanData = deliveryChallanDataArrayList1.get(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_sp_comment);
            // setWidth fixes the width in pixels, so the comment line is 2100 px wide whatever the
            // length of its text.
            textView.setWidth(2100);
            textView.setPadding(5, 5, 5, 5);
            textView.setText("Special Comment: " + deliveryChallanDataArrayList1.get(i).getSpecialComment());
            ImageView img_F_barcode = (ImageView) view.findViewById(R.id.img_fact_barcode_d);
            Picasso.with(this).load(deliveryChallanData.getFactoryBarcode()).fit().into(img_F_barcode);
            ImageView img_snatch = (ImageView) view.findViewById(R.id.img_snatch_d);
            Picasso.with(this).load(deliveryChallanData.getSnatch()).fit().into(img_snatch);
            ImageView img_S_barcode = (ImageView) view.findViewById(R.id.img_store_barcode_d);
            // The store barcode reuses the factory barcode URL with every S&, T&, J& and W&
            // collapsed to &; for example abcT&x=1 becomes abc&x=1.
            Picasso.with(this).load(deliveryChallanData.getFactoryBarcode().replace("S&", "&").replace("T&", "&").replace("J&", "&").replace("W&", "&")).fit().into(img_S_barcode);
            ImageView img_B_shape = (ImageView) view.findViewById(R.id.img_bs_d);
            Picasso.with(this).load(deliveryChallanData.getBackShape()).fit().into(img_B_shape);
            ImageView img_S_shape = (ImageView) view.findViewById(R.id.img_ss_d);
            Picasso.with(this).load(deliveryChallanData.getStomachShape()).fit().into(img_S_shape);
            ImageView img_SH_shape = (ImageView) view.findViewById(R.id.img_shs_d);
            Picasso.with(this).load(deliveryChallanData.getShoulderShape()).fit().into(img_SH_shape);
            ImageView img_L_shape = (ImageView) view.findViewById(R.id.img_ls_d);
            Picasso.with(this).load(deliveryChallanData.getLegShape()).fit().into(img_L_shape);
            TextView tv_OrderNo = (TextView) view.findViewById(R.id.tv_order_no_d);
            tv_OrderNo.setText(Html.fromHtml("Order No \n" + deliveryChallanData.getOrderNo()));
            TextView tv_Product = (TextView) view.findViewById(R.id.tv_product_name_d);
            tv_Product.setText(deliveryChallanData.getProductName());
            TextView tv_Store = (TextView) view.findViewById(R.id.tv_storename_d);
            tv_Store.setText(Html.fromHtml("Store Name \n" + deliveryChallanData.getStoreName()));
            TextView tv_ETD = (TextView) view.findViewById(R.id.tv_etd_d);
            tv_ETD.setText(Html.fromHtml("Exp. Trial Date \n" + deliveryChallanData.getETD()));
            TextView tv_EDD = (TextView) view.findViewById(R.id.tv_edd_d);
            tv_EDD.setText(Html.fromHtml("Exp. Del. Date \n" + deliveryChallanData.getEDD()));
            TextView tv_Garment = (TextView) view.findViewById(R.id.tv_garment_pu_d);
            tv_Garment.setText(Html.fromHtml("Garment(PU) \n" + deliveryChallanData.getGarment()));
            TextView tv_ServiceType = (TextView) view.findViewById(R.id.tv_service_type_d);
            tv_ServiceType.setText(Html.fromHtml("Service Type \n" + deliveryChallanData.getServiceType()));
            LinearLayout ll_measure = (LinearLayout) view.findViewById(R.id.ll_measurement);
            HashMap<String, String> measureMap = new HashMap<>();
            // The grid below follows the iteration order of this map, not the key order in the
            // response.
            measureMap = deliveryChallanData.getMeasurements();

            HashMap<String, String> headerMap1 = new HashMap<String, String>();
            HashMap<String, String> headerMap2 = new HashMap<String, String>();
            HashMap<String, String> headerMap3 = new HashMap<String, String>();
            // Splits the measurements into rows by position: entries 0-5 go to headerMap1, 6-11 to
            // headerMap2 and all later ones to headerMap3. Example: 14 measurements give rows of
            // 6, 6 and 2; 20 give 6, 6 and 8; 4 give one row of 4 and two empty rows.
            int counter = 0;
            for (HashMap.Entry<String, String> entry : measureMap.entrySet()) {
                String Key = entry.getKey();
                String Value = entry.getValue();

                if (counter <= 5) {
                    headerMap1.put(Key, Value);
                } else if (counter > 5 && counter <= 11) {
                    headerMap2.put(Key, Value);
                } else {
                    headerMap3.put(Key, Value);
                }
                counter++;
            }
            LinearLayout ll_style = (LinearLayout) view.findViewById(R.id.ll_style);
            ArrayList<String> StyeList = new ArrayList<>();
            StyeList = deliveryChallanData.getStyle();
            LinearLayout horizontalLayout = new LinearLayout(this);
            LinearLayout horizontalLayout1 = new LinearLayout(this);
            // More than five style images split into a first strip of five and a second strip with
            // the rest, e.g. 8 images give 5 and 3; five or fewer stay in one strip. Each image is
            // 200 by 200 px with 5 px margins on all sides but the right.
            if (StyeList.size() > 5) {
                horizontalLayout.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                for (int j = 0; j < 5; j++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 200);
                    param.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(param);
                    Picasso.with(this).load(StyeList.get(j)).fit().into(imageView);
                    horizontalLayout.addView(imageView);
                }
                horizontalLayout1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                for (int j = 5; j < StyeList.size(); j++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 200);
                    param.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(param);
                    Picasso.with(this).load(StyeList.get(j)).fit().into(imageView);
                    horizontalLayout1.addView(imageView);
                }
            } else {
                horizontalLayout.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                for (int j = 0; j < StyeList.size(); j++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 200);
                    param.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(param);
                    Picasso.with(this).load(StyeList.get(j)).fit().into(imageView);
                    horizontalLayout.addView(imageView);
                }
            }
            // The second strip is added even when it is empty, so ll_style always gains two
            // children here.
            ll_style.addView(horizontalLayout);
            ll_style.addView(horizontalLayout1);

            // Each measurement row is a strip of key cells followed by a table row of value cells.
            // Keys and values come from two passes over the same unmodified map, so they come out
            // in the same order and each value sits under its key.
            LinearLayout linearLayout1 = new LinearLayout(this);
            for (HashMap.Entry<String, String> entry : headerMap1.entrySet()) {
                String Key = entry.getKey();
                TextView textView1 = new TextView(this);
                textView1.setGravity(Gravity.CENTER);
                // Key cells are 350 by 100 px and cut to one line with an ellipsis; the value
                // cells get the same 350 px width, so the columns line up.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(350, 100);
                param.gravity = Gravity.TOP;
                textView1.setLayoutParams(param);
                textView1.setPadding(0, 0, 0, 0);
                textView1.setEllipsize(TextUtils.TruncateAt.END);
                textView1.setMaxLines(1);
                textView1.setTextSize(15);
                textView1.setTextColor(getResources().getColor(R.color.colorBlack));
                textView1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView1.setText(Key);
                linearLayout1.addView(textView1);
            }

            TableLayout headerTable1 = new TableLayout(this);
            TableRow row2 = new TableRow(this);
            for (HashMap.Entry<String, String> entry : headerMap1.entrySet()) {
                String Value = entry.getValue();
                TextView tv2 = new TextView(this);
                tv2.setGravity(Gravity.CENTER);
                tv2.setWidth(350);
                tv2.setHeight(100);
                tv2.setMinHeight(100);
                tv2.setTextColor(getResources().getColor(R.color.colorBlack));
                tv2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                tv2.setText(Value);
                tv2.setTextSize(15);
                row2.addView(tv2);
            }
            headerTable1.addView(row2);

            // Second row, built the same way from headerMap2; the third row below repeats this for
            // headerMap3.
            LinearLayout linearLayout2 = new LinearLayout(this);
            for (Map.Entry<String, String> entry : headerMap2.entrySet()) {
                String Key = entry.getKey();
                TextView textView2 = new TextView(this);
                textView2.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(350, 100);
                param.gravity = Gravity.TOP;
                textView2.setLayoutParams(param);
                textView2.setEllipsize(TextUtils.TruncateAt.END);
                textView2.setMaxLines(1);
                textView2.setTextColor(getResources().getColor(R.color.colorBlack));
                textView2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView2.setText(Key);
                textView2.setTextSize(15);
                linearLayout2.addView(textView2);
            }

            TableLayout headerTable2 = new TableLayout(this);
            TableRow row3 = new TableRow(this);
            for (Map.Entry<String, String> entry : headerMap2.entrySet()) {
                String Value = entry.getValue();
                TextView tv3 = new TextView(this);
                tv3.setGravity(Gravity.CENTER);
                tv3.setWidth(350);
                tv3.setHeight(100);
                tv3.setMinHeight(100);
                tv3.setTextColor(getResources().getColor(R.color.colorBlack));
                tv3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                tv3.setText(Value);
                tv3.setTextSize(15);
                row3.addView(tv3);
            }
            headerTable2.addView(row3);

            LinearLayout linearLayout3 = new LinearLayout(this);
            for (Map.Entry<String, String> entry : headerMap3.entrySet()) {
                String Key = entry.getKey();
                TextView textView3 = new TextView(this);
                textView3.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(350, 100);
                param.gravity = Gravity.TOP;
                textView3.setLayoutParams(param);
                textView3.setEllipsize(TextUtils.TruncateAt.END);
                textView3.setMaxLines(1);
                textView3.setTextSize(15);
                textView3.setTextColor(getResources().getColor(R.color.colorBlack));
                textView3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView3.setText(Key);
                linearLayout3.addView(textView3);
            }

            TableLayout headerTable3 = new TableLayout(this);
            TableRow row5 = new TableRow(this);
            for (Map.Entry<String, String> entry : headerMap3.entrySet()) {
                String Value = entry.getValue();
                TextView tv5 = new TextView(this);
                tv5.setGravity(Gravity.CENTER);
                tv5.setWidth(350);
                tv5.setHeight(100);
                tv5.setMinHeight(100);
                tv5.setTextColor(getResources().getColor(R.color.colorBlack));
                tv5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                tv5.setText(Value);
                tv5.setTextSize(15);
                row5.addView(tv5);
            }
            headerTable3.addView(row5);

            // Key strips and value rows alternate, so each block of up to six keys sits directly
            // above its values. Empty maps still add empty children.
            ll_measure.addView(linearLayout1);
            ll_measure.addView(headerTable1);
            ll_measure.addView(linearLayout2);
            ll_measure.addView(headerTable2);
            ll_measure.addView(linearLayout3);
            ll_measure.addView(headerTable3);

            DeliveryViews.add(view);
        }
        // The views are added only after all of them are built, in list order.
        for (int i = 0; i < DeliveryViews.size(); i++) {
            MainLinear.addView(DeliveryViews.get(i));
        }
    }

    /**
     * Lays the view out at its full natural size, not the screen size, then hands the drawn bitmap
     * and the round's name to saveImage.
     */
    public void ReceiptToImage(View view, String Random) {
        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets MainLinear grow to fit all its content, so a challan
        // taller than the screen is still drawn whole, up to the height cap in loadBitmapFromView.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Log.d("Height", "Height---->" + view.getMeasuredHeight());
        saveImage(loadBitmapFromView(view, view.getMeasuredWidth(), view.getMeasuredHeight()), Random);
    }

    /**
     * Writes the bitmap as a JPEG at quality 90 into IMAGE_DIRECTORY under a millisecond timestamp
     * name, then passes that single path to imageToPDF. AllImagesPath is reset here, so each call
     * converts only its own image. The returned string is always empty.
     */
    public String saveImage(Bitmap myBitmap, String Random) {
        AllImagesPath = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        // A copy of the bitmap is what gets compressed and written to the file.
        Bitmap bm = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight());
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        try {
            // Named by the current time in milliseconds, e.g. 1234567890123.png.
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            // The path is recorded before the write, so an image that fails to save fails its
            // page and the receipt, and is not left out.
            AllImagesPath.add(f.getAbsolutePath());
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(baos.toByteArray());
            // Asks the media scanner to index the file, though imageToPDF deletes it again once
            // its page is made.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        imageToPDF(AllImagesPath, Random);
        return "";
    }

    /**
     * Turns each image into its own one-page PDF in /Mapp on external storage and deletes the
     * image whether or not its page succeeded. It then merges the pages into pdfName.pdf through
     * MergePDF. Merge errors are printed and not passed on, so the caller cannot tell if the
     * round's PDF is incomplete.
     */
    public void imageToPDF(ArrayList<String> ImagesPath, String pdfName) {
        IndividualPDFPaths = new ArrayList<>();
        for (int i = 0; i < ImagesPath.size(); i++) {
            FileOutputStream pdfOut = null;
            try {
                com.itextpdf.text.Document document = new com.itextpdf.text.Document();
                // mkdir creates only the last folder level, so this relies on the external storage
                // root already existing.
                File folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                String path = folder.toString();
                // A double, so concatenation writes the time in Java's double form: 1234567890123
                // ms becomes 1.234567890123E12, giving a file like /Mapp/1.234567890123E12.pdf.
                double CurrentTime = Calendar.getInstance().getTimeInMillis();
                // The path is recorded first, so a page that fails makes the merge fail.
                IndividualPDFPaths.add(path + "/" + CurrentTime + ".pdf");
                pdfOut = new FileOutputStream(path + "/" + CurrentTime + ".pdf");
                PdfWriter.getInstance(document, pdfOut);
                document.open();
                Image image = Image.getInstance(ImagesPath.get(i));
                // The page is iText's default A4 size, 595 points wide with 36 point margins, so
                // the usable width is 523. An image 2100 px wide is scaled to 523/2100*100, about
                // 24.9 percent, which makes it span that width exactly.
                float PageWidth = document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0;
                float Percentage = PageWidth / image.getWidth() * 100;
                image.scalePercent(Percentage);
                image.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
                document.add(image);
                document.close();
                // The source image is removed once its page has been written and closed.
                Utility.DeleteFile(ImagesPath.get(i));
            } catch (Exception e) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(ImagesPath.get(i));
            }
        }
        try {
            // By the time a merge failure is printed here, MergePDF may already have listed its
            // output path in AllPdfPath.
            MergePDF(IndividualPDFPaths, pdfName);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the product JSON object, keyed by product, into one entry per product. It collects
     * the style values in the order shirt, trouser, jacket, waist. A missing style object counts
     * as an empty one.
     */
    public ArrayList<ReceiptProductData> GetProductData(String ProductData) {
        ArrayList<ReceiptProductData> Products = new ArrayList<ReceiptProductData>();
        // Any JSON error, such as a product value that is not an object, ends parsing silently and
        // keeps the products read before it. Example: if the third key holds a string, the first
        // two products are returned.
        try {

            JSONObject jsonObject = new JSONObject(ProductData);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject obj = jsonObject.getJSONObject(key);
                ReceiptProductData productData = new ReceiptProductData();
                // optString turns a missing field into an empty string instead of failing the
                // product.
                productData.setPU(obj.optString("pu"));
                productData.setGarment(obj.optString("garment"));
                productData.setStitch(obj.optString("stitch"));
                productData.setService(obj.optString("service"));
                productData.setFit(obj.optString("fit"));
                productData.setETD(obj.optString("exp_trial_date"));
                productData.setEDD(obj.optString("exp_delivery_date"));
                productData.setAdditionalPU(obj.optString("additional_pu"));
                productData.setRate(obj.optString("rate"));
                ArrayList<String> styleArrayList = new ArrayList<>();

                JSONObject jsonObjectStyle = obj.has("shirt_style") ? obj.getJSONObject("shirt_style") : new JSONObject();
                Iterator iteratorStyle = jsonObjectStyle.keys();
                while (iteratorStyle.hasNext()) {
                    String key1 = (String) iteratorStyle.next();
                    styleArrayList.add(jsonObjectStyle.optString(key1));
                }

                JSONObject jsonObjectStyle1 = obj.has("trouser_style") ? obj.getJSONObject("trouser_style") : new JSONObject();
                Iterator iteratorStyle1 = jsonObjectStyle1.keys();
                while (iteratorStyle1.hasNext()) {
                    String key1 = (String) iteratorStyle1.next();
                    styleArrayList.add(jsonObjectStyle1.optString(key1));
                }

                jsonObjectStyle1 = obj.has("jacket_style") ? obj.getJSONObject("jacket_style") : new JSONObject();
                iteratorStyle1 = jsonObjectStyle1.keys();
                while (iteratorStyle1.hasNext()) {
                    String key1 = (String) iteratorStyle1.next();
                    styleArrayList.add(jsonObjectStyle1.optString(key1));
                }

                jsonObjectStyle1 = obj.has("waist_style") ? obj.getJSONObject("waist_style") : new JSONObject();
                iteratorStyle1 = jsonObjectStyle1.keys();
                while (iteratorStyle1.hasNext()) {
                    String key1 = (String) iteratorStyle1.next();
                    styleArrayList.add(jsonObjectStyle1.optString(key1));
                }
                productData.setStyle(styleArrayList);
                Products.add(productData);
            }
        } catch (Exception e) {

        }
        return Products;
    }

    /**
     * Parses the hub JSON object into one entry per key, reading each field with optString so that
     * a missing one becomes empty. Its first entry supplies the barcode that
     * GetDeliveryChallanData copies into every challan, so an empty result leaves Convert with no
     * challans. A parse error ends the loop silently and keeps the entries already read.
     */
    public ArrayList<HubProductData> GetHubData(String HubData) {
        ArrayList<HubProductData> HubProducts = new ArrayList<HubProductData>();
        try {

            JSONObject jsonObject = new JSONObject(HubData);
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject obj = jsonObject.getJSONObject(key);
                HubProductData hubProductData = new HubProductData();
                hubProductData.setBarcode(obj.optString("barcode_url"));
                hubProductData.setPU(obj.optString("pu"));
                hubProductData.setGarment(obj.optString("garment"));
                hubProductData.setStitch(obj.optString("stitch"));
                hubProductData.setService(obj.optString("service"));
                hubProductData.setFit(obj.optString("fit"));
                hubProductData.setETD(obj.optString("exp_trial_date"));
                hubProductData.setEDD(obj.optString("exp_delivery_date"));
                hubProductData.setSpecialComment(obj.optString("special_comments"));
                HubProducts.add(hubProductData);
            }
        } catch (Exception e) {

        }
        return HubProducts;
    }

    /**
     * Builds one challan per key of the first ReceiptData's receipts JSON. Per-item fields come
     * from that item, and order-wide fields (shapes, order number, store name, swatch, first hub
     * barcode) come from the first ReceiptData and hub entry. Any exception ends the loop and is
     * logged, and the challans built so far are returned.
     */
    public ArrayList<DeliveryChallanData> GetDeliveryChallanData(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> receiptProductDataArrayList) {
        ArrayList<DeliveryChallanData> deliveryProductData = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(receiptDataArrayList.get(0).getReceipts());
            Iterator iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject obj = jsonObject.getJSONObject(key);
                DeliveryChallanData deliveryChallanData = new DeliveryChallanData();
                deliveryChallanData.setFactoryBarcode(obj.optString("factory_barcode_url"));
                deliveryChallanData.setETD(obj.optString("trial_date"));
                deliveryChallanData.setEDD(obj.optString("delivery_date"));
                deliveryChallanData.setGarment(obj.optString("garment"));
                deliveryChallanData.setProductName(obj.optString("product"));
                deliveryChallanData.setServiceType(obj.optString("service"));
                deliveryChallanData.setBackShape(receiptDataArrayList.get(0).getBackShape());
                deliveryChallanData.setStomachShape(receiptDataArrayList.get(0).getStomachShape());
                deliveryChallanData.setShoulderShape(receiptDataArrayList.get(0).getShoulderShape());
                deliveryChallanData.setLegShape(receiptDataArrayList.get(0).getLegShape());
                // Reads the hubProductDataArrayList field, so GetHubData must have filled it
                // first; if that list is empty, get(0) throws on the first key and an empty list
                // is returned.
                deliveryChallanData.setStoreBarcode(hubProductDataArrayList.get(0).getBarcode());
                deliveryChallanData.setOrderNo(receiptDataArrayList.get(0).getOrderNo());
                deliveryChallanData.setStoreName(receiptDataArrayList.get(0).getStoreName());
                deliveryChallanData.setSnatch(receiptDataArrayList.get(0).getSwatchImgUrl());
                HashMap<String, String> measurementMap = new HashMap<>();
                // A missing measurement or style object counts as an empty one, so the challan is
                // still listed.
                JSONObject jsonObjectMeasurement = obj.has("shirt_measure") ? obj.getJSONObject("shirt_measure") : new JSONObject();
                // A key that is present but does not hold an object makes getJSONObject throw,
                // which ends the whole loop through the outer catch.
                JSONObject jsonObjectMeasurement2 = obj.has("trouser_measure") ? obj.getJSONObject("trouser_measure") : new JSONObject();
                JSONObject jsonObjectMeasurement3 = obj.has("jacket_measure") ? obj.getJSONObject("jacket_measure") : new JSONObject();

                deliveryChallanData.setSpecialComment(obj.optString("special_comments"));

                // Style URLs are gathered shirt, trouser, jacket, waist, each in its own object's
                // key order; CreateHubTag shows the first five in one strip and the rest in a
                // second.
                ArrayList<String> styleArrayList = new ArrayList<>();

                JSONObject jsonObjectStyle = obj.has("shirt_style") ? obj.getJSONObject("shirt_style") : new JSONObject();
                Iterator iteratorStyle = jsonObjectStyle.keys();
                while (iteratorStyle.hasNext()) {
                    String key1 = (String) iteratorStyle.next();
                    styleArrayList.add(jsonObjectStyle.optString(key1));
                }

                JSONObject jsonObjectStyle1 = obj.has("trouser_style") ? obj.getJSONObject("trouser_style") : new JSONObject();
                Iterator iteratorStyle1 = jsonObjectStyle1.keys();
                while (iteratorStyle1.hasNext()) {
                    String key1 = (String) iteratorStyle1.next();
                    styleArrayList.add(jsonObjectStyle1.optString(key1));
                }

                jsonObjectStyle1 = obj.has("jacket_style") ? obj.getJSONObject("jacket_style") : new JSONObject();
                iteratorStyle1 = jsonObjectStyle1.keys();
                while (iteratorStyle1.hasNext()) {
                    String key1 = (String) iteratorStyle1.next();
                    styleArrayList.add(jsonObjectStyle1.optString(key1));
                }

                jsonObjectStyle1 = obj.has("waist_style") ? obj.getJSONObject("waist_style") : new JSONObject();
                iteratorStyle1 = jsonObjectStyle1.keys();
                while (iteratorStyle1.hasNext()) {
                    String key1 = (String) iteratorStyle1.next();
                    styleArrayList.add(jsonObjectStyle1.optString(key1));
                }

                // The three measurement objects merge into one flat map, so a key used in more
                // than one keeps the last value: trouser overrides shirt and jacket overrides
                // both. Example: chest 40 in shirt and chest 42 in jacket leaves chest 42.
                Iterator iterator1 = jsonObjectMeasurement.keys();
                while (iterator1.hasNext()) {
                    String key1 = (String) iterator1.next();
                    try {
                        // toString turns numeric values into text, e.g. 38.5 becomes "38.5".
                        measurementMap.put(key1, jsonObjectMeasurement.get(key1).toString());
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                iterator1 = jsonObjectMeasurement2.keys();
                while (iterator1.hasNext()) {
                    String key1 = (String) iterator1.next();
                    try {
                        measurementMap.put(key1, jsonObjectMeasurement2.get(key1).toString());
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                iterator1 = jsonObjectMeasurement3.keys();
                while (iterator1.hasNext()) {
                    String key1 = (String) iterator1.next();
                    try {
                        measurementMap.put(key1, jsonObjectMeasurement3.get(key1).toString());
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }
                deliveryChallanData.setStyle(styleArrayList);
                deliveryChallanData.setMeasurements(measurementMap);
                deliveryProductData.add(deliveryChallanData);
            }
        } catch (Exception e) {
            // Only the exception text is logged; the caller receives whatever challans were added
            // before it.
            Log.d("error", "error---->" + e.toString());
        }
        return deliveryProductData;
    }

    /**
     * Ends a round. When flag is set, it merges every PDF in the list into Hub_Tag_<OrderID>.pdf
     * and passes that path, the three receipt paths and both IDs to ViewReceiptActivity. Otherwise
     * it closes the loading dialog and clicks Convert for the next challan. Merge exceptions
     * propagate to the Print case, which shows the error dialog.
     */
    public void sendtoViewRecieipt(ArrayList<String> PdfImagesPath) throws DocumentException, IOException {
        if (flag) {
            // The merged name has no timestamp, so a later run for the same order overwrites the
            // file; the per-challan PDFs are deleted by the merge.
            String PdfPath = MergePDFNew(PdfImagesPath, "Hub_Tag_" + OrderID);
            CallProgressWheel.dismissLoadingDialog();
            Intent orderIntent = new Intent(this, ViewReceiptActivity.class);
            orderIntent.putExtra("CustomerReceipt", CustomerPath);
            orderIntent.putExtra("StoreReceipt", StorePath);
            orderIntent.putExtra("HubReceipt", HubPath);
            orderIntent.putExtra("DeliveryReceipt", PdfPath);
            orderIntent.putExtra("OrderID", OrderID);
            orderIntent.putExtra("StoreID", StoreID);
            startActivity(orderIntent);
            // Finishing after the start takes this screen off the back stack, so going back from
            // the viewer does not return here.
            finish();
        } else {
            CallProgressWheel.dismissLoadingDialog();
            // Starts the next round at once on the main thread; Convert shows the loading dialog
            // again.
            Btn_Convert.performClick();
        }
    }

    /**
     * Concatenates the pages of the given PDFs in list order into /Mapp/<ToFile>.pdf, adds that
     * path to AllPdfPath and deletes the inputs. Each page is placed at the origin of a new page
     * of iText's default size. The path is listed before any input is opened, so a missing input
     * leaves a listed file with no pages written.
     */
    public void MergePDF(ArrayList<String> files, String ToFile) throws DocumentException, IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!folder.exists()) {
            folder.mkdir();
        }
        String path = folder.toString();
        AllPdfPath.add(path + "/" + ToFile + ".pdf");
        OutputStream outputStream = new FileOutputStream(new File(path + "/" + ToFile + ".pdf"));
        ArrayList<FileInputStream> pdfs1 = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // All inputs are opened before the document starts, so one missing file throws here,
            // before any page is written.
            pdfs1.add(new FileInputStream(new File(files.get(i))));
        }
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();

        PdfWriter writer = PdfWriter.getInstance(document, outputStream);
        document.open();
        PdfContentByte cb = writer.getDirectContent();

        // Holds a reader for each PDF
        PdfReader reader = null;

        // Loop through the PDF files and add to the output.
        for (FileInputStream pdf : pdfs1) {
            // Create a new PdfReader bound to that stream.
            reader = new PdfReader(pdf);

            // Loop through all the pages.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                // A new page is started for each imported one, so the output has as many pages as
                // all inputs together; three one-page inputs give three pages.
                document.newPage();

                // Get the page from the source document.
                PdfImportedPage page = writer.getImportedPage(reader, i);

                // Copy it to the output document.
                cb.addTemplate(page, 0, 0);
            }
        }

        // Close the document
        outputStream.flush();
        // The document is closed before the stream, and the inputs are deleted only after the
        // output is complete.
        document.close();
        outputStream.close();

        for (int i = 0; i < files.size(); i++) {
            Utility.DeleteFile(files.get(i));
        }
    }

    /**
     * Draws the view onto a new ARGB_8888 bitmap of the given size with the height capped at 10700
     * px. Example: a view measured 1080 by 12000 gets a 1080 by 10700 bitmap whose bottom 1300 px
     * of content is not drawn, and at 4 bytes per pixel that bitmap takes about 46 MB. A width or
     * height of zero makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b;
        if (height > 10700) {
            b = Bitmap.createBitmap(width, 10700, Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Same page-by-page merge as MergePDF, but it returns the output path instead of recording it
     * in AllPdfPath; sendtoViewRecieipt uses it for the final file that goes to the viewer.
     */
    public String MergePDFNew(ArrayList<String> files, String ToFile) throws DocumentException, IOException {
        File folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!folder.exists()) {
            folder.mkdir();
        }
        String path = folder.toString();
        String FilePath = path + "/" + ToFile + ".pdf";
        // FileOutputStream truncates an existing file of the same name, so a repeated run starts
        // the output fresh.
        OutputStream outputStream = new FileOutputStream(new File(path + "/" + ToFile + ".pdf"));
        ArrayList<FileInputStream> pdfs1 = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            pdfs1.add(new FileInputStream(new File(files.get(i))));
        }
        com.itextpdf.text.Document document = new com.itextpdf.text.Document();

        PdfWriter writer = PdfWriter.getInstance(document, outputStream);
        document.open();
        PdfContentByte cb = writer.getDirectContent();

        // Holds a reader for each PDF
        PdfReader reader = null;

        // Loop through the PDF files and add to the output.
        for (FileInputStream pdf : pdfs1) {
            // Create a new PdfReader bound to that stream.
            reader = new PdfReader(pdf);

            // Loop through all the pages.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();

                // Get the page from the source document.
                PdfImportedPage page = writer.getImportedPage(reader, i);

                // Copy it to the output document.
                cb.addTemplate(page, 0, 0);
            }
        }

        // Close the document
        outputStream.flush();
        // If any step above throws, the deletion below is not reached and the per-challan PDFs
        // stay on disk.
        document.close();
        outputStream.close();

        for (int i = 0; i < files.size(); i++) {
            Utility.DeleteFile(files.get(i));
        }

        // Built the same way as the file written above, e.g. <root>/Mapp/Hub_Tag_42.pdf for order
        // 42.
        return FilePath;
    }
}
