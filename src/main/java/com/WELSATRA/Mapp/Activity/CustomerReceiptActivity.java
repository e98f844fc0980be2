/*
 * Loads one order's receipt data and renders it as customer receipt pages of at most four products
 * each. It then turns those pages into a single PDF and hands that PDF to StoreReceiptActivity.
 * The API response is parsed into product, hub and delivery challan lists, and a successful parse
 * starts the convert step with a simulated click. Convert fills the customer layout with the next
 * products and schedules print ten seconds later; print captures the layout as a bitmap, saves it
 * as an image, wraps it in a one-page PDF and records that page's file. Print then either merges
 * every recorded page and leaves, or clicks convert again, so the fields Start, End, flag and
 * flag1 carry the paging state between these calls.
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
import android.view.WindowManager;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every button, so the convert and print steps run the same way whether the
 * user taps them or code calls performClick on them.
 */
public class CustomerReceiptActivity extends AppCompatActivity implements View.OnClickListener
{

    /**
     * OrderID comes from the launching intent and goes into file names and extras; MasterMobileNo
     * is read from the saved login map and printed in the first page's header.
     */
    private String OrderID,MasterMobileNo;
    private Button Btn_Customer,Btn_Store,Btn_Hub,Btn_Print,Btn_Convert,Btn_Delivery;
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private LinearLayout Ll_Customer,Ll_Store,Ll_Hub;
    private RelativeLayout RL_Customer,RL_Delivery, RL_Store, RL_Hub;
    private View Customer_Receipt,Store_Receipt,Hub_Receipt;
    /**
     * Read from the intent, sent with the receipt request and passed on to StoreReceiptActivity.
     */
    private String StoreID;
    /**
     * Holds one merged PDF path per printed page, in page order. MergePDF appends to it and the
     * final merge reads it. Nothing in this class removes entries, so it grows by one per page for
     * the life of the activity.
     */
    private ArrayList<String> AllPdfPath = new ArrayList<>();
    /**
     * Folder under the external storage root where each captured page image is written before it
     * becomes a PDF.
     */
    private static final String IMAGE_DIRECTORY = "/mappimg";
    /**
     * Replaced by each saveImage call, so it holds only the one image just captured.
     */
    private ArrayList<String> AllImagesPath;
    /**
     * Replaced by each imageToPDF call; holds the one-page PDFs that MergePDF joins into that
     * page's file.
     */
    private ArrayList<String> IndividualPDFPaths;
    /**
     * Parsed API result. Only its first element is read anywhere in this class.
     */
    private ArrayList<ReceiptData>receiptDataArrayList;
    /**
     * Product and hub entries are paired by index: product row i takes its special comment from
     * hub entry i.
     */
    private ArrayList<ReceiptProductData>receiptProductDataArrayList;
    private ArrayList<DeliveryChallanData>deliveryChallanDataArrayList;
    /**
     * Parsed on success and again on every convert; the first hub entry also supplies the store
     * barcode for each challan.
     */
    private ArrayList<HubProductData> hubProductDataArrayList;
    /**
     * Half-open window [Start, End) over the product list for the page being rendered; both
     * advance by four after each full page. Example: with 10 products the pages cover items 0-3,
     * 4-7 and 8-9.
     */
    private int Start = 0,End = 4;
    private LinearLayout MainLinear;
    /**
     * flag turns true once the last page is rendered and tells sendtoViewRecieipt to finish
     * instead of converting again. flag1 is true only until the first page is drawn, so that page
     * gets the full header and every later page the header-less layout.
     */
    private boolean flag = false,flag1=true;
    // Holds the delayed prints, so that onDestroy can drop one still pending.
    private final Handler PrintHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Every id looked up below must exist in this layout; findViewById returns null for a
        // missing id, and the next call on it throws.
        setContentView(R.layout.activity_receipt);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Receipt");


        // Reads the stored login map; only the master mobile value is used, for the receipt
        // header.
        MasterMobileNo = Utility.getHashMap(Const.PREF_LOGINDATA,this).get(Const.PREF_MOBAILENO);

        Ll_Customer = (LinearLayout) findViewById(R.id.ll_customer);
        Ll_Store = (LinearLayout) findViewById(R.id.ll_store);
        Ll_Hub = (LinearLayout) findViewById(R.id.ll_hub);
        RL_Delivery = (RelativeLayout) findViewById(R.id.rl_delivery);
        MainLinear=(LinearLayout)findViewById(R.id.ll_delivery_challan);
        RL_Customer = (RelativeLayout) findViewById(R.id.rl_customer);
        RL_Store = (RelativeLayout) findViewById(R.id.rl_store);
        RL_Hub = (RelativeLayout) findViewById(R.id.rl_hub);
        Btn_Customer = (Button) findViewById(R.id.btn_customer);
        Btn_Store = (Button) findViewById(R.id.btn_store);
        Btn_Hub = (Button) findViewById(R.id.btn_hub);
        Btn_Print = (Button) findViewById(R.id.btn_print);
        Btn_Delivery = (Button) findViewById(R.id.btn_delivery);
        Btn_Convert=(Button)findViewById(R.id.btn_convert);

        // All six buttons and the back image share this activity as listener, so the switch in
        // onClick must cover each id.
        Btn_Customer.setOnClickListener(this);
        Btn_Store.setOnClickListener(this);
        Btn_Hub.setOnClickListener(this);
        Btn_Print.setOnClickListener(this);
        Btn_Delivery.setOnClickListener(this);
        Btn_Convert.setOnClickListener(this);

        // The three receipt layouts are shown one at a time by the tab buttons. They switch
        // between VISIBLE and INVISIBLE, so each keeps its space in the parent.
        Customer_Receipt= findViewById(R.id.layout_customer_print);
        Store_Receipt = findViewById(R.id.layout_store_print);
        Hub_Receipt = findViewById(R.id.layout_hub_print);

        // Both ids are expected in the launching intent; they go into the receipt request, the
        // output file names and the next activity's extras.
        StoreID = getIntent().getStringExtra("StoreID");
        OrderID = getIntent().getStringExtra("OrderID");


        // Starts a memory clean with empty callbacks; nothing on this screen waits for it or reads
        // its result.
        RAMBooster booster = new RAMBooster(this);
        booster.setCleanListener(new CleanListener()
        {
            @Override
            public void onFinished(long cleaned_bytes, long available_bytes)
            {
            }

            @Override
            public void onStarted()
            {
            }
        });
        booster.startClean();

