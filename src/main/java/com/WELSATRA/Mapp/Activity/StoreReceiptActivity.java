/*
 * Builds the store copy of an order receipt as a multi-page PDF, then opens HubReceiptActivity
 * with it. When the receipt API answers, a convert step parses the first receipt's product and hub
 * JSON and lays out up to four products in the store panel. Ten seconds later a print step
 * captures that panel as a bitmap, writes it as a JPEG and wraps it in a one-page PDF, which is
 * merged into a per-page file listed in AllPdfPath. Start, End, flag and flag1 carry the paging
 * state: convert and print trigger each other through performClick until the last page. On the
 * last page all page files are merged into one PDF in the Mapp folder on external storage. Only
 * the first page shows the customer and order header; later pages hide it.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The activity is its own click listener. onClick serves the tab buttons and back, and also the
 * convert and print steps, which the code itself triggers with performClick.
 */
public class StoreReceiptActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * StoreLayout receives every table, style strip and comment built for the current page. All
     * four containers are emptied at the start of each convert, so nothing from an earlier page
     * remains in them.
     */
    private LinearLayout CustomerLayout, StoreLayout, HubLayout, MainLinear;
    /**
     * StoreID and OrderID come from the launching intent and go to the receipt API and on to the
     * next screen; OrderID also names the page and final PDF files. CustomerPath is passed on
     * unchanged as the CustomerReceipt extra. MasterMobileNo comes from the stored login data and
     * is printed on the header.
     */
    private String StoreID, OrderID, MasterMobileNo, CustomerPath;
    /**
     * Set by the API listener. Only its first element is read, so it must hold at least one entry
     * before convert runs.
     */
    private ArrayList<ReceiptData> receiptDataArrayList;
    /**
     * Parsed again on every convert from the first receipt's product JSON. Products pair with
     * hubProductDataArrayList by index, so the hub list needs an entry for every product index in
     * the current page window.
     */
    private ArrayList<ReceiptProductData> receiptProductDataArrayList;
    private ArrayList<HubProductData> hubProductDataArrayList;
    private Button Btn_Customer, Btn_Store, Btn_Hub, Btn_Print, Btn_Delivery, Btn_Convert;
    private ImageView Btn_Back;
    private TextView Tv_Title;
    /**
     * Each is replaced by a new list on every call, so they hold only the current page's one image
     * and its one-page PDF.
     */
    private ArrayList<String> AllImagesPath, IndividualPDFPaths;
    /**
     * Appended to the external storage root to give the folder for captured page images.
     */
    private static final String IMAGE_DIRECTORY = "/raymondimg";
    /**
     * Gains one merged page PDF per print and is not cleared in this class. When the last page
     * prints, it lists every page in print order for MergePDFNew; for example, ten products give
     * three entries.
     */
    private ArrayList<String> AllPdfPath = new ArrayList<>();
    /**
     * RLStoreLayout is the view captured as each page image.
     */
    private RelativeLayout RLCustomerLayout, RLStoreLayout, RLHubLayout, RLDeliveryLayout;
    /**
     * Window [Start, End) of product indexes for the next page, four wide. Each page except the
     * last moves both by four: 0 to 4, then 4 to 8, and so on.
     */
    private int Start = 0, End = 4;
    /**
     * The three receipt panels the tab buttons switch between; MainLinear is the fourth panel
     * switched with them.
     */
    private View CustomerReceipt, StoreReceipt, HubReceipt;
    /**
     * flag becomes true when the page just built holds the last products, so the next print
     * finishes instead of building another page. flag1 stays true until CreateStoreReceipt has run
     * once, so only the first page gets the header.
     */
    private boolean flag = false, flag1 = true;
    // Holds the delayed prints, so that onDestroy can drop one still pending.
    private final Handler PrintHandler = new Handler();


    /**
     * Binds the views, reads the intent and starts the receipt request. Nothing else happens until
     * the API listener runs, and that listener starts the first convert.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        //layout init section
        Btn_Back=(ImageView)findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title=(TextView)findViewById(R.id.tv_title);
        Tv_Title.setText("Receipt");

        // The mobile number stored with the login data is shown on every header as Master Mobile.
        MasterMobileNo = Utility.getHashMap(Const.PREF_LOGINDATA, this).get(Const.PREF_MOBAILENO);
        CustomerLayout = (LinearLayout) findViewById(R.id.ll_customer);
        StoreLayout = (LinearLayout) findViewById(R.id.ll_store);
        HubLayout = (LinearLayout) findViewById(R.id.ll_hub);
        RLDeliveryLayout = (RelativeLayout) findViewById(R.id.rl_delivery);
        MainLinear = (LinearLayout) findViewById(R.id.ll_delivery_challan);

        RLCustomerLayout = (RelativeLayout) findViewById(R.id.rl_customer);
        RLStoreLayout = (RelativeLayout) findViewById(R.id.rl_store);
        RLHubLayout = (RelativeLayout) findViewById(R.id.rl_hub);

        //Button init section
        Btn_Customer = (Button) findViewById(R.id.btn_customer);
        Btn_Store = (Button) findViewById(R.id.btn_store);
        Btn_Hub = (Button) findViewById(R.id.btn_hub);
        Btn_Print = (Button) findViewById(R.id.btn_print);
        Btn_Delivery = (Button) findViewById(R.id.btn_delivery);
        Btn_Convert = (Button) findViewById(R.id.btn_convert);

        // All six buttons share this activity's onClick, which tells them apart by view id.
        Btn_Customer.setOnClickListener(this);
        Btn_Store.setOnClickListener(this);
        Btn_Hub.setOnClickListener(this);
        Btn_Print.setOnClickListener(this);
        Btn_Delivery.setOnClickListener(this);
        Btn_Convert.setOnClickListener(this);

        CustomerReceipt = findViewById(R.id.layout_customer_print);
        StoreReceipt = findViewById(R.id.layout_store_print);
        HubReceipt = findViewById(R.id.layout_hub_print);

        // These extras are read once. A missing extra is null and is passed on as null to the API
        // and the next screen.
        StoreID = getIntent().getStringExtra("StoreID");
        OrderID = getIntent().getStringExtra("OrderID");
        // The customer receipt path is only handed on to HubReceiptActivity.
        CustomerPath = getIntent().getStringExtra("CustomerReceipt");

        // The clean runs with a listener whose callbacks do nothing, so no step of this screen
        // waits on it or reacts to its result.
        RAMBooster ramBooster = new RAMBooster(this);

        ramBooster.setCleanListener(new CleanListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onFinished(long l, long l1) {
            }
        });
        ramBooster.startClean();



        //API call for receipt data
        new GetReceiptAPI(StoreReceiptActivity.this, receiptListener, StoreID, OrderID).execute();

    }

    /**
     * Removing every pending callback of PrintHandler stops a queued print from capturing, writing
     * files and calling convert again after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        PrintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //response
    ResponseListener receiptListener = new ResponseListener() {
        @Override
        public void onResponse(String endPoint, Const.API_RESULT code, Object obj) {
            // Any other endpoint or any non-success result is ignored, and no receipt is built.
            if ((endPoint == "get_receipt.php?") && (code == Const.API_RESULT.SUCCESS)) {
                receiptDataArrayList = new ArrayList<>();
                receiptDataArrayList = (ArrayList<ReceiptData>) obj;

                // performClick calls onClick synchronously, so the convert branch runs now, using
                // the list just stored.
                Btn_Convert.performClick();

                Log.d("Size", "Check---->" + receiptDataArrayList.size());
            }

        }
    };

    //On Click
    @Override
    public void onClick(View view) {

        // Tab buttons, back, print and convert all arrive here. Print and convert are also clicked
        // from code to drive the page loop.
        switch (view.getId()) {
            // Each tab case paints its own button red with white text and resets the other tab
            // buttons to the cell outline with black text. It shows only its own panel and makes
            // the other three INVISIBLE rather than GONE, so their layout space is kept.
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

            // The delivery tab shows MainLinear, which convert empties and which nothing in this
            // class fills again.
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

            // Captures the store panel as this page's image and PDF, then either builds the next
            // page or finishes. The name carries the current time in milliseconds, so each page's
            // merged file is distinct, such as Store_ plus the order ID, an underscore and the
            // time, ending in .pdf.
            case R.id.btn_print:
                ReceiptToImage(RLStoreLayout, "Store_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());

                try
                {
                    // The page steps catch their own checked exceptions. The checked exceptions
                    // caught here come from the final merge in sendtoViewRecieipt.
                    sendtoViewRecieipt(AllPdfPath);
                } catch (DocumentException | IOException e)
                {
                    e.printStackTrace();
                    // The loading dialog shown by convert is closed first. finish is then given to
                    // the error dialog as its callback, so closing the error also closes this
                    // screen.
                    CallProgressWheel.dismissLoadingDialog();
                    Utility.showErrorMessageDialog(StoreReceiptActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.receipt_failed), () -> finish());
                }

                break;

            case R.id.img_back:
                finish();
                break;


            // Each convert builds one page. It empties the containers, parses both lists again
            // from the first receipt, and takes this page's products from the window [Start, End).
            // Example with ten products: 10 > 4 takes indexes 0 to 3, 10 > 8 takes 4 to 7, then 10
            // > 12 fails and the else branch takes 8 and 9 and sets flag. With exactly four
            // products, the first call already goes to the else branch, so there is one page.
            case R.id.btn_convert:
                // The dialog stays up through the delayed print. sendtoViewRecieipt closes it once
                // per page.
                CallProgressWheel.showLoadingDialog(StoreReceiptActivity.this, "");

                // The previous page's views are removed so the capture holds only this page's
                // products.
                CustomerLayout.removeAllViews();
                StoreLayout.removeAllViews();
                HubLayout.removeAllViews();
                MainLinear.removeAllViews();

                // Both lists are rebuilt from the same unchanged JSON strings on every page, so a
                // given index picks the same product each time.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());


                Log.d("Size", "Product data Check---->" + receiptProductDataArrayList.size());
                Log.d("Size", "hub data Check---->" + hubProductDataArrayList.size());

                // receipts are built four products per page
                if (receiptProductDataArrayList.size() > End) {
                    // More products remain than this window holds, so take exactly four: indexes
                    // Start to End minus one.
                    ArrayList<ReceiptProductData> temp = new ArrayList<ReceiptProductData>();
                    ArrayList<HubProductData> temp1 = new ArrayList<HubProductData>();
                    ArrayList<ReceiptData> temp2 = new ArrayList<ReceiptData>();
                    for (int i = Start; i < End; i++) {
                        temp.add(receiptProductDataArrayList.get(i));
                        // The hub entry at the same index supplies each product's special comment,
                        // so the two lists must line up by position.
                        temp1.add(hubProductDataArrayList.get(i));
                    }

                    // Selecting the store tab shows the store panel before its content is built
                    // and captured.
                    Btn_Store.performClick();

                    // The first page built carries the header, whichever branch builds it.
                    // CreateStoreReceipt clears flag1, so every later page uses the variant that
                    // hides the header.
                    if (flag1) {
                        CreateStoreReceipt(receiptDataArrayList, temp, temp1);
                    } else {
                        CreateStoreReceiptSecond(receiptDataArrayList, temp, temp1);
                    }

                    // Picasso loads the logo, barcode, swatch and style images in the background,
                    // so the print waits ten seconds before capturing. Any image not in place by
                    // then is missing from that page. The handler was created on the main thread,
                    // so the Runnable runs there and may touch views.
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            // Through sendtoViewRecieipt, this print either finishes the receipt
                            // or starts the next convert.
                            Btn_Print.performClick();


                        }
                    }, 10000);
                    // The window is advanced now, before the delayed print runs, so the next
                    // convert reads the new values. flag false tells that print to loop back to
                    // convert.
                    Start = Start + 4;
                    End = End + 4;
                    flag = false;
                } else {
                    // Last page: take what is left from Start to the end of the list. That is one
                    // to four products, or none only when the list is empty, because Start
                    // advances only while the size exceeds End.
                    ArrayList<ReceiptProductData> temp = new ArrayList<ReceiptProductData>();
                    ArrayList<HubProductData> temp1 = new ArrayList<HubProductData>();
                    ArrayList<ReceiptData> temp2 = new ArrayList<ReceiptData>();
                    for (int i = Start; i < receiptProductDataArrayList.size(); i++) {
                        temp.add(receiptProductDataArrayList.get(i));
                        temp1.add(hubProductDataArrayList.get(i));
                    }

                    Btn_Store.performClick();

                    if (flag1) {
                        CreateStoreReceipt(receiptDataArrayList, temp, temp1);
                    } else {
                        CreateStoreReceiptSecond(receiptDataArrayList, temp, temp1);
                    }

                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Btn_Print.performClick();


                        }
                    }, 10000);
                    // Set before the delayed print runs, so that print takes the finishing path.
                    // Start and End are left as they are.
                    flag = true;
                }

                break;
        }
    }

    //Store receipt, following pages with the header details hidden
    public void CreateStoreReceiptSecond(ArrayList<ReceiptData> data, ArrayList<ReceiptProductData> productData, ArrayList<HubProductData> hubProductData) {
        // Builds a follow-up page. It fills the same header views as CreateStoreReceipt, but sets
        // the logo, name, addresses and header text views to GONE so they take no space in the
        // capture; the barcode stays visible. It then appends a column header row and, for each
        // product, a data row, its style images and its special comment. data needs at least one
        // entry, and hubProductData an entry for each index of productData.
        ReceiptData rowData = data.get(0);
        ImageView LogoImg;

        // Picasso's target is the logo view that is hidden on the next line, so the image still
        // loads but is not drawn.
        Picasso.with(this).load(rowData.getLogo()).fit().into(LogoImg=(ImageView) findViewById(R.id.img_logo_s));

        LogoImg.setVisibility(View.GONE);


        TextView nameTv;
        nameTv = (TextView) findViewById(R.id.name);
        // Once hidden, these header views stay hidden for the rest of this screen's life, because
        // CreateStoreReceipt runs only for the first page and nothing sets them visible again.
        nameTv.setVisibility(View.GONE);

        TextView AddressTv;
        AddressTv = (TextView) findViewById(R.id.tv_customer_address_s1);
        // The name view and this second address view are hidden here but filled by neither
        // builder; they keep the content the layout gives them.
        AddressTv.setVisibility(View.GONE);

        TextView customerNameTv;
        (customerNameTv = (TextView) findViewById(R.id.tv_customer_name_s)).setText("Customer Name: " + rowData.getCustomerName());

        // The text is set even though the view is then hidden; while the view is GONE its text has
        // no effect on the capture.
        customerNameTv.setVisibility(View.GONE);

        TextView masterNoTv;
        (masterNoTv=(TextView) findViewById(R.id.tv_master_mo_no_s)).setText("Master Mobile: " + MasterMobileNo);

        masterNoTv.setVisibility(View.GONE);

        TextView orderNoTV;
        (orderNoTV = (TextView) findViewById(R.id.tv_order_no_s)).setText("Order No: " + rowData.getOrderNo());

        orderNoTV.setVisibility(View.GONE);

        TextView custAddTV;
        (custAddTV = (TextView) findViewById(R.id.tv_customer_address_s)).setText(rowData.getAddress());

        custAddTV.setVisibility(View.GONE);

        TextView custMoNoTV;
        (custMoNoTV = (TextView) findViewById(R.id.tv_customer_mono_s)).setText("Mobile: " + rowData.getPhone());

        custMoNoTV.setVisibility(View.GONE);


        TextView emailTv;
        (emailTv = (TextView) findViewById(R.id.tv_customer_email_s)).setText("Email: " + rowData.getEmail());

        emailTv.setVisibility(View.GONE);


        TextView StoreNameTv;
        (StoreNameTv = (TextView) findViewById(R.id.tv_storename_s)).setText("Store: " + rowData.getStoreName());

        StoreNameTv.setVisibility(View.GONE);

        TextView OrderDateTv;
        (OrderDateTv = (TextView) findViewById(R.id.tv_order_date_s)).setText("Order Date: " + rowData.getOrderDate());

        OrderDateTv.setVisibility(View.GONE);

        TextView TrialTv;
        (TrialTv = (TextView) findViewById(R.id.tv_etd_s)).setText("Exp Trial Date:" + rowData.getTrialDate());

        TrialTv.setVisibility(View.GONE);

        TextView DeliveryDateTv;
        (DeliveryDateTv = (TextView) findViewById(R.id.tv_edd_s)).setText("Exp Delivery Date:" + rowData.getDeliveryDate());

        DeliveryDateTv.setVisibility(View.GONE);

        // The barcode is the one header item left visible on follow-up pages.
        Picasso.with(this).load(rowData.getBarcode()).fit().into((ImageView) findViewById(R.id.img_barcode_s));

        // The header row gets its own TableLayout and every product row gets another. The columns
        // therefore line up because each cell has a fixed pixel width, not because one table
        // measures them together.
        TableLayout tableLayout = new TableLayout(this);


        TableRow tableRowHeader = new TableRow(this);

        // Column widths in pixels: Swatch 200, PU 200, Garment 700, Stitch 200, Service 200, then
        // Fit, trial date, delivery date and Additional PU at 300 each, 2700 in all; every cell is
        // 100 pixels high. Product cells repeat the same widths.
        TextView SwatchHeaderTextTv = new TextView(this);
        SwatchHeaderTextTv.setGravity(Gravity.CENTER);
        // setTextSize takes scaled pixels, while setWidth and setHeight take exact pixels, so the
        // text follows the font setting but the cell size does not.
        SwatchHeaderTextTv.setTextSize(15);
        SwatchHeaderTextTv.setWidth(200);
        SwatchHeaderTextTv.setHeight(100);
        SwatchHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        SwatchHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        SwatchHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        SwatchHeaderTextTv.setText(" Swatch. ");
        SwatchHeaderTextTv.setTypeface(null,Typeface.BOLD);
        tableRowHeader.addView(SwatchHeaderTextTv);

        TextView PUHeaderTextTv = new TextView(this);
        PUHeaderTextTv.setGravity(Gravity.CENTER);
        PUHeaderTextTv.setTextSize(15);
        PUHeaderTextTv.setWidth(200);
        PUHeaderTextTv.setHeight(100);
        PUHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        PUHeaderTextTv.setTypeface(null,Typeface.BOLD);
        PUHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        PUHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        PUHeaderTextTv.setText(" PU ");
        tableRowHeader.addView(PUHeaderTextTv);

        TextView GarmentHeaderTextTv = new TextView(this);
        GarmentHeaderTextTv.setGravity(Gravity.CENTER);
        GarmentHeaderTextTv.setTextSize(15);
        GarmentHeaderTextTv.setWidth(700);
        GarmentHeaderTextTv.setHeight(100);
        GarmentHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        GarmentHeaderTextTv.setTypeface(null,Typeface.BOLD);
        GarmentHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        GarmentHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        GarmentHeaderTextTv.setText(" Garment ");
        tableRowHeader.addView(GarmentHeaderTextTv);

        TextView StitchHeaderTextTv = new TextView(this);
        StitchHeaderTextTv.setGravity(Gravity.CENTER);
        StitchHeaderTextTv.setTextSize(15);
        StitchHeaderTextTv.setWidth(200);
        StitchHeaderTextTv.setHeight(100);
        StitchHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        StitchHeaderTextTv.setTypeface(null,Typeface.BOLD);
        StitchHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        StitchHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        StitchHeaderTextTv.setText(" Stitch ");
        tableRowHeader.addView(StitchHeaderTextTv);


        TextView ServiceHeaderTextTv = new TextView(this);
        ServiceHeaderTextTv.setGravity(Gravity.CENTER);
        ServiceHeaderTextTv.setTextSize(15);
        ServiceHeaderTextTv.setWidth(200);
        ServiceHeaderTextTv.setHeight(100);
        ServiceHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        ServiceHeaderTextTv.setTypeface(null,Typeface.BOLD);
        ServiceHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        ServiceHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        ServiceHeaderTextTv.setText(" Service ");
        tableRowHeader.addView(ServiceHeaderTextTv);

        TextView FitHeaderTextTv = new TextView(this);
        FitHeaderTextTv.setGravity(Gravity.CENTER);
        FitHeaderTextTv.setTextSize(15);
        FitHeaderTextTv.setWidth(300);
        FitHeaderTextTv.setHeight(100);
        FitHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        FitHeaderTextTv.setTypeface(null,Typeface.BOLD);
        FitHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        FitHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        FitHeaderTextTv.setText(" Fit ");
        tableRowHeader.addView(FitHeaderTextTv);

        TextView TrialHeaderTextTv = new TextView(this);
        TrialHeaderTextTv.setGravity(Gravity.CENTER);
        TrialHeaderTextTv.setTextSize(15);
        TrialHeaderTextTv.setWidth(300);
        TrialHeaderTextTv.setHeight(100);
        TrialHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        TrialHeaderTextTv.setTypeface(null,Typeface.BOLD);
        TrialHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        TrialHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TrialHeaderTextTv.setText(" Ex Tr Date ");
        tableRowHeader.addView(TrialHeaderTextTv);


        TextView DeliveryHeaderTextTv = new TextView(this);
        DeliveryHeaderTextTv.setGravity(Gravity.CENTER);
        DeliveryHeaderTextTv.setTextSize(15);
        DeliveryHeaderTextTv.setWidth(300);
        DeliveryHeaderTextTv.setHeight(100);
        DeliveryHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        DeliveryHeaderTextTv.setTypeface(null,Typeface.BOLD);
        DeliveryHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        DeliveryHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        DeliveryHeaderTextTv.setText(" Ex Del Date ");
        tableRowHeader.addView(DeliveryHeaderTextTv);



        TextView AdditionalHeaderTextTv = new TextView(this);
        AdditionalHeaderTextTv.setGravity(Gravity.CENTER);
        AdditionalHeaderTextTv.setTextSize(15);
        AdditionalHeaderTextTv.setWidth(300);
        AdditionalHeaderTextTv.setHeight(100);
        AdditionalHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        AdditionalHeaderTextTv.setTypeface(null,Typeface.BOLD);
        AdditionalHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        AdditionalHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        AdditionalHeaderTextTv.setText("Additional PU");
        tableRowHeader.addView(AdditionalHeaderTextTv);


        tableLayout.addView(tableRowHeader);

        // Added before the product loop, so the column header is the first child of StoreLayout on
        // the page.
        StoreLayout.addView(tableLayout);



        // For each product, five views are appended to StoreLayout in this order: the data row,
        // the first style strip, the second style strip, the special comment line and a spacer.
        for (int i = 0; i < productData.size(); i++) {
            ReceiptProductData rowDataProduct = productData.get(i);

            TableLayout Tablelayout = new TableLayout(this);


            TableRow tableRow = new TableRow(this);

            ImageView SwatchImg;
            SwatchImg = new ImageView(this);
            SwatchImg.setPadding(5, 5, 5, 5);
            // The swatch comes from the order-level receipt data, not from the product, so every
            // row shows the same swatch. Resized to 190 by 90, with 5 pixels of padding on each
            // side, it fills the 200 by 100 cell below the Swatch header.
            Picasso.with(this).load(rowData.getSwatchImgUrl()).resize(190, 90).into(SwatchImg);
            SwatchImg.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(SwatchImg);

            TextView PUTextTV = new TextView(this);
            // Text cells take the product's own fields, in the same order as the header cells.
            PUTextTV.setText(rowDataProduct.getPU());
            PUTextTV.setGravity(Gravity.CENTER);
            PUTextTV.setTextSize(15);
            PUTextTV.setWidth(200);
            PUTextTV.setHeight(100);
            PUTextTV.setEllipsize(TextUtils.TruncateAt.END);
            PUTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            PUTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(PUTextTV);

            TextView GarmentTextTv = new TextView(this);
            GarmentTextTv.setText(rowDataProduct.getGarment());
            GarmentTextTv.setGravity(Gravity.CENTER);
            GarmentTextTv.setTextSize(15);
            GarmentTextTv.setWidth(700);
            GarmentTextTv.setHeight(100);
            GarmentTextTv.setPadding(0, 0, 0, 0);
            GarmentTextTv.setEllipsize(TextUtils.TruncateAt.END);
            GarmentTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
            GarmentTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(GarmentTextTv);

            TextView StitchTextTV = new TextView(this);
            StitchTextTV.setText(rowDataProduct.getStitch());
            StitchTextTV.setGravity(Gravity.CENTER);
            StitchTextTV.setTextSize(15);
            StitchTextTV.setWidth(200);
            StitchTextTV.setHeight(100);

            StitchTextTV.setEllipsize(TextUtils.TruncateAt.END);
            StitchTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            StitchTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(StitchTextTV);

            TextView ServiceTextTv = new TextView(this);
            ServiceTextTv.setText(rowDataProduct.getService());
            ServiceTextTv.setGravity(Gravity.CENTER);
            ServiceTextTv.setTextSize(15);
            ServiceTextTv.setWidth(200);
            ServiceTextTv.setHeight(100);

            ServiceTextTv.setEllipsize(TextUtils.TruncateAt.END);
            ServiceTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
            ServiceTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(ServiceTextTv);

            TextView FitTextTV = new TextView(this);
            FitTextTV.setText(rowDataProduct.getFit());
            FitTextTV.setGravity(Gravity.CENTER);
            FitTextTV.setTextSize(15);
            FitTextTV.setWidth(300);
            FitTextTV.setHeight(100);

            FitTextTV.setEllipsize(TextUtils.TruncateAt.END);
            FitTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            FitTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(FitTextTV);

            TextView TrialTextTV = new TextView(this);
            TrialTextTV.setText(rowDataProduct.getETD());
            TrialTextTV.setGravity(Gravity.CENTER);
            TrialTextTV.setTextSize(15);
            TrialTextTV.setWidth(300);
            TrialTextTV.setHeight(100);

            TrialTextTV.setEllipsize(TextUtils.TruncateAt.END);
            TrialTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            TrialTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(TrialTextTV);

            TextView DeliveryTextTV = new TextView(this);
            DeliveryTextTV.setText(rowDataProduct.getEDD());
            DeliveryTextTV.setGravity(Gravity.CENTER);
            DeliveryTextTV.setTextSize(15);
            DeliveryTextTV.setWidth(300);
            DeliveryTextTV.setHeight(100);

            DeliveryTextTV.setEllipsize(TextUtils.TruncateAt.END);
            DeliveryTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            DeliveryTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(DeliveryTextTV);

            TextView AdditionalTextTV = new TextView(this);
            AdditionalTextTV.setText(rowDataProduct.getAdditionalPU());
            AdditionalTextTV.setGravity(Gravity.CENTER);
            AdditionalTextTV.setTextSize(15);
            AdditionalTextTV.setWidth(300);
            AdditionalTextTV.setHeight(100);

            AdditionalTextTV.setEllipsize(TextUtils.TruncateAt.END);
            AdditionalTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            AdditionalTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(AdditionalTextTV);


            Tablelayout.addView(tableRow);

            StoreLayout.addView(Tablelayout);

            ArrayList<String> styles = new ArrayList<String>();

            styles = rowDataProduct.getStyle();

            LinearLayout InnerLinear = new LinearLayout(this);
            LinearLayout InnerLinear1 = new LinearLayout(this);

            // more than ten style images are split over two rows
            if (styles.size() > 10) {

                // A strip holds at most ten 200-pixel images, each with a 5-pixel left margin, so
                // ten take 2050 pixels; images past the tenth go to the second strip. For example,
                // 13 styles put 10 images in the first strip and 3 in the second.
                InnerLinear.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                for (int k = 0; k < 10; k++) {
                    ImageView ProductImg = new ImageView(this);
                    LinearLayout.LayoutParams lp_product = new LinearLayout.LayoutParams(
                            200, 200
                    );

                    lp_product.setMargins(5, 5, 0, 5);
                    ProductImg.setLayoutParams(lp_product);
                    Picasso.with(this).load(styles.get(k)).fit().into(ProductImg);
                    InnerLinear.addView(ProductImg);
                }

                InnerLinear1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                // The second strip takes all the remaining styles with no cap. For example, 25
                // styles put 15 images, 3075 pixels wide, in it.
                for (int l = 10; l < styles.size(); l++) {
                    ImageView ProductImg = new ImageView(this);
                    LinearLayout.LayoutParams lp_product = new LinearLayout.LayoutParams(
                            200, 200
                    );

                    lp_product.setMargins(5, 5, 0, 5);
                    ProductImg.setLayoutParams(lp_product);
                    Picasso.with(this).load(styles.get(l)).fit().into(ProductImg);
                    InnerLinear1.addView(ProductImg);
                }
            } else {

                InnerLinear.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                // Ten or fewer styles all go in the first strip. The second strip then has no
                // children, so its wrap-content height is zero.
                for (int j = 0; j < styles.size(); j++) {
                    ImageView ProductImg = new ImageView(this);
                    LinearLayout.LayoutParams lp_product = new LinearLayout.LayoutParams(
                            200, 200
                    );
                    lp_product.setMargins(5, 5, 0, 5);
                    ProductImg.setLayoutParams(lp_product);
                    Picasso.with(this).load(styles.get(j)).fit().into(ProductImg);
                    InnerLinear.addView(ProductImg);
                }
            }

            LinearLayout commentLinear = new LinearLayout(this);
            commentLinear.setOrientation(LinearLayout.HORIZONTAL);
            commentLinear.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            TextView SpecialComment = new TextView(this);
            // The comment comes from the hub entry at the same index i, so products and hub
            // entries pair by position.
            SpecialComment.setText("Special Comment: " + hubProductData.get(i).getSpecialComment());
            SpecialComment.setGravity(Gravity.LEFT);
            SpecialComment.setTextSize(15);
            // The comment line is 2000 pixels wide, against 2700 for the table rows.
            SpecialComment.setWidth(2000);
            SpecialComment.setPadding(5, 5, 5, 5);
            SpecialComment.setTextColor(getResources().getColor(R.color.colorBlack));
            commentLinear.addView(SpecialComment);


            // An empty text view 50 pixels high separates one product from the next.
            LinearLayout blankLinear = new LinearLayout(this);
            commentLinear.setOrientation(LinearLayout.HORIZONTAL);
            TextView blankTv = new TextView(this);
            blankTv.setText("");
            blankTv.setGravity(Gravity.LEFT);
            blankTv.setWidth(1000);
            blankTv.setHeight(50);
            blankTv.setTextColor(getResources().getColor(R.color.colorBlack));
            blankLinear.addView(blankTv);


            StoreLayout.addView(InnerLinear);
            StoreLayout.addView(InnerLinear1);

            StoreLayout.addView(commentLinear);

            StoreLayout.addView(blankLinear);
        }
    }

    //Store receipt, first page with the header details
    public void CreateStoreReceipt(ArrayList<ReceiptData> data, ArrayList<ReceiptProductData> productData, ArrayList<HubProductData> hubProductData) {
        // Builds the first page: the header text and images with every view left visible, then the
        // same table, style strips and comments as CreateStoreReceiptSecond. flag1 is cleared
        // first, so every later convert calls the follow-up variant.
        flag1 = false;
        ReceiptData rowData = data.get(0);

        // Header values come only from the first receipt entry; the master mobile number is the
        // one read in onCreate.
        Picasso.with(this).load(rowData.getLogo()).fit().into((ImageView) findViewById(R.id.img_logo_s));

        TextView customerNameTv;
        (customerNameTv = (TextView) findViewById(R.id.tv_customer_name_s)).setText("Customer Name: " + rowData.getCustomerName());
        TextView masterNoTv;
        (masterNoTv=(TextView) findViewById(R.id.tv_master_mo_no_s)).setText("Master Mobile: " + MasterMobileNo);
        TextView orderNoTV;
        (orderNoTV = (TextView) findViewById(R.id.tv_order_no_s)).setText("Order No: " + rowData.getOrderNo());

        TextView custAddTV;
        (custAddTV = (TextView) findViewById(R.id.tv_customer_address_s)).setText(rowData.getAddress());

        TextView custMoNoTV;
        (custMoNoTV = (TextView) findViewById(R.id.tv_customer_mono_s)).setText("Mobile: " + rowData.getPhone());

        TextView emailTv;
        (emailTv = (TextView) findViewById(R.id.tv_customer_email_s)).setText("Email: " + rowData.getEmail());

        TextView StoreNameTv;
        (StoreNameTv = (TextView) findViewById(R.id.tv_storename_s)).setText("Store: " + rowData.getStoreName());

        TextView OrderDateTv;
        (OrderDateTv = (TextView) findViewById(R.id.tv_order_date_s)).setText("Order Date: " + rowData.getOrderDate());

        TextView TrialTv;
        (TrialTv = (TextView) findViewById(R.id.tv_etd_s)).setText("Exp Trial Date:" + rowData.getTrialDate());

        TextView DeliveryDateTv;
        (DeliveryDateTv = (TextView) findViewById(R.id.tv_edd_s)).setText("Exp Delivery Date:" + rowData.getDeliveryDate());
        Picasso.with(this).load(rowData.getBarcode()).fit().into((ImageView) findViewById(R.id.img_barcode_s));

        // From here the body matches CreateStoreReceiptSecond cell for cell. A change to one
        // column must be made in both methods, or first and later pages will differ.
        TableLayout tableLayout = new TableLayout(this);


        TableRow tableRowHeader = new TableRow(this);

        TextView SwatchHeaderTextTv = new TextView(this);
        SwatchHeaderTextTv.setGravity(Gravity.CENTER);
        SwatchHeaderTextTv.setTextSize(15);
        SwatchHeaderTextTv.setWidth(200);
        SwatchHeaderTextTv.setHeight(100);
        SwatchHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        SwatchHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        SwatchHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        SwatchHeaderTextTv.setText(" Swatch. ");
        SwatchHeaderTextTv.setTypeface(null,Typeface.BOLD);
        tableRowHeader.addView(SwatchHeaderTextTv);

        TextView PUHeaderTextTv = new TextView(this);
        PUHeaderTextTv.setGravity(Gravity.CENTER);
        PUHeaderTextTv.setTextSize(15);
        PUHeaderTextTv.setWidth(200);
        PUHeaderTextTv.setHeight(100);
        PUHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        PUHeaderTextTv.setTypeface(null,Typeface.BOLD);
        PUHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        PUHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        PUHeaderTextTv.setText(" PU ");
        tableRowHeader.addView(PUHeaderTextTv);

        TextView GarmentHeaderTextTv = new TextView(this);
        GarmentHeaderTextTv.setGravity(Gravity.CENTER);
        GarmentHeaderTextTv.setTextSize(15);
        GarmentHeaderTextTv.setWidth(700);
        GarmentHeaderTextTv.setHeight(100);
        GarmentHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        GarmentHeaderTextTv.setTypeface(null,Typeface.BOLD);
        GarmentHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        GarmentHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        GarmentHeaderTextTv.setText(" Garment ");
        tableRowHeader.addView(GarmentHeaderTextTv);

        TextView StitchHeaderTextTv = new TextView(this);
        StitchHeaderTextTv.setGravity(Gravity.CENTER);
        StitchHeaderTextTv.setTextSize(15);
        StitchHeaderTextTv.setWidth(200);
        StitchHeaderTextTv.setHeight(100);
        StitchHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        StitchHeaderTextTv.setTypeface(null,Typeface.BOLD);
        StitchHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        StitchHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        StitchHeaderTextTv.setText(" Stitch ");
        tableRowHeader.addView(StitchHeaderTextTv);


        TextView ServiceHeaderTextTv = new TextView(this);
        ServiceHeaderTextTv.setGravity(Gravity.CENTER);
        ServiceHeaderTextTv.setTextSize(15);
        ServiceHeaderTextTv.setWidth(200);
        ServiceHeaderTextTv.setHeight(100);
        ServiceHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        ServiceHeaderTextTv.setTypeface(null,Typeface.BOLD);
        ServiceHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        ServiceHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        ServiceHeaderTextTv.setText(" Service ");
        tableRowHeader.addView(ServiceHeaderTextTv);

        TextView FitHeaderTextTv = new TextView(this);
        FitHeaderTextTv.setGravity(Gravity.CENTER);
        FitHeaderTextTv.setTextSize(15);
        FitHeaderTextTv.setWidth(300);
        FitHeaderTextTv.setHeight(100);
        FitHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        FitHeaderTextTv.setTypeface(null,Typeface.BOLD);
        FitHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        FitHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        FitHeaderTextTv.setText(" Fit ");
        tableRowHeader.addView(FitHeaderTextTv);

        TextView TrialHeaderTextTv = new TextView(this);
        TrialHeaderTextTv.setGravity(Gravity.CENTER);
        TrialHeaderTextTv.setTextSize(15);
        TrialHeaderTextTv.setWidth(300);
        TrialHeaderTextTv.setHeight(100);
        TrialHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        TrialHeaderTextTv.setTypeface(null,Typeface.BOLD);
        TrialHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        TrialHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TrialHeaderTextTv.setText(" Ex Tr Date ");
        tableRowHeader.addView(TrialHeaderTextTv);


        TextView DeliveryHeaderTextTv = new TextView(this);
        DeliveryHeaderTextTv.setGravity(Gravity.CENTER);
        DeliveryHeaderTextTv.setTextSize(15);
        DeliveryHeaderTextTv.setWidth(300);
        DeliveryHeaderTextTv.setHeight(100);
        DeliveryHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        DeliveryHeaderTextTv.setTypeface(null,Typeface.BOLD);
        DeliveryHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        DeliveryHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        DeliveryHeaderTextTv.setText(" Ex Del Date ");
        tableRowHeader.addView(DeliveryHeaderTextTv);



        TextView AdditionalHeaderTextTv = new TextView(this);
        AdditionalHeaderTextTv.setGravity(Gravity.CENTER);
        AdditionalHeaderTextTv.setTextSize(15);
        AdditionalHeaderTextTv.setWidth(300);
        AdditionalHeaderTextTv.setHeight(100);
        AdditionalHeaderTextTv.setEllipsize(TextUtils.TruncateAt.END);
        AdditionalHeaderTextTv.setTypeface(null,Typeface.BOLD);
        AdditionalHeaderTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
        AdditionalHeaderTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        AdditionalHeaderTextTv.setText("Additional PU");
        tableRowHeader.addView(AdditionalHeaderTextTv);


        tableLayout.addView(tableRowHeader);

        StoreLayout.addView(tableLayout);



        // Rows are built only for the products passed in, at most four from convert. Each
        // product's style strips and comment follow its row.
        for (int i = 0; i < productData.size(); i++) {
            ReceiptProductData rowDataProduct = productData.get(i);

            TableLayout Tablelayout = new TableLayout(this);


            TableRow tableRow = new TableRow(this);

            ImageView SwatchImg;
            SwatchImg = new ImageView(this);
            SwatchImg.setPadding(5, 5, 5, 5);
            Picasso.with(this).load(rowData.getSwatchImgUrl()).resize(190, 90).into(SwatchImg);
            SwatchImg.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(SwatchImg);

            TextView PUTextTV = new TextView(this);
            PUTextTV.setText(rowDataProduct.getPU());
            PUTextTV.setGravity(Gravity.CENTER);
            PUTextTV.setTextSize(15);
            PUTextTV.setWidth(200);
            PUTextTV.setHeight(100);
            PUTextTV.setEllipsize(TextUtils.TruncateAt.END);
            PUTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            PUTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(PUTextTV);

            TextView GarmentTextTv = new TextView(this);
            GarmentTextTv.setText(rowDataProduct.getGarment());
            GarmentTextTv.setGravity(Gravity.CENTER);
            GarmentTextTv.setTextSize(15);
            GarmentTextTv.setWidth(700);
            GarmentTextTv.setHeight(100);
            GarmentTextTv.setPadding(0, 0, 0, 0);
            GarmentTextTv.setEllipsize(TextUtils.TruncateAt.END);
            GarmentTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
            GarmentTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(GarmentTextTv);

            TextView StitchTextTV = new TextView(this);
            StitchTextTV.setText(rowDataProduct.getStitch());
            StitchTextTV.setGravity(Gravity.CENTER);
            StitchTextTV.setTextSize(15);
            StitchTextTV.setWidth(200);
            StitchTextTV.setHeight(100);

            StitchTextTV.setEllipsize(TextUtils.TruncateAt.END);
            StitchTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            StitchTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(StitchTextTV);

            TextView ServiceTextTv = new TextView(this);
            ServiceTextTv.setText(rowDataProduct.getService());
            ServiceTextTv.setGravity(Gravity.CENTER);
            ServiceTextTv.setTextSize(15);
            ServiceTextTv.setWidth(200);
            ServiceTextTv.setHeight(100);

            ServiceTextTv.setEllipsize(TextUtils.TruncateAt.END);
            ServiceTextTv.setTextColor(getResources().getColor(R.color.colorBlack));
            ServiceTextTv.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(ServiceTextTv);

            TextView FitTextTV = new TextView(this);
            FitTextTV.setText(rowDataProduct.getFit());
            FitTextTV.setGravity(Gravity.CENTER);
            FitTextTV.setTextSize(15);
            FitTextTV.setWidth(300);
            FitTextTV.setHeight(100);

            FitTextTV.setEllipsize(TextUtils.TruncateAt.END);
            FitTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            FitTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(FitTextTV);

            TextView TrialTextTV = new TextView(this);
            TrialTextTV.setText(rowDataProduct.getETD());
            TrialTextTV.setGravity(Gravity.CENTER);
            TrialTextTV.setTextSize(15);
            TrialTextTV.setWidth(300);
            TrialTextTV.setHeight(100);

            TrialTextTV.setEllipsize(TextUtils.TruncateAt.END);
            TrialTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            TrialTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(TrialTextTV);

            TextView DeliveryTextTV = new TextView(this);
            DeliveryTextTV.setText(rowDataProduct.getEDD());
            DeliveryTextTV.setGravity(Gravity.CENTER);
            DeliveryTextTV.setTextSize(15);
            DeliveryTextTV.setWidth(300);
            DeliveryTextTV.setHeight(100);

            DeliveryTextTV.setEllipsize(TextUtils.TruncateAt.END);
            DeliveryTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            DeliveryTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(DeliveryTextTV);

            TextView AdditionalTextTV = new TextView(this);
            AdditionalTextTV.setText(rowDataProduct.getAdditionalPU());
            AdditionalTextTV.setGravity(Gravity.CENTER);
            AdditionalTextTV.setTextSize(15);
            AdditionalTextTV.setWidth(300);
            AdditionalTextTV.setHeight(100);

            AdditionalTextTV.setEllipsize(TextUtils.TruncateAt.END);
            AdditionalTextTV.setTextColor(getResources().getColor(R.color.colorBlack));
            AdditionalTextTV.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow.addView(AdditionalTextTV);


            Tablelayout.addView(tableRow);

            StoreLayout.addView(Tablelayout);

            // getStyle gives the flat list built by GetProductData: shirt, then trouser, jacket
            // and waist style values.
            ArrayList<String> styles = new ArrayList<String>();

            styles = rowDataProduct.getStyle();

            LinearLayout InnerLinear = new LinearLayout(this);
            LinearLayout InnerLinear1 = new LinearLayout(this);

            // more than ten style images are split over two rows
            if (styles.size() > 10) {

                InnerLinear.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                for (int k = 0; k < 10; k++) {
                    ImageView ProductImg = new ImageView(this);
                    LinearLayout.LayoutParams lp_product = new LinearLayout.LayoutParams(
                            200, 200
                    );

                    lp_product.setMargins(5, 5, 0, 5);
                    ProductImg.setLayoutParams(lp_product);
                    Picasso.with(this).load(styles.get(k)).fit().into(ProductImg);
                    InnerLinear.addView(ProductImg);
                }

                InnerLinear1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                // With exactly ten styles this branch is not taken. Eleven styles put one image in
                // the second strip.
                for (int l = 10; l < styles.size(); l++) {
                    ImageView ProductImg = new ImageView(this);
                    LinearLayout.LayoutParams lp_product = new LinearLayout.LayoutParams(
                            200, 200
                    );

                    lp_product.setMargins(5, 5, 0, 5);
                    ProductImg.setLayoutParams(lp_product);
                    Picasso.with(this).load(styles.get(l)).fit().into(ProductImg);
                    InnerLinear1.addView(ProductImg);
                }
            } else {

                InnerLinear.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for (int j = 0; j < styles.size(); j++) {
                    ImageView ProductImg = new ImageView(this);
                    LinearLayout.LayoutParams lp_product = new LinearLayout.LayoutParams(
                            200, 200
                    );
                    lp_product.setMargins(5, 5, 0, 5);
                    ProductImg.setLayoutParams(lp_product);
                    Picasso.with(this).load(styles.get(j)).fit().into(ProductImg);
                    InnerLinear.addView(ProductImg);
                }
            }

            LinearLayout commentLinear = new LinearLayout(this);
            commentLinear.setOrientation(LinearLayout.HORIZONTAL);
            commentLinear.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            TextView SpecialComment = new TextView(this);
            // get(i) needs a hub entry for each index of this page's slice. Convert cuts both
            // slices at the same indexes.
            SpecialComment.setText("Special Comment: " + hubProductData.get(i).getSpecialComment());
            SpecialComment.setGravity(Gravity.LEFT);
            SpecialComment.setTextSize(15);
            SpecialComment.setWidth(2000);
            SpecialComment.setPadding(5, 5, 5, 5);
            SpecialComment.setTextColor(getResources().getColor(R.color.colorBlack));
            commentLinear.addView(SpecialComment);


            LinearLayout blankLinear = new LinearLayout(this);
            commentLinear.setOrientation(LinearLayout.HORIZONTAL);
            TextView blankTv = new TextView(this);
            blankTv.setText("");
            blankTv.setGravity(Gravity.LEFT);
            blankTv.setWidth(1000);
            blankTv.setHeight(50);
            blankTv.setTextColor(getResources().getColor(R.color.colorBlack));
            blankLinear.addView(blankTv);


            StoreLayout.addView(InnerLinear);
            StoreLayout.addView(InnerLinear1);

            StoreLayout.addView(commentLinear);

            StoreLayout.addView(blankLinear);
        }

    }

    //image to pdf

    public void ReceiptToImage(RelativeLayout viewLayout, String OrderID) {

        // Lays out the given view at its full natural size, draws it into a bitmap and saves that
        // as this page's image and PDF. Measuring with UNSPECIFIED in both directions lets the
        // view take the size its content asks for, not the screen's, so a receipt taller or wider
        // than the screen is captured whole, up to the height cap.
        viewLayout.setDrawingCacheEnabled(true);
        viewLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying the view out at the measured size sets the bounds that draw uses; without measure
        // and layout it would draw at its on-screen size.
        viewLayout.layout(0, 0, viewLayout.getMeasuredWidth(), viewLayout
                .getMeasuredHeight());
        viewLayout.buildDrawingCache();

        Bitmap ReceiptBitmap = loadBitmapFromView(viewLayout,
                viewLayout.getMeasuredWidth(), viewLayout.getMeasuredHeight());
        // The OrderID parameter here is the page name built by print, not the field of the same
        // name.
        saveImage(ReceiptBitmap, OrderID);
    }

    /**
     * Writes the bitmap as a quality-90 JPEG, named by the time in milliseconds with a .png
     * extension, in IMAGE_DIRECTORY, and asks the media scanner to index it as image/jpeg. It then
     * turns the file into a page PDF through imageToPDF. It always returns an empty string;
     * ReceiptToImage ignores the value.
     */
    public String saveImage(Bitmap finalBitmap, String OrderId) {
        // A new list on every call means imageToPDF sees only this one image.
        AllImagesPath = new ArrayList<String>();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        // mkdirs creates any missing parent folders as well.
        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        // A full-size copy of the captured bitmap; this copy is the one compressed and written.
        Bitmap imgBitmap = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight());
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        imgBitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        try {
            // The image is named by the current time in milliseconds inside the folder prepared
            // above.
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            // The path is recorded before the write, so an image that fails to save fails its
            // page and the receipt, and is not left out.
            AllImagesPath.add(f.getAbsolutePath());
            // createNewFile leaves an existing file in place; the FileOutputStream below then
            // writes it from the start.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(stream.toByteArray());
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        // Runs even when writing failed. The page then fails, and so does the merge.
        imageToPDF(AllImagesPath, OrderId);

        return "";
    }

    /**
     * Wraps each listed image in its own one-page PDF in the Mapp folder, named by the time in
     * milliseconds. Each image is deleted afterwards, whether or not its page was written. It then
     * merges those PDFs into one file named OrderId. saveImage passes a single image, so each
     * print adds one page.
     */
    public void imageToPDF(ArrayList<String> ImagesPath, String OrderId) {
        IndividualPDFPaths = new ArrayList<String>();

        // With saveImage as the caller, the list holds exactly one path, so the loop runs once.
        for (int i = 0; i < ImagesPath.size(); i++) {

            FileOutputStream pdfOut = null;
            try {
                // A new Document uses iText's default page, A4 with 36-point margins, so the
                // usable width is 595 - 36 - 36 = 523 points.
                Document document = new Document();
                File dir = new File(Environment.getExternalStorageDirectory() + "/Mapp");
                if (!dir.exists()) {
                    dir.mkdir();
                }

                String dirPath = dir.toString();
                // Kept as a double, so the file name is the double's text in E notation, such as
                // 1.234567890123E12.pdf, not the plain digits.
                double timestamp = Calendar.getInstance().getTimeInMillis();
                // The path is recorded first, so a page that fails makes the merge fail.
                IndividualPDFPaths.add(dirPath + "/" + timestamp + ".pdf");
                pdfOut = new FileOutputStream(dirPath + "/" + timestamp + ".pdf");
                PdfWriter.getInstance(document, pdfOut);
                document.open();
                Image img = Image.getInstance(ImagesPath.get(i));
                // Scales the image to the usable page width, as a percentage. For example, a
                // capture 2700 pixels wide on A4 gives 523 / 2700 * 100, about 19.4 percent.
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0) / img.getWidth()) * 100; // 0 means you have no indentation. If you have any, change it.


                img.scalePercent(scaler);
                img.setAlignment(Image.ALIGN_MIDDLE);
                document.add(img);
                document.close();
                // The image is deleted once its page is written; only PDFs remain after this.
                Utility.DeleteFile(ImagesPath.get(i));


            } catch (Exception e) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(ImagesPath.get(i));
            }
        }

        try {

            // MergePDF's errors stop here and are only printed, so print still goes on to
            // sendtoViewRecieipt.
            MergePDF(IndividualPDFPaths, OrderId);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    //Product data
    public ArrayList<ReceiptProductData> GetProductData(String obj) {
        // Turns a JSON object whose values are product objects, under any keys, into one
        // ReceiptProductData per entry, in key iteration order. optString gives an empty string
        // for a missing field. Any exception ends the parse and returns the entries built so far.
        // For example, if the second value is a string instead of an object, the list holds only
        // the first product.
        ArrayList<ReceiptProductData> Recproductdata = new ArrayList<ReceiptProductData>();

        try {
            // The whole string must parse as a JSON object; otherwise the constructor throws and
            // the list is returned empty.
            JSONObject receiptJsonObject = new JSONObject(obj);
            Iterator<String> keys = receiptJsonObject.keys();
            while (keys.hasNext()) {
                String currentDynamicKey = keys.next();
                // getJSONObject throws for a value that is not an object. That ends the whole
                // loop, not just this entry.
                JSONObject currentDynamicValue = receiptJsonObject.getJSONObject(currentDynamicKey);

                ReceiptProductData rowProductData = new ReceiptProductData();
                rowProductData.setPU(currentDynamicValue.optString("pu"));
                rowProductData.setGarment(currentDynamicValue.optString("garment"));
                rowProductData.setStitch(currentDynamicValue.optString("stitch"));
                rowProductData.setService(currentDynamicValue.optString("service"));
                rowProductData.setFit(currentDynamicValue.optString("fit"));
                rowProductData.setETD(currentDynamicValue.optString("exp_trial_date"));
                rowProductData.setEDD(currentDynamicValue.optString("exp_delivery_date"));
                rowProductData.setAdditionalPU(currentDynamicValue.optString("additional_pu"));
                rowProductData.setRate(currentDynamicValue.optString("rate"));

                ArrayList<String> styles = new ArrayList<String>();

                // A missing style group counts as an empty one, so the product is still listed.
                JSONObject ShirtStyleObject = currentDynamicValue.has("shirt_style") ? currentDynamicValue.getJSONObject("shirt_style") : new JSONObject();
                Iterator<String> SSKeys = ShirtStyleObject.keys();

                while (SSKeys.hasNext()) {
                    String SSKs = SSKeys.next();
                    // Each value of a style group is taken as one image address; the keys are not
                    // kept.
                    styles.add(ShirtStyleObject.optString(SSKs));
                }

                JSONObject TrouserStyleObject = currentDynamicValue.has("trouser_style") ? currentDynamicValue.getJSONObject("trouser_style") : new JSONObject();
                Iterator<String> TSKeys = TrouserStyleObject.keys();

                while (TSKeys.hasNext()) {
                    String TSKs = TSKeys.next();
                    styles.add(TrouserStyleObject.optString(TSKs));
                }

                JSONObject JacketStyleObject = currentDynamicValue.has("jacket_style") ? currentDynamicValue.getJSONObject("jacket_style") : new JSONObject();
                Iterator<String> JSKeys = JacketStyleObject.keys();

                while (JSKeys.hasNext()) {
                    String JSKs = JSKeys.next();
                    styles.add(JacketStyleObject.optString(JSKs));
                }

                JSONObject WaistStyleObject = currentDynamicValue.has("waist_style") ? currentDynamicValue.getJSONObject("waist_style") : new JSONObject();
                Iterator<String> WSKeys = WaistStyleObject.keys();

                while (WSKeys.hasNext()) {
                    String WSKs = WSKeys.next();
                    styles.add(WaistStyleObject.optString(WSKs));
                }

                // The flat list holds all shirt styles, then trouser, jacket and waist styles. The
                // strips show them in this order, and the ten-image split can fall inside a group.
                rowProductData.setStyle(styles);


                Recproductdata.add(rowProductData);


            }


        } catch (Exception e) {

        }
        return Recproductdata;
    }

    //hub data
    public ArrayList<HubProductData> GetHubData(String obj) {
        // Parses the hub JSON the same way as GetProductData, one HubProductData per entry, with
        // no style lists. A failure returns what was parsed before it. A shorter hub list then
        // leaves later products with no hub entry to pair with.
        ArrayList<HubProductData> HubProductData = new ArrayList<HubProductData>();

        try {
            JSONObject receiptJsonObject = new JSONObject(obj);
            Iterator<String> keys = receiptJsonObject.keys();
            while (keys.hasNext()) {
                String currentDynamicKey = keys.next();
                JSONObject currentDynamicValue = receiptJsonObject.getJSONObject(currentDynamicKey);

                HubProductData rowHubProductData = new HubProductData();
                rowHubProductData.setBarcode(currentDynamicValue.optString("barcode_url"));
                rowHubProductData.setPU(currentDynamicValue.optString("pu"));
                rowHubProductData.setGarment(currentDynamicValue.optString("garment"));
                rowHubProductData.setStitch(currentDynamicValue.optString("stitch"));
                rowHubProductData.setService(currentDynamicValue.optString("service"));
                rowHubProductData.setFit(currentDynamicValue.optString("fit"));
                rowHubProductData.setETD(currentDynamicValue.optString("exp_trial_date"));
                rowHubProductData.setEDD(currentDynamicValue.optString("exp_delivery_date"));
                // Of the hub fields, only special_comments appears on these pages, as each
                // product's comment line.
                rowHubProductData.setSpecialComment(currentDynamicValue.optString("special_comments"));
                HubProductData.add(rowHubProductData);


            }


        } catch (Exception e) {

        }
        return HubProductData;
    }

    //send to view receipt
    public void sendtoViewRecieipt(ArrayList<String> path) throws DocumentException, IOException {

        // Called by print after each page. When flag marks the last page, it merges every page PDF
        // in path into the Mapp folder as Store_ plus the order ID, deletes the page files, opens
        // HubReceiptActivity with both receipt paths and the IDs, and closes this screen.
        // Otherwise it closes the loading dialog and clicks convert, which shows the dialog again
        // and builds the next page.
        if (flag) {

            // The final name has no time in it, so a later run for the same order writes over the
            // earlier receipt file.
            String StorePath = MergePDFNew(path, "Store_" + OrderID);
            CallProgressWheel.dismissLoadingDialog();

            Intent intent = new Intent(StoreReceiptActivity.this, HubReceiptActivity.class);
            intent.putExtra("CustomerReceipt", CustomerPath);
            intent.putExtra("StoreReceipt", StorePath);
            intent.putExtra("OrderID", OrderID);
            intent.putExtra("StoreID", StoreID);
            startActivity(intent);
            // finish takes this screen off the back stack, so pressing back on the hub screen does
            // not return here.
            finish();
        } else {
            CallProgressWheel.dismissLoadingDialog();
            // The click runs onClick on this same call stack, so the next convert runs before
            // print returns.
            Btn_Convert.performClick();
        }

    }

    //merge pdf
    public void MergePDF(ArrayList<String> PdfPaths, String ID) throws DocumentException, IOException {
        // Copies every page of the listed PDFs, in list order, into one new PDF named ID in the
        // Mapp folder, records its path in AllPdfPath, then deletes the sources. Each source page
        // is placed at 0,0 on a fresh default page, so pages of the same size carry over unscaled.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!dir.exists()) {
            dir.mkdir();
        }

        String dirPath = dir.toString();
        // The path is recorded before anything is written, so a merge that throws still leaves its
        // entry for the final merge to read.
        AllPdfPath.add(dirPath + "/" + ID + ".pdf");
        OutputStream output = new FileOutputStream(new File(dirPath + "/" + ID + ".pdf"));

        ArrayList<FileInputStream> arrayList = new ArrayList<FileInputStream>();

        for (int i = 0; i < PdfPaths.size(); i++) {

            // All sources are opened before the output document is created, one stream per file.
            arrayList.add(new FileInputStream(new File(PdfPaths.get(i))));
        }

        Document document = new Document();
        // PdfWriter is attached before open, and the direct content is taken after open, as iText
        // requires.
        PdfWriter writer = PdfWriter.getInstance(document, output);
        document.open();
        PdfContentByte pdfContentByte = writer.getDirectContent();

        Iterator<FileInputStream> iteratorPDFReader = arrayList.iterator();
        while (iteratorPDFReader.hasNext()) {
            PdfReader reader = new PdfReader(iteratorPDFReader.next());
            // PdfReader numbers pages from 1, so the loop runs from 1 to getNumberOfPages
            // inclusive.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                // Create new page in document
                document.newPage();
                // Import the page from source pdf
                PdfImportedPage page = writer.getImportedPage(reader, i);
                // Add the page to the destination pdf

                pdfContentByte.addTemplate(page, 0, 0);
            }
        }
        // document.close finishes writing the PDF into output, and output is closed after it.
        output.flush();
        document.close();
        output.close();

        // Sources are deleted only after a full write; an exception above leaves them on disk.
        for (int i = 0; i < PdfPaths.size(); i++) {
            Utility.DeleteFile(PdfPaths.get(i));
        }
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of the given width and height, with the height capped at
     * 10700 pixels. At four bytes per pixel, a 2700 by 10700 bitmap takes 2700 * 10700 * 4 =
     * 115,560,000 bytes. A width or height of zero makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {


        Bitmap b;

        // bitmap height is capped at 10700 pixels
        if (height > 10700) {
            // Example: a view 14000 pixels tall gives a 10700-pixel bitmap, and its bottom 3300
            // pixels are not drawn.
            b = Bitmap.createBitmap(width, 10700, Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }


        Canvas c = new Canvas(b);
        // draw renders v within the bounds ReceiptToImage has just set by layout.
        v.draw(c);

        return b;
    }

    //merge pdf new
    public String MergePDFNew(ArrayList<String> PdfPaths, String ID) throws DocumentException, IOException {
        // The same merge as MergePDF, but it does not add to AllPdfPath and it returns the new
        // path. It is called once with every page file, so it writes the final receipt and deletes
        // the per-page files.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!dir.exists()) {
            dir.mkdir();
        }

        String dirPath = dir.toString();
        // Returned to sendtoViewRecieipt, which passes it on as the StoreReceipt extra.
        String FinalPdfPath= dirPath + "/" + ID + ".pdf";
        OutputStream output = new FileOutputStream(new File(dirPath + "/" + ID + ".pdf"));

        ArrayList<FileInputStream> arrayList = new ArrayList<FileInputStream>();

        // In the call from sendtoViewRecieipt these are the per-page files from AllPdfPath, in the
        // order the pages were printed.
        for (int i = 0; i < PdfPaths.size(); i++) {

            arrayList.add(new FileInputStream(new File(PdfPaths.get(i))));
        }

        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, output);
        document.open();
        PdfContentByte pdfContentByte = writer.getDirectContent();

        Iterator<FileInputStream> iteratorPDFReader = arrayList.iterator();
        while (iteratorPDFReader.hasNext()) {
            PdfReader reader = new PdfReader(iteratorPDFReader.next());
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                // Create new page in document
                document.newPage();
                // Import the page from source pdf
                PdfImportedPage page = writer.getImportedPage(reader, i);
                // Add the page to the destination pdf

                pdfContentByte.addTemplate(page, 0, 0);
            }
        }
        output.flush();
        document.close();
        output.close();

        for (int i = 0; i < PdfPaths.size(); i++) {
            Utility.DeleteFile(PdfPaths.get(i));
        }
        return FinalPdfPath;
    }

    /**
     * Cuts value to its first length characters and appends three dots, only when it is longer
     * than length. For example, truncate("Garment", 3) gives "Gar..." and truncate("Fit", 3)
     * returns "Fit" unchanged, so a result can be up to three characters longer than length. value
     * must not be null.
     */
    public static String truncate(String value, int length)
    {
        if (value.length() > length)
        {
            // substring(0, length) keeps indexes 0 to length minus 1.
            value = value.substring(0, length) + "...";
        }

        return value;
    }


}
