/*
 * Turns one order's receipt data, requested by StoreID and OrderID, into customer, store and hub
 * receipts plus one delivery challan page per product, and then into PDF files handed to
 * ViewReceiptActivity. onCreate issues the request; receiptListener stores the result and clicks
 * Btn_Convert, which parses the product, hub and challan lists, renders the next batch of up to
 * five products into the on-screen layouts and schedules a Btn_Print click ten seconds later.
 * Btn_Print captures each layout as a bitmap, cuts it into image slices, turns each slice into a
 * one-page PDF and merges those into one PDF per section, whose paths collect in AllPdfPath.
 * sendtoViewRecieipt then either clicks Btn_Convert again for the next batch or, once flag marks
 * the last batch, merges each section's batch PDFs into one file and opens the viewer. Start, End
 * and flag carry the batch position from one cycle to the next, and the three parsed lists are
 * indexed in parallel by product position.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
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
 * Serves as the click listener for the six buttons and the back image. Other code drives the
 * conversion by calling performClick on Btn_Convert, Btn_Print and Btn_Customer, so onClick is
 * both the user's entry point and the engine of the batch loop.
 */
public class ReceiptActivity extends AppCompatActivity implements View.OnClickListener {


    /**
     * The three receipt panels switched by the tab buttons. Each tab case makes at most one of
     * them VISIBLE and the rest INVISIBLE; the delivery tab hides all three.
     */
    private View CustomerReceipt, StoreReceipt, HubReceipt;
    /**
     * Btn_Convert and Btn_Print are also clicked from code. performClick calls onClick
     * synchronously, so each such click is a direct call into the matching case of the switch, not
     * a queued event.
     */
    private Button Btn_Customer, Btn_Store, Btn_Hub, Btn_Delivery, Btn_Print, Btn_Convert;
    /**
     * Both come from the launching intent's extras. OrderID also goes into every image and PDF
     * name this screen writes, and it is the prefix sendtoViewRecieipt uses to sort the batch PDFs
     * by section.
     */
    private String OrderID, StoreID;
    private TextView Tv_Title;
    private RelativeLayout RLDeliveryLayout;
    /**
     * Containers filled by code: the receipt tables go into CustomerLayout, StoreLayout and
     * HubLayout, and the inflated challan pages go into MainLinear. Btn_Convert empties all four
     * before drawing a batch.
     */
    private LinearLayout MainLinear, CustomerLayout, StoreLayout, HubLayout;
    /**
     * Mobile number taken from the stored login data and printed as Master Mobile on all three
     * receipts.
     */
    private String MasterMobileNo;
    /**
     * Result of the receipt request. Every parse and render step reads only element 0, so one
     * record carries the whole order.
     */
    private ArrayList<ReceiptData> receiptDataArrayList;
    /**
     * These three lists are parsed again on each cycle from element 0. Index i in each is meant to
     * describe the same product, because each batch copies the same index range from all three.
     */
    private ArrayList<DeliveryChallanData> deliveryChallanDataArrayList;
    private ArrayList<ReceiptProductData> receiptProductDataArrayList;
    private ArrayList<HubProductData> hubProductDataArrayList;
    /**
     * The wrappers captured as bitmaps for the three receipts; the challan pages are captured from
     * MainLinear itself.
     */
    private RelativeLayout RLCustomerLayout, RLStoreLayout, RLHubLayout;
    private ImageView Btn_Back;
    /**
     * Scratch lists replaced on every saveImage and imageToPDF call: the slice image paths and the
     * one-page PDF paths of the capture in progress.
     */
    private ArrayList<String> AllImagesPath, IndividualPDFPaths;
    /**
     * Accumulates, across all batches, the path of every section PDF that MergePDF writes. It is
     * only appended to, so after three cycles it holds twelve paths, three for each of the four
     * sections.
     */
    private ArrayList<String> AllPdfPath = new ArrayList<>();
    private String CustomerPath = null, StorePath = null, HubPath = null;
    private String FinalReceiptPath = null;
    private int FinalSize = 0;
    /**
     * Folder under external storage where slice images are written before imageToPDF turns them
     * into pages and deletes them.
     */
    private static final String IMAGE_DIRECTORY = "/raymondimg";
    /**
     * Window of product indices for the current batch, Start inclusive and End exclusive, five
     * wide. Both move forward by five after every batch except the last, and nothing else changes
     * them.
     */
    private int Start = 0, End = 5;
    /**
     * True once the batch just rendered reaches the end of the product list. sendtoViewRecieipt
     * reads it to choose between starting another batch and producing the final section PDFs.
     */
    private boolean flag = false;
    // Holds the delayed prints, so that onDestroy can drop one still pending.
    private final Handler PrintHandler = new Handler();

