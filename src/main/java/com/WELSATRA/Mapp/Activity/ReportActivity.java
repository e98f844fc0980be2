/*
 * Shows a booking report for a date range and store, then turns it into a PDF and sends it to the
 * system print service. The intent extras feed GetReportAPI, whose listener callback builds a
 * table of rows inside Rl_Report. Tapping export renders that layout to one tall bitmap and cuts
 * it into slices 2500 pixels high, saved as JPEG files. Each slice becomes a one-page PDF, and
 * those pages are merged into a single file; the slices and single-page PDFs are deleted along the
 * way. The merged file is then handed to PrintManager through PdfDocumentAdapter.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetReportAPI;
import com.WELSATRA.Mapp.Adapter.PdfDocumentAdapter;
import com.WELSATRA.Mapp.Adapter.PrintJobMonitorService;
import com.WELSATRA.Mapp.Model.ReportData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.shockwave.pdfium.PdfDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportActivity extends AppCompatActivity implements View.OnClickListener, OnLoadCompleteListener, OnPageChangeListener {

    private ImageView Btn_Back;
    private TextView Tv_Title;
    private TextView Tv_Export_PDF;
    private Button Btn_Export_PDF;
    private String StartDate;
    private String EndDate;
    private String StoreID;
    private String MasterID;
    private PDFView PDFReport;
    private TextView Tv_Name;
    private LinearLayout LL_Report;
    private RelativeLayout Rl_Report;
    /**
     * Folder under the external storage root that holds the JPEG slices until each one is turned
     * into a PDF page.
     */
    private static final String IMAGE_DIRECTORY = "/raymondimg";
    /**
     * Slice file paths in slice order; saveImage rebuilds this list on every export.
     */
    private ArrayList<String> AllImagesPath;
    /**
     * Single-page PDF paths in the same order as the slices; MergePDF appends them in this order.
     */
    private ArrayList<String> IndividualPDFPaths;
    /**
     * Path of the merged PDF, set by MergePDF just before it is printed.
     */
    private String PDFPath;
    ArrayList<ReportData> reportDataArrayList;
    /**
     * Zero-based page last reported by the PDF viewer's page-change callback.
     */
    private  int pageNumber = 0;
    /**
     * Obtained in onCreate, so print can only run once onCreate has finished.
     */
    private PrintManager mgr = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        mgr = (PrintManager) getSystemService(PRINT_SERVICE);

        initView();
    }

    private void initView()
    {

        Btn_Back = (ImageView)findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView)findViewById(R.id.tv_title);
        Tv_Title.setText("");

        Btn_Export_PDF = (Button)findViewById(R.id.btn_report_pdf);
        Btn_Export_PDF.setOnClickListener(this);
        Tv_Export_PDF = (TextView)findViewById(R.id.tv_export_pdf);
        Tv_Export_PDF.setOnClickListener(this);
        Tv_Name = (TextView)findViewById(R.id.name);
        LL_Report = (LinearLayout)findViewById(R.id.ll_report);
        Rl_Report = (RelativeLayout)findViewById(R.id.rl_report);
        PDFReport = (PDFView)findViewById(R.id.pdf_report);

        // The four intent extras are sent unchanged as the report request's parameters; StartDate
        // and EndDate also go into the heading and the print document name.
        StartDate = getIntent().getStringExtra("StartDate");
        EndDate = getIntent().getStringExtra("EndDate");
        StoreID = getIntent().getStringExtra("StoreID");
        MasterID = getIntent().getStringExtra("MasterID");

        Tv_Name.setText("Booking Report: From Date:" + StartDate + " To Date:" + EndDate);

        // The request only starts with a network connection; otherwise a dialog is shown and the
        // screen stays empty, with nothing retried.
        if (Util.isNetworkAvailable(ReportActivity.this)) {
            new GetReportAPI(this, responseListener, StartDate, EndDate, StoreID, MasterID).execute();
        } else {
            Utility.showErrorMessageDialog(ReportActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.internet_message), () -> {
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both export views run the same export, always on the whole Rl_Report layout, with
            // the output named "Report".
            case R.id.tv_export_pdf:
            case R.id.btn_report_pdf:
                ReceiptToImage(Rl_Report, "Report");
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Runs when GetReportAPI finishes; callbacks for any other endpoint are ignored.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String api_endpoint, Const.API_RESULT api_status, Object response) {
            if (api_endpoint == "booking_order.php?") {
                if (api_status == Const.API_RESULT.SUCCESS) {
                    // On success the response is a list of ReportData rows and is kept in the
                    // field before the table is built.
                    reportDataArrayList = (ArrayList<ReportData>) response;
                    CreateReport(reportDataArrayList);
                } else {
                    // On failure the response holds the error text, and closing the dialog also
                    // closes this screen.
                    String errorMessage = (String) response;
                    Utility.showErrorMessageDialog(ReportActivity.this, getResources().getString(R.string.error), errorMessage, () -> {
                        finish();
                    });
                }
            }
        }
    };

    /**
     * Builds the table in code: a bold header row 100 px high with eight cells, then one row 80 px
     * high for each record. Column widths are 350, 300, 400 and five times 200, so each row is
     * 2050 px wide. Header and data cells share a width for each column, which keeps the columns
     * lined up. The cell_shape background draws the cell borders.
     */
    public void CreateReport(ArrayList<ReportData> reportDataArrayList) {

        LinearLayout llayout = new LinearLayout(this);
        llayout.setOrientation(LinearLayout.HORIZONTAL);

        // BookingDate
        TextView tv1 = new TextView(this);
        tv1.setGravity(Gravity.CENTER);
        tv1.setWidth(350);
        tv1.setHeight(100);
        tv1.setTextColor(getResources().getColor(R.color.colorBlack));
        tv1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv1.setText("Booking Date");
        tv1.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv1);

        // OrderNo
        TextView tv2 = new TextView(this);
        tv2.setGravity(Gravity.CENTER);
        tv2.setWidth(300);
        tv2.setHeight(100);
        tv2.setTextColor(getResources().getColor(R.color.colorBlack));
        tv2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv2.setText("Order No");
        tv2.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv2);

        // CustomerName
        TextView tv3 = new TextView(this);
        tv3.setGravity(Gravity.CENTER);
        tv3.setWidth(400);
        tv3.setHeight(100);
        tv3.setTextColor(getResources().getColor(R.color.colorBlack));
        tv3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv3.setText("Customer Name");
        tv3.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv3);

        // Shirt
        TextView tv4 = new TextView(this);
        tv4.setGravity(Gravity.CENTER);
        tv4.setWidth(200);
        tv4.setHeight(100);
        tv4.setTextColor(getResources().getColor(R.color.colorBlack));
        tv4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv4.setText("Shirt");
        tv4.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv4);

        // Trouser
        TextView tv5 = new TextView(this);
        tv5.setGravity(Gravity.CENTER);
        tv5.setWidth(200);
        tv5.setHeight(100);
        tv5.setTextColor(getResources().getColor(R.color.colorBlack));
        tv5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv5.setText("Trouser");
        tv5.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv5);

        // Jacket
        TextView tv6 = new TextView(this);
        tv6.setGravity(Gravity.CENTER);
        tv6.setWidth(200);
        tv6.setHeight(100);
        tv6.setTextColor(getResources().getColor(R.color.colorBlack));
        tv6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv6.setText("Jacket");
        tv6.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv6);

        // Suit
        TextView tv7 = new TextView(this);
        tv7.setGravity(Gravity.CENTER);
        tv7.setWidth(200);
        tv7.setHeight(100);
        tv7.setTextColor(getResources().getColor(R.color.colorBlack));
        tv7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv7.setText("Suits");
        tv7.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv7);

        // Other
        TextView tv8 = new TextView(this);
        tv8.setGravity(Gravity.CENTER);
        tv8.setWidth(200);
        tv8.setHeight(100);
        tv8.setTextColor(getResources().getColor(R.color.colorBlack));
        tv8.setBackground(getResources().getDrawable(R.drawable.cell_shape));
        tv8.setText("Others");
        tv8.setTypeface(null, Typeface.BOLD);
        llayout.addView(tv8);

        // The header row goes into LL_Report first, so it is the first child and appears at the
        // top of the exported image.
        LL_Report.addView(llayout);

        // An empty list leaves only the header row.
        for (int i = 0; i < reportDataArrayList.size(); i++) {
            ReportData reportData = reportDataArrayList.get(i);

            LinearLayout llayout2 = new LinearLayout(this);
            llayout.setOrientation(LinearLayout.HORIZONTAL);

            // BookingDate
            TextView txt1 = new TextView(this);
            txt1.setGravity(Gravity.CENTER);
            txt1.setWidth(350);
            txt1.setHeight(80);
            txt1.setTextColor(getResources().getColor(R.color.colorBlack));
            txt1.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            // Booking date, order number and customer name are trimmed, so they must not be null;
            // the five count columns are shown as given.
            txt1.setText(reportData.getBookingDate().trim());
            llayout2.addView(txt1);

            // OrderNo
            TextView txt2 = new TextView(this);
            txt2.setGravity(Gravity.CENTER);
            txt2.setWidth(300);
            txt2.setHeight(80);
            txt2.setTextColor(getResources().getColor(R.color.colorBlack));
            txt2.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt2.setText(reportData.getOrderNo().trim());
            llayout2.addView(txt2);

            // CustomerName
            TextView txt3 = new TextView(this);
            txt3.setGravity(Gravity.CENTER);
            txt3.setWidth(400);
            txt3.setHeight(80);
            txt3.setTextColor(getResources().getColor(R.color.colorBlack));
            txt3.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt3.setText(reportData.getCustomerName().trim());
            llayout2.addView(txt3);

            // Shirt
            TextView txt4 = new TextView(this);
            txt4.setGravity(Gravity.CENTER);
            txt4.setWidth(200);
            txt4.setHeight(80);
            txt4.setTextColor(getResources().getColor(R.color.colorBlack));
            txt4.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt4.setText(reportData.getShirt());
            llayout2.addView(txt4);

            // Trouser
            TextView txt5 = new TextView(this);
            txt5.setGravity(Gravity.CENTER);
            txt5.setWidth(200);
            txt5.setHeight(80);
            txt5.setTextColor(getResources().getColor(R.color.colorBlack));
            txt5.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt5.setText(reportData.getTrouser());
            llayout2.addView(txt5);

            // Jacket
            TextView txt6 = new TextView(this);
            txt6.setGravity(Gravity.CENTER);
            txt6.setWidth(200);
            txt6.setHeight(80);
            txt6.setTextColor(getResources().getColor(R.color.colorBlack));
            txt6.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt6.setText(reportData.getJacket());
            llayout2.addView(txt6);

            // Suit
            TextView txt7 = new TextView(this);
            txt7.setGravity(Gravity.CENTER);
            txt7.setWidth(200);
            txt7.setHeight(80);
            txt7.setTextColor(getResources().getColor(R.color.colorBlack));
            txt7.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt7.setText(reportData.getSuits());
            llayout2.addView(txt7);

            // Other
            TextView txt8 = new TextView(this);
            txt8.setGravity(Gravity.CENTER);
            txt8.setWidth(200);
            txt8.setHeight(80);
            txt8.setTextColor(getResources().getColor(R.color.colorBlack));
            txt8.setBackground(getResources().getDrawable(R.drawable.cell_shape));
            txt8.setText(reportData.getOther());
            llayout2.addView(txt8);

            LL_Report.addView(llayout2);
        }
    }

    /**
     * Renders the whole layout, including any part scrolled off screen, into one bitmap, then
     * passes it to saveImage with a slice height of 2500 px, which starts the slice, PDF and print
     * chain.
     */
    public void ReceiptToImage(RelativeLayout reportLayout, String PDFName) {
        Bitmap bitmap = null;

        reportLayout.setDrawingCacheEnabled(true);
        // UNSPECIFIED on both axes lets the layout measure at its full content size instead of
        // being clipped to the screen.
        reportLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The layout is laid out at that measured size before drawing, so the draw matches the
        // bitmap's size.
        reportLayout.layout(0, 0, reportLayout.getMeasuredWidth(), reportLayout.getMeasuredHeight());
        reportLayout.buildDrawingCache();
        // The bitmap is exactly the measured content size; a long report makes a very tall bitmap,
        // which is why it is sliced later.
        bitmap = Bitmap.createBitmap(reportLayout.getMeasuredWidth(), reportLayout.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        reportLayout.draw(canvas);
        reportLayout.setDrawingCacheEnabled(false);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        saveImage(bitmap, PDFName, 2500);
    }

    /**
     * Prints the merged file, naming the print document after the report's date range.
     */
    public void showPdfReport(String path)
    {
        print(Calendar.getInstance().getTime().toString(),
                new PdfDocumentAdapter(
                        this,
                        path,"Booking_Report_From date_" + StartDate + "_To date_" + EndDate),
                new PrintAttributes.Builder().build());
    }

    // Page Changes of PDF Method
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // The viewer counts pages from zero, so page 1 of 5 shows as "Report 2 / 5".
        setTitle(String.format("%s %s / %s", "Report", page + 1, pageCount));
    }

    // Load Complete Method
    @Override
    public void loadComplete(int nbPages) {
        // Walks the loaded document's bookmark tree, starting at a depth marker of one dash.
        printBookmarksTree(PDFReport.getTableOfContents(), "-");
    }

    // PDF Structures Method
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        // Recurses into each bookmark that has children, adding one dash to the separator per
        // level; the separator is not used anywhere else.
        for (PdfDocument.Bookmark b : tree) {

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * The monitor service is started before the job is submitted. The job is named with the
     * current time's text form, so each print gets a new name.
     */
    private PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attrs) {
        //Start service
        startService(new Intent(this, PrintJobMonitorService.class));
        //Return print Job
        return mgr.print(jobName, adapter, attrs);
    }

    /**
     * Cuts the bitmap into horizontal strips of segmentHeight px, writes each strip as JPEG at
     * quality 90, then calls imageToPDF. It always returns an empty string; the real result comes
     * through the later calls.
     */
    public String saveImage(Bitmap myBitmap, String PDFName, int segmentHeight) {
        AllImagesPath = new ArrayList<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File imageDirectory = null;
        // mkdirs also creates any missing parent folders.
        imageDirectory = new File(Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY);

        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
        // Slice count is the number of whole segments, plus one if the remainder is more than 1
        // px. For height 6000 and segment 2500: 6000 / 2500 = 2, remainder 1000, so 3 slices. For
        // height 5001 the remainder is 1, so only 2 slices, and the last one takes the extra
        // pixel.
        int slice = myBitmap.getHeight() / (segmentHeight);
        if (myBitmap.getHeight() % segmentHeight > 1) {
            slice = slice + 1;
        }

        int startY = 0;
        int endY = segmentHeight;
        FileOutputStream fo;
        Bitmap sliceBitmap;

        // Slices are numbered from 1, so the last pass is where i equals slice.
        for (int i = 1; i <= slice; i++) {
            if (i == slice) {
                // The last slice runs from startY to the bottom, so its height is whatever is
                // left. With height 6000 the third slice starts at 5000 and is 1000 px tall; with
                // 5001 the second slice is 2501 px tall.
                sliceBitmap = Bitmap.createBitmap(myBitmap, 0, startY, myBitmap.getWidth(), myBitmap.getHeight() - startY);
                ByteArrayOutputStream bytes1 = null;
                bytes1 = new ByteArrayOutputStream();
                sliceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes1);
                try {
                    // Each slice is named by the current time in milliseconds with a .png
                    // extension, although it holds JPEG data.
                    File f = new File(imageDirectory, Calendar.getInstance()
                            .getTimeInMillis() + ".png");
                    // The path is recorded before the write, so a slice that fails to save fails
                    // its page and the report, and is not left out.
                    AllImagesPath.add(f.getAbsolutePath());
                    f.createNewFile();
                    fo = new FileOutputStream(f);
                    fo.write(bytes1.toByteArray());
                    // Registers the new file with the media scanner as image/jpeg.
                    MediaScannerConnection.scanFile(this,
                            new String[]{f.getPath()},
                            new String[]{"image/jpeg"}, null);
                    fo.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            } else {
                // Every slice before the last is exactly endY px tall, which is segmentHeight,
                // starting at startY.
                sliceBitmap = Bitmap.createBitmap(myBitmap, 0, startY, myBitmap.getWidth(), endY);
                ByteArrayOutputStream bytes1 = null;
                bytes1 = new ByteArrayOutputStream();
                sliceBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes1);
                try {
                    File f = new File(imageDirectory, Calendar.getInstance()
                            .getTimeInMillis() + ".png");
                    // The path is recorded before the write, so a slice that fails to save fails
                    // its page and the report, and is not left out.
                    AllImagesPath.add(f.getAbsolutePath());
                    f.createNewFile();
                    fo = new FileOutputStream(f);
                    fo.write(bytes1.toByteArray());
                    MediaScannerConnection.scanFile(this,
                            new String[]{f.getPath()},
                            new String[]{"image/jpeg"}, null);
                    fo.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // Moves down one segment each pass: 0, 2500, 5000, and so on.
            startY += segmentHeight;
        }

        // Slices are passed in top-to-bottom order, which becomes the page order of the merged
        // PDF.
        imageToPDF(AllImagesPath, PDFName);
        return "";
    }

    //image to pdf conversion
    public void imageToPDF(ArrayList<String> AllImagesPath, String PDFName) {
        // Makes one single-page PDF for each slice, in slice order, deletes each slice once it is
        // converted, and then merges the pages.
        IndividualPDFPaths = new ArrayList<>();
        for (int j = 0; j < AllImagesPath.size(); j++) {
            FileOutputStream pdfOut = null;
            try {

                Document document = new Document();

                File pdfDirectory = new File(Environment.getExternalStorageDirectory() + "/Mapp");
                if (!pdfDirectory.exists()) {
                    pdfDirectory.mkdir();
                }
                String path = pdfDirectory.toString();
                // The page file is named by the current time in milliseconds; as a double it
                // prints in exponent form, for example 1.7E12, before ".pdf".
                double PDF_CODE = Calendar.getInstance().getTimeInMillis();
                // The path is recorded first, so a page that fails makes the merge fail.
                IndividualPDFPaths.add(path + "/" + PDF_CODE + ".pdf");
                pdfOut = new FileOutputStream(path + "/" + PDF_CODE + ".pdf");
                PdfWriter.getInstance(document, pdfOut);
                document.open();

                Image img = Image.getInstance(AllImagesPath.get(j));
                // Scales the image to the page's text width. iText's default Document is A4, 595
                // pt wide with 36 pt margins, so the text width is 523 pt. A 2050 px wide slice
                // gets 523 / 2050 × 100 ≈ 25.5 percent.
                float scaler = ((document.getPageSize().getWidth() - document.leftMargin()
                        - document.rightMargin() - 0) / img.getWidth()) * 100;

                img.scalePercent(scaler);
                img.setAlignment(Image.ALIGN_CENTER | Image.ALIGN_TOP);
                document.add(img);


                // Closing the document writes the page and closes pdfOut.
                document.close();

                //delete File that Converted to PDF
                Utility.DeleteFile(AllImagesPath.get(j));

            } catch (Exception e) {
                // A failed page's stream is closed and its image removed.
                Utility.CloseStream(pdfOut);
                Utility.DeleteFile(AllImagesPath.get(j));
            }
        }
        try {
            // The merge gets every recorded page path, including pages that failed; any merge
            // error shows the report_failed dialog instead of printing.
            MergePDF(IndividualPDFPaths, PDFName);
        } catch (DocumentException | IOException | ExceptionConverter e) {
            // ExceptionConverter is what iText throws when there is no page to merge.
            e.printStackTrace();
            Utility.showErrorMessageDialog(ReportActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.report_failed), () -> {});
        }
    }

    /**
     * Copies every page of each single-page PDF, in list order, onto new pages of one document,
     * deletes the inputs, and prints the result. It writes to PDFName.pdf in the Mapp folder and
     * replaces any earlier file of that name.
     */
    public void MergePDF(ArrayList<String> IndividualPDFPaths, String PDFName) throws DocumentException, IOException {
        File pdfDirectory = new File(Environment.getExternalStorageDirectory() + "/Mapp");
        if (!pdfDirectory.exists()) {
            pdfDirectory.mkdir();
        }
        String path = pdfDirectory.toString();
        // Stored in the field first so that showPdfReport gets the final path once the merge is
        // done.
        PDFPath = path + "/" + PDFName + ".pdf";

        // Opening the output creates or truncates the file before any input is read.
        OutputStream out = new FileOutputStream(new File(path + "/" + PDFName + ".pdf"));

        ArrayList<FileInputStream> inputPdfList = new ArrayList<FileInputStream>();

        // All input streams are opened before writing starts, so a missing page file throws here,
        // before anything is drawn.
        for (int i = 0; i < IndividualPDFPaths.size(); i++) {
            inputPdfList.add(new FileInputStream(new File(IndividualPDFPaths.get(i))));
        }

        //Step 1: Create a Document.
        Document document = new Document();

        //Step 2: Get a PdfWriter instance.
        PdfWriter writer = PdfWriter.getInstance(document, out);

        //Step 3: Open the document.
        document.open();
        // The direct content layer is where each imported page is stamped.
        PdfContentByte cb = writer.getDirectContent();

        PdfReader reader;

        //Loop through the PDF files and add to the output.
        for (FileInputStream pdf : inputPdfList) {
            reader = new PdfReader(pdf);

            //Create a new page in the target for each source page.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {

                // A fresh page is started for every source page, so output pages match source
                // pages one for one.
                document.newPage();

                PdfImportedPage page = writer.getImportedPage(reader, i);
                // Each page is placed at the origin without scaling; both documents use iText's
                // default page size, so it fills the page.
                cb.addTemplate(page, 0f, 0f);
            }
        }
        out.flush();

        //Step 4: Close the document.
        document.close();

        // The output is closed only after document.close has written the file's end.
        out.close();
        //delete File that Converted to PDF
        for (int k = 0; k < IndividualPDFPaths.size(); k++) {
            // The single-page PDFs are deleted only after a successful merge; when the merge
            // throws, they stay in the Mapp folder.
            Utility.DeleteFile(IndividualPDFPaths.get(k));
        }
        // Printing starts only once the merged file is complete on disk.
        showPdfReport(PDFPath);
    }
}
