/*
 * Builds printable customer and store receipts for one order and turns them into two PDFs.
 * GetReceiptAPI's reply is parsed into products, hub rows and measurements, then Convert fills
 * both on-screen receipts with a page of at most three products and schedules a click on Print.
 * Print draws each receipt to a bitmap, turns it into a PDF under /Mapp and records that PDF's
 * path in AllPdfPath. sendtoViewReceipt then clicks Convert for the next page or, after the last
 * page, merges the customer pages and the store pages into one file each and opens
 * NonTRSViewReceiptActivity. Start, End and three flags carry the paging state between these
 * clicks.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetReceiptAPI;
import com.WELSATRA.Mapp.Model.HubProductData;
import com.WELSATRA.Mapp.Model.ReceiptData;
import com.WELSATRA.Mapp.Model.ReceiptProductData;
import com.WELSATRA.Mapp.Model.StoreMeasurementData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity does the fetching, layout, paging, image capture and PDF work itself. Every step
 * reads or changes fields that the other steps depend on, so the methods only give correct results
 * when they are called in the click order that onClick and sendtoViewReceipt set up. The delayed
 * Print clicks run on the thread that created the activity, through PrintHandler.
 */
public class NonTRSReceiptActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Btn_Convert and Btn_Print are also clicked from code. The listener and sendtoViewReceipt
     * click Convert, and a delayed Runnable clicks Print, so their click cases form the page loop
     * itself and are not only user actions.
     */
    private Button Btn_Customer, Btn_Store, Btn_Print, Btn_Convert;
    private TextView Tv_Title;
    private ImageView Btn_Back;
    /**
     * These are the two printed receipts. The Customer and Store buttons decide which one is
     * VISIBLE and which is INVISIBLE.
     */
    private View CustomerReceipt, StoreReceipt;
    /**
     * StoreID and OrderID come from the launching Intent and are null if the extra is absent.
     * OrderID also appears in the name of every page PDF and merged PDF this screen writes.
     */
    private String StoreID, OrderID, MasterMobileNo;

    /**
     * Whole-order data from the API. Every reader uses element 0 only, so the list must hold at
     * least one ReceiptData before Convert runs.
     */
    private ArrayList<ReceiptData> receiptDataArrayList;
    /**
     * Product and hub rows for the whole order are parsed again on every Convert click. Page
     * subsets are copied from them by the same index, so the hub list must be at least as long as
     * the product list.
     */
    private ArrayList<ReceiptProductData> receiptProductDataArrayList;
    private ArrayList<HubProductData> hubProductDataArrayList;
    /**
     * The store builders rebuild this list on every page. It is indexed by a product's position in
     * the whole order, not by its position on the page.
     */
    private ArrayList<StoreMeasurementData> storeMeasurementDataArrayList;
    /**
     * saveImage replaces AllImagesPath with a one-element list for each capture. imageToPDF
     * replaces IndividualPDFPaths with the page PDFs for that capture before merging them.
     */
    private ArrayList<String> AllImagesPath, IndividualPDFPaths;

    /**
     * The builders clear these containers and fill them again. CustomerLayout and StoreLayout get
     * the product tables. PricingLayout and StorePricingLayout get the pricing table, and only
     * when the page is the last one.
     */
    private LinearLayout CustomerLayout,PricingLayout, StoreLayout,StorePricingLayout;
    /**
     * These two views are drawn to bitmaps on Print. Whatever they contain at that moment is what
     * ends up in the page PDF.
     */
    private RelativeLayout RLCustomerLayout, RLStoreLayout;
    /**
     * Set on each Print click and handed to sendtoViewReceipt together with AllPdfPath.
     */
    private String FinalReceiptPath = null;
    /**
     * A folder under external storage. It holds each captured receipt image until imageToPDF
     * deletes it.
     */
    private static final String IMAGE_DIRECTORY = "/apparelimg";

    /**
     * Per-page PDFs written by MergePDF, in capture order, for both receipts. The list is never
     * cleared, so after n pages it holds 2n paths, one customer and one store per page.
     * sendtoViewReceipt sorts them by their Customer_ prefix.
     */
    private ArrayList<String> AllPdfPath = new ArrayList<>();
    /**
     * Start and End bound the product window [Start, End) for the page being built, and both grow
     * by 3 after each page that is not the last. With 7 products the windows are 0-3, then 3-6,
     * and then 6-7 as the last page.
     */
    private int FinalSize = 0, Start = 0, End = 3;

    /**
     * flag turns true once the last page is built and tells sendtoViewReceipt to merge instead of
     * asking for another page. flag1 marks the page being built as the last one, so the pricing
     * table is added. flag2 stays true until the first builder runs, which selects the full-header
     * variants for page one only.
     */
    private boolean flag = false, flag1 = false, flag2 = true;
    // Holds the delayed prints, so that onDestroy can drop one still pending.
    private final Handler PrintHandler = new Handler();

    /**
     * Wires up the views and click listeners and reads the login map for the master mobile number.
     * Then it starts the receipt request. No receipt content exists until the request's listener
     * fires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_trs_receipt);

        // Back Button
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        // Title
        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Receipt");


        // Buttons
        Btn_Print = (Button) findViewById(R.id.btn_print);
        Btn_Print.setOnClickListener(this);
        Btn_Convert = (Button) findViewById(R.id.btn_convert);
        Btn_Convert.setOnClickListener(this);
        Btn_Customer = (Button) findViewById(R.id.btn_customer_nontrs);
        Btn_Customer.setOnClickListener(this);
        Btn_Store = (Button) findViewById(R.id.btn_store_nontrs);
        Btn_Store.setOnClickListener(this);

        //User Data
        HashMap<String, String> userdata = Utility.getHashMap(Const.PREF_LOGINDATA, NonTRSReceiptActivity.this);
        // MasterMobileNo is printed in both receipt headers. HashMap.get gives null when the
        // stored map has no such key, and the header then reads Master Mobile: null.
        MasterMobileNo = userdata.get(Const.PREF_MOBAILENO);


        CustomerLayout = (LinearLayout) findViewById(R.id.ll_customer);
        RLCustomerLayout = (RelativeLayout) findViewById(R.id.rl_customer);
        PricingLayout = (LinearLayout) findViewById(R.id.ll_pricing);
        StoreLayout = (LinearLayout) findViewById(R.id.ll_store);
        RLStoreLayout = (RelativeLayout) findViewById(R.id.rl_store);
        StorePricingLayout = (LinearLayout) findViewById(R.id.ll_pricing_s);


        // These two views are shown and hidden by the Customer and Store buttons in onClick.
        CustomerReceipt = (View) findViewById(R.id.layout_customer_print_nontrs);
        StoreReceipt = (View) findViewById(R.id.layout_store_print_nontrs);

        StoreID = getIntent().getStringExtra("StoreID");
        OrderID = getIntent().getStringExtra("OrderID");

        // receiptResponseListener is the callback for this request. The first Convert click comes
        // from that callback, and only after it has checked that the parsed lists are not empty.
        new GetReceiptAPI(NonTRSReceiptActivity.this, receiptResponseListener, StoreID, OrderID).execute();
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message on PrintHandler. A scheduled Print click
        // therefore cannot fire after the activity is gone, and super.onDestroy runs after that.
        PrintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        // Clicks from the user and clicks made in code share this switch. The Convert and Print
        // cases reach each other through PrintHandler and sendtoViewReceipt, and together they
        // form the page loop.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_customer_nontrs:
                // Highlights Customer and puts Store back on the cell_shape background. INVISIBLE
                // keeps the hidden receipt's space in the parent layout, unlike GONE.
                Btn_Customer.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));

                CustomerReceipt.setVisibility(View.VISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_store_nontrs:
                // This is the mirror of the Customer case: Store is highlighted and the store
                // receipt is the visible one.
                Btn_Store.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));

                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_convert:

                // Each pass builds one page of up to three products and schedules Print. The
                // loading dialog opened here is closed in sendtoViewReceipt, or in the Print error
                // branch.
                CallProgressWheel.showLoadingDialog(NonTRSReceiptActivity.this, "");

                // The builders only append, so the old rows must go first. Without this, each page
                // would also carry every earlier page's products.
                CustomerLayout.removeAllViews();
                StoreLayout.removeAllViews();

                // Every pass parses the same whole-order lists again. The page window is applied
                // below by index and never to these lists themselves.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());

                // Logs the whole-order sizes. These sizes decide how many passes the loop makes:
                // one pass per three products, rounded up.
                Log.d("Size","Product data Check---->" + receiptProductDataArrayList.size());
                Log.d("Size","hub data Check---->" + hubProductDataArrayList.size());


                // More products remain after this window, so this page is not the last one. With
                // exactly three products, 3 > 3 is false and the single page is handled as the
                // last.
                if (receiptProductDataArrayList.size() > End) {

                    // Not the last page, so the builders hide the pricing heading and add no
                    // pricing table.
                    flag1 = false;

                    ArrayList<ReceiptProductData> CreateReceiptProductData = new ArrayList<>();
                    ArrayList<HubProductData> CreateHubProductData = new ArrayList<>();

                    // Copies indexes Start to End-1 into parallel page lists.
                    // hubProductDataArrayList.get(j) throws IndexOutOfBoundsException if the hub
                    // list is shorter than the product list.
                    for (int j = Start; j < End; j++) {
                        CreateReceiptProductData.add(receiptProductDataArrayList.get(j));
                        CreateHubProductData.add(hubProductDataArrayList.get(j));
                    }

                    // Makes the customer receipt the visible one before the builders fill it and
                    // before the capture runs.
                    Btn_Customer.performClick();

                    // flag2 is true only before any builder has run. Page one therefore gets the
                    // full header, and later pages get the variants that hide it.
                    if(flag2) {
                        CreateCustomerReceipt(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                        CreateStoreReceipt(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                    }
                    else{
                        CreateCustomerReceiptSecond(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                        CreateStoreReceiptSecond(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                    }

                    // Print runs 10 seconds later. Picasso fills the swatch and style images
                    // asynchronously, so an image still loading when the delay ends is missing
                    // from this page's capture. The Runnable is posted through PrintHandler so
                    // that onDestroy can cancel it.
                    PrintHandler.postDelayed(new Runnable() {
                        public void run() {
                            Btn_Print.performClick();
                        }
                    }, 10000);

                    // The window moves only after the builders, which read Start to find
                    // measurements. Moving this step above them would give every store page the
                    // measurements of the products three places further on.
                    Start = Start + 3;
                    End = End + 3;

                    // Not the last page, so sendtoViewReceipt clicks Convert again instead of
                    // merging.
                    flag = false;

                } else {

                    // This window reaches the end of the list, so this is the last page and it
                    // gets the pricing table.
                    flag1 = true;

                    ArrayList<ReceiptProductData> CreateReceiptProductData = new ArrayList<>();
                    ArrayList<HubProductData> CreateHubProductData = new ArrayList<>();

                    // Takes the remaining products, from Start to the end, which is between one
                    // and three of them for a non-empty order. Start and End stay as they are,
                    // since no page follows.
                    for (int j = Start; j < receiptProductDataArrayList.size(); j++) {
                        CreateReceiptProductData.add(receiptProductDataArrayList.get(j));
                        CreateHubProductData.add(hubProductDataArrayList.get(j));
                    }

                    // The customer receipt is again made visible before building, as on the
                    // earlier pages.
                    Btn_Customer.performClick();


                    // For an order of three or fewer products this is also page one, so flag2
                    // still picks the full-header builders.
                    if(flag2) {
                        CreateCustomerReceipt(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                        CreateStoreReceipt(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                    }
                    else{
                        CreateCustomerReceiptSecond(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                        CreateStoreReceiptSecond(receiptDataArrayList, CreateReceiptProductData, CreateHubProductData);
                    }
                    // The last page waits 5 seconds before Print, half the delay used for the
                    // earlier pages.
                    PrintHandler.postDelayed(new Runnable() {
                        public void run() {
                            Btn_Print.performClick();
                        }
                    }, 5000);

                    // Tells sendtoViewReceipt that after this capture it should merge the pages
                    // and leave the screen.
                    flag = true;
                    break;

                }

                break;
            case R.id.btn_print:
                // Each receipt layout is captured, saved and turned into its own PDF,
                // Customer_<OrderID>_<millis>.pdf or Store_<OrderID>_<millis>.pdf, under /Mapp.
                // The millisecond suffix gives each page its own entry in AllPdfPath.
                ReceiptToImage(RLCustomerLayout, "Customer_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());
                ReceiptToImage(RLStoreLayout, "Store_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());
                try {
                    FinalReceiptPath = Environment.getExternalStorageDirectory().toString() + "/" + OrderID + ".pdf";
                    // Depending on flag, this either continues the loop with the next Convert or
                    // merges everything and opens the viewer.
                    sendtoViewReceipt(AllPdfPath, FinalReceiptPath);
                } catch (DocumentException | IOException e) {
                    // A merge failure ends the loop. The loading dialog is dismissed, and the
                    // error dialog's OK closes the screen.
                    e.printStackTrace();
                    CallProgressWheel.dismissLoadingDialog();
                    ErrorDialog("Error", getResources().getString(R.string.receipt_failed));
                }
                break;
        }
    }


    /**
     * Fills the customer receipt for page one. The header text comes from the order. Then comes a
     * bold header row, and for each product its table row, style images, special comment and a
     * spacer, all appended to CustomerLayout. The lists passed in are the page subsets, so i
     * indexes the product list and the hub list in step. This method also clears flag2, so every
     * later page uses the Second variant.
     */
    public void CreateCustomerReceipt(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> receiptProductDataArrayList, ArrayList<HubProductData> hubProductDataArrayList) {

        // Once this has run, Convert picks CreateCustomerReceiptSecond and
        // CreateStoreReceiptSecond for all later pages.
        flag2 = false;

        // Header fields come from the first ReceiptData. If a getter returns null, string
        // concatenation prints the word null after the label.
        ReceiptData receiptData = receiptDataArrayList.get(0);

        // The pricing heading for this receipt. It is shown or hidden at the end of the method,
        // depending on flag1.
        TextView tv_pricing = (TextView)findViewById(R.id.tv_pricing);
        TextView tv_customer_name = (TextView) findViewById(R.id.tv_customer_name_c);
        tv_customer_name.setText("Customer Name: " + receiptData.getCustomerName());

        TextView tv_master_mobile_no = (TextView) findViewById(R.id.tv_master_mo_no_c);
        tv_master_mobile_no.setText("Master Mobile: " + MasterMobileNo);

        TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no_c);
        tv_order_no.setText("Order No: " + receiptData.getOrderNo());

        TextView tv_address = (TextView) findViewById(R.id.tv_customer_address_c);
        tv_address.setText(receiptData.getAddress());

        TextView tv_mobile_no = (TextView) findViewById(R.id.tv_customer_mono_c);
        tv_mobile_no.setText("Mobile: " + receiptData.getPhone());

        TextView tv_email = (TextView) findViewById(R.id.tv_customer_email_c);
        tv_email.setText("Email: " + receiptData.getEmail());

        TextView tv_store_name = (TextView) findViewById(R.id.tv_storename_c);
        tv_store_name.setText("Store: " + receiptData.getStoreName());

        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date_c);
        tv_order_date.setText("Order Date: " + receiptData.getOrderDate());

        TextView tv_exp_trial_date = (TextView) findViewById(R.id.tv_etd_c);
        tv_exp_trial_date.setText("Exp Trial Date:" + receiptData.getTrialDate());

        TextView tv_exp_delivery_date = (TextView) findViewById(R.id.tv_edd_c);
        tv_exp_delivery_date.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());

        final ImageView iv_bar_code = (ImageView) findViewById(R.id.img_barcode_c);


        // The header row sits in its own TableLayout, and each product row sits in another. Column
        // alignment therefore comes from the fixed pixel widths on every cell, not from a shared
        // table.
        final TableLayout tableLayout = new TableLayout(NonTRSReceiptActivity.this);

        TableRow row = new TableRow(NonTRSReceiptActivity.this);
        final TextView textview_1 = new TextView(NonTRSReceiptActivity.this);
        textview_1.setGravity(Gravity.CENTER);
        textview_1.setTextSize(15);
        // The header widths 200, 200, 700, 200, 200, 300, 300, 300 and 300 must match the data
        // cells below one for one, or the columns drift. The whole row is 2700 pixels wide.
        textview_1.setWidth(200);
        textview_1.setHeight(100);
        textview_1.setEllipsize(TextUtils.TruncateAt.END);
        textview_1.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_1.setText(" Swatch. ");
        textview_1.setTypeface(null, Typeface.BOLD);
        row.addView(textview_1);


        final TextView textview_2 = new TextView(NonTRSReceiptActivity.this);
        textview_2.setGravity(Gravity.CENTER);
        textview_2.setTextSize(15);
        textview_2.setWidth(200);
        textview_2.setHeight(100);
        textview_2.setEllipsize(TextUtils.TruncateAt.END);
        textview_2.setTypeface(null, Typeface.BOLD);
        textview_2.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_2.setText(" PU ");
        row.addView(textview_2);


        final TextView textview_3 = new TextView(NonTRSReceiptActivity.this);
        textview_3.setGravity(Gravity.CENTER);
        textview_3.setTextSize(15);
        textview_3.setWidth(700);
        textview_3.setHeight(100);
        textview_3.setEllipsize(TextUtils.TruncateAt.END);
        textview_3.setTypeface(null, Typeface.BOLD);
        textview_3.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_3.setText(" Garment ");
        row.addView(textview_3);


        final TextView textview_4 = new TextView(NonTRSReceiptActivity.this);
        textview_4.setGravity(Gravity.CENTER);
        textview_4.setTextSize(15);
        textview_4.setWidth(200);
        textview_4.setHeight(100);
        textview_4.setEllipsize(TextUtils.TruncateAt.END);
        textview_4.setTypeface(null, Typeface.BOLD);
        textview_4.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_4.setText(" Stitch ");
        row.addView(textview_4);

        final TextView textview_5 = new TextView(NonTRSReceiptActivity.this);
        textview_5.setGravity(Gravity.CENTER);
        textview_5.setTextSize(15);
        textview_5.setWidth(200);
        textview_5.setHeight(100);
        textview_5.setEllipsize(TextUtils.TruncateAt.END);
        textview_5.setTypeface(null, Typeface.BOLD);
        textview_5.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_5.setText(" Service ");
        row.addView(textview_5);


        final TextView textview_6 = new TextView(NonTRSReceiptActivity.this);
        textview_6.setGravity(Gravity.CENTER);
        textview_6.setTextSize(15);
        textview_6.setWidth(300);
        textview_6.setHeight(100);
        textview_6.setEllipsize(TextUtils.TruncateAt.END);
        textview_6.setTypeface(null, Typeface.BOLD);
        textview_6.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_6.setText(" Fit ");
        row.addView(textview_6);

        final TextView textview_7 = new TextView(NonTRSReceiptActivity.this);
        textview_7.setGravity(Gravity.CENTER);
        textview_7.setTextSize(15);
        textview_7.setWidth(300);
        textview_7.setHeight(100);
        textview_7.setEllipsize(TextUtils.TruncateAt.END);
        textview_7.setTypeface(null, Typeface.BOLD);
        textview_7.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_7.setText(" Ex Tr Date ");
        row.addView(textview_7);

        final TextView textview_8 = new TextView(NonTRSReceiptActivity.this);
        textview_8.setGravity(Gravity.CENTER);
        textview_8.setTextSize(15);
        textview_8.setWidth(300);
        textview_8.setHeight(100);
        textview_8.setEllipsize(TextUtils.TruncateAt.END);
        textview_8.setTypeface(null, Typeface.BOLD);
        textview_8.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_8.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_8.setText(" Ex Del Date ");
        row.addView(textview_8);


        final TextView textview_9 = new TextView(NonTRSReceiptActivity.this);
        textview_9.setGravity(Gravity.CENTER);
        textview_9.setTextSize(15);
        textview_9.setWidth(300);
        textview_9.setHeight(100);
        textview_9.setEllipsize(TextUtils.TruncateAt.END);
        textview_9.setTypeface(null, Typeface.BOLD);
        textview_9.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_9.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_9.setText("Additional PU");
        row.addView(textview_9);

        tableLayout.addView(row);
        CustomerLayout.addView(tableLayout);


        // One block per product on this page. The receipt grows by a table row, one or two image
        // rows, a comment line and a 50-pixel spacer for each product.
        for (int i = 0; i < receiptProductDataArrayList.size(); i++) {

            ReceiptProductData receiptProductData = receiptProductDataArrayList.get(i);

            /*** Table Layout row data ***/

            final TableLayout tableLayout1 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow row1 = new TableRow(NonTRSReceiptActivity.this);
            // The first cell is an ImageView rather than a TextView. It takes its size from the
            // loaded image plus padding.
            final ImageView textview_10 = new ImageView(NonTRSReceiptActivity.this);
            textview_10.setPadding(5, 5, 5, 5);
            String sImageURL = receiptData.getSwatchImgUrl();// https path of image
            // Every row shows the order's single swatch URL. resize(190, 90) plus 5 pixels of
            // padding on each side makes the cell 200 by 100, the same size as the Swatch heading
            // above it.
            Picasso.with(NonTRSReceiptActivity.this).load(sImageURL).resize(190, 90).into(textview_10);
            textview_10.setBackground(getResources().getDrawable(R.drawable.cell_shape
            ));
            row1.addView(textview_10);


            final TextView textview_11 = new TextView(NonTRSReceiptActivity.this);
            // The text cells reuse the heading widths: 200 for PU, 700 for garment, 200 each for
            // stitch and service, and 300 for the remaining columns. Each cell is 100 pixels high.
            textview_11.setText(receiptProductData.getPU());
            textview_11.setGravity(Gravity.CENTER);
            textview_11.setTextSize(15);
            textview_11.setWidth(200);
            textview_11.setHeight(100);
            textview_11.setEllipsize(TextUtils.TruncateAt.END);
            textview_11.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_11.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_11);


            final TextView textview_12 = new TextView(NonTRSReceiptActivity.this);
            // Padding is cleared on the wide garment cell only. Every other cell keeps the default
            // TextView padding.
            textview_12.setText(receiptProductData.getGarment());
            textview_12.setGravity(Gravity.CENTER);
            textview_12.setPadding(0, 0, 0, 0);
            textview_12.setTextSize(15);
            textview_12.setWidth(700);
            textview_12.setHeight(100);
            textview_12.setEllipsize(TextUtils.TruncateAt.END);
            textview_12.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_12.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_12);


            final TextView textview_13 = new TextView(NonTRSReceiptActivity.this);
            textview_13.setText(receiptProductData.getStitch());
            textview_13.setGravity(Gravity.CENTER);
            textview_13.setTextSize(15);
            textview_13.setWidth(200);
            textview_13.setHeight(100);
            textview_13.setEllipsize(TextUtils.TruncateAt.END);
            textview_13.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_13.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_13);

            final TextView textview_14 = new TextView(NonTRSReceiptActivity.this);
            textview_14.setText(receiptProductData.getService());
            textview_14.setGravity(Gravity.CENTER);
            textview_14.setTextSize(15);
            textview_14.setWidth(200);
            textview_14.setHeight(100);
            textview_14.setEllipsize(TextUtils.TruncateAt.END);
            textview_14.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_14.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_14);

            final TextView textview_15 = new TextView(NonTRSReceiptActivity.this);
            textview_15.setText(receiptProductData.getFit());
            textview_15.setGravity(Gravity.CENTER);
            textview_15.setTextSize(15);
            textview_15.setWidth(300);
            textview_15.setHeight(100);
            textview_15.setEllipsize(TextUtils.TruncateAt.END);
            textview_15.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_15.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_15);


            final TextView textview_16 = new TextView(NonTRSReceiptActivity.this);
            // ETD and EDD hold the product's exp_trial_date and exp_delivery_date values, as set
            // in GetProductData.
            textview_16.setText(receiptProductData.getETD());
            textview_16.setGravity(Gravity.CENTER);
            textview_16.setTextSize(15);
            textview_16.setWidth(300);
            textview_16.setHeight(100);
            textview_16.setEllipsize(TextUtils.TruncateAt.END);
            textview_16.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_16.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_16);

            final TextView textview_17 = new TextView(NonTRSReceiptActivity.this);
            textview_17.setText(receiptProductData.getEDD());
            textview_17.setGravity(Gravity.CENTER);
            textview_17.setTextSize(15);
            textview_17.setWidth(300);
            textview_17.setHeight(100);
            textview_17.setEllipsize(TextUtils.TruncateAt.END);
            textview_17.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_17.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_17);


            final TextView textview_18 = new TextView(NonTRSReceiptActivity.this);
            textview_18.setText(receiptProductData.getAdditionalPU());
            textview_18.setGravity(Gravity.CENTER);
            textview_18.setTextSize(15);
            textview_18.setWidth(300);
            textview_18.setHeight(100);
            textview_18.setEllipsize(TextUtils.TruncateAt.END);
            textview_18.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_18.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_18);

            // The row is wrapped in its own table and appended straight away, so the product row
            // sits above its style images.
            tableLayout1.addView(row1);
            CustomerLayout.addView(tableLayout1);


            /*** Images in LinearLayout ***/

            final ArrayList<String> ImageURL = new ArrayList<>();

            // Style URLs are the shirt, trouser, jacket and waist images, in that order, as
            // GetProductData collected them.
            ArrayList<String> ListImageURL = receiptProductData.getStyle();


            // ll holds up to ten images and ll1 holds the rest. Both are added even when empty. A
            // LinearLayout is horizontal by default, so each one forms a single row.
            LinearLayout ll = new LinearLayout(this);
            LinearLayout ll1 = new LinearLayout(this);


            // first ten style images go in one row, the rest in a second row
            if (ListImageURL.size() > 10) {
                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                // Each image is 200 by 200 with a 5-pixel left margin and no right margin, so a
                // row of ten takes 2050 pixels. With 13 URLs, indexes 0-9 go here and 10-12 go
                // into ll1.
                for (int j = 0; j < 10; j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    // fit() makes Picasso size the bitmap to the 200 by 200 view. The load is
                    // deferred until the view has been measured.
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

                ll1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                // Holds the eleventh URL onward, with no upper limit. Many extra URLs make one
                // very wide row.
                for (int j = 10; j < ListImageURL.size(); j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll1.addView(imageView);

                }

            } else {

                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                // Ten or fewer URLs fit in ll alone, and ll1 stays empty with no background. An
                // empty style list leaves ll empty, but ll still carries the bordered background.
                for (int k = 0; k < ListImageURL.size(); k++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(k);

                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

            }


            // A bordered line for the special comment. Its text view is 2000 pixels wide and
            // left-aligned.
            LinearLayout ll3 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);
            ll3.setBackground(getResources().getDrawable(R.drawable.cell_shape));


            final TextView textview_27 = new TextView(NonTRSReceiptActivity.this);
            // The comment comes from the hub list at the same page index i as the product. This
            // pairing holds because both page lists were copied from the same index range in
            // onClick.
            textview_27.setText("Special Comment: " + hubProductDataArrayList.get(i).getSpecialComment());
            textview_27.setGravity(Gravity.LEFT);
            textview_27.setTextSize(15);
            textview_27.setWidth(2000);
            textview_27.setPadding(5, 5, 5, 5);
            textview_27.setTextColor(getResources().getColor(R.color.colorBlack));
            ll3.addView(textview_27);

            // ll4 holds an empty TextView, 1000 by 50 pixels, that only adds space between
            // products.
            LinearLayout ll4 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);

            final TextView textview_28 = new TextView(NonTRSReceiptActivity.this);
            textview_28.setText("");
            textview_28.setGravity(Gravity.LEFT);
            textview_28.setWidth(1000);
            textview_28.setHeight(50);
            textview_28.setTextColor(getResources().getColor(R.color.colorBlack));
            ll4.addView(textview_28);


            // Images, comment and spacer follow the product row in this order, so each product's
            // block stays together in the capture.
            CustomerLayout.addView(ll);
            CustomerLayout.addView(ll1);
            CustomerLayout.addView(ll3);
            CustomerLayout.addView(ll4);

        }

        // Pricing is shown and rebuilt only on the last page. removeAllViews runs first, so a
        // second call cannot leave two pricing tables. On other pages the heading is only made
        // INVISIBLE.
        if(flag1){
            tv_pricing.setVisibility(View.VISIBLE);
            PricingLayout.removeAllViews();
            AddPricing(PricingLayout);
        }
        else{
            tv_pricing.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Customer receipt for every page after the first. It builds the same product table, images
     * and comments as CreateCustomerReceipt, but the header fields are filled and then set to
     * GONE, so the page begins at the table. It leaves flag2 unchanged.
     */
    public void CreateCustomerReceiptSecond(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> receiptProductDataArrayList, ArrayList<HubProductData> hubProductDataArrayList) {

        // Only the swatch URL from this ReceiptData reaches the capture, because every header
        // field below ends up GONE.
        ReceiptData receiptData = receiptDataArrayList.get(0);

        // The pricing heading this variant toggles at the end, by id tv_pricing_s.
        TextView tv_pricing = (TextView)findViewById(R.id.tv_pricing_s);
        TextView tv_name = (TextView) findViewById(R.id.name_s);
        TextView tv_address = (TextView) findViewById(R.id.tv_customer_address_c1);

        // GONE removes these views from the layout, so they take no space in the capture, unlike
        // INVISIBLE.
        tv_name.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);


        // The text is set and then hidden at once, so nothing written here appears on a later
        // page.
        TextView tv_customer_name = (TextView) findViewById(R.id.tv_customer_name_c);
        tv_customer_name.setText("Customer Name: " + receiptData.getCustomerName());
        tv_customer_name.setVisibility(View.GONE);

        TextView tv_master_mobile_no = (TextView) findViewById(R.id.tv_master_mo_no_c);
        tv_master_mobile_no.setText("Master Mobile: " + MasterMobileNo);
        tv_master_mobile_no.setVisibility(View.GONE);

        TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no_c);
        tv_order_no.setText("Order No: " + receiptData.getOrderNo());
        tv_order_no.setVisibility(View.GONE);

        TextView tv_address1 = (TextView) findViewById(R.id.tv_customer_address_c);
        tv_address1.setText(receiptData.getAddress());
        tv_address1.setVisibility(View.GONE);

        TextView tv_mobile_no = (TextView) findViewById(R.id.tv_customer_mono_c);
        tv_mobile_no.setText("Mobile: " + receiptData.getPhone());
        tv_mobile_no.setVisibility(View.GONE);

        TextView tv_email = (TextView) findViewById(R.id.tv_customer_email_c);
        tv_email.setText("Email: " + receiptData.getEmail());
        tv_email.setVisibility(View.GONE);

        TextView tv_store_name = (TextView) findViewById(R.id.tv_storename_c);
        tv_store_name.setText("Store: " + receiptData.getStoreName());
        tv_store_name.setVisibility(View.GONE);

        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date_c);
        tv_order_date.setText("Order Date: " + receiptData.getOrderDate());
        tv_order_date.setVisibility(View.GONE);

        TextView tv_exp_trial_date = (TextView) findViewById(R.id.tv_etd_c);
        tv_exp_trial_date.setText("Exp Trial Date:" + receiptData.getTrialDate());
        tv_exp_trial_date.setVisibility(View.GONE);

        TextView tv_exp_delivery_date = (TextView) findViewById(R.id.tv_edd_c);
        tv_exp_delivery_date.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());
        tv_exp_delivery_date.setVisibility(View.GONE);

        final ImageView iv_bar_code = (ImageView) findViewById(R.id.img_barcode_c);


        // From here on, the layout matches CreateCustomerReceipt cell for cell, including widths.
        // Columns on later pages therefore line up with page one in the merged PDF.
        final TableLayout tableLayout = new TableLayout(NonTRSReceiptActivity.this);

        TableRow row = new TableRow(NonTRSReceiptActivity.this);
        final TextView textview_1 = new TextView(NonTRSReceiptActivity.this);
        textview_1.setGravity(Gravity.CENTER);
        textview_1.setTextSize(15);
        textview_1.setWidth(200);
        textview_1.setHeight(100);
        textview_1.setEllipsize(TextUtils.TruncateAt.END);
        textview_1.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_1.setText(" Swatch. ");
        textview_1.setTypeface(null, Typeface.BOLD);
        row.addView(textview_1);


        final TextView textview_2 = new TextView(NonTRSReceiptActivity.this);
        textview_2.setGravity(Gravity.CENTER);
        textview_2.setTextSize(15);
        textview_2.setWidth(200);
        textview_2.setHeight(100);
        textview_2.setEllipsize(TextUtils.TruncateAt.END);
        textview_2.setTypeface(null, Typeface.BOLD);
        textview_2.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_2.setText(" PU ");
        row.addView(textview_2);


        final TextView textview_3 = new TextView(NonTRSReceiptActivity.this);
        textview_3.setGravity(Gravity.CENTER);
        textview_3.setTextSize(15);
        textview_3.setWidth(700);
        textview_3.setHeight(100);
        textview_3.setEllipsize(TextUtils.TruncateAt.END);
        textview_3.setTypeface(null, Typeface.BOLD);
        textview_3.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_3.setText(" Garment ");
        row.addView(textview_3);


        final TextView textview_4 = new TextView(NonTRSReceiptActivity.this);
        textview_4.setGravity(Gravity.CENTER);
        textview_4.setTextSize(15);
        textview_4.setWidth(200);
        textview_4.setHeight(100);
        textview_4.setEllipsize(TextUtils.TruncateAt.END);
        textview_4.setTypeface(null, Typeface.BOLD);
        textview_4.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_4.setText(" Stitch ");
        row.addView(textview_4);

        final TextView textview_5 = new TextView(NonTRSReceiptActivity.this);
        textview_5.setGravity(Gravity.CENTER);
        textview_5.setTextSize(15);
        textview_5.setWidth(200);
        textview_5.setHeight(100);
        textview_5.setEllipsize(TextUtils.TruncateAt.END);
        textview_5.setTypeface(null, Typeface.BOLD);
        textview_5.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_5.setText(" Service ");
        row.addView(textview_5);


        final TextView textview_6 = new TextView(NonTRSReceiptActivity.this);
        textview_6.setGravity(Gravity.CENTER);
        textview_6.setTextSize(15);
        textview_6.setWidth(300);
        textview_6.setHeight(100);
        textview_6.setEllipsize(TextUtils.TruncateAt.END);
        textview_6.setTypeface(null, Typeface.BOLD);
        textview_6.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_6.setText(" Fit ");
        row.addView(textview_6);

        final TextView textview_7 = new TextView(NonTRSReceiptActivity.this);
        textview_7.setGravity(Gravity.CENTER);
        textview_7.setTextSize(15);
        textview_7.setWidth(300);
        textview_7.setHeight(100);
        textview_7.setEllipsize(TextUtils.TruncateAt.END);
        textview_7.setTypeface(null, Typeface.BOLD);
        textview_7.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_7.setText(" Ex Tr Date ");
        row.addView(textview_7);

        final TextView textview_8 = new TextView(NonTRSReceiptActivity.this);
        textview_8.setGravity(Gravity.CENTER);
        textview_8.setTextSize(15);
        textview_8.setWidth(300);
        textview_8.setHeight(100);
        textview_8.setEllipsize(TextUtils.TruncateAt.END);
        textview_8.setTypeface(null, Typeface.BOLD);
        textview_8.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_8.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_8.setText(" Ex Del Date ");
        row.addView(textview_8);


        final TextView textview_9 = new TextView(NonTRSReceiptActivity.this);
        textview_9.setGravity(Gravity.CENTER);
        textview_9.setTextSize(15);
        textview_9.setWidth(300);
        textview_9.setHeight(100);
        textview_9.setEllipsize(TextUtils.TruncateAt.END);
        textview_9.setTypeface(null, Typeface.BOLD);
        textview_9.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_9.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_9.setText("Additional PU");
        row.addView(textview_9);

        tableLayout.addView(row);
        CustomerLayout.addView(tableLayout);


        for (int i = 0; i < receiptProductDataArrayList.size(); i++) {

            ReceiptProductData receiptProductData = receiptProductDataArrayList.get(i);

            /*** Table Layout row data ***/
            final TableLayout tableLayout1 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow row1 = new TableRow(NonTRSReceiptActivity.this);
            final ImageView textview_10 = new ImageView(NonTRSReceiptActivity.this);
            textview_10.setPadding(5, 5, 5, 5);
            String sImageURL = receiptData.getSwatchImgUrl();// https path of image
            // Later pages repeat the order's single swatch image on every row, as page one does.
            Picasso.with(NonTRSReceiptActivity.this).load(sImageURL).resize(190, 90).into(textview_10);
            textview_10.setBackground(getResources().getDrawable(R.drawable.cell_shape
            ));
            row1.addView(textview_10);


            final TextView textview_11 = new TextView(NonTRSReceiptActivity.this);
            textview_11.setText(receiptProductData.getPU());
            textview_11.setGravity(Gravity.CENTER);
            textview_11.setTextSize(15);
            textview_11.setWidth(200);
            textview_11.setHeight(100);
            textview_11.setEllipsize(TextUtils.TruncateAt.END);
            textview_11.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_11.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_11);


            final TextView textview_12 = new TextView(NonTRSReceiptActivity.this);
            textview_12.setText(receiptProductData.getGarment());
            textview_12.setGravity(Gravity.CENTER);
            textview_12.setTextSize(15);
            textview_12.setWidth(700);
            textview_12.setHeight(100);
            textview_12.setPadding(0, 0, 0, 0);
            textview_12.setEllipsize(TextUtils.TruncateAt.END);
            textview_12.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_12.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_12);


            final TextView textview_13 = new TextView(NonTRSReceiptActivity.this);
            textview_13.setText(receiptProductData.getStitch());
            textview_13.setGravity(Gravity.CENTER);
            textview_13.setTextSize(15);
            textview_13.setWidth(200);
            textview_13.setHeight(100);
            textview_13.setEllipsize(TextUtils.TruncateAt.END);
            textview_13.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_13.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_13);

            final TextView textview_14 = new TextView(NonTRSReceiptActivity.this);
            textview_14.setText(receiptProductData.getService());
            textview_14.setGravity(Gravity.CENTER);
            textview_14.setTextSize(15);
            textview_14.setWidth(200);
            textview_14.setHeight(100);
            textview_14.setEllipsize(TextUtils.TruncateAt.END);
            textview_14.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_14.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_14);

            final TextView textview_15 = new TextView(NonTRSReceiptActivity.this);
            textview_15.setText(receiptProductData.getFit());
            textview_15.setGravity(Gravity.CENTER);
            textview_15.setTextSize(15);
            textview_15.setWidth(300);
            textview_15.setHeight(100);
            textview_15.setEllipsize(TextUtils.TruncateAt.END);
            textview_15.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_15.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_15);


            final TextView textview_16 = new TextView(NonTRSReceiptActivity.this);
            textview_16.setText(receiptProductData.getETD());
            textview_16.setGravity(Gravity.CENTER);
            textview_16.setTextSize(15);
            textview_16.setWidth(300);
            textview_16.setHeight(100);
            textview_16.setEllipsize(TextUtils.TruncateAt.END);
            textview_16.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_16.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_16);

            final TextView textview_17 = new TextView(NonTRSReceiptActivity.this);
            textview_17.setText(receiptProductData.getEDD());
            textview_17.setGravity(Gravity.CENTER);
            textview_17.setTextSize(15);
            textview_17.setWidth(300);
            textview_17.setHeight(100);
            textview_17.setEllipsize(TextUtils.TruncateAt.END);
            textview_17.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_17.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_17);


            final TextView textview_18 = new TextView(NonTRSReceiptActivity.this);
            textview_18.setText(receiptProductData.getAdditionalPU());
            textview_18.setGravity(Gravity.CENTER);
            textview_18.setTextSize(15);
            textview_18.setWidth(300);
            textview_18.setHeight(100);
            textview_18.setEllipsize(TextUtils.TruncateAt.END);
            textview_18.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_18.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_18);

            tableLayout1.addView(row1);
            CustomerLayout.addView(tableLayout1);


            /*** Images in LinearLayout ***/

            final ArrayList<String> ImageURL = new ArrayList<>();

            ArrayList<String> ListImageURL = receiptProductData.getStyle();


            LinearLayout ll = new LinearLayout(this);
            LinearLayout ll1 = new LinearLayout(this);


            // first ten style images go in one row, the rest in a second row
            if (ListImageURL.size() > 10) {
                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 0; j < 10; j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

                ll1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 10; j < ListImageURL.size(); j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll1.addView(imageView);

                }

            } else {

                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int k = 0; k < ListImageURL.size(); k++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(k);

                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

            }


            LinearLayout ll3 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);
            ll3.setBackground(getResources().getDrawable(R.drawable.cell_shape));


            final TextView textview_27 = new TextView(NonTRSReceiptActivity.this);
            // The comment uses the same page-index pairing with the hub list as on page one.
            textview_27.setText("Special Comment: " + hubProductDataArrayList.get(i).getSpecialComment());
            textview_27.setGravity(Gravity.LEFT);
            textview_27.setTextSize(15);
            textview_27.setWidth(2000);
            textview_27.setPadding(5, 5, 5, 5);
            textview_27.setTextColor(getResources().getColor(R.color.colorBlack));
            ll3.addView(textview_27);

            LinearLayout ll4 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);

            final TextView textview_28 = new TextView(NonTRSReceiptActivity.this);
            textview_28.setText("");
            textview_28.setGravity(Gravity.LEFT);
            textview_28.setWidth(1000);
            textview_28.setHeight(50);
            textview_28.setTextColor(getResources().getColor(R.color.colorBlack));
            ll4.addView(textview_28);


            // The block order matches page one: images, the second image row, comment, spacer.
            CustomerLayout.addView(ll);
            CustomerLayout.addView(ll1);
            CustomerLayout.addView(ll3);
            CustomerLayout.addView(ll4);

        }

        // When this later page is the last one, the pricing block is added here too, after
        // clearing PricingLayout.
        if(flag1){
            tv_pricing.setVisibility(View.VISIBLE);
            PricingLayout.removeAllViews();
            AddPricing(PricingLayout);
        }
        else{
            tv_pricing.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Store receipt for page one. It has the same header fields and product table as the customer
     * copy. Each product also gets its measurements as two blocks, each a row of names over a row
     * of values. It clears flag2 as well, and it reads Start to find each product's measurement
     * set.
     */
    public void CreateStoreReceipt(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> receiptProductDataArrayList, ArrayList<HubProductData> hubProductDataArrayList) {

        flag2 = false;

        ReceiptData receiptData = receiptDataArrayList.get(0);

        TextView tv_pricing = (TextView)findViewById(R.id.tv_pricing_s);
        // Measurements are rebuilt from the full order every page. They are indexed by the
        // product's position in the whole order (Start + i below).
        storeMeasurementDataArrayList = GetMeasurement(receiptDataArrayList);

        // The store header shows the same ReceiptData fields as the customer header, under the _s
        // ids.
        TextView tv_customer_name = (TextView) findViewById(R.id.tv_customer_name_s);
        tv_customer_name.setText("Customer Name: " + receiptData.getCustomerName());

        TextView tv_master_mobile_no = (TextView) findViewById(R.id.tv_master_mo_no_s);
        tv_master_mobile_no.setText("Master Mobile: " + MasterMobileNo);

        TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no_s);
        tv_order_no.setText("Order No: " + receiptData.getOrderNo());

        TextView tv_address = (TextView) findViewById(R.id.tv_customer_address_s);
        tv_address.setText(receiptData.getAddress());

        TextView tv_mobile_no = (TextView) findViewById(R.id.tv_customer_mono_s);
        tv_mobile_no.setText("Mobile: " + receiptData.getPhone());

        TextView tv_email = (TextView) findViewById(R.id.tv_customer_email_s);
        tv_email.setText("Email: " + receiptData.getEmail());

        TextView tv_store_name = (TextView) findViewById(R.id.tv_storename_s);
        tv_store_name.setText("Store: " + receiptData.getStoreName());

        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date_s);
        tv_order_date.setText("Order Date: " + receiptData.getOrderDate());

        TextView tv_exp_trial_date = (TextView) findViewById(R.id.tv_etd_s);
        tv_exp_trial_date.setText("Exp Trial Date:" + receiptData.getTrialDate());

        TextView tv_exp_delivery_date = (TextView) findViewById(R.id.tv_edd_s);
        tv_exp_delivery_date.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());

        final ImageView iv_bar_code = (ImageView) findViewById(R.id.img_barcode_s);


        final TableLayout tableLayout = new TableLayout(NonTRSReceiptActivity.this);

        TableRow row = new TableRow(NonTRSReceiptActivity.this);
        final TextView textview_1 = new TextView(NonTRSReceiptActivity.this);
        textview_1.setGravity(Gravity.CENTER);
        textview_1.setTextSize(15);
        textview_1.setWidth(200);
        textview_1.setHeight(100);
        textview_1.setEllipsize(TextUtils.TruncateAt.END);
        textview_1.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_1.setText(" Swatch. ");
        textview_1.setTypeface(null, Typeface.BOLD);
        row.addView(textview_1);


        final TextView textview_2 = new TextView(NonTRSReceiptActivity.this);
        textview_2.setGravity(Gravity.CENTER);
        textview_2.setTextSize(15);
        textview_2.setWidth(200);
        textview_2.setHeight(100);
        textview_2.setEllipsize(TextUtils.TruncateAt.END);
        textview_2.setTypeface(null, Typeface.BOLD);
        textview_2.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_2.setText(" PU ");
        row.addView(textview_2);


        final TextView textview_3 = new TextView(NonTRSReceiptActivity.this);
        textview_3.setGravity(Gravity.CENTER);
        textview_3.setTextSize(15);
        textview_3.setWidth(700);
        textview_3.setHeight(100);
        textview_3.setEllipsize(TextUtils.TruncateAt.END);
        textview_3.setTypeface(null, Typeface.BOLD);
        textview_3.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_3.setText(" Garment ");
        row.addView(textview_3);


        final TextView textview_4 = new TextView(NonTRSReceiptActivity.this);
        textview_4.setGravity(Gravity.CENTER);
        textview_4.setTextSize(15);
        textview_4.setWidth(200);
        textview_4.setHeight(100);
        textview_4.setEllipsize(TextUtils.TruncateAt.END);
        textview_4.setTypeface(null, Typeface.BOLD);
        textview_4.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_4.setText(" Stitch ");
        row.addView(textview_4);

        final TextView textview_5 = new TextView(NonTRSReceiptActivity.this);
        textview_5.setGravity(Gravity.CENTER);
        textview_5.setTextSize(15);
        textview_5.setWidth(200);
        textview_5.setHeight(100);
        textview_5.setEllipsize(TextUtils.TruncateAt.END);
        textview_5.setTypeface(null, Typeface.BOLD);
        textview_5.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_5.setText(" Service ");
        row.addView(textview_5);


        final TextView textview_6 = new TextView(NonTRSReceiptActivity.this);
        textview_6.setGravity(Gravity.CENTER);
        textview_6.setTextSize(15);
        textview_6.setWidth(300);
        textview_6.setHeight(100);
        textview_6.setEllipsize(TextUtils.TruncateAt.END);
        textview_6.setTypeface(null, Typeface.BOLD);
        textview_6.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_6.setText(" Fit ");
        row.addView(textview_6);

        final TextView textview_7 = new TextView(NonTRSReceiptActivity.this);
        textview_7.setGravity(Gravity.CENTER);
        textview_7.setTextSize(15);
        textview_7.setWidth(300);
        textview_7.setHeight(100);
        textview_7.setEllipsize(TextUtils.TruncateAt.END);
        textview_7.setTypeface(null, Typeface.BOLD);
        textview_7.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_7.setText(" Ex Tr Date ");
        row.addView(textview_7);

        final TextView textview_8 = new TextView(NonTRSReceiptActivity.this);
        textview_8.setGravity(Gravity.CENTER);
        textview_8.setTextSize(15);
        textview_8.setWidth(300);
        textview_8.setHeight(100);
        textview_8.setEllipsize(TextUtils.TruncateAt.END);
        textview_8.setTypeface(null, Typeface.BOLD);
        textview_8.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_8.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_8.setText(" Ex Del Date ");
        row.addView(textview_8);


        final TextView textview_9 = new TextView(NonTRSReceiptActivity.this);
        textview_9.setGravity(Gravity.CENTER);
        textview_9.setTextSize(15);
        textview_9.setWidth(300);
        textview_9.setHeight(100);
        textview_9.setEllipsize(TextUtils.TruncateAt.END);
        textview_9.setTypeface(null, Typeface.BOLD);
        textview_9.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_9.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_9.setText("Additional PU");
        row.addView(textview_9);

        tableLayout.addView(row);
        // The header row goes into StoreLayout, so the store capture has its own copy of the
        // column headings.
        StoreLayout.addView(tableLayout);


        // The same per-product block as the customer receipt, with the measurement rows added
        // between the style images and the comment.
        for (int i = 0; i < receiptProductDataArrayList.size(); i++) {

            ReceiptProductData receiptProductData = receiptProductDataArrayList.get(i);

            /*** Table Layout row data ***/
            final TableLayout tableLayout1 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow row1 = new TableRow(NonTRSReceiptActivity.this);
            final ImageView textview_10 = new ImageView(NonTRSReceiptActivity.this);
            textview_10.setPadding(5, 5, 5, 5);
            String sImageURL = receiptData.getSwatchImgUrl();// https path of image
            Picasso.with(NonTRSReceiptActivity.this).load(sImageURL).resize(190, 90).into(textview_10);
            textview_10.setBackground(getResources().getDrawable(R.drawable.cell_shape
            ));
            row1.addView(textview_10);


            final TextView textview_11 = new TextView(NonTRSReceiptActivity.this);
            textview_11.setText(receiptProductData.getPU());
            textview_11.setGravity(Gravity.CENTER);
            textview_11.setTextSize(15);
            textview_11.setWidth(200);
            textview_11.setHeight(100);
            textview_11.setEllipsize(TextUtils.TruncateAt.END);
            textview_11.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_11.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_11);


            final TextView textview_12 = new TextView(NonTRSReceiptActivity.this);
            textview_12.setText(receiptProductData.getGarment());
            textview_12.setGravity(Gravity.CENTER);
            textview_12.setTextSize(15);
            textview_12.setWidth(700);
            textview_12.setHeight(100);
            textview_12.setPadding(0, 0, 0, 0);
            textview_12.setEllipsize(TextUtils.TruncateAt.END);
            textview_12.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_12.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_12);


            final TextView textview_13 = new TextView(NonTRSReceiptActivity.this);
            textview_13.setText(receiptProductData.getStitch());
            textview_13.setGravity(Gravity.CENTER);
            textview_13.setTextSize(15);
            textview_13.setWidth(200);
            textview_13.setHeight(100);
            textview_13.setEllipsize(TextUtils.TruncateAt.END);
            textview_13.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_13.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_13);

            final TextView textview_14 = new TextView(NonTRSReceiptActivity.this);
            textview_14.setText(receiptProductData.getService());
            textview_14.setGravity(Gravity.CENTER);
            textview_14.setTextSize(15);
            textview_14.setWidth(200);
            textview_14.setHeight(100);
            textview_14.setEllipsize(TextUtils.TruncateAt.END);
            textview_14.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_14.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_14);

            final TextView textview_15 = new TextView(NonTRSReceiptActivity.this);
            textview_15.setText(receiptProductData.getFit());
            textview_15.setGravity(Gravity.CENTER);
            textview_15.setTextSize(15);
            textview_15.setWidth(300);
            textview_15.setHeight(100);
            textview_15.setEllipsize(TextUtils.TruncateAt.END);
            textview_15.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_15.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_15);


            final TextView textview_16 = new TextView(NonTRSReceiptActivity.this);
            textview_16.setText(receiptProductData.getETD());
            textview_16.setGravity(Gravity.CENTER);
            textview_16.setTextSize(15);
            textview_16.setWidth(300);
            textview_16.setHeight(100);
            textview_16.setEllipsize(TextUtils.TruncateAt.END);
            textview_16.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_16.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_16);

            final TextView textview_17 = new TextView(NonTRSReceiptActivity.this);
            textview_17.setText(receiptProductData.getEDD());
            textview_17.setGravity(Gravity.CENTER);
            textview_17.setTextSize(15);
            textview_17.setWidth(300);
            textview_17.setHeight(100);
            textview_17.setEllipsize(TextUtils.TruncateAt.END);
            textview_17.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_17.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_17);


            final TextView textview_18 = new TextView(NonTRSReceiptActivity.this);
            textview_18.setText(receiptProductData.getAdditionalPU());
            textview_18.setGravity(Gravity.CENTER);
            textview_18.setTextSize(15);
            textview_18.setWidth(300);
            textview_18.setHeight(100);
            textview_18.setEllipsize(TextUtils.TruncateAt.END);
            textview_18.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_18.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_18);

            tableLayout1.addView(row1);
            // The product row comes first in StoreLayout, then the images and measurements
            // appended at the end of the loop.
            StoreLayout.addView(tableLayout1);


            /*** Images in LinearLayout ***/

            final ArrayList<String> ImageURL = new ArrayList<>();

            ArrayList<String> ListImageURL = receiptProductData.getStyle();


            LinearLayout ll = new LinearLayout(this);
            LinearLayout ll1 = new LinearLayout(this);


            // first ten style images go in one row, the rest in a second row
            if (ListImageURL.size() > 10) {
                // The image split matches the customer receipt: up to ten in ll, the rest in ll1.
                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 0; j < 10; j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

                ll1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 10; j < ListImageURL.size(); j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll1.addView(imageView);

                }

            } else {

                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int k = 0; k < ListImageURL.size(); k++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(k);

                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

            }

            /*** Measurement Layout ***/

            HashMap<String, String> hashMap = storeMeasurementDataArrayList.get(Start + i).getMeasurement();

            // first ten measurements go in the first block, the rest in the second
            HashMap<String, String> storeheading = new HashMap<>();
            HashMap<String, String> storevalue = new HashMap<>();
            // z counts entries in hashMap's iteration order. Indexes 0 to 9 go to storeheading and
            // the rest to storevalue. A set of 14 measurements gives 10 and 4. A set of 10 or
            // fewer leaves storevalue empty, and its two rows are added with no cells.
            int z = 0;

            // hashMap iterates in HashMap order, not in the JSON order. Which names land in the
            // first block therefore depends on hashing, not on the order the server sent.
            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();


                // The boundary z <= 9 puts exactly ten entries in the first block when ten or more
                // exist.
                if (z <= 9) {
                    storeheading.put(key, entry.getValue());
                } else {
                    storevalue.put(key, entry.getValue());
                }
                z++;
            }

            // The names row. Each name cell is 260 by 100 and limited to one line, so ten cells
            // take 2600 pixels.
            LinearLayout ll_heading1 = new LinearLayout(this);

            for (Map.Entry<String, String> entry : storeheading.entrySet()) {
                String key = entry.getKey();
                final TextView textview_19 = new TextView(NonTRSReceiptActivity.this);
                textview_19.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(260, 100);
                params3.gravity = Gravity.TOP;
                textview_19.setLayoutParams(params3);

                textview_19.setEllipsize(TextUtils.TruncateAt.END);
                // One line per name. Longer names are cut at the cell edge instead of growing the
                // row.
                textview_19.setMaxLines(1);
                textview_19.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_19.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_19.setText(key);
                textview_19.setTextSize(15);
                ll_heading1.addView(textview_19);
            }

            TableLayout tl2 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow table_row_8 = new TableRow(NonTRSReceiptActivity.this);

            // Walks the same storeheading map as the names row, so each value sits under its own
            // name. The two loops must read one map for the columns to stay paired.
            for (Map.Entry<String, String> entry : storeheading.entrySet()) {
                String value = entry.getValue();
                final TextView textview_20 = new TextView(NonTRSReceiptActivity.this);
                textview_20.setGravity(Gravity.CENTER);

                // Value cells use the same 260-pixel width as the name cells above them, which
                // keeps the columns aligned.
                textview_20.setWidth(260);
                textview_20.setHeight(100);
                textview_20.setMinHeight(100);
                textview_20.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_20.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_20.setText(value);
                textview_20.setTextSize(15);
                table_row_8.addView(textview_20);
            }

            tl2.addView(table_row_8);

            // The second block holds the measurements after the tenth, names first and then
            // values, again both taken from one map.
            LinearLayout ll_heading2 = new LinearLayout(this);

            for (Map.Entry<String, String> entry : storevalue.entrySet()) {
                String key = entry.getKey();
                final TextView textview_23 = new TextView(NonTRSReceiptActivity.this);
                textview_23.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(260, 100);
                params12.gravity = Gravity.TOP;
                textview_23.setLayoutParams(params12);

                textview_23.setEllipsize(TextUtils.TruncateAt.END);
                textview_23.setMaxLines(1);
                textview_23.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_23.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_23.setText(key);
                textview_23.setTextSize(15);
                ll_heading2.addView(textview_23);
            }

            TableLayout tl2_1 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow table_row_11 = new TableRow(NonTRSReceiptActivity.this);

            // Values for the second block, in the same order as its names row above.
            for (Map.Entry<String, String> entry : storevalue.entrySet()) {
                String value = entry.getValue();
                final TextView textview_25 = new TextView(NonTRSReceiptActivity.this);
                textview_25.setGravity(Gravity.CENTER);

                textview_25.setWidth(260);
                textview_25.setHeight(100);
                textview_25.setMinHeight(100);
                textview_25.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_25.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_25.setText(value);
                textview_25.setTextSize(15);
                table_row_11.addView(textview_25);
            }
            tl2_1.addView(table_row_11);


            LinearLayout ll3 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);
            ll3.setBackground(getResources().getDrawable(R.drawable.cell_shape));


            final TextView textview_27 = new TextView(NonTRSReceiptActivity.this);
            // The comment uses the same hub-list pairing by page index i as the customer copy.
            textview_27.setText("Special Comment: " + hubProductDataArrayList.get(i).getSpecialComment());
            textview_27.setGravity(Gravity.LEFT);
            textview_27.setWidth(2000);
            textview_27.setPadding(5, 5, 5, 5);
            textview_27.setTextColor(getResources().getColor(R.color.colorBlack));
            ll3.addView(textview_27);

            LinearLayout ll4 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);

            final TextView textview_28 = new TextView(NonTRSReceiptActivity.this);
            textview_28.setText("");
            textview_28.setGravity(Gravity.LEFT);
            textview_28.setWidth(1000);
            textview_28.setHeight(50);
            textview_28.setTextColor(getResources().getColor(R.color.colorBlack));
            ll4.addView(textview_28);


            // Order in StoreLayout: style images, first measurement block (names, values), second
            // block (names, values), comment, spacer.
            StoreLayout.addView(ll);
            StoreLayout.addView(ll1);
            StoreLayout.addView(ll_heading1);
            StoreLayout.addView(tl2);
            StoreLayout.addView(ll_heading2);
            StoreLayout.addView(tl2_1);
            StoreLayout.addView(ll3);
            StoreLayout.addView(ll4);

        }

        // On the last page only, the pricing table goes into StorePricingLayout after that layout
        // is cleared.
        if(flag1){
            tv_pricing.setVisibility(View.VISIBLE);
            StorePricingLayout.removeAllViews();
            AddPricing(StorePricingLayout);
        }
        else{
            tv_pricing.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Store receipt for every page after the first. The header fields are hidden with GONE, and
     * the product table and images are the same as on page one. The measurement grid is denser:
     * eleven entries in the first block, 190-pixel cells, bold text and the default text size.
     */
    public void CreateStoreReceiptSecond(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> receiptProductDataArrayList, ArrayList<HubProductData> hubProductDataArrayList) {

        ReceiptData receiptData = receiptDataArrayList.get(0);

        // The pricing heading this variant toggles at the end, by id tv_pricing.
        TextView tv_pricing = (TextView)findViewById(R.id.tv_pricing);
        TextView tv_name = (TextView) findViewById(R.id.name);
        TextView tv_address = (TextView) findViewById(R.id.tv_customer_address_s1);

        // These two heading views are hidden in addition to the field lines below.
        tv_name.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);

        // Rebuilt for each page, as in the first-page variant. Start + i below still picks the
        // measurement set of the product's position in the whole order.
        storeMeasurementDataArrayList = GetMeasurement(receiptDataArrayList);

        // As in the customer variant, header text is written and then set to GONE, so none of it
        // reaches the capture.
        TextView tv_customer_name = (TextView) findViewById(R.id.tv_customer_name_s);
        tv_customer_name.setText("Customer Name: " + receiptData.getCustomerName());
        tv_customer_name.setVisibility(View.GONE);

        TextView tv_master_mobile_no = (TextView) findViewById(R.id.tv_master_mo_no_s);
        tv_master_mobile_no.setText("Master Mobile: " + MasterMobileNo);
        tv_master_mobile_no.setVisibility(View.GONE);

        TextView tv_order_no = (TextView) findViewById(R.id.tv_order_no_s);
        tv_order_no.setText("Order No: " + receiptData.getOrderNo());
        tv_order_no.setVisibility(View.GONE);

        TextView tv_address1 = (TextView) findViewById(R.id.tv_customer_address_s);
        tv_address1.setText(receiptData.getAddress());
        tv_address1.setVisibility(View.GONE);

        TextView tv_mobile_no = (TextView) findViewById(R.id.tv_customer_mono_s);
        tv_mobile_no.setText("Mobile: " + receiptData.getPhone());
        tv_mobile_no.setVisibility(View.GONE);

        TextView tv_email = (TextView) findViewById(R.id.tv_customer_email_s);
        tv_email.setText("Email: " + receiptData.getEmail());
        tv_email.setVisibility(View.GONE);

        TextView tv_store_name = (TextView) findViewById(R.id.tv_storename_s);
        tv_store_name.setText("Store: " + receiptData.getStoreName());
        tv_store_name.setVisibility(View.GONE);

        TextView tv_order_date = (TextView) findViewById(R.id.tv_order_date_s);
        tv_order_date.setText("Order Date: " + receiptData.getOrderDate());
        tv_order_date.setVisibility(View.GONE);

        TextView tv_exp_trial_date = (TextView) findViewById(R.id.tv_etd_s);
        tv_exp_trial_date.setText("Exp Trial Date:" + receiptData.getTrialDate());
        tv_exp_trial_date.setVisibility(View.GONE);

        TextView tv_exp_delivery_date = (TextView) findViewById(R.id.tv_edd_s);
        tv_exp_delivery_date.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());
        tv_exp_delivery_date.setVisibility(View.GONE);

        final ImageView iv_bar_code = (ImageView) findViewById(R.id.img_barcode_s);


        final TableLayout tableLayout = new TableLayout(NonTRSReceiptActivity.this);

        TableRow row = new TableRow(NonTRSReceiptActivity.this);
        final TextView textview_1 = new TextView(NonTRSReceiptActivity.this);
        textview_1.setGravity(Gravity.CENTER);
        textview_1.setTextSize(15);
        textview_1.setWidth(200);
        textview_1.setHeight(100);
        textview_1.setEllipsize(TextUtils.TruncateAt.END);
        textview_1.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_1.setText(" Swatch. ");
        textview_1.setTypeface(null, Typeface.BOLD);
        row.addView(textview_1);


        final TextView textview_2 = new TextView(NonTRSReceiptActivity.this);
        textview_2.setGravity(Gravity.CENTER);
        textview_2.setTextSize(15);
        textview_2.setWidth(200);
        textview_2.setHeight(100);
        textview_2.setEllipsize(TextUtils.TruncateAt.END);
        textview_2.setTypeface(null, Typeface.BOLD);
        textview_2.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_2.setText(" PU ");
        row.addView(textview_2);


        final TextView textview_3 = new TextView(NonTRSReceiptActivity.this);
        textview_3.setGravity(Gravity.CENTER);
        textview_3.setTextSize(15);
        textview_3.setWidth(700);
        textview_3.setHeight(100);
        textview_3.setEllipsize(TextUtils.TruncateAt.END);
        textview_3.setTypeface(null, Typeface.BOLD);
        textview_3.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_3.setText(" Garment ");
        row.addView(textview_3);


        final TextView textview_4 = new TextView(NonTRSReceiptActivity.this);
        textview_4.setGravity(Gravity.CENTER);
        textview_4.setTextSize(15);
        textview_4.setWidth(200);
        textview_4.setHeight(100);
        textview_4.setEllipsize(TextUtils.TruncateAt.END);
        textview_4.setTypeface(null, Typeface.BOLD);
        textview_4.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_4.setText(" Stitch ");
        row.addView(textview_4);

        final TextView textview_5 = new TextView(NonTRSReceiptActivity.this);
        textview_5.setGravity(Gravity.CENTER);
        textview_5.setTextSize(15);
        textview_5.setWidth(200);
        textview_5.setHeight(100);
        textview_5.setEllipsize(TextUtils.TruncateAt.END);
        textview_5.setTypeface(null, Typeface.BOLD);
        textview_5.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_5.setText(" Service ");
        row.addView(textview_5);


        final TextView textview_6 = new TextView(NonTRSReceiptActivity.this);
        textview_6.setGravity(Gravity.CENTER);
        textview_6.setTextSize(15);
        textview_6.setWidth(300);
        textview_6.setHeight(100);
        textview_6.setEllipsize(TextUtils.TruncateAt.END);
        textview_6.setTypeface(null, Typeface.BOLD);
        textview_6.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_6.setText(" Fit ");
        row.addView(textview_6);

        final TextView textview_7 = new TextView(NonTRSReceiptActivity.this);
        textview_7.setGravity(Gravity.CENTER);
        textview_7.setTextSize(15);
        textview_7.setWidth(300);
        textview_7.setHeight(100);
        textview_7.setEllipsize(TextUtils.TruncateAt.END);
        textview_7.setTypeface(null, Typeface.BOLD);
        textview_7.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_7.setText(" Ex Tr Date ");
        row.addView(textview_7);

        final TextView textview_8 = new TextView(NonTRSReceiptActivity.this);
        textview_8.setGravity(Gravity.CENTER);
        textview_8.setTextSize(15);
        textview_8.setWidth(300);
        textview_8.setHeight(100);
        textview_8.setEllipsize(TextUtils.TruncateAt.END);
        textview_8.setTypeface(null, Typeface.BOLD);
        textview_8.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_8.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_8.setText(" Ex Del Date ");
        row.addView(textview_8);


        final TextView textview_9 = new TextView(NonTRSReceiptActivity.this);
        textview_9.setGravity(Gravity.CENTER);
        textview_9.setTextSize(15);
        textview_9.setWidth(300);
        textview_9.setHeight(100);
        textview_9.setEllipsize(TextUtils.TruncateAt.END);
        textview_9.setTypeface(null, Typeface.BOLD);
        textview_9.setTextColor(getResources().getColor(R.color.colorBlack));
        textview_9.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        textview_9.setText("Additional PU");
        row.addView(textview_9);

        tableLayout.addView(row);
        // This page's heading row starts StoreLayout, because the header fields above take no
        // space.
        StoreLayout.addView(tableLayout);


        for (int i = 0; i < receiptProductDataArrayList.size(); i++) {

            ReceiptProductData receiptProductData = receiptProductDataArrayList.get(i);

            /*** Table Layout row data ***/
            final TableLayout tableLayout1 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow row1 = new TableRow(NonTRSReceiptActivity.this);
            final ImageView textview_10 = new ImageView(NonTRSReceiptActivity.this);
            textview_10.setPadding(5, 5, 5, 5);
            String sImageURL = receiptData.getSwatchImgUrl();// https path of image
            Picasso.with(NonTRSReceiptActivity.this).load(sImageURL).resize(190, 90).into(textview_10);
            textview_10.setBackground(getResources().getDrawable(R.drawable.cell_shape
            ));
            row1.addView(textview_10);


            final TextView textview_11 = new TextView(NonTRSReceiptActivity.this);
            textview_11.setText(receiptProductData.getPU());
            textview_11.setGravity(Gravity.CENTER);
            textview_11.setTextSize(15);
            textview_11.setWidth(200);
            textview_11.setHeight(100);
            textview_11.setEllipsize(TextUtils.TruncateAt.END);
            textview_11.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_11.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_11);


            final TextView textview_12 = new TextView(NonTRSReceiptActivity.this);
            textview_12.setText(receiptProductData.getGarment());
            textview_12.setGravity(Gravity.CENTER);
            textview_12.setTextSize(15);
            textview_12.setWidth(700);
            textview_12.setHeight(100);
            textview_12.setPadding(0, 0, 0, 0);
            textview_12.setEllipsize(TextUtils.TruncateAt.END);
            textview_12.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_12.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_12);


            final TextView textview_13 = new TextView(NonTRSReceiptActivity.this);
            textview_13.setText(receiptProductData.getStitch());
            textview_13.setGravity(Gravity.CENTER);
            textview_13.setTextSize(15);
            textview_13.setWidth(200);
            textview_13.setHeight(100);
            textview_13.setEllipsize(TextUtils.TruncateAt.END);
            textview_13.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_13.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_13);

            final TextView textview_14 = new TextView(NonTRSReceiptActivity.this);
            textview_14.setText(receiptProductData.getService());
            textview_14.setGravity(Gravity.CENTER);
            textview_14.setTextSize(15);
            textview_14.setWidth(200);
            textview_14.setHeight(100);
            textview_14.setEllipsize(TextUtils.TruncateAt.END);
            textview_14.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_14.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_14);

            final TextView textview_15 = new TextView(NonTRSReceiptActivity.this);
            textview_15.setText(receiptProductData.getFit());
            textview_15.setGravity(Gravity.CENTER);
            textview_15.setTextSize(15);
            textview_15.setWidth(300);
            textview_15.setHeight(100);
            textview_15.setEllipsize(TextUtils.TruncateAt.END);
            textview_15.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_15.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_15);


            final TextView textview_16 = new TextView(NonTRSReceiptActivity.this);
            textview_16.setText(receiptProductData.getETD());
            textview_16.setGravity(Gravity.CENTER);
            textview_16.setTextSize(15);
            textview_16.setWidth(300);
            textview_16.setHeight(100);
            textview_16.setEllipsize(TextUtils.TruncateAt.END);
            textview_16.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_16.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_16);

            final TextView textview_17 = new TextView(NonTRSReceiptActivity.this);
            textview_17.setText(receiptProductData.getEDD());
            textview_17.setGravity(Gravity.CENTER);
            textview_17.setTextSize(15);
            textview_17.setWidth(300);
            textview_17.setHeight(100);
            textview_17.setEllipsize(TextUtils.TruncateAt.END);
            textview_17.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_17.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_17);


            final TextView textview_18 = new TextView(NonTRSReceiptActivity.this);
            textview_18.setText(receiptProductData.getAdditionalPU());
            textview_18.setGravity(Gravity.CENTER);
            textview_18.setTextSize(15);
            textview_18.setWidth(300);
            textview_18.setHeight(100);
            textview_18.setEllipsize(TextUtils.TruncateAt.END);
            textview_18.setTextColor(getResources().getColor(R.color.colorBlack));
            textview_18.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            row1.addView(textview_18);

            tableLayout1.addView(row1);
            StoreLayout.addView(tableLayout1);


            /*** Images in LinearLayout ***/

            final ArrayList<String> ImageURL = new ArrayList<>();

            // Style URLs come from the same four groups, in the same order, as on page one.
            ArrayList<String> ListImageURL = receiptProductData.getStyle();


            LinearLayout ll = new LinearLayout(this);
            LinearLayout ll1 = new LinearLayout(this);


            // first ten style images go in one row, the rest in a second row
            if (ListImageURL.size() > 10) {
                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 0; j < 10; j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

                ll1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 10; j < ListImageURL.size(); j++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(j);
                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll1.addView(imageView);

                }

            } else {

                ll.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int k = 0; k < ListImageURL.size(); k++) {

                    ImageView imageView = new ImageView(NonTRSReceiptActivity.this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 200);
                    params.setMargins(5, 5, 0, 5);
                    imageView.setLayoutParams(params);

                    String Url = ListImageURL.get(k);

                    Picasso.with(NonTRSReceiptActivity.this).load(Url).fit().into(imageView);

                    ll.addView(imageView);

                }

            }

            /*** Measurement Layout ***/

            HashMap<String, String> hashMap = storeMeasurementDataArrayList.get(Start + i).getMeasurement();

            // first eleven measurements go in the first block, the rest in the second
            HashMap<String, String> storeheading = new HashMap<>();
            HashMap<String, String> storevalue = new HashMap<>();
            int z = 0;

            for (Map.Entry<String, String> entry : hashMap.entrySet()) {
                String key = entry.getKey();


                // z <= 10 puts eleven entries in the first block here. At 190 pixels each, that
                // row is 2090 pixels wide.
                if (z <= 10) {
                    storeheading.put(key, entry.getValue());
                } else {
                    storevalue.put(key, entry.getValue());
                }
                z++;
            }

            LinearLayout ll_heading1 = new LinearLayout(this);

            for (Map.Entry<String, String> entry : storeheading.entrySet()) {
                String key = entry.getKey();
                final TextView textview_19 = new TextView(NonTRSReceiptActivity.this);
                textview_19.setGravity(Gravity.CENTER);

                // Cells here are 190 by 100 with no setTextSize, unlike the 260-pixel, size-15
                // cells of page one.
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(190, 100);
                params3.gravity = Gravity.TOP;
                textview_19.setLayoutParams(params3);

                textview_19.setEllipsize(TextUtils.TruncateAt.END);
                textview_19.setMaxLines(1);
                textview_19.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_19.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_19.setText(key);
                // Names and values are both bold on these pages.
                textview_19.setTypeface(null, Typeface.BOLD);
                ll_heading1.addView(textview_19);
            }

            TableLayout tl2 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow table_row_8 = new TableRow(NonTRSReceiptActivity.this);

            // This loop reads the same storeheading map as the names row, so names and values stay
            // paired.
            for (Map.Entry<String, String> entry : storeheading.entrySet()) {
                String value = entry.getValue();
                final TextView textview_20 = new TextView(NonTRSReceiptActivity.this);
                textview_20.setGravity(Gravity.CENTER);

                textview_20.setWidth(190);
                textview_20.setHeight(100);
                textview_20.setMinHeight(100);
                textview_20.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_20.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_20.setText(value);
                textview_20.setTypeface(null, Typeface.BOLD);
                table_row_8.addView(textview_20);
            }

            tl2.addView(table_row_8);

            LinearLayout ll_heading2 = new LinearLayout(this);

            for (Map.Entry<String, String> entry : storevalue.entrySet()) {
                String key = entry.getKey();
                final TextView textview_23 = new TextView(NonTRSReceiptActivity.this);
                textview_23.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(190, 100);
                params12.gravity = Gravity.TOP;
                textview_23.setLayoutParams(params12);

                textview_23.setEllipsize(TextUtils.TruncateAt.END);
                textview_23.setMaxLines(1);
                textview_23.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_23.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_23.setText(key);
                textview_23.setTypeface(null, Typeface.BOLD);
                ll_heading2.addView(textview_23);
            }

            TableLayout tl2_1 = new TableLayout(NonTRSReceiptActivity.this);

            TableRow table_row_11 = new TableRow(NonTRSReceiptActivity.this);

            for (Map.Entry<String, String> entry : storevalue.entrySet()) {
                String value = entry.getValue();
                final TextView textview_25 = new TextView(NonTRSReceiptActivity.this);
                textview_25.setGravity(Gravity.CENTER);

                textview_25.setWidth(190);
                textview_25.setHeight(100);
                textview_25.setMinHeight(100);
                textview_25.setTextColor(getResources().getColor(R.color.colorBlack));
                textview_25.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textview_25.setText(value);
                textview_25.setTypeface(null, Typeface.BOLD);
                table_row_11.addView(textview_25);
            }
            tl2_1.addView(table_row_11);


            LinearLayout ll3 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);
            ll3.setBackground(getResources().getDrawable(R.drawable.cell_shape));


            final TextView textview_27 = new TextView(NonTRSReceiptActivity.this);
            textview_27.setText("Special Comment: " + hubProductDataArrayList.get(i).getSpecialComment());
            textview_27.setGravity(Gravity.LEFT);
            textview_27.setWidth(2000);
            textview_27.setPadding(5, 5, 5, 5);
            textview_27.setTextColor(getResources().getColor(R.color.colorBlack));
            ll3.addView(textview_27);

            LinearLayout ll4 = new LinearLayout(this);
            ll3.setOrientation(LinearLayout.HORIZONTAL);

            final TextView textview_28 = new TextView(NonTRSReceiptActivity.this);
            textview_28.setText("");
            textview_28.setGravity(Gravity.LEFT);
            textview_28.setWidth(1000);
            textview_28.setHeight(50);
            textview_28.setTextColor(getResources().getColor(R.color.colorBlack));
            ll4.addView(textview_28);


            // Same block order as the first store page.
            StoreLayout.addView(ll);
            StoreLayout.addView(ll1);
            StoreLayout.addView(ll_heading1);
            StoreLayout.addView(tl2);
            StoreLayout.addView(ll_heading2);
            StoreLayout.addView(tl2_1);
            StoreLayout.addView(ll3);
            StoreLayout.addView(ll4);

        }

        // On the last page, the pricing table goes into StorePricingLayout after that layout is
        // cleared.
        if(flag1){
            tv_pricing.setVisibility(View.VISIBLE);
            StorePricingLayout.removeAllViews();
            AddPricing(StorePricingLayout);
        }
        else{
            tv_pricing.setVisibility(View.INVISIBLE);
        }


    }

    /**
     * Callback for GetReceiptAPI. On the receipt result it stores the data and checks that
     * products, hub rows and measurements each parsed to at least one entry. It then either shows
     * an error or starts the page loop.
     */
    ResponseListener receiptResponseListener = new ResponseListener() {
        @Override
        public void onResponse(String url, Const.API_RESULT result, Object data) {

            // Responses with any other url or result do nothing: no dialog opens and the loop
            // never starts.
            if (url == "get_receipt.php?" && result == Const.API_RESULT.SUCCESS) {
                // Opens the loading dialog while parsing. Convert opens it again when it runs.
                CallProgressWheel.showLoadingDialog(NonTRSReceiptActivity.this, "");
                receiptDataArrayList = new ArrayList<ReceiptData>();
                // data must be an ArrayList of ReceiptData with at least one element. The cast is
                // unchecked, and get(0) below throws on an empty list.
                receiptDataArrayList = (ArrayList<ReceiptData>) data;
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());

                // If any of the three is empty, the method stops here. GetMeasurement runs here
                // only for its size, and the store builders parse it again. The error dialog's OK
                // closes the screen.
                if (receiptProductDataArrayList.size() == 0 || hubProductDataArrayList.size() == 0 || GetMeasurement(receiptDataArrayList).size() == 0) {
                    ErrorDialog("Error", "Data is not Coming from API. Please Try Later.");

                } else {


                    // Starts the loop with the first page. From here, Convert and Print call each
                    // other until flag is set.
                    Btn_Convert.performClick();

                }
            }

        }
    };

    /**
     * Appends the pricing table to the given layout: a heading row, one row per stored price
     * entry, and a total row. Rows come from stored preferences, not from this order's products,
     * and they follow HashMap key order.
     */
    public void AddPricing(LinearLayout pricinglayout) {


        // Three parallel lists filled from the same key, so index i refers to the same entry in
        // each.
        final ArrayList<String> garmentname = new ArrayList<>();
        ArrayList<String> suffix = new ArrayList<>();
        ArrayList<String> rate = new ArrayList<>();


        // keys are stored as "garment:suffix", values are the rates
        HashMap<String, String> hashpriceRateDetails = Utility.getHashMap(Const.PREF_PRODUCT_PRICE, NonTRSReceiptActivity.this);
        // A raw iterator is used, so each key is turned into text with toString before it is
        // split.
        Iterator iterator = hashpriceRateDetails.keySet().iterator();

        while (iterator.hasNext()) {

            String keyRate = iterator.next().toString();

            // A key without a colon yields one part, and separatedGarmentName[1] then throws.
            // Extra colons are ignored past the second part. Key shirt:1 gives garment shirt.
            String[] separatedGarmentName = keyRate.split(":");

            garmentname.add(separatedGarmentName[0]);
            suffix.add(separatedGarmentName[1]);

            // rate holds the stored value for the full key, at the same index as the garment name.
            rate.add(hashpriceRateDetails.get(keyRate));
        }



        // Table Headings
        LinearLayout ll1 = new LinearLayout(this);
        // Heading widths 200, 800, 200, 200 and 200 make a 1600-pixel row. The product rows repeat
        // these widths.
        ll1.setOrientation(LinearLayout.HORIZONTAL);
        final TextView txtview_3 = new TextView(NonTRSReceiptActivity.this);
        txtview_3.setGravity(Gravity.CENTER);
        txtview_3.setWidth(200);
        txtview_3.setHeight(100);
        txtview_3.setTextColor(getResources().getColor(R.color.colorBlack));
        txtview_3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        txtview_3.setText("Sr. No.");
        txtview_3.setTypeface(null, Typeface.BOLD);
        ll1.addView(txtview_3);

        final TextView txtview_4 = new TextView(NonTRSReceiptActivity.this);
        txtview_4.setGravity(Gravity.CENTER);
        txtview_4.setWidth(800);
        txtview_4.setHeight(100);
        txtview_4.setTextColor(getResources().getColor(R.color.colorBlack));
        txtview_4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        txtview_4.setText("Garment");
        txtview_4.setTypeface(null, Typeface.BOLD);
        ll1.addView(txtview_4);

        final TextView txtview_5 = new TextView(NonTRSReceiptActivity.this);
        txtview_5.setGravity(Gravity.CENTER);
        txtview_5.setWidth(200);
        txtview_5.setHeight(100);
        txtview_5.setTextColor(getResources().getColor(R.color.colorBlack));
        txtview_5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        txtview_5.setText("Quantity");
        txtview_5.setTypeface(null, Typeface.BOLD);
        ll1.addView(txtview_5);

        final TextView txtview_6 = new TextView(NonTRSReceiptActivity.this);
        txtview_6.setGravity(Gravity.CENTER);
        txtview_6.setWidth(200);
        txtview_6.setHeight(100);
        txtview_6.setTextColor(getResources().getColor(R.color.colorBlack));
        txtview_6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        txtview_6.setText("Rate");
        txtview_6.setTypeface(null, Typeface.BOLD);
        ll1.addView(txtview_6);

        final TextView txtview_7 = new TextView(NonTRSReceiptActivity.this);
        txtview_7.setGravity(Gravity.CENTER);
        txtview_7.setWidth(200);
        txtview_7.setHeight(100);
        txtview_7.setTextColor(getResources().getColor(R.color.colorBlack));
        txtview_7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        txtview_7.setText("Amount");
        txtview_7.setTypeface(null, Typeface.BOLD);
        ll1.addView(txtview_7);

        // The heading row is added before any product row, so it is always the first row of the
        // table.
        pricinglayout.addView(ll1);


        // Product details
        for (int i = 0; i < garmentname.size(); i++) {


            LinearLayout ll = new LinearLayout(this);
            ll1.setOrientation(LinearLayout.HORIZONTAL);

            final TextView tv3 = new TextView(NonTRSReceiptActivity.this);
            tv3.setGravity(Gravity.CENTER);
            tv3.setWidth(200);
            tv3.setHeight(100);
            tv3.setTextColor(getResources().getColor(R.color.colorBlack));
            tv3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            // Serial numbers start at 1, not at the list index 0.
            tv3.setText(String.valueOf(i + 1));
            ll.addView(tv3);

            final TextView tv = new TextView(NonTRSReceiptActivity.this);
            tv.setGravity(Gravity.CENTER);
            tv.setWidth(800);
            tv.setHeight(100);
            tv.setTextColor(getResources().getColor(R.color.colorBlack));
            tv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            // The garment name is the part of the key before the first colon.
            tv.setText(garmentname.get(i));
            ll.addView(tv);

            final TextView tv1 = new TextView(NonTRSReceiptActivity.this);
            tv1.setGravity(Gravity.CENTER);
            tv1.setWidth(200);
            tv1.setHeight(100);
            tv1.setTextColor(getResources().getColor(R.color.colorBlack));
            tv1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            // Quantity is always 1, so the amount cell below shows the rate unchanged.
            tv1.setText("1");
            ll.addView(tv1);

            final TextView tv2 = new TextView(NonTRSReceiptActivity.this);
            tv2.setGravity(Gravity.CENTER);
            tv2.setWidth(200);
            tv2.setHeight(100);
            tv2.setTextColor(getResources().getColor(R.color.colorBlack));
            tv2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tv2.setText(rate.get(i));
            ll.addView(tv2);

            final TextView tv4 = new TextView(NonTRSReceiptActivity.this);
            tv4.setGravity(Gravity.CENTER);
            tv4.setWidth(200);
            tv4.setHeight(100);
            tv4.setTextColor(getResources().getColor(R.color.colorBlack));
            tv4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            // Amount repeats the rate, which matches rate times the fixed quantity of 1.
            tv4.setText(rate.get(i));
            ll.addView(tv4);

            // One row per stored entry. An empty preference map gives a table with only the
            // heading and total rows.
            pricinglayout.addView(ll);
        }



        // Total Amount
        LinearLayout ll_3 = new LinearLayout(this);
        ll1.setOrientation(LinearLayout.HORIZONTAL);

        final TextView tv3_1 = new TextView(NonTRSReceiptActivity.this);
        tv3_1.setGravity(Gravity.CENTER);
        // 1400 pixels is 200 + 800 + 200 + 200, so the total value lands under the Amount column.
        tv3_1.setWidth(1400);
        tv3_1.setHeight(100);
        tv3_1.setTextColor(getResources().getColor(R.color.colorBlack));
        tv3_1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv3_1.setText("Total");
        tv3_1.setTypeface(null, Typeface.BOLD);
        ll_3.addView(tv3_1);

        final TextView tv4_1 = new TextView(NonTRSReceiptActivity.this);
        tv4_1.setGravity(Gravity.CENTER);
        tv4_1.setWidth(200);
        tv4_1.setHeight(100);
        tv4_1.setTextColor(getResources().getColor(R.color.colorBlack));
        tv4_1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        // The total is read from SharedPreference, not added up from the rows above.
        tv4_1.setText(SharedPreference.getString(Const.PREF_TOTAL_PRICE));
        tv4_1.setTypeface(null, Typeface.BOLD);
        ll_3.addView(tv4_1);

        pricinglayout.addView(ll_3);
    }


    /**
     * Lays the receipt out at its full natural size, draws it into a bitmap, and passes that
     * bitmap to saveImage with Name. Name later becomes the page PDF's file name under /Mapp.
     */
    public void ReceiptToImage(RelativeLayout layout, String Name) {

        // The drawing cache is enabled and built, but the capture below draws the view again onto
        // a Canvas of its own.
        layout.setDrawingCacheEnabled(true);

        // UNSPECIFIED in both directions lets the layout take as much width and height as its
        // children ask for, so the wide tables are not clipped to the screen.
        layout.measure(View.MeasureSpec.makeMeasureSpec(
                View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        // layout must follow measure so that draw uses the measured size. Otherwise draw would use
        // whatever bounds the view last had on screen.
        layout.layout(0, 0, layout.getMeasuredWidth(),
                layout.getMeasuredHeight());
        layout.buildDrawingCache();

        // Width and height are the measured values. loadBitmapFromView caps the height.
        saveImage(loadBitmapFromView(layout, layout.getMeasuredWidth(), layout.getMeasuredHeight()), Name);
    }


    /**
     * Turns the product JSON object into one entry per top-level key, in the object's key
     * iteration order. A missing style object counts as an empty one; any exception ends parsing
     * and returns the entries built so far.
     */
    public ArrayList<ReceiptProductData> GetProductData(String value) {


        ArrayList<ReceiptProductData> receiptProductDataArrayList = new ArrayList<>();
        try {

            // The value is the product JSON string from the first ReceiptData.
            JSONObject productObject = new JSONObject(value);
            Iterator t = productObject.keys();
            while (t.hasNext()) {
                String key = (String) t.next();
                JSONObject valueObject = productObject.getJSONObject(key);

                ReceiptProductData receiptProductData = new ReceiptProductData();
                // optString gives an empty string for a missing key, so absent fields show as
                // blank cells in the receipt.
                receiptProductData.setPU(valueObject.optString("pu"));
                receiptProductData.setGarment(valueObject.optString("garment"));
                receiptProductData.setStitch(valueObject.optString("stitch"));
                receiptProductData.setService(valueObject.optString("service"));
                receiptProductData.setFit(valueObject.optString("fit"));
                receiptProductData.setETD(valueObject.optString("exp_trial_date"));
                receiptProductData.setEDD(valueObject.optString("exp_delivery_date"));
                receiptProductData.setAdditionalPU(valueObject.optString("additional_pu"));
                // rate is stored on each product, but AddPricing takes its rates from preferences
                // instead.
                receiptProductData.setRate(valueObject.optString("rate"));

                ArrayList<String> urlStyle = new ArrayList<>();
                // Style values are gathered from four optional objects in a fixed order (shirt,
                // trouser, jacket, waist), and within each object in its key order. A present key
                // whose value is not an object throws.
                JSONObject json = valueObject.has("shirt_style") ? valueObject.getJSONObject("shirt_style") : new JSONObject();
                Iterator keysToCopyIterator = json.keys();
                while (keysToCopyIterator.hasNext()) {
                    String key_1 = (String) keysToCopyIterator.next();
                    urlStyle.add(json.optString(key_1));
                }
                // Trouser URLs follow the shirt URLs in the same list, so the ten-per-row split
                // can start a new row partway through a group.
                JSONObject json_2 = valueObject.has("trouser_style") ? valueObject.getJSONObject("trouser_style") : new JSONObject();
                Iterator keysToCopyIterator_2 = json_2.keys();
                while (keysToCopyIterator_2.hasNext()) {
                    String key_1 = (String) keysToCopyIterator_2.next();
                    urlStyle.add(json_2.optString(key_1));
                }

                JSONObject json_3 = valueObject.has("jacket_style") ? valueObject.getJSONObject("jacket_style") : new JSONObject();
                Iterator keysToCopyIterator_3 = json_3.keys();
                while (keysToCopyIterator_3.hasNext()) {
                    String key_1 = (String) keysToCopyIterator_3.next();
                    urlStyle.add(json_3.optString(key_1));
                }

                JSONObject json_4 = valueObject.has("waist_style") ? valueObject.getJSONObject("waist_style") : new JSONObject();
                Iterator keysToCopyIterator_4 = json_4.keys();
                while (keysToCopyIterator_4.hasNext()) {
                    String key_1 = (String) keysToCopyIterator_4.next();
                    urlStyle.add(json_4.optString(key_1));
                }

                // The flat list feeds the image rows. The receipt shows no group boundaries.
                receiptProductData.setStyle(urlStyle);
                receiptProductDataArrayList.add(receiptProductData);

            }
        } catch (Exception e) {

        }
        // Empty when value is not valid JSON. The listener reports an empty list as an error.
        return receiptProductDataArrayList;
    }


    /**
     * Ends one Print pass. It dismisses the loading dialog, then either asks for the next page or
     * merges all pages and moves on to the viewer.
     */
    public void sendtoViewReceipt(ArrayList<String> PdfPath, String FinalReceiptPath) throws DocumentException, IOException {

        // Dismissed on both branches. The next Convert opens the dialog again.
        CallProgressWheel.dismissLoadingDialog();

        // flag was set by the last Convert pass. Until then, every Print leads to another Convert.
        if(flag) {

            ArrayList<String> FinalCustomerReceiptAll = new ArrayList<>();
            ArrayList<String> FinalStoreReceiptAll = new ArrayList<>();


            for (int q = 0; q < PdfPath.size(); q++) {
                // Paths under /Mapp that start with Customer_<OrderID> are customer pages, and
                // every other path is a store page. AllPdfPath is in capture order, so the pages
                // stay in page order.
                if (PdfPath.get(q).startsWith(Environment.getExternalStorageDirectory().toString() + "/Mapp/" + "Customer_" + OrderID)) {
                    FinalCustomerReceiptAll.add(PdfPath.get(q));
                } else {
                    FinalStoreReceiptAll.add(PdfPath.get(q));
                }
            }

            // Merges into /Mapp/Customer_<OrderID>.pdf and /Mapp/Store_<OrderID>.pdf, and deletes
            // the per-page PDFs it read.
            String FinalCustomerPath = MergePDFNew(FinalCustomerReceiptAll, "Customer_" + OrderID);
            String FinalStorePath = MergePDFNew(FinalStoreReceiptAll, "Store_" + OrderID);

            // Only the two merged paths and the order ID are passed on to the viewer.
            Intent i = new Intent(NonTRSReceiptActivity.this, NonTRSViewReceiptActivity.class);
            i.putExtra("CustomerReceipt", FinalCustomerPath);
            i.putExtra("StoreReceipt", FinalStorePath);
            i.putExtra("OrderID",OrderID);
            startActivity(i);
            // finish removes this screen, so pressing back in the viewer does not restart the
            // loop.
            finish();
        }
        else{
            // Next page: Convert opens the loading dialog again and schedules the next Print.
            Btn_Convert.performClick();
        }

    }


    /**
     * Parses the first ReceiptData's receipts JSON into one measurement map per top-level key,
     * merging its shirt, trouser and jacket groups. The list follows the JSON key order, and the
     * store builders index it by product position, so both JSON objects must list products in the
     * same order.
     */
    public ArrayList<StoreMeasurementData> GetMeasurement(ArrayList<ReceiptData> datas) {


        ArrayList<StoreMeasurementData> storeMeasurementDataArrayList = new ArrayList<>();
        try {


            // datas.get(0) throws on an empty list. The exception is caught below and yields an
            // empty result.
            JSONObject productObject = new JSONObject(datas.get(0).getReceipts());
            Iterator t = productObject.keys();
            while (t.hasNext()) {
                String key = (String) t.next();
                // Each top-level value must be an object. One that is not ends parsing at that
                // key.
                JSONObject valueObject = productObject.getJSONObject(key);
                StoreMeasurementData storeMeasurementData = new StoreMeasurementData();
                // A missing group counts as an empty one. Any exception skips the rest of the
                // receipts and leaves the list short, which the listener treats as empty when
                // nothing was parsed.
                JSONObject JSONShirt_measure = valueObject.has("shirt_measure") ? valueObject.getJSONObject("shirt_measure") : new JSONObject();
                JSONObject JSONTrouser_measure = valueObject.has("trouser_measure") ? valueObject.getJSONObject("trouser_measure") : new JSONObject();
                JSONObject JSONJacket_measure = valueObject.has("jacket_measure") ? valueObject.getJSONObject("jacket_measure") : new JSONObject();

                // One flat map holds all three groups. A name present in more than one group keeps
                // the last value written, so jacket wins over trouser and trouser over shirt.
                // Shirt length 30 with jacket length 32 leaves length 32.
                HashMap<String, String> shirttrouserjacketdata = new HashMap<>();
                Iterator keysToCopyIterator = JSONShirt_measure.keys();
                while (keysToCopyIterator.hasNext()) {
                    String keyShirt = (String) keysToCopyIterator.next();
                    try {
                        // toString turns numbers into text, so 15.5 becomes 15.5. A JSON null
                        // becomes the text null.
                        shirttrouserjacketdata.put(keyShirt, JSONShirt_measure.get(keyShirt).toString());
                    } catch (JSONException e) {

                    }
                }

                Iterator keysToCopyIterator1 = JSONTrouser_measure.keys();
                while (keysToCopyIterator1.hasNext()) {
                    String keyTrouser = (String) keysToCopyIterator1.next();
                    try {
                        shirttrouserjacketdata.put(keyTrouser, JSONTrouser_measure.get(keyTrouser).toString());
                    } catch (JSONException e) {

                    }
                }

                Iterator keysToCopyIterator2 = JSONJacket_measure.keys();
                while (keysToCopyIterator2.hasNext()) {
                    String keyJacket = (String) keysToCopyIterator2.next();
                    try {
                        shirttrouserjacketdata.put(keyJacket, JSONJacket_measure.get(keyJacket).toString());
                    } catch (JSONException e) {

                    }
                }

                // An entry is added even when all three groups were missing. The result is an
                // empty map, and the product gets measurement rows with no cells.
                storeMeasurementData.setMeasurement(shirttrouserjacketdata);

                storeMeasurementDataArrayList.add(storeMeasurementData);
            }
        } catch (Exception e) {
            // Only logged. The caller sees a shorter list and cannot tell why.
            Log.d("error", "error---->" + e.toString());
        }

        return storeMeasurementDataArrayList;
    }


    /**
     * Parses the hub JSON into one HubProductData per top-level key, in key order. Rows are
     * matched to products by position only. An exception ends parsing quietly and returns the rows
     * made so far.
     */
    public ArrayList<HubProductData> GetHubData(String value) {

        ArrayList<HubProductData> hubProductDataArrayList = new ArrayList<>();
        try {

            JSONObject productObject = new JSONObject(value);
            Iterator t = productObject.keys();
            while (t.hasNext()) {
                String key = (String) t.next();
                // A value that is not an object ends parsing here.
                JSONObject valueObject = productObject.getJSONObject(key);

                HubProductData hubProductData = new HubProductData();

                // Of these fields, only special_comments is shown on the receipts. optString turns
                // missing fields into empty strings.
                hubProductData.setBarcode(valueObject.optString("barcode_url"));
                hubProductData.setPU(valueObject.optString("pu"));
                hubProductData.setGarment(valueObject.optString("garment"));
                hubProductData.setStitch(valueObject.optString("stitch"));
                hubProductData.setService(valueObject.optString("service"));
                hubProductData.setFit(valueObject.optString("fit"));
                hubProductData.setETD(valueObject.optString("exp_trial_date"));
                hubProductData.setEDD(valueObject.optString("exp_delivery_date"));
                hubProductData.setSpecialComment(valueObject.optString("special_comments"));
                hubProductDataArrayList.add(hubProductData);

            }
        } catch (Exception e) {

        }
        // Empty when value is not valid JSON. The listener treats an empty list as an error.
        return hubProductDataArrayList;
    }


    /**
     * Writes the bitmap to a file under /apparelimg, compressed as JPEG at quality 90, then turns
     * that one file into a PDF named FName through imageToPDF. The returned string is always
     * empty.
     */
    public String saveImage(Bitmap bitmap, String FName) {

        // Reset on every call, so imageToPDF receives only this image.
        AllImagesPath = new ArrayList<>();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);


        // If the folder cannot be made, createNewFile below throws an IOException, which is caught
        // and printed.
        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        File shoots;
        Bitmap bitmap1 = null;


        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }


        try {

            // A copy of the capture, compressed at JPEG quality 90. These bytes are what the file
            // receives.
            bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            ByteArrayOutputStream bytes1 = new ByteArrayOutputStream();
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 90, bytes1);


            // The file is named by the current millisecond in the image folder.
            shoots = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");

            // The path is recorded before the write, so an image that fails to save fails its
            // page and the receipt, and is not left out.
            AllImagesPath.add(shoots.getAbsolutePath());

            shoots.createNewFile();

            // FileOutputStream replaces any existing file of that name.
            FileOutputStream fo = new FileOutputStream(shoots);
            fo.write(bytes1.toByteArray());

            // Asks the media scanner to index the new file as image/jpeg. The scan is asynchronous
            // and no callback is given.
            MediaScannerConnection.scanFile(NonTRSReceiptActivity.this,
                    new String[]{shoots.getPath()},
                    new String[]{"image/jpeg"}, null);

            // If write throws, this close is skipped and the IOException is only printed.
            fo.close();


        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs after a failed write as well, with the path that was recorded.
        imageToPDF(AllImagesPath, FName);


        return "";

    }


    /**
     * Wraps each image in its own PDF under /Mapp, deletes the image, then merges those PDFs into
     * FinalPath. A page that fails for a single image makes the merge fail.
     */
    public void imageToPDF(ArrayList<String> AllImagePath, String FinalPath) {

        IndividualPDFPaths = new ArrayList<>();


        // Usually one image per call, since saveImage passes a one-element list.
        for (int i = 0; i < AllImagePath.size(); i++) {

            FileOutputStream pdfOut = null;
            try {
                // A fresh Document for each image, at iText's default page size and margins.
                Document document = new Document();
                File folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");

                if (!folder.exists()) {
                    // Only the last folder level is created. Unlike mkdirs, mkdir does not create
                    // missing parents.
                    folder.mkdir();
                }

                String fullMainPath = folder.toString();
                double MilliSeconds = Calendar.getInstance().getTimeInMillis();

                // The file name is the timestamp as a double, e.g. 1.5E12-style text, followed by
                // ".pdf". It is recorded first so the merge can find it, and so a page that fails
                // makes the merge fail.
                IndividualPDFPaths.add(fullMainPath + "/" + MilliSeconds + ".pdf");

                // The PDF is named by the same double timestamp that was recorded just before.
                pdfOut = new FileOutputStream(fullMainPath + "/" + MilliSeconds + ".pdf");
                PdfWriter.getInstance(document, pdfOut);

                document.open();
                // Reads the image file saved by saveImage. A missing or unreadable file goes to
                // the catch below.
                Image image1 = Image.getInstance(AllImagePath.get(i));
                // The scale percent makes the image exactly fill the text width. On A4 with
                // 36-point margins that width is 523 points, so a capture 2100 pixels wide is
                // scaled to about 24.9 percent.
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0) / image1.getWidth()) * 100; // 0 means you have no indentation. If you have any, change it.
                image1.scalePercent(scaler);
                // Centred horizontally and placed at the top of the page.
                image1.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);


                document.add(image1);
                // Closing the document writes the page and also closes pdfOut, the stream given to
                // PdfWriter.
                document.close();

                // The image is removed once its page exists, so /apparelimg does not keep the
                // captures.
                Utility.DeleteFile(AllImagePath.get(i));
            } catch (Exception ex) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(AllImagePath.get(i));
            }


        }

        try {
            // Merges the pages into /Mapp/<FinalPath>.pdf. A failure is only printed here, so the
            // Print click still goes on to sendtoViewReceipt.
            MergePDF(IndividualPDFPaths, FinalPath);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Joins the listed PDFs page by page into /Mapp/<OrderNumber>.pdf, records that path in
     * AllPdfPath, and deletes the inputs. It throws on any missing or unreadable input.
     */
    public void MergePDF(ArrayList<String> IndividualPDF, String OrderNumber) throws DocumentException, IOException {

        File folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");

        if (!folder.exists()) {
            folder.mkdir();
        }

        String fullMainPath = folder.toString();


        // Recorded before the file is written. sendtoViewReceipt later reads every path in this
        // list.
        AllPdfPath.add(fullMainPath + "/" + OrderNumber + ".pdf");

        // An existing file with this name is replaced.
        OutputStream out = new FileOutputStream(new File(fullMainPath + "/" + OrderNumber + ".pdf"));

        ArrayList<InputStream> list = new ArrayList<InputStream>();

        // All inputs are opened before any page is written. A missing file throws
        // FileNotFoundException here, after the output file has already been created.
        for (int i = 0; i < IndividualPDF.size(); i++) {
            list.add(new FileInputStream(new File(IndividualPDF.get(i))));
        }

        Document document = new Document();
        // The writer is bound to out, and pages imported from the inputs are written through it.
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        PdfContentByte content = writer.getDirectContent();
        for (InputStream in : list) {
            PdfReader reader = new PdfReader(in);
            // PdfReader numbers pages from 1, so the loop runs up to getNumberOfPages inclusive.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();

                PdfImportedPage page = writer.getImportedPage(reader, i);

                // Each imported page is placed at the origin of a new page of the default size,
                // without scaling.
                content.addTemplate(page, 0, 0);
            }
        }
        out.flush();
        document.close();
        out.close();

        // The inputs are deleted only after a complete merge. An exception above leaves them on
        // disk.
        for (int i = 0; i < IndividualPDF.size(); i++) {
            Utility.DeleteFile(IndividualPDF.get(i));
        }
    }


    /**
     * Draws v into a new ARGB_8888 bitmap of the given size, at four bytes per pixel. createBitmap
     * throws IllegalArgumentException when width or height is zero or less, for example for a
     * layout that measured empty.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {

        Bitmap b = null;

        // bitmap height is capped at 10700 pixels
        if (height > 10700) {
            // Taller views are cut off at the bottom. A 2100-pixel-wide capture at the cap needs
            // 2100 × 10700 × 4 = 89,880,000 bytes.
            b = Bitmap.createBitmap(width, 10700, Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }


        Canvas c = new Canvas(b);

        // draw uses the view's current layout, which ReceiptToImage sets just before calling this.
        v.draw(c);

        return b;
    }


    /**
     * Joins pages the same way as MergePDF, but returns the result path instead of adding it to
     * AllPdfPath. sendtoViewReceipt uses it for the final customer file and the final store file.
     */
    public String MergePDFNew(ArrayList<String> IndividualPDF, String OrderNumber) throws DocumentException, IOException {

        File folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");

        if (!folder.exists()) {
            folder.mkdir();
        }

        String fullMainPath = folder.toString();


        // For Customer_<OrderID> this is /Mapp/Customer_<OrderID>.pdf under external storage. The
        // FileOutputStream below replaces an existing file of that name.
        String FinalPDFPath = fullMainPath + "/" + OrderNumber + ".pdf";

        OutputStream out = new FileOutputStream(new File(fullMainPath + "/" + OrderNumber + ".pdf"));

        ArrayList<InputStream> list = new ArrayList<InputStream>();

        // Opens every per-page PDF of one receipt type, in AllPdfPath order.
        for (int i = 0; i < IndividualPDF.size(); i++) {
            list.add(new FileInputStream(new File(IndividualPDF.get(i))));
        }

        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        PdfContentByte content = writer.getDirectContent();
        for (InputStream in : list) {
            PdfReader reader = new PdfReader(in);
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();

                PdfImportedPage page = writer.getImportedPage(reader, i);

                content.addTemplate(page, 0, 0);
            }
        }
        out.flush();
        document.close();
        out.close();

        // Deleting the page PDFs leaves only the merged file on disk. AllPdfPath still lists the
        // deleted paths.
        for (int i = 0; i < IndividualPDF.size(); i++) {
            Utility.DeleteFile(IndividualPDF.get(i));
        }

        // Returned for the Intent extras that sendtoViewReceipt builds.
        return FinalPDFPath;
    }

    /**
     * Shows a title and a message in the dialog_save_order layout, centred on a transparent
     * window. The only way out is OK, which dismisses the dialog and ends the activity.
     */
    public void ErrorDialog(String T1, String T2) {
        final Dialog dialog = new Dialog(NonTRSReceiptActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back or a tap outside does not close it.
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        // A transparent window background, so only the custom layout's own shapes are visible.
        ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.colorTransperent));
        dialog.getWindow().setBackgroundDrawable(colorDrawable);
        dialog.setContentView(R.layout.dialog_save_order);

        // set the custom dialog components - text and button
        TextView Text_Title1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        // T1 fills the title view. T2 goes into the view with id txtv_amount.
        Text_Title1.setText(T1);
        TextView Text_Title2 = (TextView) dialog.findViewById(R.id.txtv_amount);
        Text_Title2.setText(T2);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every error path leaves the screen through here, including a failed merge and
                // empty API data.
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }


    /**
     * Cuts strNumber to precision characters and appends three dots, or returns it unchanged when
     * it is not longer than that. truncate("123.4567", 5) gives 123.4... A negative precision
     * makes substring throw, and a null string throws a NullPointerException.
     */
    public static String truncate(String strNumber, int precision) {
        if (strNumber.length() > precision) {
            // The result is precision + 3 characters long. A precision of 0 turns any non-empty
            // input into just the three dots.
            return strNumber.substring(0, precision) + "...";
        } else {
            return strNumber;
        }
    }

}