    /**
     * Wires up the views and listeners, reads the order ids, then issues the receipt request.
     * Nothing is rendered until receiptListener gets a successful response.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Receipt");

        // The map stored under Const.PREF_LOGINDATA supplies the mobile number shown in every
        // receipt header.
        HashMap<String, String> map = Utility.getHashMap(Const.PREF_LOGINDATA, ReceiptActivity.this);
        MasterMobileNo = map.get(Const.PREF_MOBAILENO);

        CustomerLayout = (LinearLayout) findViewById(R.id.ll_customer);
        StoreLayout = (LinearLayout) findViewById(R.id.ll_store);
        HubLayout = (LinearLayout) findViewById(R.id.ll_hub);
        RLDeliveryLayout = (RelativeLayout) findViewById(R.id.rl_delivery);
        MainLinear = (LinearLayout) findViewById(R.id.ll_delivery_challan);

        RLCustomerLayout = (RelativeLayout) findViewById(R.id.rl_customer);
        RLStoreLayout = (RelativeLayout) findViewById(R.id.rl_store);
        RLHubLayout = (RelativeLayout) findViewById(R.id.rl_hub);

        //  Button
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

        //  View Layout
        CustomerReceipt = findViewById(R.id.layout_customer_print);
        StoreReceipt = findViewById(R.id.layout_store_print);
        HubReceipt = findViewById(R.id.layout_hub_print);

        // Both extras go to GetReceiptAPI; getStringExtra gives null for an extra that was not put
        // on the intent.
        StoreID = getIntent().getStringExtra("StoreID");
        OrderID = getIntent().getStringExtra("OrderID");

        // Starts the library's memory cleaning with empty callbacks. The receipt request is issued
        // right after startClean returns and does not wait for onFinished.
        RAMBooster ramBooster = new RAMBooster(this);
        ramBooster.setCleanListener(new CleanListener() {
            @Override
            public void onStarted() {

            }

            @Override
            public void onFinished(long memBefore, long memAfter) {

            }
        });
        ramBooster.startClean();
        // The response comes back through receiptListener, which starts the first conversion
        // cycle.
        new GetReceiptAPI(ReceiptActivity.this, receiptListener, StoreID, OrderID).execute();


    }

    /**
     * A null token matches every posted Runnable, so all prints queued by earlier Btn_Convert
     * cycles are removed, not only the latest one.
     */
    @Override
    protected void onDestroy() {
        PrintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Dispatches on view id. btn_convert and btn_print form the conversion loop, the four tab
     * cases change only colors and visibility, and img_back closes the screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_convert:

                // The dialog is shown at the start of every cycle; it is dismissed only in
                // sendtoViewRecieipt or when a print fails.
                CallProgressWheel.showLoadingDialog(ReceiptActivity.this, "");

                // The Create methods only add views, so the previous batch's tables and challan
                // pages are removed first. The header text views live in the layout and are simply
                // overwritten by setText.
                CustomerLayout.removeAllViews();
                StoreLayout.removeAllViews();
                HubLayout.removeAllViews();
                MainLinear.removeAllViews();

                // The product, hub and challan lists are parsed again on every cycle. GetHubData
                // must run before GetDeliveryChallanData, because the challan parser reads the
                // hub entries' barcodes from hubProductDataArrayList.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());
                deliveryChallanDataArrayList = GetDeliveryChallanData(receiptDataArrayList, receiptProductDataArrayList);

                // The three sizes are logged together because the batch copies below read the same
                // indices from all three lists.
                Log.d("Size", "Product data Check---->" + receiptProductDataArrayList.size());
                Log.d("Size", "hub data Check---->" + hubProductDataArrayList.size());
                Log.d("Size", "delivery data Check---->" + deliveryChallanDataArrayList.size());

                // Products are rendered five at a time; printing is triggered after a delay so images can load
                if (receiptProductDataArrayList.size() > End) {

                    // Fresh slice lists per cycle hold only the current batch, so each Create
                    // method draws at most five products.
                    ArrayList<ReceiptProductData> productDataArrayListNew = new ArrayList<>();
                    ArrayList<HubProductData> hubProductDataArrayListNew = new ArrayList<>();
                    ArrayList<DeliveryChallanData> deliveryChallanDataArrayListNew = new ArrayList<>();

                    // Copies indices Start to End - 1 from all three lists; the hub and challan
                    // lists must have at least End entries, or get throws.
                    for (int i = Start; i < End; i++) {
                        productDataArrayListNew.add(receiptProductDataArrayList.get(i));
                        hubProductDataArrayListNew.add(hubProductDataArrayList.get(i));
                        deliveryChallanDataArrayListNew.add(deliveryChallanDataArrayList.get(i));
                    }

                    // These calls run while Start still holds this batch's first index. The
                    // customer and store receipts use Start + i to find each product's hub
                    // comment, so the increment below has to come after them.
                    CreateCustomerReceipt(receiptDataArrayList, productDataArrayListNew);
                    CreateStoreReceipt(receiptDataArrayList, productDataArrayListNew);
                    CreateHubReceipt(receiptDataArrayList, hubProductDataArrayListNew);
                    CreateDeliveryChallan(deliveryChallanDataArrayListNew);

                    // Selects the customer tab, so its panel is shown and the challan pages are
                    // hidden while the print waits.
                    Btn_Customer.performClick();

                    // The delayed print ends in sendtoViewRecieipt, which with flag false clicks
                    // Btn_Convert again. This chain of delayed posts runs the batches one after
                    // another.
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Btn_Print.performClick();

                        }
                    }, 10000);

                    // Moves the window on; after the first batch Start is 5 and End is 10.
                    Start = Start + 5;
                    End = End + 5;
                    // Not the last batch, so the coming print will start another cycle instead of
                    // finishing.
                    flag = false;

                } else {

                    ArrayList<ReceiptProductData> productDataArrayListNew = new ArrayList<>();
                    ArrayList<HubProductData> hubProductDataArrayListNew = new ArrayList<>();
                    ArrayList<DeliveryChallanData> deliveryChallanDataArrayListNew = new ArrayList<>();

                    // Takes the remaining indices up to the end of the product list; with 12
                    // products and Start at 10 that is indices 10 and 11.
                    for (int i = Start; i < receiptProductDataArrayList.size(); i++) {
                        productDataArrayListNew.add(receiptProductDataArrayList.get(i));
                        hubProductDataArrayListNew.add(hubProductDataArrayList.get(i));
                        deliveryChallanDataArrayListNew.add(deliveryChallanDataArrayList.get(i));
                    }

                    CreateCustomerReceipt(receiptDataArrayList, productDataArrayListNew);
                    CreateStoreReceipt(receiptDataArrayList, productDataArrayListNew);
                    CreateHubReceipt(receiptDataArrayList, hubProductDataArrayListNew);
                    CreateDeliveryChallan(deliveryChallanDataArrayListNew);

                    Btn_Customer.performClick();
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Btn_Print.performClick();

                        }
                    }, 10000);
                    // Marks this batch as the last, so the print produces the final PDFs instead
                    // of looping. Start and End are not moved here.
                    flag = true;
                }
                break;
            case R.id.img_back:
                finish();
                break;
            // Tab styling: the chosen button gets colorRed with white text, and the other three
            // get the cell_shape background with black text.
            case R.id.btn_customer:

                Btn_Customer.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorWhite));

                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));

                // INVISIBLE rather than GONE, so a hidden panel keeps its place in the layout.
                CustomerReceipt.setVisibility(View.VISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                HubReceipt.setVisibility(View.INVISIBLE);

                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));

                MainLinear.setVisibility(View.INVISIBLE);

                break;

            // Same styling with the store tab chosen; only StoreReceipt is shown.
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

            // Same styling with the hub tab chosen; only HubReceipt is shown.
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

            // The delivery tab hides all three receipt panels and shows the challan pages in
            // MainLinear instead.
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

            // Each capture slices, converts and merges one section, adding one path to AllPdfPath.
            // All four run synchronously, so the paths are in place before sendtoViewRecieipt
            // reads the list.
            case R.id.btn_print:

                //  Images
                ReceiptToImage(RLCustomerLayout, "Customer_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());
                ReceiptToImage(RLStoreLayout, "Store_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());
                ReceiptToImage(RLHubLayout, "Hub_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());
                // The challan pages go through ReceiptToImageNew, which cuts slices of 1500 pixels
                // instead of the receipts' 3200.
                ReceiptToImageNew(MainLinear, "Hub_Tag_" + OrderID + "_" + Calendar.getInstance().getTimeInMillis());

                try {
                    // FinalReceiptPath names OrderID.pdf at the storage root; the files
                    // sendtoViewRecieipt writes go under /Mapp.
                    FinalReceiptPath = Environment.getExternalStorageDirectory().toString() + "/" + OrderID + ".pdf";
                    sendtoViewRecieipt(AllPdfPath, FinalReceiptPath);
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                    CallProgressWheel.dismissLoadingDialog();
                    Utility.showErrorMessageDialog(ReceiptActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.receipt_failed), () -> finish());
                }
                break;
        }
    }


    /**
     * Fills the customer header from the order-level record, then appends a column header row and,
     * per product in the batch, a value row, a strip of style images, a special-comment row and a
     * 50-pixel spacer. Picasso fills the ImageViews later, not during this call.
     */
    public void CreateCustomerReceipt(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> productDataArrayList) {

        // Only the first ReceiptData is used; an empty list throws here.
        ReceiptData receiptData = receiptDataArrayList.get(0);

        ImageView LogoImg = (ImageView) findViewById(R.id.img_logo_c);

        // fit() sizes the image to the ImageView's laid-out bounds, so Picasso waits until that
        // view has a size before decoding.
        Picasso.with(ReceiptActivity.this)
                .load(receiptData.getLogo())
                .fit()
                .into(LogoImg);

        TextView CustomerName, MasterMoNo, OrderNo, Address, MoNo, Email, StoreName, OrderDate, ExTrialDate, ExDeliveryDate;

        ImageView BarcodeImg;

        CustomerName = (TextView) findViewById(R.id.tv_customer_name_c);
        // The header views exist in the layout; each cycle writes the same order values into them
        // again.
        CustomerName.setText("Customer Name: " + receiptData.getCustomerName());

        MasterMoNo = (TextView) findViewById(R.id.tv_master_mo_no_c);
        MasterMoNo.setText("Master Mobile: " + MasterMobileNo);

        OrderNo = (TextView) findViewById(R.id.tv_order_no_c);
        OrderNo.setText("Order No: " + receiptData.getOrderNo());

        Address = (TextView) findViewById(R.id.tv_customer_address_c);
        Address.setText("Customer Address: " + receiptData.getAddress());

        MoNo = (TextView) findViewById(R.id.tv_customer_mono_c);
        MoNo.setText("Mobile: " + receiptData.getPhone());

        Email = (TextView) findViewById(R.id.tv_customer_email_c);
        Email.setText("Email: " + receiptData.getEmail());

        StoreName = (TextView) findViewById(R.id.tv_storename_c);
        StoreName.setText("Store: " + receiptData.getStoreName());

        OrderDate = (TextView) findViewById(R.id.tv_order_date_c);
        OrderDate.setText("Order Date: " + receiptData.getOrderDate());

        ExTrialDate = (TextView) findViewById(R.id.tv_etd_c);
        ExTrialDate.setText("Exp Trial Date:" + receiptData.getTrialDate());

        ExDeliveryDate = (TextView) findViewById(R.id.tv_edd_c);
        ExDeliveryDate.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());

        BarcodeImg = (ImageView) findViewById(R.id.img_barcode_c);

        // The order barcode is loaded the same way as the logo, into the header's barcode image.
        Picasso.with(ReceiptActivity.this)
                .load(receiptData.getBarcode())
                .fit()
                .into(BarcodeImg);


        //  Table

        TableLayout tableLayout = new TableLayout(ReceiptActivity.this);

        // The header cell widths, 200, 200, 500, 200, 200, 300, 300, 300 and 300 pixels, add up to
        // 2500. Every product row repeats them, and that is what lines up the columns, since each
        // product gets its own TableLayout.
        TableRow tableRow = new TableRow(ReceiptActivity.this);

        // Header cells use bold, centered 20-unit text inside the cell_shape border; the value
        // cells below repeat this without bold.
        TextView TvSwatch = new TextView(ReceiptActivity.this);
        TvSwatch.setGravity(Gravity.CENTER);
        TvSwatch.setTextSize(20);
        TvSwatch.setWidth(200);
        TvSwatch.setHeight(100);
        TvSwatch.setTextColor(getResources().getColor(R.color.colorBlack));
        TvSwatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvSwatch.setText(" Swatch. ");
        TvSwatch.setTypeface(null, Typeface.BOLD);
        tableRow.addView(TvSwatch);

        TextView TvPU = new TextView(ReceiptActivity.this);
        TvPU.setGravity(Gravity.CENTER);
        TvPU.setTextSize(20);
        TvPU.setWidth(200);
        TvPU.setHeight(100);
        TvPU.setTypeface(null, Typeface.BOLD);
        TvPU.setTextColor(getResources().getColor(R.color.colorBlack));
        TvPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvPU.setText(" PU ");
        tableRow.addView(TvPU);

        TextView TvGarment = new TextView(ReceiptActivity.this);
        TvGarment.setGravity(Gravity.CENTER);
        TvGarment.setTextSize(20);
        TvGarment.setWidth(500);
        TvGarment.setHeight(100);
        TvGarment.setTypeface(null, Typeface.BOLD);
        TvGarment.setTextColor(getResources().getColor(R.color.colorBlack));
        TvGarment.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvGarment.setText(" Garment ");
        tableRow.addView(TvGarment);

        TextView TvStitch = new TextView(ReceiptActivity.this);
        TvStitch.setGravity(Gravity.CENTER);
        TvStitch.setTextSize(20);
        TvStitch.setWidth(200);
        TvStitch.setHeight(100);
        TvStitch.setTypeface(null, Typeface.BOLD);
        TvStitch.setTextColor(getResources().getColor(R.color.colorBlack));
        TvStitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvStitch.setText(" Stitch ");
        tableRow.addView(TvStitch);

        TextView TvService = new TextView(ReceiptActivity.this);
        TvService.setGravity(Gravity.CENTER);
        TvService.setTextSize(20);
        TvService.setWidth(200);
        TvService.setHeight(100);
        TvService.setTypeface(null, Typeface.BOLD);
        TvService.setTextColor(getResources().getColor(R.color.colorBlack));
        TvService.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvService.setText(" Service ");
        tableRow.addView(TvService);

        TextView TvFit = new TextView(ReceiptActivity.this);
        TvFit.setGravity(Gravity.CENTER);
        TvFit.setTextSize(20);
        TvFit.setWidth(300);
        TvFit.setHeight(100);
        TvFit.setTypeface(null, Typeface.BOLD);
        TvFit.setTextColor(getResources().getColor(R.color.colorBlack));
        TvFit.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvFit.setText(" Fit ");
        tableRow.addView(TvFit);

        TextView TvEX_Trial_Date = new TextView(ReceiptActivity.this);
        TvEX_Trial_Date.setGravity(Gravity.CENTER);
        TvEX_Trial_Date.setTextSize(20);
        TvEX_Trial_Date.setWidth(300);
        TvEX_Trial_Date.setHeight(100);
        TvEX_Trial_Date.setTypeface(null, Typeface.BOLD);
        TvEX_Trial_Date.setTextColor(getResources().getColor(R.color.colorBlack));
        TvEX_Trial_Date.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvEX_Trial_Date.setText(" Ex Tr Date ");
        tableRow.addView(TvEX_Trial_Date);

        TextView TvEX_Delivery_Date = new TextView(ReceiptActivity.this);
        TvEX_Delivery_Date.setGravity(Gravity.CENTER);
        TvEX_Delivery_Date.setTextSize(20);
        TvEX_Delivery_Date.setWidth(300);
        TvEX_Delivery_Date.setHeight(100);
        TvEX_Delivery_Date.setTypeface(null, Typeface.BOLD);
        TvEX_Delivery_Date.setTextColor(getResources().getColor(R.color.colorBlack));
        TvEX_Delivery_Date.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvEX_Delivery_Date.setText(" Ex Del Date ");
        tableRow.addView(TvEX_Delivery_Date);

        TextView TvAdditionalPU = new TextView(ReceiptActivity.this);
        TvAdditionalPU.setGravity(Gravity.CENTER);
        TvAdditionalPU.setTextSize(20);
        TvAdditionalPU.setWidth(300);
        TvAdditionalPU.setHeight(100);
        TvAdditionalPU.setTypeface(null, Typeface.BOLD);
        TvAdditionalPU.setTextColor(getResources().getColor(R.color.colorBlack));
        TvAdditionalPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvAdditionalPU.setText("Additional PU");
        tableRow.addView(TvAdditionalPU);

        tableLayout.addView(tableRow);
        CustomerLayout.addView(tableLayout);

        for (int i = 0; i < productDataArrayList.size(); i++) {
            ReceiptProductData productData = productDataArrayList.get(i);

            // A one-row table per product lets the style, comment and spacer rows sit between
            // product rows in CustomerLayout.
            TableLayout tableLayout1 = new TableLayout(ReceiptActivity.this);

            TableRow tableRow1 = new TableRow(ReceiptActivity.this);

            // The swatch is the order-level image, so every product row shows the same picture.
            // 190 by 90 plus 5 pixels of padding on each side fills the 200 by 100 cell of the
            // header column.
            ImageView imageView = new ImageView(ReceiptActivity.this);
            imageView.setPadding(5, 5, 5, 5);
            Picasso.with(ReceiptActivity.this)
                    .load(receiptData.getSwatchImgUrl())
                    .resize(190, 90)
                    .into(imageView);
            imageView.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            tableRow1.addView(imageView);

            // Each value cell copies the width, height and text size of its column's header cell.
            TextView TvPU_Value = new TextView(ReceiptActivity.this);
            TvPU_Value.setText(productData.getPU());
            TvPU_Value.setGravity(Gravity.CENTER);
            TvPU_Value.setTextSize(20);
            TvPU_Value.setWidth(200);
            TvPU_Value.setHeight(100);
            TvPU_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvPU_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvPU_Value);

            TextView TvGarment_Value = new TextView(ReceiptActivity.this);
            TvGarment_Value.setText(productData.getGarment());
            TvGarment_Value.setGravity(Gravity.CENTER);
            TvGarment_Value.setTextSize(20);
            TvGarment_Value.setWidth(500);
            TvGarment_Value.setHeight(100);
            TvGarment_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvGarment_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvGarment_Value);

            TextView TvStitch_Value = new TextView(ReceiptActivity.this);
            TvStitch_Value.setText(productData.getStitch());
            TvStitch_Value.setGravity(Gravity.CENTER);
            TvStitch_Value.setTextSize(20);
            TvStitch_Value.setWidth(200);
            TvStitch_Value.setHeight(100);
            TvStitch_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvStitch_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvStitch_Value);

            TextView TvService_Value = new TextView(ReceiptActivity.this);
            TvService_Value.setText(productData.getService());
            TvService_Value.setGravity(Gravity.CENTER);
            TvService_Value.setTextSize(20);
            TvService_Value.setWidth(200);
            TvService_Value.setHeight(100);
            TvService_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvService_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvService_Value);

            TextView TvFit_Value = new TextView(ReceiptActivity.this);
            TvFit_Value.setText(productData.getFit());
            TvFit_Value.setGravity(Gravity.CENTER);
            TvFit_Value.setTextSize(20);
            TvFit_Value.setWidth(300);
            TvFit_Value.setHeight(100);
            TvFit_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvFit_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvFit_Value);

            TextView TvExTrial_Value = new TextView(ReceiptActivity.this);
            TvExTrial_Value.setText(productData.getETD());
            TvExTrial_Value.setGravity(Gravity.CENTER);
            TvExTrial_Value.setTextSize(20);
            TvExTrial_Value.setWidth(300);
            TvExTrial_Value.setHeight(100);
            TvExTrial_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvExTrial_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvExTrial_Value);

            TextView TvExDel_Value = new TextView(ReceiptActivity.this);
            TvExDel_Value.setText(productData.getEDD());
            TvExDel_Value.setGravity(Gravity.CENTER);
            TvExDel_Value.setTextSize(20);
            TvExDel_Value.setWidth(300);
            TvExDel_Value.setHeight(100);
            TvExDel_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvExDel_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvExDel_Value);

            TextView TvAddPU_Value = new TextView(ReceiptActivity.this);
            TvAddPU_Value.setText(productData.getAdditionalPU());
            TvAddPU_Value.setGravity(Gravity.CENTER);
            TvAddPU_Value.setTextSize(20);
            TvAddPU_Value.setWidth(300);
            TvAddPU_Value.setHeight(100);
            TvAddPU_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvAddPU_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvAddPU_Value);


            tableLayout1.addView(tableRow1);
            CustomerLayout.addView(tableLayout1);


            // Style images come from productData.getStyle() in the order the parser added them,
            // each 200 by 200 with a 5-pixel margin on the left, top and bottom. An empty list
            // leaves a bordered empty strip.
            LinearLayout StyleLayout = new LinearLayout(ReceiptActivity.this);
            StyleLayout.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            ArrayList<String> Array = new ArrayList<>();
            Array = productData.getStyle();

            for (int j = 0; j < Array.size(); j++) {

                ImageView ImageStyle = new ImageView(ReceiptActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                layoutParams.setMargins(5, 5, 0, 5);
                ImageStyle.setLayoutParams(layoutParams);
                Picasso.with(ReceiptActivity.this).load(Array.get(j)).fit().into(ImageStyle);
                StyleLayout.addView(ImageStyle);


            }

            // Comment row: a bordered horizontal row with a single 1000-pixel-wide text cell.
            LinearLayout l1 = new LinearLayout(ReceiptActivity.this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            l1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView CustomerInputText = new TextView(ReceiptActivity.this);
            // The comment is read from the full hub list at the product's absolute index Start +
            // i, because the slice passed in holds only ReceiptProductData. With Start at 5, the
            // third product of the batch reads hub entry 7.
            CustomerInputText.setText("Special Comment: " + hubProductDataArrayList.get(Start + i).getSpecialComment());
            CustomerInputText.setGravity(Gravity.LEFT);
            CustomerInputText.setTextSize(20);
            CustomerInputText.setWidth(1000);
            CustomerInputText.setHeight(100);
            CustomerInputText.setTextColor(getResources().getColor(R.color.colorBlack));
            l1.addView(CustomerInputText);

            // A 1000 by 50 blank cell that keeps one product block apart from the next.
            LinearLayout linearLayout = new LinearLayout(ReceiptActivity.this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            TextView TextSpace = new TextView(ReceiptActivity.this);

            TextSpace.setText("");
            TextSpace.setGravity(Gravity.LEFT);
            TextSpace.setWidth(1000);
            TextSpace.setHeight(50);
            TextSpace.setTextColor(getResources().getColor(R.color.colorBlack));
            linearLayout.addView(TextSpace);

            // Appended after the value row added above, giving each block: values, style strip,
            // comment, spacer.
            CustomerLayout.addView(StyleLayout);
            CustomerLayout.addView(l1);
            CustomerLayout.addView(linearLayout);
        }
    }

    /**
     * Builds the store copy into StoreLayout with the _s view ids. Its header, columns and
     * per-product blocks match CreateCustomerReceipt, including the hub comment read at Start + i.
     */
    public void CreateStoreReceipt(ArrayList<ReceiptData> receiptDataArrayList, ArrayList<ReceiptProductData> productDataArrayList) {
        ReceiptData receiptData = receiptDataArrayList.get(0);

        ImageView LogoImg = (ImageView) findViewById(R.id.img_logo_s);

        Picasso.with(ReceiptActivity.this)
                .load(receiptData.getLogo())
                .fit()
                .into(LogoImg);

        TextView CustomerName, MasterMoNo, OrderNo, Address, MoNo, Email, StoreName, OrderDate, ExTrialDate, ExDeliveryDate;

        ImageView BarcodeImg;

        CustomerName = (TextView) findViewById(R.id.tv_customer_name_s);
        CustomerName.setText("Customer Name: " + receiptData.getCustomerName());

        MasterMoNo = (TextView) findViewById(R.id.tv_master_mo_no_s);
        MasterMoNo.setText("Master Mobile: " + MasterMobileNo);

        OrderNo = (TextView) findViewById(R.id.tv_order_no_s);
        OrderNo.setText("Order No: " + receiptData.getOrderNo());

        Address = (TextView) findViewById(R.id.tv_customer_address_s);
        Address.setText("Customer Address: " + receiptData.getAddress());

        MoNo = (TextView) findViewById(R.id.tv_customer_mono_s);
        MoNo.setText("Mobile: " + receiptData.getPhone());

        Email = (TextView) findViewById(R.id.tv_customer_email_s);
        Email.setText("Email: " + receiptData.getEmail());

        StoreName = (TextView) findViewById(R.id.tv_storename_s);
        StoreName.setText("Store: " + receiptData.getStoreName());

        OrderDate = (TextView) findViewById(R.id.tv_order_date_s);
        OrderDate.setText("Order Date: " + receiptData.getOrderDate());

        ExTrialDate = (TextView) findViewById(R.id.tv_etd_s);
        ExTrialDate.setText("Exp Trial Date:" + receiptData.getTrialDate());

        ExDeliveryDate = (TextView) findViewById(R.id.tv_edd_s);
        ExDeliveryDate.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());

        BarcodeImg = (ImageView) findViewById(R.id.img_barcode_s);

        Picasso.with(ReceiptActivity.this)
                .load(receiptData.getBarcode())
                .fit()
                .into(BarcodeImg);


        //  Table

        TableLayout tableLayout = new TableLayout(ReceiptActivity.this);

        TableRow tableRow = new TableRow(ReceiptActivity.this);

        TextView TvSwatch = new TextView(ReceiptActivity.this);
        TvSwatch.setGravity(Gravity.CENTER);
        TvSwatch.setTextSize(20);
        TvSwatch.setWidth(200);
        TvSwatch.setHeight(100);
        TvSwatch.setTextColor(getResources().getColor(R.color.colorBlack));
        TvSwatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvSwatch.setText(" Swatch. ");
        TvSwatch.setTypeface(null, Typeface.BOLD);
        tableRow.addView(TvSwatch);

        TextView TvPU = new TextView(ReceiptActivity.this);
        TvPU.setGravity(Gravity.CENTER);
        TvPU.setTextSize(20);
        TvPU.setWidth(200);
        TvPU.setHeight(100);
        TvPU.setTypeface(null, Typeface.BOLD);
        TvPU.setTextColor(getResources().getColor(R.color.colorBlack));
        TvPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvPU.setText(" PU ");
        tableRow.addView(TvPU);

        TextView TvGarment = new TextView(ReceiptActivity.this);
        TvGarment.setGravity(Gravity.CENTER);
        TvGarment.setTextSize(20);
        TvGarment.setWidth(500);
        TvGarment.setHeight(100);
        TvGarment.setTypeface(null, Typeface.BOLD);
        TvGarment.setTextColor(getResources().getColor(R.color.colorBlack));
        TvGarment.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvGarment.setText(" Garment ");
        tableRow.addView(TvGarment);

        TextView TvStitch = new TextView(ReceiptActivity.this);
        TvStitch.setGravity(Gravity.CENTER);
        TvStitch.setTextSize(20);
        TvStitch.setWidth(200);
        TvStitch.setHeight(100);
        TvStitch.setTypeface(null, Typeface.BOLD);
        TvStitch.setTextColor(getResources().getColor(R.color.colorBlack));
        TvStitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvStitch.setText(" Stitch ");
        tableRow.addView(TvStitch);

        TextView TvService = new TextView(ReceiptActivity.this);
        TvService.setGravity(Gravity.CENTER);
        TvService.setTextSize(20);
        TvService.setWidth(200);
        TvService.setHeight(100);
        TvService.setTypeface(null, Typeface.BOLD);
        TvService.setTextColor(getResources().getColor(R.color.colorBlack));
        TvService.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvService.setText(" Service ");
        tableRow.addView(TvService);

        TextView TvFit = new TextView(ReceiptActivity.this);
        TvFit.setGravity(Gravity.CENTER);
        TvFit.setTextSize(20);
        TvFit.setWidth(300);
        TvFit.setHeight(100);
        TvFit.setTypeface(null, Typeface.BOLD);
        TvFit.setTextColor(getResources().getColor(R.color.colorBlack));
        TvFit.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvFit.setText(" Fit ");
        tableRow.addView(TvFit);

        TextView TvEX_Trial_Date = new TextView(ReceiptActivity.this);
        TvEX_Trial_Date.setGravity(Gravity.CENTER);
        TvEX_Trial_Date.setTextSize(20);
        TvEX_Trial_Date.setWidth(300);
        TvEX_Trial_Date.setHeight(100);
        TvEX_Trial_Date.setTypeface(null, Typeface.BOLD);
        TvEX_Trial_Date.setTextColor(getResources().getColor(R.color.colorBlack));
        TvEX_Trial_Date.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvEX_Trial_Date.setText(" Ex Tr Date ");
        tableRow.addView(TvEX_Trial_Date);

        TextView TvEX_Delivery_Date = new TextView(ReceiptActivity.this);
        TvEX_Delivery_Date.setGravity(Gravity.CENTER);
        TvEX_Delivery_Date.setTextSize(20);
        TvEX_Delivery_Date.setWidth(300);
        TvEX_Delivery_Date.setHeight(100);
        TvEX_Delivery_Date.setTypeface(null, Typeface.BOLD);
        TvEX_Delivery_Date.setTextColor(getResources().getColor(R.color.colorBlack));
        TvEX_Delivery_Date.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvEX_Delivery_Date.setText(" Ex Del Date ");
        tableRow.addView(TvEX_Delivery_Date);

        TextView TvAdditionalPU = new TextView(ReceiptActivity.this);
        TvAdditionalPU.setGravity(Gravity.CENTER);
        TvAdditionalPU.setTextSize(20);
        TvAdditionalPU.setWidth(300);
        TvAdditionalPU.setHeight(100);
        TvAdditionalPU.setTypeface(null, Typeface.BOLD);
        TvAdditionalPU.setTextColor(getResources().getColor(R.color.colorBlack));
        TvAdditionalPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvAdditionalPU.setText("Additional PU");
        tableRow.addView(TvAdditionalPU);

        tableLayout.addView(tableRow);
        StoreLayout.addView(tableLayout);

        for (int i = 0; i < productDataArrayList.size(); i++) {
            ReceiptProductData productData = productDataArrayList.get(i);

            TableLayout tableLayout1 = new TableLayout(ReceiptActivity.this);

            TableRow tableRow1 = new TableRow(ReceiptActivity.this);

            ImageView imageView = new ImageView(ReceiptActivity.this);
            imageView.setPadding(5, 5, 5, 5);
            Picasso.with(ReceiptActivity.this)
                    .load(receiptData.getSwatchImgUrl())
                    .resize(190, 90)
                    .into(imageView);
            imageView.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            tableRow1.addView(imageView);

            TextView TvPU_Value = new TextView(ReceiptActivity.this);
            TvPU_Value.setText(productData.getPU());
            TvPU_Value.setGravity(Gravity.CENTER);
            TvPU_Value.setTextSize(20);
            TvPU_Value.setWidth(200);
            TvPU_Value.setHeight(100);
            TvPU_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvPU_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvPU_Value);

            TextView TvGarment_Value = new TextView(ReceiptActivity.this);
            TvGarment_Value.setText(productData.getGarment());
            TvGarment_Value.setGravity(Gravity.CENTER);
            TvGarment_Value.setTextSize(20);
            TvGarment_Value.setWidth(500);
            TvGarment_Value.setHeight(100);
            TvGarment_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvGarment_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvGarment_Value);

            TextView TvStitch_Value = new TextView(ReceiptActivity.this);
            TvStitch_Value.setText(productData.getStitch());
            TvStitch_Value.setGravity(Gravity.CENTER);
            TvStitch_Value.setTextSize(20);
            TvStitch_Value.setWidth(200);
            TvStitch_Value.setHeight(100);
            TvStitch_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvStitch_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvStitch_Value);

            TextView TvService_Value = new TextView(ReceiptActivity.this);
            TvService_Value.setText(productData.getService());
            TvService_Value.setGravity(Gravity.CENTER);
            TvService_Value.setTextSize(20);
            TvService_Value.setWidth(200);
            TvService_Value.setHeight(100);
            TvService_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvService_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvService_Value);

            TextView TvFit_Value = new TextView(ReceiptActivity.this);
            TvFit_Value.setText(productData.getFit());
            TvFit_Value.setGravity(Gravity.CENTER);
            TvFit_Value.setTextSize(20);
            TvFit_Value.setWidth(300);
            TvFit_Value.setHeight(100);
            TvFit_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvFit_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvFit_Value);

            TextView TvExTrial_Value = new TextView(ReceiptActivity.this);
            TvExTrial_Value.setText(productData.getETD());
            TvExTrial_Value.setGravity(Gravity.CENTER);
            TvExTrial_Value.setTextSize(20);
            TvExTrial_Value.setWidth(300);
            TvExTrial_Value.setHeight(100);
            TvExTrial_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvExTrial_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvExTrial_Value);

            TextView TvExDel_Value = new TextView(ReceiptActivity.this);
            TvExDel_Value.setText(productData.getEDD());
            TvExDel_Value.setGravity(Gravity.CENTER);
            TvExDel_Value.setTextSize(20);
            TvExDel_Value.setWidth(300);
            TvExDel_Value.setHeight(100);
            TvExDel_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvExDel_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvExDel_Value);

            TextView TvAddPU_Value = new TextView(ReceiptActivity.this);
            TvAddPU_Value.setText(productData.getAdditionalPU());
            TvAddPU_Value.setGravity(Gravity.CENTER);
            TvAddPU_Value.setTextSize(20);
            TvAddPU_Value.setWidth(300);
            TvAddPU_Value.setHeight(100);
            TvAddPU_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvAddPU_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvAddPU_Value);


            tableLayout1.addView(tableRow1);
            StoreLayout.addView(tableLayout1);


            LinearLayout StyleLayout = new LinearLayout(ReceiptActivity.this);
            StyleLayout.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            ArrayList<String> Array = new ArrayList<>();
            Array = productData.getStyle();

            for (int j = 0; j < Array.size(); j++) {

                ImageView ImageStyle = new ImageView(ReceiptActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                layoutParams.setMargins(5, 5, 0, 5);
                ImageStyle.setLayoutParams(layoutParams);
                Picasso.with(ReceiptActivity.this).load(Array.get(j)).fit().into(ImageStyle);
                StyleLayout.addView(ImageStyle);


            }

            LinearLayout l1 = new LinearLayout(ReceiptActivity.this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            l1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView CustomerInputText = new TextView(ReceiptActivity.this);
            // As in the customer copy, Start must still be the batch's first index when this runs.
            CustomerInputText.setText("Special Comment: " + hubProductDataArrayList.get(Start + i).getSpecialComment());
            CustomerInputText.setGravity(Gravity.LEFT);
            CustomerInputText.setTextSize(20);
            CustomerInputText.setWidth(1000);
            CustomerInputText.setHeight(100);
            CustomerInputText.setTextColor(getResources().getColor(R.color.colorBlack));
            l1.addView(CustomerInputText);

            LinearLayout linearLayout = new LinearLayout(ReceiptActivity.this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            TextView TextSpace = new TextView(ReceiptActivity.this);

            TextSpace.setText("");
            TextSpace.setGravity(Gravity.LEFT);
            TextSpace.setWidth(1000);
            TextSpace.setHeight(50);
            TextSpace.setTextColor(getResources().getColor(R.color.colorBlack));
            linearLayout.addView(TextSpace);

            StoreLayout.addView(StyleLayout);
            StoreLayout.addView(l1);
            StoreLayout.addView(linearLayout);
        }
    }

    /**
     * Builds the hub copy from the order-level record and the batch slice of hub items. Its header
     * leaves out the customer's name, address, phone and email, and its table swaps Additional PU
     * for a SubOrder ID barcode column and has no style images.
     */
    public void CreateHubReceipt(ArrayList<ReceiptData> receiptData1, ArrayList<HubProductData> hubProductData) {

        ReceiptData receiptData = receiptData1.get(0);


        ImageView LogoImg = (ImageView) findViewById(R.id.img_logo_h);

        Picasso.with(ReceiptActivity.this)
                .load(receiptData.getLogo())
                .fit()
                .into(LogoImg);

        TextView OrderNo, MasterMoNo, StoreName, OrderDate, ExTrialDate, ExDeliveryDate;

        ImageView BarcodeImg;

        OrderNo = (TextView) findViewById(R.id.tv_order_no_h);
        // The hub header shows order-level fields only.
        OrderNo.setText("Order No: " + receiptData.getOrderNo());

        MasterMoNo = (TextView) findViewById(R.id.tv_master_mo_no_h);
        MasterMoNo.setText("Master Mobile: " + MasterMobileNo);

        StoreName = (TextView) findViewById(R.id.tv_storename_h);
        StoreName.setText("Store: " + receiptData.getStoreName());

        OrderDate = (TextView) findViewById(R.id.tv_order_date_h);
        OrderDate.setText("Order Date: " + receiptData.getOrderDate());

        ExTrialDate = (TextView) findViewById(R.id.tv_etd_h);
        ExTrialDate.setText("Exp Trial Date:" + receiptData.getTrialDate());

        ExDeliveryDate = (TextView) findViewById(R.id.tv_edd_h);
        ExDeliveryDate.setText("Exp Delivery Date:" + receiptData.getDeliveryDate());

        BarcodeImg = (ImageView) findViewById(R.id.img_barcode_h);

        Picasso.with(ReceiptActivity.this)
                .load(receiptData.getBarcode())
                .fit()
                .into(BarcodeImg);


        //  Table

        TableLayout tableLayout = new TableLayout(ReceiptActivity.this);

        // These header widths, 200, 300, 200, 500, 200, 200, 300, 300 and 300, also add up to 2500
        // pixels.
        TableRow tableRow = new TableRow(ReceiptActivity.this);

        TextView TvSwatch = new TextView(ReceiptActivity.this);
        TvSwatch.setGravity(Gravity.CENTER);
        TvSwatch.setTextSize(20);
        TvSwatch.setWidth(200);
        TvSwatch.setHeight(100);
        TvSwatch.setTextColor(getResources().getColor(R.color.colorBlack));
        TvSwatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvSwatch.setText(" Swatch. ");
        TvSwatch.setTypeface(null, Typeface.BOLD);
        tableRow.addView(TvSwatch);

        TextView TvSubOrderNo = new TextView(ReceiptActivity.this);
        TvSubOrderNo.setGravity(Gravity.CENTER);
        TvSubOrderNo.setTextSize(20);
        TvSubOrderNo.setWidth(300);
        TvSubOrderNo.setHeight(100);
        TvSubOrderNo.setTypeface(null, Typeface.BOLD);
        TvSubOrderNo.setTextColor(getResources().getColor(R.color.colorBlack));
        TvSubOrderNo.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvSubOrderNo.setText(" SubOrder ID ");
        tableRow.addView(TvSubOrderNo);

        TextView TvPU = new TextView(ReceiptActivity.this);
        TvPU.setGravity(Gravity.CENTER);
        TvPU.setTextSize(20);
        TvPU.setWidth(200);
        TvPU.setHeight(100);
        TvPU.setTypeface(null, Typeface.BOLD);
        TvPU.setTextColor(getResources().getColor(R.color.colorBlack));
        TvPU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvPU.setText(" PU ");
        tableRow.addView(TvPU);

        TextView TvGarment = new TextView(ReceiptActivity.this);
        TvGarment.setGravity(Gravity.CENTER);
        TvGarment.setTextSize(20);
        TvGarment.setWidth(500);
        TvGarment.setHeight(100);
        TvGarment.setTypeface(null, Typeface.BOLD);
        TvGarment.setTextColor(getResources().getColor(R.color.colorBlack));
        TvGarment.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvGarment.setText(" Garment ");
        tableRow.addView(TvGarment);

        TextView TvStitch = new TextView(ReceiptActivity.this);
        TvStitch.setGravity(Gravity.CENTER);
        TvStitch.setTextSize(20);
        TvStitch.setWidth(200);
        TvStitch.setHeight(100);
        TvStitch.setTypeface(null, Typeface.BOLD);
        TvStitch.setTextColor(getResources().getColor(R.color.colorBlack));
        TvStitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvStitch.setText(" Stitch ");
        tableRow.addView(TvStitch);

        TextView TvService = new TextView(ReceiptActivity.this);
        TvService.setGravity(Gravity.CENTER);
        TvService.setTextSize(20);
        TvService.setWidth(200);
        TvService.setHeight(100);
        TvService.setTypeface(null, Typeface.BOLD);
        TvService.setTextColor(getResources().getColor(R.color.colorBlack));
        TvService.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvService.setText(" Service ");
        tableRow.addView(TvService);

        TextView TvFit = new TextView(ReceiptActivity.this);
        TvFit.setGravity(Gravity.CENTER);
        TvFit.setTextSize(20);
        TvFit.setWidth(300);
        TvFit.setHeight(100);
        TvFit.setTypeface(null, Typeface.BOLD);
        TvFit.setTextColor(getResources().getColor(R.color.colorBlack));
        TvFit.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvFit.setText(" Fit ");
        tableRow.addView(TvFit);

        TextView TvEX_Trial_Date = new TextView(ReceiptActivity.this);
        TvEX_Trial_Date.setGravity(Gravity.CENTER);
        TvEX_Trial_Date.setTextSize(20);
        TvEX_Trial_Date.setWidth(300);
        TvEX_Trial_Date.setHeight(100);
        TvEX_Trial_Date.setTypeface(null, Typeface.BOLD);
        TvEX_Trial_Date.setTextColor(getResources().getColor(R.color.colorBlack));
        TvEX_Trial_Date.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvEX_Trial_Date.setText(" Ex Tr Date ");
        tableRow.addView(TvEX_Trial_Date);

        TextView TvEX_Delivery_Date = new TextView(ReceiptActivity.this);
        TvEX_Delivery_Date.setGravity(Gravity.CENTER);
        TvEX_Delivery_Date.setTextSize(20);
        TvEX_Delivery_Date.setWidth(300);
        TvEX_Delivery_Date.setHeight(100);
        TvEX_Delivery_Date.setTypeface(null, Typeface.BOLD);
        TvEX_Delivery_Date.setTextColor(getResources().getColor(R.color.colorBlack));
        TvEX_Delivery_Date.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        TvEX_Delivery_Date.setText(" Ex Del Date ");
        tableRow.addView(TvEX_Delivery_Date);

        tableLayout.addView(tableRow);
        HubLayout.addView(tableLayout);

        // One block per hub item in the slice: value row, comment row, spacer.
        for (int i = 0; i < hubProductData.size(); i++) {
            HubProductData hData = hubProductData.get(i);


            TableLayout tableLayout1 = new TableLayout(ReceiptActivity.this);

            TableRow tableRow1 = new TableRow(ReceiptActivity.this);

            ImageView imageView = new ImageView(ReceiptActivity.this);
            imageView.setPadding(5, 5, 5, 5);
            Picasso.with(ReceiptActivity.this)
                    .load(receiptData.getSwatchImgUrl())
                    .resize(190, 90)
                    .into(imageView);
            imageView.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            tableRow1.addView(imageView);

            // The item's own barcode image, 290 by 90 plus 5-pixel padding, fills the 300 by 100
            // SubOrder ID cell.
            ImageView imageBarcode = new ImageView(ReceiptActivity.this);
            imageBarcode.setPadding(5, 5, 5, 5);
            Picasso.with(ReceiptActivity.this)
                    .load(hData.getBarcode())
                    .resize(290, 90)
                    .into(imageBarcode);
            imageBarcode.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            tableRow1.addView(imageBarcode);

            TextView TvPU_Value = new TextView(ReceiptActivity.this);
            TvPU_Value.setText(hData.getPU());
            TvPU_Value.setGravity(Gravity.CENTER);
            TvPU_Value.setTextSize(20);
            TvPU_Value.setWidth(200);
            TvPU_Value.setHeight(100);
            TvPU_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvPU_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvPU_Value);

            TextView TvGarment_Value = new TextView(ReceiptActivity.this);
            TvGarment_Value.setText(hData.getGarment());
            TvGarment_Value.setGravity(Gravity.CENTER);
            TvGarment_Value.setTextSize(20);
            TvGarment_Value.setWidth(500);
            TvGarment_Value.setHeight(100);
            TvGarment_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvGarment_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvGarment_Value);

            TextView TvStitch_Value = new TextView(ReceiptActivity.this);
            TvStitch_Value.setText(hData.getStitch());
            TvStitch_Value.setGravity(Gravity.CENTER);
            TvStitch_Value.setTextSize(20);
            TvStitch_Value.setWidth(200);
            TvStitch_Value.setHeight(100);
            TvStitch_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvStitch_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvStitch_Value);

            TextView TvService_Value = new TextView(ReceiptActivity.this);
            TvService_Value.setText(hData.getService());
            TvService_Value.setGravity(Gravity.CENTER);
            TvService_Value.setTextSize(20);
            TvService_Value.setWidth(200);
            TvService_Value.setHeight(100);
            TvService_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvService_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvService_Value);

            TextView TvFit_Value = new TextView(ReceiptActivity.this);
            TvFit_Value.setText(hData.getFit());
            TvFit_Value.setGravity(Gravity.CENTER);
            TvFit_Value.setTextSize(20);
            TvFit_Value.setWidth(300);
            TvFit_Value.setHeight(100);
            TvFit_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvFit_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvFit_Value);

            TextView TvExTrial_Value = new TextView(ReceiptActivity.this);
            TvExTrial_Value.setText(hData.getETD());
            TvExTrial_Value.setGravity(Gravity.CENTER);
            TvExTrial_Value.setTextSize(20);
            TvExTrial_Value.setWidth(300);
            TvExTrial_Value.setHeight(100);
            TvExTrial_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvExTrial_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvExTrial_Value);

            TextView TvExDel_Value = new TextView(ReceiptActivity.this);
            TvExDel_Value.setText(hData.getEDD());
            TvExDel_Value.setGravity(Gravity.CENTER);
            TvExDel_Value.setTextSize(20);
            TvExDel_Value.setWidth(300);
            TvExDel_Value.setHeight(100);
            TvExDel_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            TvExDel_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            tableRow1.addView(TvExDel_Value);


            tableLayout1.addView(tableRow1);
            HubLayout.addView(tableLayout1);


            LinearLayout l1 = new LinearLayout(ReceiptActivity.this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            l1.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView CustomerInputText = new TextView(ReceiptActivity.this);
            // Unlike the other two receipts, the comment is read from the slice by the
            // batch-relative index i, which is the same hub item as Start + i in the full list.
            CustomerInputText.setText("Special Comment: " + hubProductData.get(i).getSpecialComment());
            CustomerInputText.setGravity(Gravity.LEFT);
            CustomerInputText.setTextSize(20);
            CustomerInputText.setWidth(1000);
            CustomerInputText.setHeight(100);
            CustomerInputText.setTextColor(getResources().getColor(R.color.colorBlack));
            l1.addView(CustomerInputText);
            // The comment row goes in here and the spacer after it, so each item reads: values,
            // comment, spacer.
            HubLayout.addView(l1);

            LinearLayout linearLayout = new LinearLayout(ReceiptActivity.this);
            l1.setOrientation(LinearLayout.HORIZONTAL);
            TextView TextSpace = new TextView(ReceiptActivity.this);

            TextSpace.setText("");
            TextSpace.setGravity(Gravity.LEFT);
            TextSpace.setWidth(1000);
            TextSpace.setHeight(50);
            TextSpace.setTextColor(getResources().getColor(R.color.colorBlack));
            linearLayout.addView(TextSpace);

            HubLayout.addView(linearLayout);

        }

    }

    /**
     * Inflates one layout_delivery_print page per challan in the batch, fills its seven images and
     * six text fields, and builds a style strip and a two-band measurement grid inside it. The
     * pages are collected in Views and added to MainLinear only after all of them are built.
     */
    public void CreateDeliveryChallan(ArrayList<DeliveryChallanData> deliveryChallanDataArrayList) {

        ArrayList<View> Views = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Log.d("Delivery Size", "Check---->" + deliveryChallanDataArrayList.size());

        for (int i = 0; i < deliveryChallanDataArrayList.size(); i++) {
            // No parent is given to inflate, so the page root's layout_ attributes are not
            // applied; MainLinear supplies default layout params when the page is added.
            View v = inflater.inflate(R.layout.layout_delivery_print, null);

            DeliveryChallanData challanData = deliveryChallanDataArrayList.get(i);

            ImageView factoryBCI;
            ImageView SwatchSample;
            ImageView StoreBCI;

            ImageView BackShape;
            ImageView StomachShape;
            ImageView ShoulderShape;
            ImageView LegShape;


            // The swatch and the four shape images are order-level and repeat on every page; the
            // factory and store barcodes differ per challan.
            factoryBCI = (ImageView) v.findViewById(R.id.img_fact_barcode_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getFactoryBarcode())
                    .fit()
                    .into(factoryBCI);

            SwatchSample = (ImageView) v.findViewById(R.id.img_snatch_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getSnatch())
                    .fit()
                    .into(SwatchSample);

            StoreBCI = (ImageView) v.findViewById(R.id.img_store_barcode_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getStoreBarcode())
                    .fit()
                    .into(StoreBCI);

            BackShape = (ImageView) v.findViewById(R.id.img_bs_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getBackShape())
                    .fit()
                    .into(BackShape);

            StomachShape = (ImageView) v.findViewById(R.id.img_ss_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getStomachShape())
                    .fit()
                    .into(StomachShape);

            ShoulderShape = (ImageView) v.findViewById(R.id.img_shs_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getShoulderShape())
                    .fit()
                    .into(ShoulderShape);

            LegShape = (ImageView) v.findViewById(R.id.img_ls_d);

            Picasso.with(ReceiptActivity.this)
                    .load(challanData.getLegShape())
                    .fit()
                    .into(LegShape);


            TextView OrderNo, ProductName, StoreName, ETD, EDD, GarmentPU;

            OrderNo = (TextView) v.findViewById(R.id.tv_order_no_d);
            // Html.fromHtml treats the newline as ordinary whitespace, so each label and its value
            // show on one line.
            OrderNo.setText(Html.fromHtml("Order No " + "\n" + challanData.getOrderNo()));

            ProductName = (TextView) v.findViewById(R.id.tv_product_name_d);
            ProductName.setText(challanData.getProductName());

            StoreName = (TextView) v.findViewById(R.id.tv_storename_d);
            StoreName.setText(Html.fromHtml("Store Name " + "\n" + challanData.getStoreName()));

            ETD = (TextView) v.findViewById(R.id.tv_etd_d);
            ETD.setText(Html.fromHtml("Exp. Trial Date " + "\n" + challanData.getETD()));

            EDD = (TextView) v.findViewById(R.id.tv_edd_d);
            EDD.setText(Html.fromHtml("Exp. Del. Date " + "\n" + challanData.getEDD()));

            GarmentPU = (TextView) v.findViewById(R.id.tv_garment_pu_d);
            GarmentPU.setText(Html.fromHtml("Garment(PU) " + "\n" + challanData.getGarment()));

            // ll_measurement receives four children per page, added at the end of the loop body.
            LinearLayout MeasurementLayout = (LinearLayout) v.findViewById(R.id.ll_measurement);

            HashMap<String, String> ResultMap = new HashMap<>();

            ResultMap = challanData.getMeasurements();

            // The first eleven measurements go to the upper rows, the rest to the lower rows
            HashMap<String, String> NecreMap = new HashMap<>();
            HashMap<String, String> BottomMap = new HashMap<>();

            // i1 counts entries in the HashMap's iteration order, which is unspecified, so which
            // measurements land in the top band does not follow their JSON order. With 15
            // measurements, entries 0 to 10 go to the top and the last 4 to the bottom.
            int i1 = 0;
            String k;
            for (Map.Entry m : ResultMap.entrySet()) {
                k = (String) m.getKey();

                if (i1 <= 10) {
                    NecreMap.put(k, (String) m.getValue());

                } else {
                    BottomMap.put(k, (String) m.getValue());
                }
                i1++;
            }

            // Styles of Delivery Challan

            LinearLayout StyleLayout = (LinearLayout) v.findViewById(R.id.ll_style);

            ArrayList<String> Array = new ArrayList<String>();

            Array = challanData.getStyle();

            // Same 200 by 200 style tiles as on the receipts, added straight into the page's
            // ll_style container.
            for (int i2 = 0; i2 < Array.size(); i2++) {

                ImageView ImageStyle = new ImageView(ReceiptActivity.this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
                layoutParams.setMargins(5, 5, 0, 5);
                ImageStyle.setLayoutParams(layoutParams);
                Picasso.with(ReceiptActivity.this).load(Array.get(i2)).fit().into(ImageStyle);
                StyleLayout.addView(ImageStyle);

            }


            // Name band: l1 holds the top measurement names as 190 by 100 single-line cells, cut
            // off with an ellipsis when too long.
            LinearLayout l1 = new LinearLayout(ReceiptActivity.this);

            for (Map.Entry m : NecreMap.entrySet()) {


                String key = (String) m.getKey();


                TextView textView = new TextView(ReceiptActivity.this);
                textView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(190, 100);
                textParams.gravity = Gravity.TOP;

                textView.setLayoutParams(textParams);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(1);
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView.setText(key);
                textView.setTypeface(null, Typeface.BOLD);
                l1.addView(textView);

            }


            // Value band: a one-row table holding the top measurements' values.
            TableLayout tableLayout = new TableLayout(ReceiptActivity.this);
            TableRow tableRow = new TableRow(ReceiptActivity.this);


            // NecreMap is iterated again without changes, so the values come out in the same order
            // as the names above and each value cell sits under its name; both cells are 190
            // pixels wide.
            for (Map.Entry m : NecreMap.entrySet()) {


                String Values = (String) m.getValue();


                TextView textView = new TextView(ReceiptActivity.this);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth(190);
                textView.setHeight(100);
                textView.setMinHeight(100);
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView.setText(Values);
                textView.setTypeface(null, Typeface.BOLD);
                tableRow.addView(textView);

            }

            tableLayout.addView(tableRow);


            // Same name and value pair for BottomMap; with eleven or fewer measurements both
            // bottom rows stay empty.
            LinearLayout l2 = new LinearLayout(ReceiptActivity.this);
            for (Map.Entry m : BottomMap.entrySet()) {


                String key = (String) m.getKey();

                TextView textView = new TextView(ReceiptActivity.this);
                textView.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(190, 100);
                textParams.gravity = Gravity.TOP;

                textView.setLayoutParams(textParams);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setMaxLines(1);
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView.setText(key);
                textView.setTypeface(null, Typeface.BOLD);
                l2.addView(textView);


            }

            TableLayout tableLayout1 = new TableLayout(ReceiptActivity.this);
            TableRow tableRow1 = new TableRow(ReceiptActivity.this);
            for (Map.Entry m : BottomMap.entrySet()) {


                String Values = (String) m.getValue();


                TextView textView = new TextView(ReceiptActivity.this);
                textView.setGravity(Gravity.CENTER);
                textView.setWidth(190);
                textView.setHeight(100);
                textView.setMinHeight(100);
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                textView.setText(Values);
                textView.setTypeface(null, Typeface.BOLD);
                tableRow1.addView(textView);

            }
            tableLayout1.addView(tableRow1);

            // The bands are stacked as top names, top values, bottom names, bottom values.
            MeasurementLayout.addView(l1);
            MeasurementLayout.addView(tableLayout);
            MeasurementLayout.addView(l2);
            MeasurementLayout.addView(tableLayout1);


            // Views holds the finished pages until the loop ends.
            Views.add(v);

        }

        // Pages are attached in challan order, which is the order they appear in the captured
        // image.
        for (int j = 0; j < Views.size(); j++) {
            MainLinear.addView(Views.get(j));
        }

    }

    /**
     * Renders a receipt wrapper at its full natural size, whatever part of it is on screen, and
     * passes the bitmap to saveImage with 3200-pixel slices.
     */
    public void ReceiptToImage(RelativeLayout relativeLayout, String UniqueNo) {

        relativeLayout.setDrawingCacheEnabled(true);
        // UNSPECIFIED in both directions lets the view take its full content size, so a receipt
        // taller or wider than the screen is still measured whole; layout then places it at that
        // size from the origin.
        relativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());

        relativeLayout.buildDrawingCache();

        Bitmap Image = loadBitmapFromView(
                relativeLayout,
                relativeLayout.getMeasuredWidth(),
                relativeLayout.getMeasuredHeight());

        // saveImage does the slicing, the PDF conversion and the merge under UniqueNo.
        String ImagePath = saveImage(Image, UniqueNo, 3200);
    }

    /**
     * The same capture for any View; it is used for MainLinear, with 1500-pixel slices for the
     * challan pages.
     */
    public void ReceiptToImageNew(View linearLayout, String UniqueNo) {

        linearLayout.setDrawingCacheEnabled(true);
        linearLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        linearLayout.layout(0, 0, linearLayout.getMeasuredWidth(), linearLayout.getMeasuredHeight());

        linearLayout.buildDrawingCache();
        Log.d("Height", "Height---->" + linearLayout.getMeasuredHeight());

        Bitmap Image = loadBitmapFromView(
                linearLayout,
                linearLayout.getMeasuredWidth(),
                linearLayout.getMeasuredHeight());

        String ImagePath = saveImage(Image, UniqueNo, 1500);
    }

    /**
     * Cuts the bitmap into horizontal bands of Height pixels, writes each band as a compressed
     * image file under IMAGE_DIRECTORY, then hands the list to imageToPDF, which produces
     * UniqueNo.pdf in /Mapp.
     */
    public String saveImage(Bitmap myBitmap, String UniqueNo, int Height) {

        // A fresh list per call, so each section's PDF holds only its own slices.
        AllImagesPath = new ArrayList<>();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // mkdirs also creates missing parent folders; its result is not checked, so a failure only
        // shows when the slice files are written.
        File imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);
        // have the object build the directory structure, if needed.

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        File f = null;

        int HeightSplit = myBitmap.getHeight();

        int SplitNo = Height;

        // The bitmap is cut into slices of SplitNo pixels; the last slice takes the remainder
        int ImageCount = HeightSplit / SplitNo;

        // Examples: a 7000-pixel bitmap with 3200-pixel bands gives 2 full bands and a remainder
        // of 600, so 3 slices; 6400 gives exactly 2; 1000 gives 0 full bands and one slice for the
        // whole bitmap; a 1-pixel bitmap gives no slice at all.
        if (HeightSplit % SplitNo > 1) {
            ImageCount++;
        }

        int start = 0;
        for (int i = 1; i <= ImageCount; i++) {
            // The last band runs to the bottom of the bitmap, so it is between 2 and SplitNo + 1
            // pixels tall: the remainder when it exceeds 1, SplitNo when it is 0, and SplitNo + 1
            // when it is 1, as with 6401 pixels and 3200-pixel bands.
            if (i == ImageCount) {

                int SpaceBottom = myBitmap.getHeight() - start;

                Bitmap bitmap = Bitmap.createBitmap(
                        myBitmap, 0, start, myBitmap.getWidth(), SpaceBottom);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                try {

                    f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");

                    // The path is recorded before the write, so a slice that fails to save fails
                    // its page and the receipt, and is not left out.
                    AllImagesPath.add(f.getAbsolutePath());
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(byteArrayOutputStream.toByteArray());
                    // Registers the file with the media scanner so it can show up in gallery apps;
                    // no completion callback is given.
                    MediaScannerConnection.scanFile(ReceiptActivity.this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
                    fo.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {

                // Every band before the last is exactly SplitNo pixels tall, starting at start.
                Bitmap bitmap = Bitmap.createBitmap(
                        myBitmap, 0, start, myBitmap.getWidth(), SplitNo);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);

                try {
                    f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
                    AllImagesPath.add(f.getAbsolutePath());
                    f.createNewFile();
                    FileOutputStream fo = new FileOutputStream(f);
                    fo.write(byteArrayOutputStream.toByteArray());
                    MediaScannerConnection.scanFile(ReceiptActivity.this, new String[]{f.getPath()}, new String[]{"image/jpeg"}, null);
                    fo.close();
                } catch (IOException e) {
                    e.printStackTrace();

                }

            }

            // start moves down one full band after every slice.
            start = start + SplitNo;

        }

        // The slices become pages of UniqueNo.pdf, and MergePDF adds that file's path to
        // AllPdfPath.
        imageToPDF(AllImagesPath, UniqueNo);

        return "";
    }

    /**
     * Writes each slice image as its own one-page PDF in /Mapp, deletes the slice image, then
     * merges these PDFs into UniqueNo.pdf. A slice that fails is still listed, so the merge fails.
     */
    public void imageToPDF(ArrayList<String> ImagePath, String UniqueNo) {

        // Rebuilt per call; MergePDF reads it and deletes each listed file after the merge.
        IndividualPDFPaths = new ArrayList<>();

        for (int i = 0; i < ImagePath.size(); i++) {


            FileOutputStream pdfOut = null;
            try {
                // A fresh Document per slice, so each slice becomes its own PDF file.
                Document document = new Document();
                // /Mapp under external storage holds both the one-page PDFs and every merged file.
                File Folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");
                if (!Folder.exists()) {
                    Folder.mkdir();
                }
                String path = Folder.toString();

                // The millisecond time kept as a double is printed in Java's double form, with an
                // exponent, and names the page file; the same string builds both the recorded path
                // and the output stream.
                double Name = Calendar.getInstance().getTimeInMillis();

                IndividualPDFPaths.add(path + "/" + Name + ".pdf");

                pdfOut = new FileOutputStream(path + "/" + Name + ".pdf");
                // PdfWriter ties the document to the stream, and open must come before any content
                // is added.
                PdfWriter.getInstance(document, pdfOut);

                document.open();

                com.itextpdf.text.Image image = com.itextpdf.text.Image.getInstance(ImagePath.get(i));

                // The scale is the printable width over the image width, as a percent. For
                // example, on a 595-point page with 36-point margins and a 2500-pixel image: (595
                // - 72) / 2500 × 100 ≈ 20.9%, so the image spans the page between the margins.
                float scaler = ((document.getPageSize().getWidth()
                        - document.leftMargin()
                        - document.rightMargin()
                        - 0) / image.getWidth()) * 100;
                image.scalePercent(scaler);
                image.setAlignment(com.itextpdf.text.Image.ALIGN_MIDDLE);

                document.add(image);

                document.close();

                // The slice image is deleted once its page is written, leaving only PDFs.
                Utility.DeleteFile(ImagePath.get(i));
            } catch (Exception e) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(ImagePath.get(i));
            }

        }

        try {
            // Exceptions here are only logged, and AllPdfPath keeps the path MergePDF added before
            // it failed.
            MergePDF(IndividualPDFPaths, UniqueNo);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses product JSON, an object whose values are product objects, into ReceiptProductData in
     * key order. Missing scalar fields become empty strings through optString, and a missing style
     * object adds no styles. Any other exception stops parsing and returns the products read so far.
     */
    public ArrayList<ReceiptProductData> GetProductData(String Data) {

        ArrayList<ReceiptProductData> ProductDataArray = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(Data);

            // Keys are walked in the order the JSONObject yields them; each value is read as a
            // product object, and the key itself is not kept.
            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {

                JSONObject jsonObject1 = jsonObject.getJSONObject(iter.next());

                ReceiptProductData productData = new ReceiptProductData();

                // optString gives an empty string for a missing key, so that field prints as an
                // empty cell on the receipts.
                productData.setPU(jsonObject1.optString("pu"));
                productData.setGarment(jsonObject1.optString("garment"));
                productData.setStitch(jsonObject1.optString("stitch"));
                productData.setService(jsonObject1.optString("service"));
                productData.setFit(jsonObject1.optString("fit"));
                productData.setETD(jsonObject1.optString("exp_trial_date"));
                productData.setEDD(jsonObject1.optString("exp_delivery_date"));
                productData.setAdditionalPU(jsonObject1.optString("additional_pu"));
                productData.setRate(jsonObject1.optString("rate"));

                ArrayList<String> Array = new ArrayList<>();

                // The four style groups are appended in the fixed order shirt, trouser, jacket,
                // waist. A missing object counts as an empty one, so the product is still listed.
                JSONObject jsonObjectShirt = jsonObject1.has("shirt_style") ? jsonObject1.getJSONObject("shirt_style") : new JSONObject();
                Iterator<String> iterShirt = jsonObjectShirt.keys();
                while (iterShirt.hasNext()) {
                    Array.add(jsonObjectShirt.optString(iterShirt.next()));
                }

                JSONObject jsonObjectTrouser = jsonObject1.has("trouser_style") ? jsonObject1.getJSONObject("trouser_style") : new JSONObject();
                Iterator<String> iterTrouser = jsonObjectTrouser.keys();
                while (iterTrouser.hasNext()) {
                    Array.add(jsonObjectTrouser.optString(iterTrouser.next()));
                }

                JSONObject jsonObjectJacket = jsonObject1.has("jacket_style") ? jsonObject1.getJSONObject("jacket_style") : new JSONObject();
                Iterator<String> iterJacket = jsonObjectJacket.keys();
                while (iterJacket.hasNext()) {
                    Array.add(jsonObjectJacket.optString(iterJacket.next()));
                }

                JSONObject jsonObjectWaist = jsonObject1.has("waist_style") ? jsonObject1.getJSONObject("waist_style") : new JSONObject();
                Iterator<String> iterWaist = jsonObjectWaist.keys();
                while (iterWaist.hasNext()) {
                    Array.add(jsonObjectWaist.optString(iterWaist.next()));
                }

                productData.setStyle(Array);

                ProductDataArray.add(productData);
            }
        } catch (Exception e) {
        }

        return ProductDataArray;
    }

    /**
     * Parses hub JSON, an object whose values are item objects, into HubProductData in key order,
     * with missing fields as empty strings through optString. Any exception, including a value
     * that is not an object, ends the loop and returns the items parsed so far. Its length and
     * order must match the product list, because batches, special comments and challan store
     * barcodes index it by product position.
     */
    public ArrayList<HubProductData> GetHubData(String Data) {

        ArrayList<HubProductData> hubProductData = new ArrayList<>();

        try {
            JSONObject jsonObject = new JSONObject(Data);

            Iterator<String> iter = jsonObject.keys();

            while (iter.hasNext()) {

                JSONObject jsonObject1 = jsonObject.getJSONObject(iter.next());

                HubProductData hubProductData1 = new HubProductData();

                // barcode_url is both the SubOrder ID image on the hub receipt and the store
                // barcode on the matching challan page.
                hubProductData1.setBarcode(jsonObject1.optString("barcode_url"));
                hubProductData1.setPU(jsonObject1.optString("pu"));
                hubProductData1.setGarment(jsonObject1.optString("garment"));
                hubProductData1.setStitch(jsonObject1.optString("stitch"));
                hubProductData1.setService(jsonObject1.optString("service"));
                hubProductData1.setFit(jsonObject1.optString("fit"));
                hubProductData1.setETD(jsonObject1.optString("exp_trial_date"));
                hubProductData1.setEDD(jsonObject1.optString("exp_delivery_date"));
                // special_comments feeds the Special Comment row on all three receipts.
                hubProductData1.setSpecialComment(jsonObject1.optString("special_comments"));

                hubProductData.add(hubProductData1);
            }
        } catch (Exception e) {
        }
        return hubProductData;
    }

    /**
     * Builds one DeliveryChallanData per entry of the first receipt's receipts JSON. Order-level
     * fields come from receiptData1.get(0), and the store barcode from the hub entry at the same
     * position.
     * An error stops the loop and returns the challans built so far.
     */
    public ArrayList<DeliveryChallanData> GetDeliveryChallanData(ArrayList<ReceiptData> receiptData1, ArrayList<ReceiptProductData> productData) {

        ArrayList<DeliveryChallanData> deliveryChallanDataArrayList = new ArrayList<>();

        try {
            // The receipts field of the first record holds one object per product; each key is
            // logged and used only to fetch its object.
            JSONObject jsonObjectTest = new JSONObject(receiptData1.get(0).getReceipts());


            Iterator<String> iter1 = jsonObjectTest.keys();

            while (iter1.hasNext()) {

                String Key = iter1.next();

                Log.d("Key", "Key---->" + Key);

                JSONObject jsonObject1 = jsonObjectTest.getJSONObject(Key);

                DeliveryChallanData challanData1 = new DeliveryChallanData();

                // Per-challan fields come from the receipts entry itself: factory barcode, trial
                // and delivery dates, garment and product name.
                challanData1.setFactoryBarcode(jsonObject1.optString("factory_barcode_url"));
                challanData1.setETD(jsonObject1.optString("trial_date"));
                challanData1.setEDD(jsonObject1.optString("delivery_date"));
                challanData1.setGarment(jsonObject1.optString("garment"));
                challanData1.setProductName(jsonObject1.optString("product"));

                // The four shape images are order-level, so every challan page shows the same
                // shapes.
                challanData1.setBackShape(receiptData1.get(0).getBackShape());
                challanData1.setStomachShape(receiptData1.get(0).getStomachShape());
                challanData1.setShoulderShape(receiptData1.get(0).getShoulderShape());
                challanData1.setLegShape(receiptData1.get(0).getLegShape());

                // This reads the field hubProductDataArrayList, not a parameter, so GetHubData
                // must have filled it before this call. Each challan gets the barcode of the hub
                // item at its own position.
                challanData1.setStoreBarcode(hubProductDataArrayList.get(deliveryChallanDataArrayList.size()).getBarcode());
                challanData1.setOrderNo(receiptData1.get(0).getOrderNo());
                challanData1.setStoreName(receiptData1.get(0).getStoreName());

                // Every challan shows the order-level swatch image, the same one as on the
                // receipts.
                challanData1.setSnatch(receiptData1.get(0).getSwatchImgUrl());

                HashMap<String, String> ResultMap = new HashMap<>();

                // A missing measure or style object counts as an empty one, so the challan list
                // keeps one entry per product.
                JSONObject jsonObjectShirt = jsonObject1.has("shirt_measure") ? jsonObject1.getJSONObject("shirt_measure") : new JSONObject();
                JSONObject jsonObjectTrouser = jsonObject1.has("trouser_measure") ? jsonObject1.getJSONObject("trouser_measure") : new JSONObject();
                JSONObject jsonObjectJacket = jsonObject1.has("jacket_measure") ? jsonObject1.getJSONObject("jacket_measure") : new JSONObject();

                ArrayList<String> Array = new ArrayList<>();

                // Styles are gathered in the same shirt, trouser, jacket, waist order as
                // GetProductData uses, but from the receipts entry instead of the product data.
                JSONObject jsonShirt = jsonObject1.has("shirt_style") ? jsonObject1.getJSONObject("shirt_style") : new JSONObject();
                Iterator<String> iterShirtStyle = jsonShirt.keys();
                while (iterShirtStyle.hasNext()) {
                    Array.add(jsonShirt.optString(iterShirtStyle.next()));
                }

                JSONObject jsonTrouser = jsonObject1.has("trouser_style") ? jsonObject1.getJSONObject("trouser_style") : new JSONObject();
                Iterator<String> iterTrouserStyle = jsonTrouser.keys();
                while (iterTrouserStyle.hasNext()) {
                    Array.add(jsonTrouser.optString(iterTrouserStyle.next()));
                }

                JSONObject jsonJacket = jsonObject1.has("jacket_style") ? jsonObject1.getJSONObject("jacket_style") : new JSONObject();
                Iterator<String> iterJacketStyle = jsonJacket.keys();
                while (iterJacketStyle.hasNext()) {
                    Array.add(jsonJacket.optString(iterJacketStyle.next()));
                }

                JSONObject jsonWaist = jsonObject1.has("waist_style") ? jsonObject1.getJSONObject("waist_style") : new JSONObject();
                Iterator<String> iterWaistStyle = jsonWaist.keys();
                while (iterWaistStyle.hasNext()) {
                    Array.add(jsonWaist.optString(iterWaistStyle.next()));
                }


                // The three garments' measurements share one map. get(key).toString() turns
                // numbers into text, and a name found in more than one group keeps the later
                // group's value, so jacket overrides trouser and trouser overrides shirt.
                Iterator<String> iterShirt = jsonObjectShirt.keys();
                while (iterShirt.hasNext()) {
                    String key = iterShirt.next();
                    // The inner catch drops only the one key that failed, not the challan.
                    try {
                        ResultMap.put(key, jsonObjectShirt.get(key).toString());
                    } catch (JSONException e) {
                    }
                }

                Iterator<String> iterTrouser = jsonObjectTrouser.keys();
                while (iterTrouser.hasNext()) {
                    String key = iterTrouser.next();
                    try {
                        ResultMap.put(key, jsonObjectTrouser.get(key).toString());
                    } catch (JSONException e) {
                    }
                }

                Iterator<String> iterJacket = jsonObjectJacket.keys();
                while (iterJacket.hasNext()) {
                    String key = iterJacket.next();
                    try {
                        ResultMap.put(key, jsonObjectJacket.get(key).toString());
                    } catch (JSONException e) {
                    }
                }

                challanData1.setStyle(Array);
                challanData1.setMeasurements(ResultMap);

                deliveryChallanDataArrayList.add(challanData1);
            }
        } catch (Exception e) {
            // The error is logged with its message and the challans built so far are returned.
            Log.d("error", "error---->" + e.toString());
        }

        return deliveryChallanDataArrayList;
    }

    /**
     * Receives the API result; a success for the receipt endpoint stores the list and starts the
     * first conversion cycle.
     */
    ResponseListener receiptListener = new ResponseListener() {

        @Override
        public void onResponse(String API, Const.API_RESULT result, Object responseObj) {

            // Only a successful result for the get_receipt.php? call is acted on; for any other
            // response no conversion starts and receiptDataArrayList stays null.
            if (API == "get_receipt.php?" && result == Const.API_RESULT.SUCCESS) {
                receiptDataArrayList = new ArrayList<>();
                receiptDataArrayList = (ArrayList<ReceiptData>) responseObj;
                // The list has to be assigned before this click, since btn_convert reads element 0
                // synchronously inside performClick.
                Btn_Convert.performClick();
                Log.d("Size", "Check---->" + receiptDataArrayList.size());
                FinalSize = receiptDataArrayList.size();
            }
        }
    };

    /**
     * Runs after each print. Before the last batch it dismisses the dialog and clicks Btn_Convert
     * for the next batch; after the last it sorts every batch PDF in AllPdfPath by section, merges
     * each section into one file named after OrderID, and opens ViewReceiptActivity with the four
     * paths.
     */
    public void sendtoViewRecieipt(ArrayList<String> AllPdfPath, String FilePath) throws DocumentException, IOException {

        if (flag) {


            // Four buckets, one per section prefix.
            ArrayList<String> Customer = new ArrayList();
            ArrayList<String> Store = new ArrayList();
            ArrayList<String> Hub = new ArrayList();
            ArrayList<String> Tag = new ArrayList();

            // For two batches, AllPdfPath holds Customer_, Store_, Hub_ and Hub_Tag_ files from
            // each, so each bucket gets two paths in batch order, and that becomes the page order
            // of the merged file.
            for (int i = 0; i < AllPdfPath.size(); i++) {

                // The prefixes are the getExternalStorageDirectory() folder the files were written
                // under. Anything unmatched goes to Tag.
                if (AllPdfPath.get(i).startsWith(Environment.getExternalStorageDirectory() + "/Mapp/Customer_" + OrderID)) {
                    Customer.add(AllPdfPath.get(i));
                } else if (AllPdfPath.get(i).startsWith(Environment.getExternalStorageDirectory() + "/Mapp/Store_" + OrderID)) {
                    Store.add(AllPdfPath.get(i));
                } else if (AllPdfPath.get(i).startsWith(Environment.getExternalStorageDirectory() + "/Mapp/Hub_" + OrderID)) {
                    Hub.add(AllPdfPath.get(i));
                } else {
                    Tag.add(AllPdfPath.get(i));
                }


            }

            // Each merge deletes its inputs, so only the four final files remain in /Mapp.
            String Customer_PDF = MergePDFNew(Customer, "Customer_" + OrderID);
            String Store_PDF = MergePDFNew(Store, "Store_" + OrderID);
            String Hub_PDF = MergePDFNew(Hub, "Hub_" + OrderID);
            String Tag_PDF = MergePDFNew(Tag, "Hub_Tag_" + OrderID);


            // The dialog from the last Btn_Convert cycle is closed before the viewer starts.
            CallProgressWheel.dismissLoadingDialog();
            Intent i = new Intent(ReceiptActivity.this, ViewReceiptActivity.class);

            i.putExtra("CustomerReceipt", Customer_PDF);
            i.putExtra("StoreReceipt", Store_PDF);
            i.putExtra("HubReceipt", Hub_PDF);
            i.putExtra("DeliveryReceipt", Tag_PDF);
            i.putExtra("OrderID", OrderID);

            startActivity(i);
            // finish removes this screen, so going back from the viewer does not return to the
            // conversion.
            finish();

        } else {
            // The dialog is dismissed here and shown again at once by the next Btn_Convert cycle.
            CallProgressWheel.dismissLoadingDialog();
            Btn_Convert.performClick();


        }


    }

    /**
     * Concatenates the listed PDFs page by page into /Mapp/PDFName.pdf, records that path in
     * AllPdfPath, and deletes the inputs. Each imported page is drawn at the origin of a new page
     * of the output document.
     */
    public void MergePDF(ArrayList<String> PDFPaths, String PDFName) throws DocumentException, IOException {

        File Folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!Folder.exists()) {
            Folder.mkdir();
        }

        String path = Folder.toString();

        // Recorded before any file work, so sendtoViewRecieipt later sees this path even if the
        // writing below throws.
        AllPdfPath.add(path + "/" + PDFName + ".pdf");

        OutputStream outputStream = new FileOutputStream(new File(path + "/" + PDFName + ".pdf"));

        ArrayList<InputStream> list = new ArrayList<InputStream>();
        // All inputs are opened up front; a missing file throws FileNotFoundException here, before
        // the output document is opened.
        for (int i = 0; i < PDFPaths.size(); i++) {
            list.add(new FileInputStream(new File(PDFPaths.get(i))));
        }
        // The output is a new Document at iText's default page size, whatever size the input pages
        // have.
        Document document = new Document();

        PdfWriter writer = PdfWriter.getInstance(document, outputStream);

        document.open();

        // Imported pages are stamped onto the direct content as templates at (0, 0), the
        // lower-left corner in PDF coordinates.
        PdfContentByte pdfcontent = writer.getDirectContent();

        for (InputStream in : list) {

            PdfReader reader = new PdfReader(in);

            // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive,
            // and newPage before each import gives one output page per input page.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();

                PdfImportedPage page = writer.getImportedPage(reader, i);
                pdfcontent.addTemplate(page, 0, 0);
            }
        }

        outputStream.flush();
        document.close();
        outputStream.close();

        // Inputs are deleted only after the output is closed; an exception earlier leaves them on
        // disk.
        for (int i = 0; i < PDFPaths.size(); i++) {
            Utility.DeleteFile(PDFPaths.get(i));
        }
    }

    /**
     * Creates an ARGB_8888 bitmap of width by height, capping the height at 10700 pixels, and
     * draws the view into it, so a taller view is captured only down to 10700. At four bytes per
     * pixel, a 2500 by 10700 capture takes about 107 MB.
     */
    public static Bitmap loadBitmapFromView(View v, int width,
                                            int height) {

        Bitmap b = null;

        if (height > 10700) {
            b = Bitmap.createBitmap(width, 10700, Bitmap.Config.ARGB_8888);
        } else {
            b = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
        }


        Canvas c = new Canvas(b);
        // draw paints the view's current layout, which is why both callers measure and lay it out
        // first.
        v.draw(c);
        return b;
    }

    /**
     * The same page-by-page merge as MergePDF, except that the output path is returned instead of
     * added to AllPdfPath, and an existing file of that name is overwritten. sendtoViewRecieipt
     * uses it for the four section files passed to the viewer.
     */
    public String MergePDFNew(ArrayList<String> PDFPaths, String PDFName) throws DocumentException, IOException {

        File Folder = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!Folder.exists()) {
            Folder.mkdir();
        }

        String path = Folder.toString();

        String PDFFinalPath = path + "/" + PDFName + ".pdf";

        OutputStream outputStream = new FileOutputStream(new File(path + "/" + PDFName + ".pdf"));

        ArrayList<InputStream> list = new ArrayList<InputStream>();
        for (int i = 0; i < PDFPaths.size(); i++) {
            list.add(new FileInputStream(new File(PDFPaths.get(i))));
        }
        Document document = new Document();

        PdfWriter writer = PdfWriter.getInstance(document, outputStream);

        document.open();

        PdfContentByte pdfcontent = writer.getDirectContent();

        for (InputStream in : list) {

            PdfReader reader = new PdfReader(in);

            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();

                PdfImportedPage page = writer.getImportedPage(reader, i);
                pdfcontent.addTemplate(page, 0, 0);
            }
        }

        outputStream.flush();
        document.close();
        outputStream.close();

        for (int i = 0; i < PDFPaths.size(); i++) {
            Utility.DeleteFile(PDFPaths.get(i));
        }

        // This path is what the viewer receives as an intent extra.
        return PDFFinalPath;
    }
}