        // All further work on this screen starts from receiptResponseListener, which receives this
        // request's result.
        new GetReceiptAPI(CustomerReceiptActivity.this,receiptResponseListener,StoreID,OrderID).execute();
    }

    @Override
    protected void onDestroy() {
        // A null token matches every pending callback and message, so a print queued by convert is
        // dropped instead of capturing views of a destroyed activity.
        PrintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Receives the receipt request's result. When the result parses into non-empty lists, it
     * starts page rendering by clicking convert.
     */
    ResponseListener receiptResponseListener = new ResponseListener() {
        @Override
        public void onResponse(String tag, Const.API_RESULT result, Object data) {

            // Only the receipt tag with a SUCCESS result is handled. Any other tag or result
            // leaves the screen as it is, with no dialog and no loading indicator.
            if (tag == "get_receipt.php?" && result == Const.API_RESULT.SUCCESS) {

                receiptDataArrayList = new ArrayList<>();
                // The data object is cast unchecked to a receipt list. It must hold at least one
                // entry, because get(0) follows.
                receiptDataArrayList = (ArrayList<ReceiptData>) data;

                // Hub data is parsed before the challan list because GetDeliveryChallanData reads
                // the first hub entry from the field, not from a parameter.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());
                // Within this class the challan list is only checked for emptiness below; convert
                // does not rebuild it.
                deliveryChallanDataArrayList = GetDeliveryChallanData(receiptDataArrayList,receiptProductDataArrayList);


                // Any empty list stops the flow with a dialog whose OK button finishes the
                // activity. An empty hub list also leaves the challan list empty, since the
                // challan parse fails on its first entry.
                if(receiptProductDataArrayList.size() == 0 || hubProductDataArrayList.size() == 0 || deliveryChallanDataArrayList.size() == 0)
                {
                    ErrorDialog("Error","Data is not Coming from API. Please Try Later.");
                }else
                {
                    // Renders the first page; from here the convert and print loop continues
                    // without user input until the last page.
                    Btn_Convert.performClick();
                }
            }
        }
    };

    /**
     * Each of the four tab cases colors the chosen button red with white text, resets the others
     * to the cell drawable with black text and shows only the matching layout. The delivery case
     * also shows the challan container.
     */
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_customer:
            {
                Btn_Customer.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorWhite));
                // setBackground with the cell drawable replaces any color set by an earlier
                // selection of that tab.
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));
                Customer_Receipt.setVisibility(View.VISIBLE);
                Store_Receipt.setVisibility(View.INVISIBLE);
                Hub_Receipt.setVisibility(View.INVISIBLE);
                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));
                // The challan container is hidden too, so only the customer receipt layout stays
                // visible.
                MainLinear.setVisibility(View.INVISIBLE);

            }
            break;

            case R.id.btn_store:
            {
                Btn_Store.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));
                Customer_Receipt.setVisibility(View.INVISIBLE);
                Store_Receipt.setVisibility(View.VISIBLE);
                Hub_Receipt.setVisibility(View.INVISIBLE);
                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));
                MainLinear.setVisibility(View.INVISIBLE);

            }
            break;

            case R.id.btn_hub:
            {
                Btn_Hub.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                Customer_Receipt.setVisibility(View.INVISIBLE);
                Store_Receipt.setVisibility(View.INVISIBLE);
                Hub_Receipt.setVisibility(View.VISIBLE);
                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));
                MainLinear.setVisibility(View.INVISIBLE);
            }
            break;

            case R.id.img_back:
            {
                // Finishing leads to onDestroy, which removes any print still queued.
                finish();
            }
            break;

            case R.id.btn_print:
            {
                // Captures the customer layout as it now stands. The page name joins the order id
                // and the current time in milliseconds, so pages of the same order get different
                // file names. The capture, image file, page PDF and page merge all complete on
                // this thread before the next line runs.
                ReceiptToImage(RL_Customer,"Customer"+"_"+OrderID+"_"+ Calendar.getInstance().getTimeInMillis());
                try
                {
                    // Passes the field list of page PDFs, which now ends with the page just
                    // written; the call either merges all pages and leaves, or starts the next
                    // page.
                    sendtoViewRecieipt(AllPdfPath);
                } catch (DocumentException | IOException e)
                {
                    // Any PDF failure ends the paging loop: the loading dialog closes and the
                    // error dialog finishes the activity on OK.
                    e.printStackTrace();
                    CallProgressWheel.dismissLoadingDialog();
                    ErrorDialog("Error", getResources().getString(R.string.receipt_failed));
                }
            }
            break;

            case R.id.btn_delivery:
            {
                Btn_Delivery.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                Customer_Receipt.setVisibility(View.INVISIBLE);
                Store_Receipt.setVisibility(View.INVISIBLE);
                Hub_Receipt.setVisibility(View.INVISIBLE);
                // Shows only the delivery challan container; the three receipt layouts are hidden.
                MainLinear.setVisibility(View.VISIBLE);

            }
            break;

            case R.id.btn_convert:
            {
                // The dialog stays up across the ten-second wait and the capture;
                // sendtoViewRecieipt closes it before the next convert opens another.
                CallProgressWheel.showLoadingDialog(CustomerReceiptActivity.this,"Creating Customer Receipt");
                // All containers are emptied so the rows of the previous page do not remain; only
                // Ll_Customer is refilled below.
                Ll_Customer.removeAllViews();
                Ll_Store.removeAllViews();
                Ll_Hub.removeAllViews();
                MainLinear.removeAllViews();

                // Both lists are parsed again from the stored JSON strings for each page, so every
                // page reads the same data in the same order.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());

                // Debug output of the list sizes parsed for this page.
                Log.d("Size","Product data Check---->"+receiptProductDataArrayList.size());
                Log.d("Size","hub data Check---->"+hubProductDataArrayList.size());

                // A page is full when more than End products exist. Example: with 10 products and
                // End 4, items 0-3 form a full page; at End 12 the else branch takes items 8-9.
                // With exactly 8 products, the second page (items 4-7) already goes to the else
                // branch, so no empty page follows.
                if(receiptProductDataArrayList.size() > End)
                {
                    // Render the next page of four products; printing triggers the following page
                    ArrayList<ReceiptProductData> SubList = new ArrayList<>();
                    ArrayList<HubProductData> SubHubList = new ArrayList<>();

                    // Hub entries are read at the same indices, so the hub list must be at least
                    // as long as the product list, or get(i) throws.
                    for(int i=Start;i<End;i++)
                    {
                        SubList.add(receiptProductDataArrayList.get(i));
                        SubHubList.add(hubProductDataArrayList.get(i));
                    }

                    // Selects the customer tab so its layout is visible while it is filled and
                    // captured.
                    Btn_Customer.performClick();

                    // flag1 is cleared inside CreateCustomerReceipt, so only the first page passes
                    // through that method.
                    if (flag1)
                    {
                        CreateCustomerReceipt(receiptDataArrayList, SubList, SubHubList);
                    }
                    else
                    {
                        CreateCustomerReceiptSecond(receiptDataArrayList, SubList, SubHubList);
                    }

                    // Print runs ten seconds later on PrintHandler. Picasso fills the image views
                    // asynchronously, so any image not delivered by then is missing from the
                    // captured page.
                    PrintHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Btn_Print.performClick();
                        }
                    }, 10000);

                    // Moves the window on for the next page; flag stays false, so print will come
                    // back to convert.
                    Start = Start +4;
                    End = End +4;
                    flag = false;
                }
                else
                {

                    ArrayList<ReceiptProductData> SubList = new ArrayList<>();
                    ArrayList<HubProductData> SubHubList = new ArrayList<>();

                    // The last page takes whatever remains: at least one product, since the list
                    // was non-empty or more than Start items existed, and at most four.
                    for(int i=Start;i<receiptProductDataArrayList.size();i++)
                    {
                        SubList.add(receiptProductDataArrayList.get(i));
                        SubHubList.add(hubProductDataArrayList.get(i));
                    }

                    Btn_Customer.performClick();

                    if (flag1)
                    {
                        CreateCustomerReceipt(receiptDataArrayList, SubList, SubHubList);
                    }
                    else
                    {
                        CreateCustomerReceiptSecond(receiptDataArrayList, SubList, SubHubList);
                    }

                    PrintHandler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            Btn_Print.performClick();
                        }
                    }, 10000);

                    // Marks the final page, so the print scheduled above merges all pages instead
                    // of converting again.
                    flag = true;
                }

            }
            break;
        }

    }

    /**
     * Fills the customer layout for the first page. It sets the order header from the first
     * receipt entry, adds one table of column titles, then for each product adds a data row, two
     * style-image rows, a special comment line and a spacer.
     */
    public void CreateCustomerReceipt(ArrayList<ReceiptData> getReceiptListData, ArrayList<ReceiptProductData> subList,ArrayList<HubProductData> subHubList)
    {
        // Cleared first, so every later page is drawn by CreateCustomerReceiptSecond.
        flag1 = false;

        // All header values and the swatch image come from this first receipt entry.
        ReceiptData ReceiptData = getReceiptListData.get(0);

        // Logo and barcode load asynchronously into fixed views of the layout; fit() scales each
        // download to its view's size.
        ImageView iv = ((ImageView) findViewById(R.id.img_logo_c));
        Picasso.with(CustomerReceiptActivity.this)
                .load(ReceiptData.getLogo())
                .fit()
                .into(iv);

        // Header texts are filled here; CreateCustomerReceiptSecond later sets these same views
        // GONE.
        TextView Tv_name = (TextView) findViewById(R.id.tv_customer_name_c);
        Tv_name.setText("Customer Name: " + ReceiptData.getCustomerName());

        TextView Tv_master_mobile = (TextView) findViewById(R.id.tv_master_mo_no_c);
        Tv_master_mobile.setText("Master Mobile: " +MasterMobileNo);

        TextView Tv_order_no = (TextView) findViewById(R.id.tv_order_no_c);
        Tv_order_no.setText("Order No: " + ReceiptData.getOrderNo());

        TextView Tv_address = (TextView) findViewById(R.id.tv_customer_address_c);
        // On the first page the address is shown without a label.
        Tv_address.setText(ReceiptData.getAddress());

        TextView Tv_mobile = (TextView) findViewById(R.id.tv_customer_mono_c);
        Tv_mobile.setText("Mobile: " + ReceiptData.getPhone());

        TextView Tv_email = (TextView) findViewById(R.id.tv_customer_email_c);
        Tv_email.setText("Email: " + ReceiptData.getEmail());

        TextView Tv_storeName = (TextView) findViewById(R.id.tv_storename_c);
        Tv_storeName.setText("Store: " + ReceiptData.getStoreName());

        TextView Tv_order_date = (TextView) findViewById(R.id.tv_order_date_c);
        Tv_order_date.setText("Order Date: " + ReceiptData.getOrderDate());

        TextView Tv_etd = (TextView) findViewById(R.id.tv_etd_c);
        Tv_etd.setText("Exp Trial Date:" + ReceiptData.getTrialDate());

        TextView Tv_edd = (TextView) findViewById(R.id.tv_edd_c);
        Tv_edd.setText("Exp Delivery Date:" + ReceiptData.getDeliveryDate());


        //barcode
        ImageView image = ((ImageView) findViewById(R.id.img_barcode_c));
        // The barcode image is the one header item that CreateCustomerReceiptSecond leaves
        // visible.
        Picasso.with(CustomerReceiptActivity.this)
                .load(ReceiptData.getBarcode())
                .fit()
                .into(image);


        // Titles and each product row live in separate TableLayouts, so the columns line up only
        // because the fixed widths match. The widths are 200+200+700+200+200+300+300+300+300 =
        // 2700 pixels in total.
        final TableLayout tableLayout = new TableLayout(this);

        TableRow tableRow = new TableRow(this);

        // Title cell: bold, centered, 200 by 100 pixels with the cell border drawable. The data
        // cells below reuse these sizes without bold.
        TextView Tv_SnatchTitle = new TextView(this);
        Tv_SnatchTitle.setGravity(Gravity.CENTER);
        Tv_SnatchTitle.setTextSize(15);
        Tv_SnatchTitle.setWidth(200);
        Tv_SnatchTitle.setHeight(100);
        Tv_SnatchTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_SnatchTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_SnatchTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_SnatchTitle.setText(" Swatch. ");
        Tv_SnatchTitle.setTypeface(null, Typeface.BOLD);
        tableRow.addView(Tv_SnatchTitle);

        TextView Tv_PUTitle = new TextView(this);
        Tv_PUTitle.setGravity(Gravity.CENTER);
        Tv_PUTitle.setTextSize(15);
        Tv_PUTitle.setWidth(200);
        Tv_PUTitle.setHeight(100);
        Tv_PUTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_PUTitle.setTypeface(null, Typeface.BOLD);
        Tv_PUTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_PUTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_PUTitle.setText(" PU ");
        tableRow.addView(Tv_PUTitle);


        // Garment is the widest column, at 700 pixels.
        TextView Tv_GarmentTitle = new TextView(this);
        Tv_GarmentTitle.setGravity(Gravity.CENTER);
        Tv_GarmentTitle.setTextSize(15);
        Tv_GarmentTitle.setWidth(700);
        Tv_GarmentTitle.setHeight(100);
        Tv_GarmentTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_GarmentTitle.setTypeface(null, Typeface.BOLD);
        Tv_GarmentTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_GarmentTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_GarmentTitle.setText(" Garment ");
        tableRow.addView(Tv_GarmentTitle);


        TextView Tv_StitchTitle = new TextView(this);
        Tv_StitchTitle.setGravity(Gravity.CENTER);
        Tv_StitchTitle.setTextSize(15);
        Tv_StitchTitle.setWidth(200);
        Tv_StitchTitle.setHeight(100);
        Tv_StitchTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_StitchTitle.setTypeface(null, Typeface.BOLD);
        Tv_StitchTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_StitchTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_StitchTitle.setText(" Stitch ");
        tableRow.addView(Tv_StitchTitle);


        TextView Tv_ServiceTitle = new TextView(this);
        Tv_ServiceTitle.setGravity(Gravity.CENTER);
        Tv_ServiceTitle.setTextSize(15);
        Tv_ServiceTitle.setWidth(200);
        Tv_ServiceTitle.setHeight(100);
        Tv_ServiceTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_ServiceTitle.setTypeface(null, Typeface.BOLD);
        Tv_ServiceTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_ServiceTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_ServiceTitle.setText(" Service ");
        tableRow.addView(Tv_ServiceTitle);

        TextView Tv_FitTitle = new TextView(this);
        Tv_FitTitle.setGravity(Gravity.CENTER);
        Tv_FitTitle.setTextSize(15);
        Tv_FitTitle.setWidth(300);
        Tv_FitTitle.setHeight(100);
        Tv_FitTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_FitTitle.setTypeface(null, Typeface.BOLD);
        Tv_FitTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_FitTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_FitTitle.setText(" Fit ");
        tableRow.addView(Tv_FitTitle);

        TextView Tv_ETDTitle = new TextView(this);
        Tv_ETDTitle.setGravity(Gravity.CENTER);
        Tv_ETDTitle.setTextSize(15);
        Tv_ETDTitle.setWidth(300);
        Tv_ETDTitle.setHeight(100);
        Tv_ETDTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_ETDTitle.setTypeface(null, Typeface.BOLD);
        Tv_ETDTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_ETDTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_ETDTitle.setText(" Ex Tr Date ");
        tableRow.addView(Tv_ETDTitle);

        TextView Tv_EDDTitle = new TextView(this);
        Tv_EDDTitle.setGravity(Gravity.CENTER);
        Tv_EDDTitle.setTextSize(15);
        Tv_EDDTitle.setWidth(300);
        Tv_EDDTitle.setHeight(100);
        Tv_EDDTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_EDDTitle.setTypeface(null, Typeface.BOLD);
        Tv_EDDTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_EDDTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_EDDTitle.setText(" Ex Del Date ");
        tableRow.addView(Tv_EDDTitle);

        TextView Tv_AdditionalPUTitle = new TextView(this);
        Tv_AdditionalPUTitle.setGravity(Gravity.CENTER);
        Tv_AdditionalPUTitle.setTextSize(15);
        Tv_AdditionalPUTitle.setWidth(300);
        Tv_AdditionalPUTitle.setHeight(100);
        Tv_AdditionalPUTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_AdditionalPUTitle.setTypeface(null, Typeface.BOLD);
        Tv_AdditionalPUTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_AdditionalPUTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_AdditionalPUTitle.setText("Additional PU");
        tableRow.addView(Tv_AdditionalPUTitle);

        tableLayout.addView(tableRow);

        Ll_Customer.addView(tableLayout);

        // One block per product in subList (at most four); i also indexes subHubList for the
        // comment.
        for (int i = 0; i < subList.size(); i++)
        {
            ReceiptProductData ReceiptProductData = subList.get(i);

            // Each product row is its own table, matched to the title widths above.
            final TableLayout tableLayout1 = new TableLayout(this);

            TableRow tableRow1 = new TableRow(this);


            // Every row shows the order's single swatch image from the receipt entry. At 190 by 90
            // plus 5 pixels of padding on each side, it fills 200 by 100, the same as the title
            // cell above it.
            ImageView Iv_Snatch = new ImageView(this);
            Iv_Snatch.setPadding(5,5,5,5);
            Picasso.with(CustomerReceiptActivity.this)
                    .load(ReceiptData.getSwatchImgUrl())
                    .resize(190,90)
                    .into(Iv_Snatch);
            Iv_Snatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Iv_Snatch);

            // Cell texts come straight from the parsed JSON; a field missing there shows as empty
            // text.
            TextView Tv_PU = new TextView(this);
            Tv_PU.setText(ReceiptProductData.getPU());
            Tv_PU.setGravity(Gravity.CENTER);
            Tv_PU.setTextSize(15);
            Tv_PU.setWidth(200);
            Tv_PU.setHeight(100);
            Tv_PU.setEllipsize(TextUtils.TruncateAt.END);
            Tv_PU.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_PU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_PU);


            TextView Tv_Garment = new TextView(this);
            Tv_Garment.setText(ReceiptProductData.getGarment());
            Tv_Garment.setGravity(Gravity.CENTER);
            Tv_Garment.setTextSize(15);
            Tv_Garment.setWidth(700);
            Tv_Garment.setHeight(100);
            Tv_Garment.setPadding(0, 0, 0, 0);
            Tv_Garment.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Garment.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Garment.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Garment);

            TextView Tv_Stitch = new TextView(this);
            Tv_Stitch.setText(ReceiptProductData.getStitch());
            Tv_Stitch.setGravity(Gravity.CENTER);
            Tv_Stitch.setTextSize(15);
            Tv_Stitch.setWidth(200);
            Tv_Stitch.setHeight(100);
            Tv_Stitch.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Stitch.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Stitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Stitch);

            TextView Tv_Service = new TextView(this);
            Tv_Service.setText(ReceiptProductData.getService());
            Tv_Service.setGravity(Gravity.CENTER);
            Tv_Service.setTextSize(15);
            Tv_Service.setWidth(200);
            Tv_Service.setHeight(100);
            Tv_Service.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Service.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Service.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Service);

            TextView Tv_Fit = new TextView(this);
            Tv_Fit.setText(ReceiptProductData.getFit());
            Tv_Fit.setGravity(Gravity.CENTER);
            Tv_Fit.setTextSize(15);
            Tv_Fit.setWidth(300);
            Tv_Fit.setHeight(100);
            Tv_Fit.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Fit.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Fit.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Fit);

            TextView Tv_ETD = new TextView(this);
            Tv_ETD.setText(ReceiptProductData.getETD());
            Tv_ETD.setGravity(Gravity.CENTER);
            Tv_ETD.setTextSize(15);
            Tv_ETD.setWidth(300);
            Tv_ETD.setHeight(100);
            Tv_ETD.setEllipsize(TextUtils.TruncateAt.END);
            Tv_ETD.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_ETD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_ETD);

            TextView Tv_EDD = new TextView(this);
            Tv_EDD.setText(ReceiptProductData.getEDD());
            Tv_EDD.setGravity(Gravity.CENTER);
            Tv_EDD.setTextSize(15);
            Tv_EDD.setWidth(300);
            Tv_EDD.setHeight(100);
            Tv_EDD.setEllipsize(TextUtils.TruncateAt.END);
            Tv_EDD.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_EDD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_EDD);

            TextView Tv_AdditionalPU = new TextView(this);
            Tv_AdditionalPU.setText(ReceiptProductData.getAdditionalPU());
            Tv_AdditionalPU.setGravity(Gravity.CENTER);
            Tv_AdditionalPU.setTextSize(15);
            Tv_AdditionalPU.setWidth(300);
            Tv_AdditionalPU.setHeight(100);
            Tv_AdditionalPU.setEllipsize(TextUtils.TruncateAt.END);
            Tv_AdditionalPU.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_AdditionalPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_AdditionalPU);

            tableLayout1.addView(tableRow1);

            Ll_Customer.addView(tableLayout1);


            // Image URLs of the shirt, trouser, jacket and waist styles, in that order, as built
            // by GetProductData.
            ArrayList<String>Style = new ArrayList<>();
            Style = ReceiptProductData.getStyle();

            // Both rows are always created and added; the second stays empty when there are ten
            // images or fewer.
            LinearLayout Ll_Style_One = new LinearLayout(this);
            LinearLayout Ll_Style_Two = new LinearLayout(this);


            // The first ten images go in row one and the rest in row two. Example: 13 images give
            // rows of 10 and 3. Each image is 200 pixels square with a 5-pixel left margin, so a
            // full row of ten spans 2050 pixels.
            if(Style.size() > 10)
            {
                Ll_Style_One.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for(int j=0;j<10;j++)
                {
                    ImageView imgv = new ImageView(this);
                    // Fixed 200-pixel square per image; fit() scales each download to it.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,200);
                    layoutParams.setMargins(5,5,0,5);
                    imgv.setLayoutParams(layoutParams);

                    Picasso.with(CustomerReceiptActivity.this)
                            .load(Style.get(j))
                            .fit()
                            .into(imgv);
                    Ll_Style_One.addView(imgv);

                }

                Ll_Style_Two.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for(int j=10;j<Style.size();j++)
                {
                    ImageView imgv = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,200);
                    layoutParams.setMargins(5,5,0,5);
                    imgv.setLayoutParams(layoutParams);

                    Picasso.with(CustomerReceiptActivity.this)
                            .load(Style.get(j))
                            .fit()
                            .into(imgv);
                    Ll_Style_Two.addView(imgv);

                }
            }else
            {

                Ll_Style_One.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for(int j=0;j<Style.size();j++) {

                    ImageView imgv = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,200);
                    layoutParams.setMargins(5,5,0,5);
                    imgv.setLayoutParams(layoutParams);

                    Picasso.with(CustomerReceiptActivity.this)
                            .load(Style.get(j))
                            .fit()
                            .into(imgv);
                    Ll_Style_One.addView(imgv);
                }
            }

            //SpecialComment
            LinearLayout Ll_SpecialComment = new LinearLayout(this);
            // Horizontal row with the cell border around the comment text.
            Ll_SpecialComment.setOrientation(LinearLayout.HORIZONTAL);
            Ll_SpecialComment.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView Tv_SpeacialComment = new TextView(this);
            // The comment comes from the hub entry at the same index as this product.
            Tv_SpeacialComment.setText("Special Comment: "+subHubList.get(i).getSpecialComment());
            Tv_SpeacialComment.setGravity(Gravity.LEFT);
            Tv_SpeacialComment.setTextSize(15);
            // 2000 pixels on the first page; later pages use 2500.
            Tv_SpeacialComment.setWidth(2000);
            Tv_SpeacialComment.setPadding(5,5,5,5);
            Tv_SpeacialComment.setTextColor(getResources().getColor(R.color.colorBlack));
            Ll_SpecialComment.addView(Tv_SpeacialComment);

            //blank
            LinearLayout Ll_Blank = new LinearLayout(this);
            Ll_SpecialComment.setOrientation(LinearLayout.HORIZONTAL);

            // Empty text 50 pixels high, in its own row, that separates one product block from the
            // next in the capture.
            TextView Tv_Blank = new TextView(this);
            Tv_Blank.setText("");
            Tv_Blank.setGravity(Gravity.LEFT);
            Tv_Blank.setWidth(1000);
            Tv_Blank.setHeight(50);
            Tv_Blank.setTextColor(getResources().getColor(R.color.colorBlack));
            Ll_Blank.addView(Tv_Blank);

            // Order within a block: data row, style row one, style row two, comment, spacer.
            Ll_Customer.addView(Ll_Style_One);
            Ll_Customer.addView(Ll_Style_Two);
            Ll_Customer.addView(Ll_SpecialComment);
            Ll_Customer.addView(Ll_Blank);

        }

    }

    /**
     * Fills the customer layout for pages after the first. It builds the same table, style rows
     * and comments as CreateCustomerReceipt, but sets the header views GONE so the product rows
     * start near the top of the capture. Of the header views touched here, only the barcode image
     * stays visible.
     */
    public void CreateCustomerReceiptSecond(ArrayList<ReceiptData> getReceiptListData, ArrayList<ReceiptProductData> subList,ArrayList<HubProductData> subHubList)
    {
        ReceiptData ReceiptData = getReceiptListData.get(0);

        //for logo
        ImageView iv = ((ImageView) findViewById(R.id.img_logo_c));
        Picasso.with(CustomerReceiptActivity.this)
                .load(ReceiptData.getLogo())
                .fit()
                .into(iv);
        // GONE rather than INVISIBLE, so each hidden header view gives up its height to the
        // product rows.
        iv.setVisibility(View.GONE);

        TextView Tv_ReceiptName = (TextView)findViewById(R.id.name);
        Tv_ReceiptName.setVisibility(View.GONE);

        TextView Tv_CustomerAdd = (TextView)findViewById(R.id.tv_customer_address_c1);
        Tv_CustomerAdd.setVisibility(View.GONE);

        // Texts are still set on views that are hidden straight after, so they hold current values
        // if shown again.
        TextView Tv_name = (TextView) findViewById(R.id.tv_customer_name_c);
        Tv_name.setText("Customer Name: " + ReceiptData.getCustomerName());
        Tv_name.setVisibility(View.GONE);

        TextView Tv_master_mobile = (TextView) findViewById(R.id.tv_master_mo_no_c);
        Tv_master_mobile.setText("Master Mobile: " +MasterMobileNo);
        Tv_master_mobile.setVisibility(View.GONE);

        TextView Tv_order_no = (TextView) findViewById(R.id.tv_order_no_c);
        Tv_order_no.setText("Order No: " + ReceiptData.getOrderNo());
        Tv_order_no.setVisibility(View.GONE);

        TextView Tv_address = (TextView) findViewById(R.id.tv_customer_address_c);
        Tv_address.setText("Customer Address: " + ReceiptData.getAddress());
        Tv_address.setVisibility(View.GONE);

        TextView Tv_mobile = (TextView) findViewById(R.id.tv_customer_mono_c);
        Tv_mobile.setText("Mobile: " + ReceiptData.getPhone());
        Tv_mobile.setVisibility(View.GONE);

        TextView Tv_email = (TextView) findViewById(R.id.tv_customer_email_c);
        Tv_email.setText("Email: " + ReceiptData.getEmail());
        Tv_email.setVisibility(View.GONE);

        TextView Tv_storeName = (TextView) findViewById(R.id.tv_storename_c);
        Tv_storeName.setText("Store: " + ReceiptData.getStoreName());
        Tv_storeName.setVisibility(View.GONE);

        TextView Tv_order_date = (TextView) findViewById(R.id.tv_order_date_c);
        Tv_order_date.setText("Order Date: " + ReceiptData.getOrderDate());
        Tv_order_date.setVisibility(View.GONE);

        TextView Tv_etd = (TextView) findViewById(R.id.tv_etd_c);
        Tv_etd.setText("Exp Trial Date:" + ReceiptData.getTrialDate());
        Tv_etd.setVisibility(View.GONE);

        TextView Tv_edd = (TextView) findViewById(R.id.tv_edd_c);
        Tv_edd.setText("Exp Delivery Date:" + ReceiptData.getDeliveryDate());
        Tv_edd.setVisibility(View.GONE);


        //barcode
        ImageView image = ((ImageView) findViewById(R.id.img_barcode_c));
        // The barcode stays visible and is reloaded for each later page.
        Picasso.with(CustomerReceiptActivity.this)
                .load(ReceiptData.getBarcode())
                .fit()
                .into(image);


        // The title row is repeated on every page so each captured page reads on its own.
        final TableLayout tableLayout = new TableLayout(this);

        TableRow tableRow = new TableRow(this);

        TextView Tv_SnatchTitle = new TextView(this);
        Tv_SnatchTitle.setGravity(Gravity.CENTER);
        Tv_SnatchTitle.setTextSize(15);
        Tv_SnatchTitle.setWidth(200);
        Tv_SnatchTitle.setHeight(100);
        Tv_SnatchTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_SnatchTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_SnatchTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_SnatchTitle.setText(" Swatch. ");
        Tv_SnatchTitle.setTypeface(null, Typeface.BOLD);
        tableRow.addView(Tv_SnatchTitle);

        TextView Tv_PUTitle = new TextView(this);
        Tv_PUTitle.setGravity(Gravity.CENTER);
        Tv_PUTitle.setTextSize(15);
        Tv_PUTitle.setWidth(200);
        Tv_PUTitle.setHeight(100);
        Tv_PUTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_PUTitle.setTypeface(null, Typeface.BOLD);
        Tv_PUTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_PUTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_PUTitle.setText(" PU ");
        tableRow.addView(Tv_PUTitle);


        TextView Tv_GarmentTitle = new TextView(this);
        Tv_GarmentTitle.setGravity(Gravity.CENTER);
        Tv_GarmentTitle.setTextSize(15);
        Tv_GarmentTitle.setWidth(700);
        Tv_GarmentTitle.setHeight(100);
        Tv_GarmentTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_GarmentTitle.setTypeface(null, Typeface.BOLD);
        Tv_GarmentTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_GarmentTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_GarmentTitle.setText(" Garment ");
        tableRow.addView(Tv_GarmentTitle);


        TextView Tv_StitchTitle = new TextView(this);
        Tv_StitchTitle.setGravity(Gravity.CENTER);
        Tv_StitchTitle.setTextSize(15);
        Tv_StitchTitle.setWidth(200);
        Tv_StitchTitle.setHeight(100);
        Tv_StitchTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_StitchTitle.setTypeface(null, Typeface.BOLD);
        Tv_StitchTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_StitchTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_StitchTitle.setText(" Stitch ");
        tableRow.addView(Tv_StitchTitle);


        TextView Tv_ServiceTitle = new TextView(this);
        Tv_ServiceTitle.setGravity(Gravity.CENTER);
        Tv_ServiceTitle.setTextSize(15);
        Tv_ServiceTitle.setWidth(200);
        Tv_ServiceTitle.setHeight(100);
        Tv_ServiceTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_ServiceTitle.setTypeface(null, Typeface.BOLD);
        Tv_ServiceTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_ServiceTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_ServiceTitle.setText(" Service ");
        tableRow.addView(Tv_ServiceTitle);

        TextView Tv_FitTitle = new TextView(this);
        Tv_FitTitle.setGravity(Gravity.CENTER);
        Tv_FitTitle.setTextSize(15);
        Tv_FitTitle.setWidth(300);
        Tv_FitTitle.setHeight(100);
        Tv_FitTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_FitTitle.setTypeface(null, Typeface.BOLD);
        Tv_FitTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_FitTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_FitTitle.setText(" Fit ");
        tableRow.addView(Tv_FitTitle);

        TextView Tv_ETDTitle = new TextView(this);
        Tv_ETDTitle.setGravity(Gravity.CENTER);
        Tv_ETDTitle.setTextSize(15);
        Tv_ETDTitle.setWidth(300);
        Tv_ETDTitle.setHeight(100);
        Tv_ETDTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_ETDTitle.setTypeface(null, Typeface.BOLD);
        Tv_ETDTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_ETDTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_ETDTitle.setText(" Ex Tr Date ");
        tableRow.addView(Tv_ETDTitle);

        TextView Tv_EDDTitle = new TextView(this);
        Tv_EDDTitle.setGravity(Gravity.CENTER);
        Tv_EDDTitle.setTextSize(15);
        Tv_EDDTitle.setWidth(300);
        Tv_EDDTitle.setHeight(100);
        Tv_EDDTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_EDDTitle.setTypeface(null, Typeface.BOLD);
        Tv_EDDTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_EDDTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_EDDTitle.setText(" Ex Del Date ");
        tableRow.addView(Tv_EDDTitle);

        TextView Tv_AdditionalPUTitle = new TextView(this);
        Tv_AdditionalPUTitle.setGravity(Gravity.CENTER);
        Tv_AdditionalPUTitle.setTextSize(15);
        Tv_AdditionalPUTitle.setWidth(300);
        Tv_AdditionalPUTitle.setHeight(100);
        Tv_AdditionalPUTitle.setEllipsize(TextUtils.TruncateAt.END);
        Tv_AdditionalPUTitle.setTypeface(null, Typeface.BOLD);
        Tv_AdditionalPUTitle.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_AdditionalPUTitle.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_AdditionalPUTitle.setText("Additional PU");
        tableRow.addView(Tv_AdditionalPUTitle);

        tableLayout.addView(tableRow);

        Ll_Customer.addView(tableLayout);

        // Same per-product block as on the first page: data row, style rows, comment and spacer.
        for (int i = 0; i < subList.size(); i++)
        {
            ReceiptProductData ReceiptProductData = subList.get(i);

            final TableLayout tableLayout1 = new TableLayout(this);

            TableRow tableRow1 = new TableRow(this);


            ImageView Iv_Snatch = new ImageView(this);
            Iv_Snatch.setPadding(5,5,5,5);
            // Same order-level swatch in every row, sized to the 200 by 100 cell.
            Picasso.with(CustomerReceiptActivity.this)
                    .load(ReceiptData.getSwatchImgUrl())
                    .resize(190,90)
                    .into(Iv_Snatch);

            Iv_Snatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Iv_Snatch);

            TextView Tv_PU = new TextView(this);
            Tv_PU.setText(ReceiptProductData.getPU());
            Tv_PU.setGravity(Gravity.CENTER);
            Tv_PU.setTextSize(15);
            Tv_PU.setWidth(200);
            Tv_PU.setHeight(100);
            Tv_PU.setEllipsize(TextUtils.TruncateAt.END);
            Tv_PU.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_PU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_PU);


            TextView Tv_Garment = new TextView(this);
            Tv_Garment.setText(ReceiptProductData.getGarment());
            Tv_Garment.setGravity(Gravity.CENTER);
            Tv_Garment.setTextSize(15);
            Tv_Garment.setWidth(700);
            Tv_Garment.setHeight(100);
            Tv_Garment.setPadding(0, 0, 0, 0);
            Tv_Garment.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Garment.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Garment.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Garment);

            TextView Tv_Stitch = new TextView(this);
            Tv_Stitch.setText(ReceiptProductData.getStitch());
            Tv_Stitch.setGravity(Gravity.CENTER);
            Tv_Stitch.setTextSize(15);
            Tv_Stitch.setWidth(200);
            Tv_Stitch.setHeight(100);
            Tv_Stitch.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Stitch.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Stitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Stitch);

            TextView Tv_Service = new TextView(this);
            Tv_Service.setText(ReceiptProductData.getService());
            Tv_Service.setGravity(Gravity.CENTER);
            Tv_Service.setTextSize(15);
            Tv_Service.setWidth(200);
            Tv_Service.setHeight(100);
            Tv_Service.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Service.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Service.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Service);

            TextView Tv_Fit = new TextView(this);
            Tv_Fit.setText(ReceiptProductData.getFit());
            Tv_Fit.setGravity(Gravity.CENTER);
            Tv_Fit.setTextSize(15);
            Tv_Fit.setWidth(300);
            Tv_Fit.setHeight(100);
            Tv_Fit.setEllipsize(TextUtils.TruncateAt.END);
            Tv_Fit.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Fit.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_Fit);

            TextView Tv_ETD = new TextView(this);
            Tv_ETD.setText(ReceiptProductData.getETD());
            Tv_ETD.setGravity(Gravity.CENTER);
            Tv_ETD.setTextSize(15);
            Tv_ETD.setWidth(300);
            Tv_ETD.setHeight(100);
            Tv_ETD.setEllipsize(TextUtils.TruncateAt.END);
            Tv_ETD.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_ETD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_ETD);

            TextView Tv_EDD = new TextView(this);
            Tv_EDD.setText(ReceiptProductData.getEDD());
            Tv_EDD.setGravity(Gravity.CENTER);
            Tv_EDD.setTextSize(15);
            Tv_EDD.setWidth(300);
            Tv_EDD.setHeight(100);
            Tv_EDD.setEllipsize(TextUtils.TruncateAt.END);
            Tv_EDD.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_EDD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_EDD);

            TextView Tv_AdditionalPU = new TextView(this);
            Tv_AdditionalPU.setText(ReceiptProductData.getAdditionalPU());
            Tv_AdditionalPU.setGravity(Gravity.CENTER);
            Tv_AdditionalPU.setTextSize(15);
            Tv_AdditionalPU.setWidth(300);
            Tv_AdditionalPU.setHeight(100);
            Tv_AdditionalPU.setEllipsize(TextUtils.TruncateAt.END);
            Tv_AdditionalPU.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_AdditionalPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(Tv_AdditionalPU);

            tableLayout1.addView(tableRow1);

            Ll_Customer.addView(tableLayout1);


            ArrayList<String>Style = new ArrayList<>();
            Style = ReceiptProductData.getStyle();

            LinearLayout Ll_Style_One = new LinearLayout(this);
            LinearLayout Ll_Style_Two = new LinearLayout(this);


            // Same ten-per-row split of style images as on the first page.
            if(Style.size() > 10)
            {
                Ll_Style_One.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for(int j=0;j<10;j++)
                {
                    ImageView imgv = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,200);
                    layoutParams.setMargins(5,5,0,5);
                    imgv.setLayoutParams(layoutParams);

                    Picasso.with(CustomerReceiptActivity.this)
                            .load(Style.get(j))
                            .fit()
                            .into(imgv);
                    Ll_Style_One.addView(imgv);

                }

                Ll_Style_Two.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for(int j=10;j<Style.size();j++)
                {
                    ImageView imgv = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,200);
                    layoutParams.setMargins(5,5,0,5);
                    imgv.setLayoutParams(layoutParams);

                    Picasso.with(CustomerReceiptActivity.this)
                            .load(Style.get(j))
                            .fit()
                            .into(imgv);
                    Ll_Style_Two.addView(imgv);

                }
            }else
            {

                Ll_Style_One.setBackground(getResources().getDrawable(R.drawable.cell_shape));

                for(int j=0;j<Style.size();j++) {

                    ImageView imgv = new ImageView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200,200);
                    layoutParams.setMargins(5,5,0,5);
                    imgv.setLayoutParams(layoutParams);

                    Picasso.with(CustomerReceiptActivity.this)
                            .load(Style.get(j))
                            .fit()
                            .into(imgv);
                    Ll_Style_One.addView(imgv);
                }
            }

            //SpecialComment
            LinearLayout Ll_SpecialComment = new LinearLayout(this);
            Ll_SpecialComment.setOrientation(LinearLayout.HORIZONTAL);
            Ll_SpecialComment.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView Tv_SpeacialComment = new TextView(this);
            // Paired with the product by index, as on the first page.
            Tv_SpeacialComment.setText("Special Comment: "+subHubList.get(i).getSpecialComment());
            Tv_SpeacialComment.setGravity(Gravity.LEFT);
            Tv_SpeacialComment.setTextSize(15);
            // 500 pixels wider than the first page's comment cell.
            Tv_SpeacialComment.setWidth(2500);
            Tv_SpeacialComment.setPadding(5,5,5,5);
            Tv_SpeacialComment.setTextColor(getResources().getColor(R.color.colorBlack));
            Ll_SpecialComment.addView(Tv_SpeacialComment);

            //blank
            LinearLayout Ll_Blank = new LinearLayout(this);
            Ll_SpecialComment.setOrientation(LinearLayout.HORIZONTAL);

            TextView Tv_Blank = new TextView(this);
            Tv_Blank.setText("");
            Tv_Blank.setGravity(Gravity.LEFT);
            Tv_Blank.setWidth(1000);
            Tv_Blank.setHeight(50);
            Tv_Blank.setTextColor(getResources().getColor(R.color.colorBlack));
            Ll_Blank.addView(Tv_Blank);

            Ll_Customer.addView(Ll_Style_One);
            Ll_Customer.addView(Ll_Style_Two);
            Ll_Customer.addView(Ll_SpecialComment);
            Ll_Customer.addView(Ll_Blank);

        }

    }

    /**
     * Captures the whole layout, not just the part shown on screen, then hands the bitmap to
     * saveImage, which drives the rest of this page's file chain.
     */
    public void ReceiptToImage(RelativeLayout layout,String itemName)
    {
        layout.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the layout take its full wanted size, such as the
        // 2700-pixel table width, even on a narrower screen.
        layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Places the view at the origin with its measured size, so drawing it onto the bitmap
        // covers every row.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        layout.buildDrawingCache();
        // Heights over 10700 pixels are cut to 10700 by loadBitmapFromView.
        Bitmap bitmap = loadBitmapFromView(layout, layout.getMeasuredWidth(), layout.getMeasuredHeight());

        saveImage(bitmap, itemName);
    }

    /**
     * Writes the captured bitmap to a new file in the image folder, then calls imageToPDF with
     * that single path and the page name. The returned string is always empty.
     */
    public String saveImage(Bitmap bitmap,String itemName)
    {
        AllImagesPath = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // mkdirs also creates any missing parent folders of the image folder.
        File imageDirectory = new File(Environment.getExternalStorageDirectory()  + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }

        // The copy covers the whole bitmap; its bytes at quality 90 are what is written to disk.
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        ByteArrayOutputStream bytes1 = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, bytes1);

        try {
            // Named by the current time in milliseconds.
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            // The path is recorded before the write, so an image that fails to save fails its
            // page and the receipt, and is not left out.
            AllImagesPath.add(f.getAbsolutePath());
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes1.toByteArray());
            // Asks the media scanner to index the new file; the scan runs on its own, with no
            // completion callback here.
            MediaScannerConnection.scanFile(this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fo.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Continues on the same thread, so the page PDF and its merge finish before this method
        // returns to the print handler.
        imageToPDF(AllImagesPath,itemName);

        return "";
    }

    /**
     * Wraps each image in its own one-page PDF in the Mapp folder, scaled to the printable width,
     * and deletes the image. It then merges those PDFs into <Itemname>.pdf through MergePDF. Merge
     * errors are printed and not rethrown.
     */
    public void imageToPDF(ArrayList<String> AllImages,String Itemname)
    {
        // Replaced on each call, so only this call's pages reach the merge below.
        IndividualPDFPaths = new ArrayList<>();

        for (int i = 0; i < AllImages.size(); i++)
        {
            // Declared outside the try so the catch can close it.
            FileOutputStream pdfOut = null;
            try {

                com.itextpdf.text.Document document = new com.itextpdf.text.Document();

                // Created with mkdir, so the storage root must already exist. The same folder is
                // used by both merge methods.
                File Temp = new File(Environment.getExternalStorageDirectory() + "/" + "Mapp");
                if (!Temp.exists()) {
                    Temp.mkdir();
                }
                String tempPath = Temp.toString();

                // As a double, the millisecond count is written in Double.toString form, with an
                // exponent (a value of 1500000000000 prints as 1.5E12), so the file name is not a
                // plain integer.
                double timestamp = Calendar.getInstance().getTimeInMillis();

                // The path is recorded first, so a page that fails makes the merge fail. The
                // stream is owned by the PdfWriter and is closed by document.close(), or by the
                // catch below when the page fails.
                IndividualPDFPaths.add(tempPath + "/" + timestamp + ".pdf");

                pdfOut = new FileOutputStream(tempPath + "/" + timestamp + ".pdf");
                PdfWriter.getInstance(document, pdfOut);

                // The writer must be attached by getInstance before open, or the document has
                // nowhere to write its content.
                document.open();

                // Reads the image file from its path; a missing or unreadable file throws here and
                // goes to the catch.
                com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(AllImages.get(i));

                // scale the image to the printable page width (no indentation)
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0) / image.getWidth()) * 100;
                // Example: with a 595-point page and 36-point margins, 523 points are free, so a
                // 2615-pixel-wide image is scaled to 20 percent. The height is scaled by the same
                // factor.
                image.scalePercent(scaler);

                image.setAlignment(com.itextpdf.text.Image.ALIGN_MIDDLE);
                document.add(image);

                // Closing writes out the finished page, so the source image can be deleted next.
                document.close();

                // The image is only an intermediate and is removed once its PDF has been written.
                Utility.DeleteFile(AllImages.get(i));


            } catch (Exception e) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(AllImages.get(i));
            }
        }

        try {

            // Joins this call's PDFs into the page file named by Itemname. With one image per
            // saveImage call, this is a single page.
            MergePDF(IndividualPDFPaths, Itemname);

        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the product JSON, an object of objects under arbitrary keys, into one
     * ReceiptProductData per key, in key iteration order. Missing text fields become empty strings
     * through optString. Unparsable input, or a value that is not an object, ends the loop and
     * returns the entries built so far.
     */
    public ArrayList<ReceiptProductData> GetProductData(String product_data)
    {
        ArrayList<ReceiptProductData> mCategoryList;

        mCategoryList = new ArrayList<>();

        try{
            // Null or malformed JSON throws here, and the method returns an empty list.
            JSONObject jsonObjectFinal = new JSONObject(product_data);


            // The order of these keys sets the order of products on the receipt, and it must match
            // the hub object's order, since the two lists are paired by index.
            Iterator<String> keys = jsonObjectFinal.keys();

            while (keys.hasNext())
            {
                String key =  keys.next();
                // loop to get the dynamic key
                // get the value of the key
                JSONObject jsonObject1 = jsonObjectFinal.getJSONObject(key);

                ReceiptProductData ReceiptProductData = new ReceiptProductData();

                // Text fields are copied as strings; rate is stored but not printed on the
                // customer receipt.
                ReceiptProductData.setPU(jsonObject1.optString("pu"));
                ReceiptProductData.setGarment(jsonObject1.optString("garment"));
                ReceiptProductData.setStitch(jsonObject1.optString("stitch"));
                ReceiptProductData.setService(jsonObject1.optString("service"));
                ReceiptProductData.setFit(jsonObject1.optString("fit"));
                ReceiptProductData.setETD(jsonObject1.optString("exp_trial_date"));
                ReceiptProductData.setEDD(jsonObject1.optString("exp_delivery_date"));
                ReceiptProductData.setAdditionalPU(jsonObject1.optString("additional_pu"));
                ReceiptProductData.setRate(jsonObject1.optString("rate"));

                // All four garment parts' style URLs are flattened into one list, shirt first,
                // then trouser, jacket and waist.
                ArrayList<String>strings = new ArrayList<>();
                // A missing style object counts as an empty one, so this list stays as long as
                // the hub list.
                JSONObject jsonObject_one = jsonObject1.has("shirt_style") ? jsonObject1.getJSONObject("shirt_style") : new JSONObject();
                // Each style value is taken in key order; a key present but not holding an object
                // makes getJSONObject throw, which ends the whole parse.
                Iterator style1 = jsonObject_one.keys();
                while (style1.hasNext())
                {
                    String key2 =  (String) style1.next();
                    strings.add(jsonObject_one.optString(key2));
                }

                JSONObject jsonObject_two =  jsonObject1.has("trouser_style") ? jsonObject1.getJSONObject("trouser_style") : new JSONObject();
                Iterator style2 = jsonObject_two.keys();
                while (style2.hasNext())
                {
                    String key2 = (String) style2.next();
                    strings.add(jsonObject_two.optString(key2));
                }

                JSONObject jsonObject_three = jsonObject1.has("jacket_style") ? jsonObject1.getJSONObject("jacket_style") : new JSONObject();
                Iterator style3 = jsonObject_three.keys();
                while (style3.hasNext())
                {
                    String key2 = (String) style3.next();
                    strings.add(jsonObject_three.optString(key2));
                }


                JSONObject jsonObject_four = jsonObject1.has("waist_style") ? jsonObject1.getJSONObject("waist_style") : new JSONObject();
                Iterator style4 = jsonObject_four.keys();
                while (style4.hasNext())
                {
                    String key2 = (String) style4.next();
                    strings.add(jsonObject_four.optString(key2));
                }

                // Example: shirt styles {a,b} and jacket styles {c}, with no trouser or waist
                // styles, give [a, b, c].
                ReceiptProductData.setStyle(strings);

                mCategoryList.add(ReceiptProductData);
            }

        }catch (Exception e)
        {

        }
        // Empty or partial after a failure; callers treat an empty list as an API error.
        return mCategoryList;
    }

    /**
     * Parses the hub JSON the same way into HubProductData entries, one per key, in key order. A
     * failure likewise returns the entries built so far.
     */
    public ArrayList<HubProductData> GetHubData(String product_data)
    {

        ArrayList<HubProductData> mCategoryList = new ArrayList<>();

        try{
            JSONObject jsonObjectFinal = new JSONObject(product_data);

            Iterator<String> keys = jsonObjectFinal.keys();

            while (keys.hasNext())
            {
                String key =  keys.next();
                // loop to get the dynamic key
                // get the value of the key
                JSONObject jsonObject1 = jsonObjectFinal.getJSONObject(key);

                HubProductData HubProductData = new HubProductData();

                // The barcode URL of the first entry is copied into every delivery challan.
                HubProductData.setBarcode(jsonObject1.optString("barcode_url"));
                HubProductData.setPU(jsonObject1.optString("pu"));
                HubProductData.setGarment(jsonObject1.optString("garment"));
                HubProductData.setStitch(jsonObject1.optString("stitch"));
                HubProductData.setService(jsonObject1.optString("service"));
                HubProductData.setFit(jsonObject1.optString("fit"));
                HubProductData.setETD(jsonObject1.optString("exp_trial_date"));
                HubProductData.setEDD(jsonObject1.optString("exp_delivery_date"));
                // The only hub field the customer receipt prints, one comment per product row.
                HubProductData.setSpecialComment(jsonObject1.optString("special_comments"));

                mCategoryList.add(HubProductData);
            }

        }catch (Exception e)
        {

        }
        // An empty result stops the screen with the error dialog and also empties the challan
        // list.
        return mCategoryList;

    }

    /**
     * Decides after each printed page whether the loop ends. On the last page it merges every page
     * file into Customer_<OrderID>.pdf, deletes the page files and opens StoreReceiptActivity with
     * that path and both ids. Otherwise it closes the dialog and renders the next page.
     */
    public void sendtoViewRecieipt(ArrayList<String> AllPdfPath) throws DocumentException, IOException
    {
        String FinalMergepdf;
        if (flag)
        {
            // Joins the page files in the order they were recorded, which is page order, and
            // returns the final path.
            FinalMergepdf = MergePDFNew(AllPdfPath,"Customer"+"_"+OrderID);
            CallProgressWheel.dismissLoadingDialog();
            Intent intent = new Intent(CustomerReceiptActivity.this, StoreReceiptActivity.class);
            intent.putExtra("CustomerReceipt", FinalMergepdf);
            intent.putExtra("OrderID", OrderID);
            intent.putExtra("StoreID",StoreID);
            startActivity(intent);
            // Finishing after the start removes this screen from the back stack, so going back
            // from the next screen does not return here.
            finish();
        }else
        {
            CallProgressWheel.dismissLoadingDialog();
            // Re-enters the convert case, which reads the advanced Start and End.
            Btn_Convert.performClick();
        }

    }

    /**
     * Concatenates the given PDFs page by page into <itemname>.pdf in the Mapp folder, records
     * that output path in the field list and deletes the inputs. The parameter shares the field's
     * name and hides it, so this.AllPdfPath is needed to reach the field.
     */
    public void MergePDF(ArrayList<String> AllPdfPath,String itemname) throws DocumentException, IOException
    {
        // create a filestream and a documenttext object that will contain our pdf data
        OutputStream file;
        ArrayList<FileInputStream> fileinput;
        File Temp = new File(Environment.getExternalStorageDirectory() + "/" + "Mapp");
        if (!Temp.exists()) {
            Temp.mkdir();
        }
        String tempPath = Temp.toString();

        // Recorded before the write, so pages appear in the field list in the order they were
        // printed.
        this.AllPdfPath.add(tempPath + "/" + itemname + ".pdf");
        file = new FileOutputStream(new File(tempPath + "/" + itemname + ".pdf"));
        PdfReader reader;

        fileinput = new ArrayList<>();

        // All inputs are opened before the output document starts. A missing input throws
        // FileNotFoundException here, after the output file has already been created.
        for (int i = 0; i < AllPdfPath.size(); i++) {
            fileinput.add(new FileInputStream(new File(AllPdfPath.get(i))));
        }
        Document document = new Document();

        // using pdfwriter to add each page of each reviewpdf file and write them to the single output file we created with filestream
        PdfWriter writer = PdfWriter.getInstance(document, file);
        document.open();
        PdfContentByte content = writer.getDirectContent();
        for (FileInputStream fr : fileinput) {
            reader = new PdfReader(fr);
            int n = reader.getNumberOfPages();
            for (int i = 1; i <= n; i++) {
                // Each source page goes onto a new page of the document's default size.
                document.newPage();
                PdfImportedPage page = writer.getImportedPage(reader, i);
                // Draws the imported page at the lower-left origin without scaling.
                content.addTemplate(page, 0, 0);
            }
        }
        file.flush();
        document.close();
        file.close();
        int i = 0;
        // Inputs are deleted only after the output is closed; an exception earlier leaves them on
        // disk.
        for (i = 0; i < AllPdfPath.size(); i++)
        {
            Utility.DeleteFile(AllPdfPath.get(i));
        }
    }

    /**
     * Draws the view onto a new ARGB_8888 bitmap with the given width and the given height capped
     * at 10700 pixels. Example: a 2700 by 12000 layout gives a 2700 by 10700 bitmap, and the
     * lowest 1300 pixels are not drawn. At four bytes per pixel, that capped bitmap takes about
     * 116 million bytes.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = null;
        // A zero width or height makes createBitmap throw, so the view must have been measured to
        // a non-empty size first.
        if (height > 10700) {
            b = Bitmap.createBitmap(width, 10700, Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        }
        Canvas c = new Canvas(b);
        // The view draws with its current layout, so it must already be measured and laid out, as
        // ReceiptToImage does.
        v.draw(c);

        return b;
    }

    /**
     * Same page-by-page merge as MergePDF, but it returns the output path and does not record it
     * in the field list.
     */
    public String MergePDFNew(ArrayList<String> PdfPaths,String Itemname) throws DocumentException, IOException
    {
        // create a filestream and a documenttext object that will contain our pdf data
        OutputStream file;
        ArrayList<FileInputStream> fileinput;
        File Temp = new File(Environment.getExternalStorageDirectory() + "/" + "Mapp");
        if (!Temp.exists()) {
            Temp.mkdir();
        }
        String tempPath = Temp.toString();

        // The name comes from Itemname alone, so a later run for the same order overwrites this
        // file.
        String CustomerPDFPath =  tempPath + "/" + Itemname + ".pdf";

        file = new FileOutputStream(new File(tempPath + "/" + Itemname + ".pdf"));
        PdfReader reader;

        fileinput = new ArrayList<>();

        // As in MergePDF, every input is opened before writing begins.
        for (int i = 0; i < PdfPaths.size(); i++) {
            fileinput.add(new FileInputStream(new File(PdfPaths.get(i))));
        }
        Document document = new Document();

        // using pdfwriter to add each page of each reviewpdf file and write them to the single output file we created with filestream
        PdfWriter writer = PdfWriter.getInstance(document, file);
        document.open();
        PdfContentByte content = writer.getDirectContent();
        for (FileInputStream fr : fileinput) {
            reader = new PdfReader(fr);
            int n = reader.getNumberOfPages();
            for (int i = 1; i <= n; i++) {
                document.newPage();
                PdfImportedPage page = writer.getImportedPage(reader, i);
                content.addTemplate(page, 0, 0);
            }
        }
        file.flush();
        document.close();
        file.close();
        int i = 0;
        for (i = 0; i < PdfPaths.size(); i++)
        {
            // Page files are removed once merged, so only the final file remains on disk.
            Utility.DeleteFile(PdfPaths.get(i));
        }

        // The path is handed to StoreReceiptActivity, which takes over the final file.
        return CustomerPDFPath;

    }

    /**
     * Shows a centered dialog with no title bar. Back and outside touches cannot cancel it. Its OK
     * button both dismisses it and finishes the activity, so every error shown here ends this
     * screen.
     */
    public void ErrorDialog(String title,String message)
    {
        final Dialog dialog1 = new Dialog(CustomerReceiptActivity.this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so OK is the only way out of the dialog.
        dialog1.setCancelable(false);
        WindowManager.LayoutParams wmlp = dialog1.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        // Transparent window background, so only the layout's own shape shows.
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog1.setContentView(R.layout.dialog_save_order);

        TextView tv_t1 = (TextView) dialog1.findViewById((R.id.txtv_t1));
        tv_t1.setText(title);

        TextView tv_message = (TextView) dialog1.findViewById((R.id.txtv_amount));
        tv_message.setText(message);

        Button btn_yes = (Button) dialog1.findViewById((R.id.btn_ok));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Dismissed before finish so the dialog's window is closed before the activity
                // goes away.
                dialog1.dismiss();
                finish();
            }
        });

        dialog1.show();

    }

    /**
     * Builds one DeliveryChallanData per entry of the first receipt entry's receipts JSON. Each
     * entry mixes its own fields with order-level shapes, order number, store name and swatch. It
     * reads hubProductDataArrayList from the field, so the hub list must be parsed first; an empty
     * hub list throws on the first entry and an empty list is returned. The second parameter is
     * not read.
     */
    public ArrayList<DeliveryChallanData> GetDeliveryChallanData(ArrayList<ReceiptData>getReceiptListData,ArrayList<ReceiptProductData>getProductListData)
    {
        ArrayList<DeliveryChallanData> arrayList = new ArrayList<>();

        try
        {
            // Receipts are a JSON object keyed arbitrarily, one object per challan; malformed JSON
            // returns an empty list.
            JSONObject jsonObject_d = new JSONObject(getReceiptListData.get(0).getReceipts());

            Iterator<String> keys = jsonObject_d.keys();

            while (keys.hasNext())
            {
                String key = keys.next();

                Log.d("Key","Key---->"+key);

                // loop to get the dynamic key
                // get the value of the key

                JSONObject jsonObject1 = jsonObject_d.getJSONObject(key);

                DeliveryChallanData DeliveryChallanData = new DeliveryChallanData();

                // Per-challan fields; missing ones become empty strings.
                DeliveryChallanData.setFactoryBarcode(jsonObject1.optString("factory_barcode_url"));
                DeliveryChallanData.setETD(jsonObject1.optString("trial_date"));
                DeliveryChallanData.setEDD(jsonObject1.optString("delivery_date"));
                DeliveryChallanData.setGarment(jsonObject1.optString("garment"));
                DeliveryChallanData.setProductName(jsonObject1.optString("product"));

                // Shapes, order number, store name, swatch and store barcode are order-level
                // values: every challan gets the same ones, with the barcode taken from the first
                // hub entry.
                DeliveryChallanData.setBackShape(getReceiptListData.get(0).getBackShape());
                DeliveryChallanData.setStomachShape(getReceiptListData.get(0).getStomachShape());
                DeliveryChallanData.setShoulderShape(getReceiptListData.get(0).getShoulderShape());
                DeliveryChallanData.setLegShape(getReceiptListData.get(0).getLegShape());

                //From Hub Array List
                DeliveryChallanData.setStoreBarcode(hubProductDataArrayList.get(0).getBarcode());

                DeliveryChallanData.setOrderNo(getReceiptListData.get(0).getOrderNo());
                DeliveryChallanData.setStoreName(getReceiptListData.get(0).getStoreName());
                DeliveryChallanData.setSnatch(getReceiptListData.get(0).getSwatchImgUrl());

                // Shirt, trouser and jacket measurements share one map. A key present in more than
                // one object keeps the later value, so jacket wins over trouser and trouser over
                // shirt.
                HashMap<String,String> stringHashMap = new HashMap<>();

                // A missing measurement object counts as an empty one, so the challan is still
                // listed.
                JSONObject jsonObject_Shirt_Measurement = jsonObject1.has("shirt_measure") ? jsonObject1.getJSONObject("shirt_measure") : new JSONObject();
                // Absent objects count as empty, as the existing note above explains for shirt.
                JSONObject jsonObject_Trouser_Measurement = jsonObject1.has("trouser_measure") ? jsonObject1.getJSONObject("trouser_measure") : new JSONObject();
                JSONObject jsonObject_Hacket_Measurement = jsonObject1.has("jacket_measure") ? jsonObject1.getJSONObject("jacket_measure") : new JSONObject();

                // Style URLs are flattened in shirt, trouser, jacket, waist order, as in
                // GetProductData.
                ArrayList<String>strings = new ArrayList<>();

                JSONObject jsonObject_1 = jsonObject1.has("shirt_style") ? jsonObject1.getJSONObject("shirt_style") : new JSONObject();
                Iterator style1 = jsonObject_1.keys();
                while (style1.hasNext())
                {
                    String key2 =  (String) style1.next();
                    strings.add(jsonObject_1.optString(key2));
                }

                JSONObject jsonObject_2 =  jsonObject1.has("trouser_style") ? jsonObject1.getJSONObject("trouser_style") : new JSONObject();
                Iterator style2 = jsonObject_2.keys();
                while (style2.hasNext())
                {
                    String key2 = (String) style2.next();
                    strings.add(jsonObject_2.optString(key2));
                }

                JSONObject jsonObject_3 = jsonObject1.has("jacket_style") ? jsonObject1.getJSONObject("jacket_style") : new JSONObject();
                Iterator style3 = jsonObject_3.keys();
                while (style3.hasNext())
                {
                    String key2 = (String) style3.next();
                    strings.add(jsonObject_3.optString(key2));
                }


                JSONObject jsonObject_4 = jsonObject1.has("waist_style") ? jsonObject1.getJSONObject("waist_style") : new JSONObject();
                Iterator style4 = jsonObject_4.keys();
                while (style4.hasNext())
                {
                    String key2 = (String) style4.next();
                    strings.add(jsonObject_4.optString(key2));
                }

                // Measurement keys are copied from shirt, then trouser, then jacket, which fixes
                // the overwrite order described above.
                Iterator<String> iteratorShirt = jsonObject_Shirt_Measurement.keys();
                while (iteratorShirt.hasNext())
                {
                    String key1 = iteratorShirt.next();
                    try {
                        // toString keeps numbers and nested values as their JSON text, such as
                        // "42". A failure for one key skips only that key.
                        stringHashMap.put(key1, jsonObject_Shirt_Measurement.get(key1).toString());
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                Iterator<String> iteratorTrouser = jsonObject_Trouser_Measurement.keys();
                while (iteratorTrouser.hasNext())
                {
                    String key1 = iteratorTrouser.next();
                    try {
                        stringHashMap.put(key1, jsonObject_Trouser_Measurement.get(key1).toString());
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                Iterator<String> iteratorHacket = jsonObject_Hacket_Measurement.keys();
                while (iteratorHacket.hasNext())
                {
                    String key1 = iteratorHacket.next();
                    try {
                        stringHashMap.put(key1, jsonObject_Hacket_Measurement.get(key1).toString());
                    } catch (JSONException e) {
                        // Something went wrong!
                    }
                }

                // The style list and measurement map are attached after all four and three objects
                // have been read.
                DeliveryChallanData.setStyle(strings);
                DeliveryChallanData.setMeasurements(stringHashMap);

                arrayList.add(DeliveryChallanData);

            }

        }
        catch (Exception e)
        {
            // Logged, not rethrown; the caller sees only a shorter or empty list.
            Log.d("error","error---->"+e.toString());
        }


        // Holds the entries parsed before any failure, in key order.
        return arrayList;
    }

    /**
     * Cuts value to length characters and appends three dots, so the result can be length + 3
     * characters long.
     */
    public static String truncate(String value, int length)
    {
        // Example: truncate("Trouser", 3) gives "Tro..."; a value of length characters or fewer
        // comes back unchanged, and a null value throws.
        if (value.length() > length)
            return value.substring(0, length) + "...";
        else
            return  value;
    }
}
