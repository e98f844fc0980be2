/*
 * Fetches one order's receipt data, lays its hub product rows out as pages of ten, draws each page
 * into an image and a one-page PDF, and merges the pages into a single PDF that is handed to
 * HubTagReceiptActivity. The receipt listener clicks the convert button, which builds one chunk of
 * rows and queues a click on the print button ten seconds later. Print runs RLHubLayout through
 * ReceiptToImage, saveImage, imageToPDF and MergePDF, and sendtoViewRecieipt then either clicks
 * convert again for the next chunk or merges every chunk PDF. The fields Start, End, flag and
 * flag1 carry the paging state between these clicks, and AllPdfPath collects one file per chunk.
 * GetProductData and GetHubData turn the nested JSON strings of the first receipt into model
 * lists.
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
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so every button goes through onClick by view id,
 * including the clicks that the code fires itself with performClick.
 */
public class HubReceiptActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView Btn_Back;
    private TextView Tv_Title;
    /**
     * HubLayout receives the generated hub table rows. Each convert pass clears it, along with
     * CustomerLayout, StoreLayout and MainLinear.
     */
    private LinearLayout MainLinear,StoreLayout,CustomerLayout,HubLayout;
    /**
     * Set by the receipt listener. Only element 0 is read, so a successful response must hold at
     * least one receipt before convert runs.
     */
    private ArrayList<ReceiptData> receiptDataArrayList;
    /**
     * Hub rows, parsed again on each convert pass. They are read at the same indexes as the
     * product list, so this list needs an entry for every index the current chunk covers.
     */
    private ArrayList<HubProductData> hubProductDataArrayList;
    /**
     * Read once in onCreate and printed in the first page's header.
     */
    private String MasterMobileNo;
    /**
     * Product rows, parsed again on each convert pass. Its size, not the hub list's, decides how
     * many chunks are made and where the last one ends.
     */
    private ArrayList<ReceiptProductData> receiptProductDataArrayList;
    /**
     * Btn_Convert and Btn_Print are also clicked from code, and these clicks drive the paging
     * loop.
     */
    private Button Btn_Customer,Btn_Store,Btn_Delivery,Btn_Hub,Btn_Print,Btn_Convert;
    /**
     * The three receipt panes. A tab shows one pane and sets the other two INVISIBLE, so the
     * hidden panes still keep their space in the layout.
     */
    private View CustomerReceipt,StoreReceipt,HubReceipt;
    /**
     * Taken from the launching intent. Both go to GetReceiptAPI and on to the next activity, and
     * OrderID also names the PDF files.
     */
    private String StoreID,OrderID;
    /**
     * saveImage and imageToPDF each replace their list with a new one on every call, so these
     * lists hold only the files of the current print.
     */
    private ArrayList<String> AllImagesPath,IndividualPDFPaths;
    /**
     * Collects the path of every chunk PDF across all convert and print passes. Nothing here
     * clears it, and sendtoViewRecieipt merges it once the last chunk is printed.
     */
    private ArrayList<String> AllPdfPath = new ArrayList<>();
    /**
     * Folder under external storage that holds the snapshot images before they become PDF pages.
     */
    private static final String IMAGE_DIRECTORY = "/raymondimg";
    /**
     * Paths of earlier receipt PDFs, passed on unchanged to HubTagReceiptActivity.
     */
    private String CustomerPath, StorePath;
    /**
     * Index of the first product row in the next chunk. It rises by 10 after each chunk that is
     * not the last.
     */
    private int Start = 0;
    /**
     * Exclusive end of the next chunk, kept at Start + 10. A chunk is the last one when the
     * product count is not greater than End.
     */
    private int End = 10;
    /**
     * Convert sets this to say whether the chunk it just built is the last. Print reads it ten
     * seconds later to choose between another pass and the final merge.
     */
    private boolean flag = false;
    /**
     * True until the first page is built. CreateHubReceipt clears it, so only the first chunk gets
     * the full header and every later chunk is built by CreateHubReceiptSecond.
     */
    private boolean flag1 = true;
    // Holds the delayed prints, so that onDestroy can drop one still pending.
    private final Handler PrintHandler = new Handler();
    /**
     * RLHubLayout is the view that each print pass draws into a bitmap.
     */
    private RelativeLayout RLCustomerLayout,RLStoreLayout,RLHubLayout,RLDeliveryLayout;
    /**
     * Binds the views, reads the order IDs and earlier receipt paths from the intent, starts the
     * booster, and then starts the receipt request. Its listener begins the paging loop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Receipt");

        // A missing mobile number would print as "null" in the header, because string
        // concatenation turns null into that text.
        MasterMobileNo = Utility.getHashMap(Const.PREF_LOGINDATA,HubReceiptActivity.this).get(Const.PREF_MOBAILENO);

        CustomerLayout = (LinearLayout)findViewById(R.id.ll_customer);
        StoreLayout = (LinearLayout)findViewById(R.id.ll_store);
        HubLayout = (LinearLayout)findViewById(R.id.ll_hub);

        RLDeliveryLayout = (RelativeLayout)findViewById(R.id.rl_delivery);
        MainLinear = (LinearLayout)findViewById(R.id.ll_delivery_challan);


        RLCustomerLayout = (RelativeLayout)findViewById(R.id.rl_customer);
        RLStoreLayout = (RelativeLayout)findViewById(R.id.rl_store);
        RLHubLayout = (RelativeLayout)findViewById(R.id.rl_hub);



        Btn_Customer = (Button)findViewById(R.id.btn_customer);
        Btn_Store = (Button)findViewById(R.id.btn_store);
        Btn_Hub = (Button)findViewById(R.id.btn_hub);
        Btn_Print = (Button)findViewById(R.id.btn_print);
        Btn_Delivery = (Button)findViewById(R.id.btn_delivery);
        Btn_Convert = (Button)findViewById(R.id.btn_convert);

        Btn_Customer.setOnClickListener(this);
        Btn_Store.setOnClickListener(this);
        Btn_Hub.setOnClickListener(this);
        Btn_Print.setOnClickListener(this);
        Btn_Delivery.setOnClickListener(this);
        Btn_Convert.setOnClickListener(this);

        CustomerReceipt = (View)findViewById(R.id.layout_customer_print);
        StoreReceipt = (View)findViewById(R.id.layout_store_print);
        HubReceipt = (View)findViewById(R.id.layout_hub_print);

        // getStringExtra gives null for any extra that is absent, and that null is passed on as it
        // is.
        StoreID = getIntent().getStringExtra("StoreID");
        OrderID = getIntent().getStringExtra("OrderID");
        CustomerPath = getIntent().getStringExtra("CustomerReceipt");
        StorePath = getIntent().getStringExtra("StoreReceipt");


        // The booster is started with listeners that do nothing, so nothing here waits for it or
        // reacts to its result.
        RAMBooster ramBooster=new RAMBooster(HubReceiptActivity.this);
        ramBooster.setCleanListener(new CleanListener() {
            @Override
            public void onStarted() {

            }
            @Override
            public void onFinished(long cleanedRam, long totalRam) {

            }
        });
        ramBooster.startClean(); // starts cleaning your RAM

        // API Call to get receipt....
        new GetReceiptAPI(HubReceiptActivity.this,receiptListener,StoreID,OrderID).execute();

    }

    /**
     * A print queued by convert may still be waiting for up to 10 seconds. Removing all callbacks
     * with a null token stops it from drawing and merging after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        PrintHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Response Listener...
    ResponseListener receiptListener = new ResponseListener() {
        @Override
        public void onResponse(String apiTag, Const.API_RESULT apiResult, Object data) {
            // Only a successful get_receipt response is handled. Failures and other tags are
            // ignored here, so no page is built and the flow does not move on.
            if (apiTag == "get_receipt.php?" && apiResult == Const.API_RESULT.SUCCESS) {
                receiptDataArrayList = new ArrayList<>();
                receiptDataArrayList = (ArrayList<ReceiptData>) data;
                // Clicking convert starts the first chunk. After a first response, Start and End
                // still hold 0 and 10.
                Btn_Convert.performClick();
                Log.d("Size","Check---->"+receiptDataArrayList.size());
            }
        }
    };

    /**
     * Dispatches by view id. The tab cases only recolour buttons and switch the visible pane,
     * while print and convert drive the paging loop.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back only finishes the activity. A print still queued is then dropped in onDestroy.
            case R.id.img_back:
                finish();
                break;
            // The selected tab gets a red background with white text, and the others go back to
            // the cell_shape drawable with black text.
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
            // Draws the hub pane into a chunk PDF named Hub_<OrderID>_<millis> and adds it to
            // AllPdfPath. It then either asks for the next chunk or finishes with the merge.
            case R.id.btn_print:
                ReceiptToImage(RLHubLayout,"Hub_"+OrderID+"_"+Calendar.getInstance().getTimeInMillis());
                try {
                    sendtoViewRecieipt(AllPdfPath);
                } catch (DocumentException | IOException e) {
                    // Only the checked errors of the final merge reach here. The loading dialog is
                    // dismissed, and the error dialog's callback finishes the activity.
                    e.printStackTrace();
                    CallProgressWheel.dismissLoadingDialog();
                    Utility.showErrorMessageDialog(HubReceiptActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.receipt_failed), () -> finish());
                }
                break;
            // Shows the delivery challan container and hides all three receipt panes.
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
            // Each pass re-parses both JSON strings of the first receipt and builds rows Start to
            // End-1, or Start to the last row when this is the final chunk.
            case R.id.btn_convert:
                // The loading dialog stays up across the whole paging loop. sendtoViewRecieipt
                // dismisses it just before each new convert click, and convert shows it again.
                CallProgressWheel.showLoadingDialog(HubReceiptActivity.this,"");
                // Clearing the containers leaves only the current chunk's rows in each snapshot.
                CustomerLayout.removeAllViews();
                StoreLayout.removeAllViews();
                HubLayout.removeAllViews();
                MainLinear.removeAllViews();

                // Both lists are parsed afresh on every pass rather than kept from the first one.
                receiptProductDataArrayList = GetProductData(receiptDataArrayList.get(0).getProductData());
                hubProductDataArrayList = GetHubData(receiptDataArrayList.get(0).getHubData());

                Log.d("Size","Product data Check---->"+receiptProductDataArrayList.size());
                Log.d("Size","hub data Check---->"+hubProductDataArrayList.size());

                // Example with 23 products: pass one takes rows 0-9 because 23 > 10, and pass two
                // takes rows 10-19 because 23 > 20. Pass three falls to the else branch with rows
                // 20-22 and sets flag. With exactly 10 products, 10 > 10 is false, so a single
                // pass handles them all.
                if (receiptProductDataArrayList.size()>End){
                    ArrayList<ReceiptProductData> receiptProductData = new ArrayList<>();
                    ArrayList<HubProductData> hubProductDataList = new ArrayList<>();

                    // The hub list is read at the same indexes, so it needs at least End entries
                    // here.
                    for (int i = Start;i<End;i++){
                        receiptProductData.add(receiptProductDataArrayList.get(i));
                        hubProductDataList.add(hubProductDataArrayList.get(i));
                    }
                    // Clicking the hub tab makes the hub pane the visible one before its rows are
                    // built.
                    Btn_Hub.performClick();
                    // The first chunk is built with the full header. CreateHubReceipt clears
                    // flag1, so every later chunk hides the header fields.
                    if (flag1){
                        CreateHubReceipt(receiptDataArrayList,hubProductDataList);
                    }else {
                        CreateHubReceiptSecond(receiptDataArrayList,hubProductDataList);
                    }

                    // Picasso fills the image views asynchronously, so print waits a fixed 10000
                    // ms to let the logo, barcode and swatch images arrive before the pane is
                    // drawn. An image still loading at that point is drawn without its picture.
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Btn_Print.performClick();
                        }
                    },10000);

                    // Start and End advance only after the chunk is built and its print is queued,
                    // so the next pass starts at the following ten rows. flag false tells print to
                    // come back here.
                    Start = Start + 10;
                    End = End + 10;
                    flag = false;
                }else {
                    ArrayList<ReceiptProductData> receiptProductData = new ArrayList<>();
                    ArrayList<HubProductData> hubProductDataList = new ArrayList<>();

                    // Takes the remaining rows. When Start already equals the size, as with no
                    // products at all, the loop adds nothing and the page carries only the header
                    // row.
                    for (int i = Start;i<receiptProductDataArrayList.size();i++){
                        receiptProductData.add(receiptProductDataArrayList.get(i));
                        hubProductDataList.add(hubProductDataArrayList.get(i));
                    }

                    // The hub pane is shown again in case a tab was changed during the wait.
                    Btn_Hub.performClick();

                    if (flag1) {
                        CreateHubReceipt(receiptDataArrayList,hubProductDataList);
                    }else {
                        CreateHubReceiptSecond(receiptDataArrayList,hubProductDataList);
                    }

                    // The last chunk is printed after the same 10-second wait as the others.
                    PrintHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Btn_Print.performClick();
                        }
                    },10000);
                    // Marks this chunk as the final one, so the queued print merges all chunk PDFs
                    // and opens the next screen.
                    flag = true;
                }
                break;
        }
    }
    // CreateHubReceipt....

    public void CreateHubReceipt(ArrayList<ReceiptData> receiptDataList, ArrayList<HubProductData> hubProductDataList) {

        // Fills the fixed header views of the hub pane from the first receipt. It then appends to
        // HubLayout one header table and, for each hub row, a detail table, a special-comment
        // strip and a 50-pixel spacer. Clearing flag1 here means only the first page gets this
        // full header.
        flag1 = false;

        // Only the first receipt supplies the header data and the swatch image, so every row shows
        // that same swatch.
        final ReceiptData receiptData = receiptDataList.get(0);

        ImageView ImgLogo = (ImageView)findViewById(R.id.img_logo_h);
        // Picasso's fit() waits until the target view has been measured before it loads, so this
        // image can only appear after layout.
        Picasso.with(HubReceiptActivity.this).load(receiptData.getLogo()).fit().into(ImgLogo);

        TextView TvOrderNo = (TextView)findViewById(R.id.tv_order_no_h);
        TvOrderNo.setText("Order No: "+receiptData.getOrderNo());

        TextView Tv_Master_Mobile_No = (TextView)findViewById(R.id.tv_master_mo_no_h);
        Tv_Master_Mobile_No.setText("Master Mobile: "+MasterMobileNo);

        TextView Tv_StoreName = (TextView)findViewById(R.id.tv_storename_h);
        Tv_StoreName.setText("Store: "+receiptData.getStoreName());

        TextView Tv_OrderDate = (TextView)findViewById(R.id.tv_order_date_h);
        Tv_OrderDate.setText("Order Date: "+receiptData.getOrderDate());

        TextView Tv_Exp_Trial_Date = (TextView)findViewById(R.id.tv_etd_h);
        Tv_Exp_Trial_Date.setText("Exp Trial Date:"+receiptData.getTrialDate());

        TextView Tv_Exp_Delivery_Date = (TextView)findViewById(R.id.tv_edd_h);
        Tv_Exp_Delivery_Date.setText("Exp Delivery Date:"+receiptData.getDeliveryDate());

        ImageView img_barcode = (ImageView)findViewById(R.id.img_barcode_h);
        Picasso.with(HubReceiptActivity.this).load(receiptData.getBarcode()).fit().into(img_barcode);


        // The header table has nine fixed-width cells, 200+300+200+700+200+200+300+300+300 = 2700
        // pixels in all, each 100 pixels high with the cell_shape border.
        TableLayout MainTableLayout = new TableLayout(HubReceiptActivity.this);
        TableRow HeaderTags = new TableRow(HubReceiptActivity.this);

        TextView Tv_Swatch = new TextView(HubReceiptActivity.this);
        Tv_Swatch.setGravity(Gravity.CENTER);
        // setTextSize takes scaled pixels, while setWidth and setHeight take raw pixels, so the
        // text scales with screen density and the cell sizes do not.
        Tv_Swatch.setTextSize(15);
        Tv_Swatch.setWidth(200);
        Tv_Swatch.setHeight(100);
        Tv_Swatch.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Swatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Swatch.setText(" Swatch. ");
        Tv_Swatch.setTypeface(null, Typeface.BOLD);
        HeaderTags.addView(Tv_Swatch);

        TextView Tv_SubOrderID = new TextView(HubReceiptActivity.this);
        Tv_SubOrderID.setGravity(Gravity.CENTER);
        Tv_SubOrderID.setTextSize(15);
        Tv_SubOrderID.setWidth(300);
        Tv_SubOrderID.setHeight(100);
        Tv_SubOrderID.setTypeface(null, Typeface.BOLD);
        Tv_SubOrderID.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_SubOrderID.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_SubOrderID.setText(" SubOrder ID ");
        HeaderTags.addView(Tv_SubOrderID);

        TextView Tv_PU = new TextView(HubReceiptActivity.this);
        Tv_PU.setGravity(Gravity.CENTER);
        Tv_PU.setTextSize(15);
        Tv_PU.setWidth(200);
        Tv_PU.setHeight(100);
        Tv_PU.setTypeface(null, Typeface.BOLD);
        Tv_PU.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_PU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_PU.setText(" PU ");
        HeaderTags.addView(Tv_PU);

        TextView Tv_Garm = new TextView(HubReceiptActivity.this);
        Tv_Garm.setGravity(Gravity.CENTER);
        Tv_Garm.setTextSize(15);
        Tv_Garm.setWidth(700);
        Tv_Garm.setHeight(100);
        Tv_Garm.setTypeface(null, Typeface.BOLD);
        Tv_Garm.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Garm.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Garm.setText(" Garment ");
        HeaderTags.addView(Tv_Garm);

        TextView Tv_Stitch = new TextView(HubReceiptActivity.this);
        Tv_Stitch.setGravity(Gravity.CENTER);
        Tv_Stitch.setTextSize(15);
        Tv_Stitch.setWidth(200);
        Tv_Stitch.setHeight(100);
        Tv_Stitch.setTypeface(null, Typeface.BOLD);
        Tv_Stitch.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Stitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Stitch.setText(" Stitch ");
        HeaderTags.addView(Tv_Stitch);

        TextView Tv_Service = new TextView(HubReceiptActivity.this);
        Tv_Service.setGravity(Gravity.CENTER);
        Tv_Service.setTextSize(15);
        Tv_Service.setWidth(200);
        Tv_Service.setHeight(100);
        Tv_Service.setTypeface(null, Typeface.BOLD);
        Tv_Service.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Service.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Service.setText(" Service ");
        HeaderTags.addView(Tv_Service);

        TextView Tv_FIT = new TextView(HubReceiptActivity.this);
        Tv_FIT.setGravity(Gravity.CENTER);
        Tv_FIT.setTextSize(15);
        Tv_FIT.setWidth(300);
        Tv_FIT.setHeight(100);
        Tv_FIT.setTypeface(null, Typeface.BOLD);
        Tv_FIT.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_FIT.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_FIT.setText(" Fit ");
        HeaderTags.addView(Tv_FIT);

        TextView Tv_ETD = new TextView(HubReceiptActivity.this);
        Tv_ETD.setGravity(Gravity.CENTER);
        Tv_ETD.setTextSize(15);
        Tv_ETD.setWidth(300);
        Tv_ETD.setHeight(100);
        Tv_ETD.setTypeface(null, Typeface.BOLD);
        Tv_ETD.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_ETD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_ETD.setText(" Ex Tr Date ");
        HeaderTags.addView(Tv_ETD);

        TextView Tv_EDD = new TextView(HubReceiptActivity.this);
        Tv_EDD.setGravity(Gravity.CENTER);
        Tv_EDD.setTextSize(15);
        Tv_EDD.setWidth(300);
        Tv_EDD.setHeight(100);
        Tv_EDD.setTypeface(null, Typeface.BOLD);
        Tv_EDD.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_EDD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_EDD.setText(" Ex Del Date ");
        HeaderTags.addView(Tv_EDD);

        MainTableLayout.addView(HeaderTags);

        HubLayout.addView(MainTableLayout);


        // Each row gets its own TableLayout, so it shares no columns with the header table. The
        // cells line up only because each one repeats the header's fixed width.
        for (int i = 0 ; i<hubProductDataList.size();i++){
            final HubProductData hubProductData = hubProductDataList.get(i);
            TableLayout MaintableLayoutType = new TableLayout(HubReceiptActivity.this);
            TableRow DetailTags = new TableRow(HubReceiptActivity.this);

            ImageView Img_Swatch = new ImageView(HubReceiptActivity.this);
            Img_Swatch.setPadding(5, 5, 5, 5);
            // resize(190,90) plus 5 pixels of padding on each side gives a 200 by 100 cell, the
            // size of the Swatch column.
            Picasso.with(HubReceiptActivity.this).load(receiptData.getSwatchImgUrl()).resize(190,90).into(Img_Swatch);
            Img_Swatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Img_Swatch);

            ImageView Tv_Suborder_id = new ImageView(HubReceiptActivity.this);
            Tv_Suborder_id.setPadding(5, 5, 5, 5);
            // The sub-order cell shows the row's barcode image rather than text. 290 by 90 plus
            // padding fills the 300-pixel SubOrder column.
            Picasso.with(HubReceiptActivity.this).load(hubProductData.getBarcode()).resize(290,90).into(Tv_Suborder_id);
            Tv_Suborder_id.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Suborder_id);

            TextView Tv_PU_value = new TextView(HubReceiptActivity.this);
            Tv_PU_value.setText(hubProductData.getPU());
            Tv_PU_value.setGravity(Gravity.CENTER);
            Tv_PU_value.setTextSize(15);
            Tv_PU_value.setWidth(200);
            Tv_PU_value.setHeight(100);
            Tv_PU_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_PU_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_PU_value);

            TextView Tv_Garm_value = new TextView(HubReceiptActivity.this);
            Tv_Garm_value.setText(hubProductData.getGarment());
            Tv_Garm_value.setGravity(Gravity.CENTER);
            Tv_Garm_value.setTextSize(15);
            Tv_Garm_value.setWidth(700);
            Tv_Garm_value.setHeight(100);
            Tv_Garm_value.setPadding(0, 0, 0, 0);
            Tv_Garm_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Garm_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Garm_value);

            TextView Tv_Stitch_value = new TextView(HubReceiptActivity.this);
            Tv_Stitch_value.setText(hubProductData.getStitch());
            Tv_Stitch_value.setGravity(Gravity.CENTER);
            Tv_Stitch_value.setTextSize(15);
            Tv_Stitch_value.setWidth(200);
            Tv_Stitch_value.setHeight(100);
            Tv_Stitch_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Stitch_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Stitch_value);

            TextView Tv_Service_value = new TextView(HubReceiptActivity.this);
            Tv_Service_value.setText(hubProductData.getService());
            Tv_Service_value.setGravity(Gravity.CENTER);
            Tv_Service_value.setTextSize(15);
            Tv_Service_value.setWidth(200);
            Tv_Service_value.setHeight(100);
            Tv_Service_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Service_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Service_value);

            TextView Tv_FIT_Value = new TextView(HubReceiptActivity.this);
            Tv_FIT_Value.setText(hubProductData.getFit());
            Tv_FIT_Value.setGravity(Gravity.CENTER);
            Tv_FIT_Value.setTextSize(15);
            Tv_FIT_Value.setWidth(300);
            Tv_FIT_Value.setHeight(100);
            Tv_FIT_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_FIT_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_FIT_Value);

            TextView Tv_ET_Value = new TextView(HubReceiptActivity.this);
            Tv_ET_Value.setText(hubProductData.getETD());
            Tv_ET_Value.setGravity(Gravity.CENTER);
            Tv_ET_Value.setTextSize(15);
            Tv_ET_Value.setWidth(300);
            Tv_ET_Value.setHeight(100);
            Tv_ET_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_ET_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_ET_Value);

            TextView Tv_ED_Value = new TextView(HubReceiptActivity.this);
            Tv_ED_Value.setText(hubProductData.getEDD());
            Tv_ED_Value.setGravity(Gravity.CENTER);
            Tv_ED_Value.setTextSize(15);
            Tv_ED_Value.setWidth(300);
            Tv_ED_Value.setHeight(100);
            Tv_ED_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_ED_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_ED_Value);

            MaintableLayoutType.addView(DetailTags);

            HubLayout.addView(MaintableLayoutType);


            // The comment strip is 2000 pixels wide, narrower than the 2700-pixel table, and its
            // height follows the wrapped comment text.
            LinearLayout commentLayout = new LinearLayout(HubReceiptActivity.this);
            commentLayout.setOrientation(LinearLayout.HORIZONTAL);
            commentLayout.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView Tv_Comment = new TextView(HubReceiptActivity.this);
            // A missing special_comments key was parsed to an empty string, so the strip then
            // shows only its label.
            Tv_Comment.setText("Special Comment: "+hubProductDataList.get(i).getSpecialComment());
            Tv_Comment.setGravity(Gravity.LEFT);
            Tv_Comment.setTextSize(15);
            Tv_Comment.setWidth(2000);
            Tv_Comment.setPadding(5, 5, 5, 5);
            Tv_Comment.setTextColor(getResources().getColor(R.color.colorBlack));
            commentLayout.addView(Tv_Comment);

            HubLayout.addView(commentLayout);

            // The spacer is a LinearLayout holding one empty text view of 1000 by 50 pixels, which
            // leaves a gap between products in the snapshot.
            LinearLayout emptySpaceLayout = new LinearLayout(HubReceiptActivity.this);
            commentLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView Tv_Space = new TextView(HubReceiptActivity.this);
            Tv_Space.setText("");
            Tv_Space.setGravity(Gravity.LEFT);
            Tv_Space.setWidth(1000);
            Tv_Space.setHeight(50);
            Tv_Space.setTextColor(getResources().getColor(R.color.colorBlack));
            emptySpaceLayout.addView(Tv_Space);

            HubLayout.addView(emptySpaceLayout);
        }
    }



    /**
     * Builds a continuation page. It fills the same header views but sets them GONE, along with
     * the name view, and nothing here makes them visible again, so they stay hidden for every
     * later pass. The order barcode view is still loaded and left visible. The table and rows are
     * built as on the first page, and flag1 stays false.
     */
    public void CreateHubReceiptSecond(ArrayList<ReceiptData> receiptDataList, ArrayList<HubProductData> hubProductDataList) {

        final ReceiptData receiptData = receiptDataList.get(0);

        ImageView ImgLogo = (ImageView)findViewById(R.id.img_logo_h);
        Picasso.with(HubReceiptActivity.this).load(receiptData.getLogo()).fit().into(ImgLogo);
        ImgLogo.setVisibility(View.GONE);
        TextView TvName = (TextView)findViewById(R.id.name);
        TvName.setVisibility(View.GONE);


        TextView TvOrderNo = (TextView)findViewById(R.id.tv_order_no_h);
        TvOrderNo.setText("Order No: "+receiptData.getOrderNo());
        TvOrderNo.setVisibility(View.GONE);


        TextView Tv_Master_Mobile_No = (TextView)findViewById(R.id.tv_master_mo_no_h);
        Tv_Master_Mobile_No.setText("Master Mobile: "+MasterMobileNo);
        Tv_Master_Mobile_No.setVisibility(View.GONE);

        TextView Tv_StoreName = (TextView)findViewById(R.id.tv_storename_h);
        Tv_StoreName.setText("Store: "+receiptData.getStoreName());
        Tv_StoreName.setVisibility(View.GONE);


        TextView Tv_OrderDate = (TextView)findViewById(R.id.tv_order_date_h);
        Tv_OrderDate.setText("Order Date: "+receiptData.getOrderDate());
        Tv_OrderDate.setVisibility(View.GONE);


        TextView Tv_Exp_Trial_Date = (TextView)findViewById(R.id.tv_etd_h);
        Tv_Exp_Trial_Date.setText("Exp Trial Date:"+receiptData.getTrialDate());
        Tv_Exp_Trial_Date.setVisibility(View.GONE);


        TextView Tv_Exp_Delivery_Date = (TextView)findViewById(R.id.tv_edd_h);
        Tv_Exp_Delivery_Date.setText("Exp Delivery Date:"+receiptData.getDeliveryDate());
        Tv_Exp_Delivery_Date.setVisibility(View.GONE);

        ImageView img_barcode = (ImageView)findViewById(R.id.img_barcode_h);
        // The order barcode is not hidden, so each continuation page still carries it.
        Picasso.with(HubReceiptActivity.this).load(receiptData.getBarcode()).fit().into(img_barcode);


        TableLayout MainTableLayout = new TableLayout(HubReceiptActivity.this);
        TableRow HeaderTags = new TableRow(HubReceiptActivity.this);

        TextView Tv_Swatch = new TextView(HubReceiptActivity.this);
        Tv_Swatch.setGravity(Gravity.CENTER);
        Tv_Swatch.setTextSize(15);
        Tv_Swatch.setWidth(200);
        Tv_Swatch.setHeight(100);
        // TruncateAt.valueOf("END") resolves to TruncateAt.END. Every cell on these pages is given
        // end ellipsizing, which the first page does not set.
        Tv_Swatch.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_Swatch.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Swatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Swatch.setText(" Swatch. ");
        Tv_Swatch.setTypeface(null, Typeface.BOLD);
        HeaderTags.addView(Tv_Swatch);

        TextView Tv_SubOrderID = new TextView(HubReceiptActivity.this);
        Tv_SubOrderID.setGravity(Gravity.CENTER);
        Tv_SubOrderID.setTextSize(15);
        Tv_SubOrderID.setWidth(300);
        Tv_SubOrderID.setHeight(100);
        Tv_SubOrderID.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_SubOrderID.setTypeface(null, Typeface.BOLD);
        Tv_SubOrderID.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_SubOrderID.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_SubOrderID.setText(" SubOrder ID ");
        HeaderTags.addView(Tv_SubOrderID);


        TextView Tv_PU = new TextView(HubReceiptActivity.this);
        Tv_PU.setGravity(Gravity.CENTER);
        Tv_PU.setTextSize(15);
        Tv_PU.setWidth(200);
        Tv_PU.setHeight(100);
        Tv_PU.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_PU.setTypeface(null, Typeface.BOLD);
        Tv_PU.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_PU.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_PU.setText(" PU ");
        HeaderTags.addView(Tv_PU);


        TextView Tv_Garm = new TextView(HubReceiptActivity.this);
        Tv_Garm.setGravity(Gravity.CENTER);
        Tv_Garm.setTextSize(15);
        Tv_Garm.setWidth(700);
        Tv_Garm.setHeight(100);
        Tv_Garm.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_Garm.setTypeface(null, Typeface.BOLD);
        Tv_Garm.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Garm.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Garm.setText(" Garment ");
        HeaderTags.addView(Tv_Garm);

        TextView Tv_Stitch = new TextView(HubReceiptActivity.this);
        Tv_Stitch.setGravity(Gravity.CENTER);
        Tv_Stitch.setTextSize(15);
        Tv_Stitch.setWidth(200);
        Tv_Stitch.setHeight(100);
        Tv_Stitch.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_Stitch.setTypeface(null, Typeface.BOLD);
        Tv_Stitch.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Stitch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Stitch.setText(" Stitch ");
        HeaderTags.addView(Tv_Stitch);

        TextView Tv_Service = new TextView(HubReceiptActivity.this);
        Tv_Service.setGravity(Gravity.CENTER);
        Tv_Service.setTextSize(15);
        Tv_Service.setWidth(200);
        Tv_Service.setHeight(100);
        Tv_Service.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_Service.setTypeface(null, Typeface.BOLD);
        Tv_Service.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_Service.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_Service.setText(" Service ");
        HeaderTags.addView(Tv_Service);

        TextView Tv_FIT = new TextView(HubReceiptActivity.this);
        Tv_FIT.setGravity(Gravity.CENTER);
        Tv_FIT.setTextSize(15);
        Tv_FIT.setWidth(300);
        Tv_FIT.setHeight(100);
        Tv_FIT.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_FIT.setTypeface(null, Typeface.BOLD);
        Tv_FIT.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_FIT.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_FIT.setText(" Fit ");
        HeaderTags.addView(Tv_FIT);

        TextView Tv_ETD = new TextView(HubReceiptActivity.this);
        Tv_ETD.setGravity(Gravity.CENTER);
        Tv_ETD.setTextSize(15);
        Tv_ETD.setWidth(300);
        Tv_ETD.setHeight(100);
        Tv_ETD.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_ETD.setTypeface(null, Typeface.BOLD);
        Tv_ETD.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_ETD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_ETD.setText(" Ex Tr Date ");
        HeaderTags.addView(Tv_ETD);

        TextView Tv_EDD = new TextView(HubReceiptActivity.this);
        Tv_EDD.setGravity(Gravity.CENTER);
        Tv_EDD.setTextSize(15);
        Tv_EDD.setWidth(300);
        Tv_EDD.setHeight(100);
        Tv_EDD.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        Tv_EDD.setTypeface(null, Typeface.BOLD);
        Tv_EDD.setTextColor(getResources().getColor(R.color.colorBlack));
        Tv_EDD.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        Tv_EDD.setText(" Ex Del Date ");
        HeaderTags.addView(Tv_EDD);

        MainTableLayout.addView(HeaderTags);

        HubLayout.addView(MainTableLayout);


        // Rows use the same fixed widths, image sizes and spacer as on the first page, so chunk
        // PDFs match in layout.
        for (int i = 0 ; i<hubProductDataList.size();i++){
            final HubProductData hubProductData = hubProductDataList.get(i);
            TableLayout MaintableLayoutType = new TableLayout(HubReceiptActivity.this);
            TableRow DetailTags = new TableRow(HubReceiptActivity.this);

            ImageView Img_Swatch = new ImageView(HubReceiptActivity.this);
            Img_Swatch.setPadding(5, 5, 5, 5);
            Picasso.with(HubReceiptActivity.this).load(receiptData.getSwatchImgUrl()).resize(190,90).into(Img_Swatch);
            Img_Swatch.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Img_Swatch);

            ImageView Tv_Suborder_id = new ImageView(HubReceiptActivity.this);
            Tv_Suborder_id.setPadding(5, 5, 5, 5);
            Picasso.with(HubReceiptActivity.this).load(hubProductData.getBarcode()).resize(290,90).into(Tv_Suborder_id);
            Tv_Suborder_id.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Suborder_id);

            TextView Tv_PU_value = new TextView(HubReceiptActivity.this);
            Tv_PU_value.setText(hubProductData.getPU());
            Tv_PU_value.setGravity(Gravity.CENTER);
            Tv_PU_value.setTextSize(15);
            Tv_PU_value.setWidth(200);
            Tv_PU_value.setHeight(100);
            Tv_PU_value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_PU_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_PU_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_PU_value);

            TextView Tv_Garm_value = new TextView(HubReceiptActivity.this);
            Tv_Garm_value.setText(hubProductData.getGarment());
            Tv_Garm_value.setGravity(Gravity.CENTER);
            Tv_Garm_value.setTextSize(15);
            Tv_Garm_value.setWidth(700);
            Tv_Garm_value.setHeight(100);
            Tv_Garm_value.setPadding(0, 0, 0, 0);
            Tv_Garm_value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_Garm_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Garm_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Garm_value);

            TextView Tv_Stitch_value = new TextView(HubReceiptActivity.this);
            Tv_Stitch_value.setText(hubProductData.getStitch());
            Tv_Stitch_value.setGravity(Gravity.CENTER);
            Tv_Stitch_value.setTextSize(15);
            Tv_Stitch_value.setWidth(200);
            Tv_Stitch_value.setHeight(100);
            Tv_Stitch_value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_Stitch_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Stitch_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Stitch_value);

            TextView Tv_Service_value = new TextView(HubReceiptActivity.this);
            Tv_Service_value.setText(hubProductData.getService());
            Tv_Service_value.setGravity(Gravity.CENTER);
            Tv_Service_value.setTextSize(15);
            Tv_Service_value.setWidth(200);
            Tv_Service_value.setHeight(100);
            Tv_Service_value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_Service_value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_Service_value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_Service_value);

            TextView Tv_FIT_Value = new TextView(HubReceiptActivity.this);
            Tv_FIT_Value.setText(hubProductData.getFit());
            Tv_FIT_Value.setGravity(Gravity.CENTER);
            Tv_FIT_Value.setTextSize(15);
            Tv_FIT_Value.setWidth(300);
            Tv_FIT_Value.setHeight(100);
            Tv_FIT_Value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_FIT_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_FIT_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_FIT_Value);

            TextView Tv_ET_Value = new TextView(HubReceiptActivity.this);
            Tv_ET_Value.setText(hubProductData.getETD());
            Tv_ET_Value.setGravity(Gravity.CENTER);
            Tv_ET_Value.setTextSize(15);
            Tv_ET_Value.setWidth(300);
            Tv_ET_Value.setHeight(100);
            Tv_ET_Value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_ET_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_ET_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_ET_Value);

            TextView Tv_ED_Value = new TextView(HubReceiptActivity.this);
            Tv_ED_Value.setText(hubProductData.getEDD());
            Tv_ED_Value.setGravity(Gravity.CENTER);
            Tv_ED_Value.setTextSize(15);
            Tv_ED_Value.setWidth(300);
            Tv_ED_Value.setHeight(100);
            Tv_ED_Value.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            Tv_ED_Value.setTextColor(getResources().getColor(R.color.colorBlack));
            Tv_ED_Value.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            DetailTags.addView(Tv_ED_Value);

            MaintableLayoutType.addView(DetailTags);

            HubLayout.addView(MaintableLayoutType);


            LinearLayout commentLayout = new LinearLayout(HubReceiptActivity.this);
            commentLayout.setOrientation(LinearLayout.HORIZONTAL);
            commentLayout.setBackground(getResources().getDrawable(R.drawable.cell_shape));

            TextView Tv_Comment = new TextView(HubReceiptActivity.this);
            Tv_Comment.setText("Special Comment: "+hubProductDataList.get(i).getSpecialComment());
            Tv_Comment.setGravity(Gravity.LEFT);
            Tv_Comment.setTextSize(15);
            Tv_Comment.setWidth(2000);
            Tv_Comment.setPadding(5, 5, 5, 5);
            Tv_Comment.setTextColor(getResources().getColor(R.color.colorBlack));
            commentLayout.addView(Tv_Comment);

            HubLayout.addView(commentLayout);

            LinearLayout emptySpaceLayout = new LinearLayout(HubReceiptActivity.this);
            commentLayout.setOrientation(LinearLayout.HORIZONTAL);

            TextView Tv_Space = new TextView(HubReceiptActivity.this);
            Tv_Space.setText("");
            Tv_Space.setGravity(Gravity.LEFT);
            Tv_Space.setWidth(1000);
            Tv_Space.setHeight(50);
            Tv_Space.setTextColor(getResources().getColor(R.color.colorBlack));
            emptySpaceLayout.addView(Tv_Space);

            HubLayout.addView(emptySpaceLayout);
        }
    }

    /*
     * Renders the given layout into a bitmap and hands it on to be saved and converted to PDF.
     */
    public void ReceiptToImage(RelativeLayout RL, String receiptName) {
        //feed the layout into the function
        RL.setDrawingCacheEnabled(true);

        //measure Layout
        RL.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measuring with UNSPECIFIED in both directions lets the pane report its full content size
        // rather than the screen's. Laying it out at that size before drawing means rows below the
        // visible area are drawn too.
        RL.layout(0, 0, RL.getMeasuredWidth(), RL.getMeasuredHeight());

        //allocate bitmap
        RL.buildDrawingCache();
        // Heights above 10700 pixels are cut to that height, so any rows further down are left out
        // of the image.
        Bitmap bitmap = loadBitmapFromView(RL, RL.getMeasuredWidth(), RL.getMeasuredHeight());

        //saves the image
        saveImage(bitmap,receiptName);

    }

    /**
     * Compresses the bitmap to JPEG at quality 90, writes it under IMAGE_DIRECTORY with a
     * millisecond timestamp name, and passes the one-path list to imageToPDF. The chunk name is
     * only forwarded, and the returned string is always empty.
     */
    public String saveImage(Bitmap myBitmap,String filename) {
        // A new list on each call, so only this snapshot is converted.
        AllImagesPath = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = new File(
                Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY + "");
        // have the object build the directory structure, if needed.
        if (!imageDirectory.exists()) {
            // mkdirs also creates any missing parent folders.
            imageDirectory.mkdirs();
        }
        Bitmap decodedByte = Bitmap.createBitmap(myBitmap, 0, 0, myBitmap.getWidth(), myBitmap.getHeight());
        ByteArrayOutputStream bbytes = new ByteArrayOutputStream();
        decodedByte.compress(Bitmap.CompressFormat.JPEG, 90, bbytes);

        try {
            File f = new File(imageDirectory, Calendar.getInstance().getTimeInMillis() + ".png");
            // The path is recorded before the write, so an image that fails to save fails its
            // page and the receipt, and is not left out.
            AllImagesPath.add(f.getAbsolutePath());
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            fos.write(bbytes.toByteArray());
            // The media scan is started asynchronously with the JPEG MIME type and no completion
            // callback, so the write does not wait for it.
            MediaScannerConnection.scanFile(HubReceiptActivity.this,
                    new String[]{f.getPath()},
                    new String[]{"image/jpeg"}, null);
            fos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // This runs after the catch as well, so a failed write still reaches imageToPDF with its
        // path.
        imageToPDF(AllImagesPath,filename);
        return "";
    }


    // Image to PDF converting part...
    public void imageToPDF(ArrayList<String> sImagePath, String filename) {

        // A new list on each call, so MergePDF receives only this snapshot's pages.
        IndividualPDFPaths = new ArrayList<>();


        // Makes one PDF page per image. Each image path is handed to Utility.DeleteFile whether
        // its page succeeds or fails.
        for (int i = 0; i < sImagePath.size(); i++) {
            FileOutputStream pdfOut = null;
            try {
                Document document = new com.itextpdf.text.Document();
                // Page PDFs go to a Mapp folder, apart from the snapshot images.
                File dir = new File(Environment.getExternalStorageDirectory() + "/Mapp");
                if (!dir.exists())
                    dir.mkdir();
                String path = dir.toString();
                // The time is held as a double, so the file name uses Double's text form: a value
                // of 1700000000123 becomes 1.700000000123E12.pdf.
                double val = Calendar.getInstance().getTimeInMillis();
                // The path is recorded first, so a page that fails makes the merge fail.
                IndividualPDFPaths.add(path+"/"+val+".pdf");
                pdfOut = new FileOutputStream(path+"/"+val + ".pdf");
                PdfWriter writer=PdfWriter.getInstance(document, pdfOut);

                document.open();
                Image img = Image.getInstance(sImagePath.get(i));
                // iText's default A4 page is 595 points wide with 36-point margins, leaving 523
                // usable points. A 2700-pixel-wide image gives 523 / 2700 * 100, about 19.4
                // percent, so the image spans the usable width and its height scales with it.
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0) / img.getWidth()) * 100;
                img.scalePercent(scaler);
                // Image.ALIGN_MIDDLE is 5, which iText reads as Image.MIDDLE (1) combined with
                // Image.TEXTWRAP (4). It is not a plain centre flag.
                img.setAlignment(Image.ALIGN_MIDDLE);
                document.add(img);
                // Closing the document finishes the file and closes pdfOut with it, so the success
                // path does not close the stream itself.
                document.close();
                Utility.DeleteFile(sImagePath.get(i));
            } catch (Exception e) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(sImagePath.get(i));
            }
        }
        // Merge errors are only logged here. MergePDF records the chunk path in AllPdfPath before
        // writing, so such a failure shows up later in the final merge.
        try {
            MergePDF(IndividualPDFPaths,filename);
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses a JSON object whose values are product objects, making one ReceiptProductData per
     * key. Absent string fields become empty strings through optString. Any exception, such as
     * malformed JSON or a value that is not an object, ends parsing and returns the products read
     * so far, possibly none.
     */
    public ArrayList<ReceiptProductData> GetProductData(String ProductData){
        ArrayList<ReceiptProductData> receiptProductDataArrayList = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(ProductData);
            Iterator<?> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject jsonObject = json.getJSONObject(key);

                ReceiptProductData receiptProductData = new ReceiptProductData();
                // Example: {"1":{"pu":"2","shirt_style":{"a":"Slim"}}} yields one product with PU
                // "2", styles ["Slim"], and empty strings for the other fields.
                receiptProductData.setPU(jsonObject.optString("pu"));
                receiptProductData.setGarment(jsonObject.optString("garment"));
                receiptProductData.setStitch(jsonObject.optString("stitch"));
                receiptProductData.setService(jsonObject.optString("service"));
                receiptProductData.setFit(jsonObject.optString("fit"));
                receiptProductData.setETD(jsonObject.optString("exp_trial_date"));
                receiptProductData.setEDD(jsonObject.optString("exp_delivery_date"));
                receiptProductData.setAdditionalPU(jsonObject.optString("additional_pu"));
                receiptProductData.setRate(jsonObject.optString("rate"));

                ArrayList<String> Styles = new ArrayList<>();
                // A missing style object counts as an empty one, so the product is still listed.
                JSONObject shirtStyle = jsonObject.has("shirt_style") ? jsonObject.getJSONObject("shirt_style") : new JSONObject();
                Iterator<?> iterator1 = shirtStyle.keys();
                while (iterator1.hasNext()) {
                    String key1 = (String) iterator1.next();
                    // Style values from the shirt, trouser, jacket and waist objects are appended
                    // in that order into one list. optString gives the text form of a nested
                    // non-string value.
                    Styles.add(shirtStyle.optString(key1));
                }

                JSONObject trouserStyle = jsonObject.has("trouser_style") ? jsonObject.getJSONObject("trouser_style") : new JSONObject();
                Iterator<?> iterator2 = trouserStyle.keys();
                while (iterator2.hasNext()) {
                    String key2 = (String) iterator2.next();
                    Styles.add(trouserStyle.optString(key2));
                }

                JSONObject jacketStyle = jsonObject.has("jacket_style") ? jsonObject.getJSONObject("jacket_style") : new JSONObject();
                Iterator<?> iterator3 = jacketStyle.keys();
                while (iterator3.hasNext()) {
                    String key3 = (String) iterator3.next();
                    Styles.add(jacketStyle.optString(key3));
                }

                JSONObject waistStyle = jsonObject.has("waist_style") ? jsonObject.getJSONObject("waist_style") : new JSONObject();
                Iterator<?> iterator4 = waistStyle.keys();
                while (iterator4.hasNext()) {
                    String key4 = (String) iterator4.next();
                    Styles.add(waistStyle.optString(key4));
                }
                receiptProductData.setStyle(Styles);
                receiptProductDataArrayList.add(receiptProductData);
            }
        } catch (Exception e) {

        }
        return receiptProductDataArrayList;
    }

    /**
     * Same shape as GetProductData but flat: one HubProductData per key, with nine string fields
     * including the barcode image URL and the special comments. A failure returns the rows read
     * before it.
     */
    public ArrayList<HubProductData> GetHubData(String HubData){
        ArrayList<HubProductData> hubProductDataArrayList = new ArrayList<>();

        try {
            JSONObject json = new JSONObject(HubData);
            Iterator<?> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                JSONObject jsonObject = json.getJSONObject(key);

                HubProductData hubProductData = new HubProductData();
                hubProductData.setBarcode(jsonObject.optString("barcode_url"));
                hubProductData.setPU(jsonObject.optString("pu"));
                hubProductData.setGarment(jsonObject.optString("garment"));
                hubProductData.setStitch(jsonObject.optString("stitch"));
                hubProductData.setService(jsonObject.optString("service"));
                hubProductData.setFit(jsonObject.optString("fit"));
                hubProductData.setETD(jsonObject.optString("exp_trial_date"));
                hubProductData.setEDD(jsonObject.optString("exp_delivery_date"));
                hubProductData.setSpecialComment(jsonObject.optString("special_comments"));

                hubProductDataArrayList.add(hubProductData);
            }
        } catch (Exception e) {

        }
        return hubProductDataArrayList;
    }

    /**
     * Called by print after the chunk PDF has been made. With flag set, it merges every chunk path
     * into Mapp/Hub_<OrderID>.pdf, passes that path with the order, store and earlier receipt
     * paths to HubTagReceiptActivity, and finishes. Otherwise it clicks convert for the next
     * chunk.
     */
    public void sendtoViewRecieipt(ArrayList<String> payList) throws DocumentException, IOException {
        if (flag){
            // For 23 products, AllPdfPath holds three chunk files here, and their pages are joined
            // in the order the chunks were printed.
            String mergesPdfPath = MergePDFNew(payList, "Hub_"+OrderID);
            CallProgressWheel.dismissLoadingDialog();
            Intent TagIntent = new Intent(HubReceiptActivity.this, HubTagReceiptActivity.class);
            TagIntent.putExtra("CustomerReceipt", CustomerPath);
            TagIntent.putExtra("StoreReceipt", StorePath);
            TagIntent.putExtra("HubReceipt", mergesPdfPath);
            TagIntent.putExtra("OrderID", OrderID);
            TagIntent.putExtra("StoreID", StoreID);
            startActivity(TagIntent);
            // finish closes this screen after the next one is started, so back does not return to
            // the paging loop.
            finish();
        }else {
            CallProgressWheel.dismissLoadingDialog();
            // Loops back into convert at once on the main thread, and the next print is again 10
            // seconds away.
            Btn_Convert.performClick();
        }
    }

    // method to merge multiple PDFs into a single PDF...
    public void MergePDF(ArrayList<String> payList, String filename) throws DocumentException, IOException {
        // Writes Mapp/<filename>.pdf from the pages of every listed file, in list order. It adds
        // the result to AllPdfPath and then hands each source path to Utility.DeleteFile.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!dir.exists())
            dir.mkdir();
        String path = dir.toString();

        // Recorded before the file is opened, so AllPdfPath gets an entry for this chunk even when
        // the writing below throws.
        AllPdfPath.add(path+"/"+filename+".pdf");

        OutputStream out=new FileOutputStream(new File(path+"/"+filename+".pdf"));
        ArrayList<InputStream>als = new ArrayList<InputStream>();
        for (int i = 0;i<payList.size();i++){
            // All inputs are opened before the document is, so a missing source throws
            // FileNotFoundException before any page is written.
            als.add(new FileInputStream(new File(payList.get(i))));
        }
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        for (InputStream in : als) {
            PdfReader reader = new PdfReader(in);
            // PdfReader numbers pages from 1. Each imported page is placed unscaled at the origin
            // of a new page of the default A4 size.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();
//import the page from source pdf
                PdfImportedPage page = writer.getImportedPage(reader, i);
//add the page to the destination pdf
                cb.addTemplate(page, 0, 0);
            }
        }
        out.flush();
        // Closing the document completes the merged file. The sources are deleted only after that,
        // so an error earlier leaves them in place.
        document.close();
        out.close();
        for (int i = 0;i<payList.size();i++){
            Utility.DeleteFile(payList.get(i));
        }
    }




    /**
     * Draws the view into a new ARGB_8888 bitmap of the given width and height, with the height
     * capped at 10700 pixels. At 4 bytes per pixel, a 2700-pixel-wide capped page needs 2700 ×
     * 10700 × 4 = 115,560,000 bytes. A width or height of zero makes createBitmap throw
     * IllegalArgumentException.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b;
        if (height>10700){
            b = Bitmap.createBitmap(width, 10700, Bitmap.Config.ARGB_8888);
        }else {
            b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        Canvas c = new Canvas(b);
        // draw uses the view's current layout, so the caller must measure and lay out the view
        // first, as ReceiptToImage does.
        v.draw(c);

        return b;
    }

    // Merges the given PDFs into one file and returns its path...
    public String MergePDFNew(ArrayList<String> payList, String filename) throws DocumentException, IOException {
        // Same merge as MergePDF, except that it leaves AllPdfPath alone and returns the output
        // path. With filename Hub_<OrderID>, the result sits beside the chunk files in the Mapp
        // folder.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!dir.exists())
            dir.mkdir();
        String path = dir.toString();

        String mergesPdf = path+"/"+filename+".pdf";

        OutputStream out=new FileOutputStream(new File(path+"/"+filename+".pdf"));
        ArrayList<InputStream>als = new ArrayList<InputStream>();
        for (int i = 0;i<payList.size();i++){
            als.add(new FileInputStream(new File(payList.get(i))));
        }
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, out);
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        for (InputStream in : als) {
            PdfReader reader = new PdfReader(in);
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                document.newPage();
//import the page from source pdf
                PdfImportedPage page = writer.getImportedPage(reader, i);
//add the page to the destination pdf
                cb.addTemplate(page, 0, 0);
            }
        }
        out.flush();
        document.close();
        out.close();
        // Each chunk path goes to Utility.DeleteFile only after the merged file is closed.
        for (int i = 0;i<payList.size();i++){
            Utility.DeleteFile(payList.get(i));
        }

        return mergesPdf;
    }

    /**
     * Returns value unchanged when it has at most length characters. Otherwise it keeps the first
     * length characters and appends "...", so the result is length + 3 long: truncate("Special
     * Comment", 7) gives "Special...". A null value throws NullPointerException, and a negative
     * length throws from substring.
     */
    public static String truncate(String value, int length)
    {
        if (value.length() > length)
            value = value.substring(0, length)+"...";

        return value;
    }
}
