/*
 * Shows four receipt PDFs (customer, store, hub, delivery) whose file paths arrive as Intent
 * extras, each in its own PDFView. onCreate loads all four, shows a saved-receipt dialog, then
 * clicks the customer tab so that viewer starts visible. The tab buttons only change colours and
 * visibility, so all four documents stay loaded. Print merges the four files, in list order, into
 * one PDF on external storage and passes it to the PrintManager through PdfDocumentAdapter. Back
 * and the back image both return to DashboardActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Adapter.PdfDocumentAdapter;
import com.WELSATRA.Mapp.Adapter.PrintJobMonitorService;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Utility;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewReceiptActivity extends AppCompatActivity implements View.OnClickListener,
        OnLoadCompleteListener, OnPageChangeListener {
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private Button Btn_Customer, Btn_Store, Btn_Hub, Btn_Print, Btn_Delivery;
    /**
     * One field is shared by all four viewers, so the title shows whichever viewer last reported a
     * page change. Its value of 0 at load time is the default page for each.
     */
    private int pageNumber = 0;
    /**
     * Used only as the prefix of the window title built in onPageChanged.
     */
    private String pdfFileName = "New";
    private String CustomerPath, StorePath, HubPath, DeliveryPath, OrderID;
    private PDFView CustomerReceipt, StoreReceipt, HubReceipt, DeliveryReceipt;
    /**
     * Obtained in onCreate and used by print to submit the job.
     */
    private PrintManager mgr = null;
    /**
     * Holds the paths in the order customer, store, hub, delivery, and this order sets the page
     * order of the merged print file.
     */
    private ArrayList<String> AllPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_receipt);

        mgr = (PrintManager) getSystemService(PRINT_SERVICE);
        AllPaths = new ArrayList<>();

        Btn_Customer = (Button) findViewById(R.id.btn_customer);
        Btn_Store = (Button) findViewById(R.id.btn_store);
        Btn_Hub = (Button) findViewById(R.id.btn_hub);
        Btn_Print = (Button) findViewById(R.id.btn_print);
        Btn_Delivery = (Button) findViewById(R.id.btn_delivery);

        Btn_Customer.setOnClickListener(this);
        Btn_Store.setOnClickListener(this);
        Btn_Hub.setOnClickListener(this);
        Btn_Print.setOnClickListener(this);
        Btn_Delivery.setOnClickListener(this);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Receipts");

        CustomerReceipt = (PDFView) findViewById(R.id.pdf_customer_receipt);
        StoreReceipt = (PDFView) findViewById(R.id.pdf_store_receipt);
        HubReceipt = (PDFView) findViewById(R.id.pdf_hub_receipt);
        DeliveryReceipt = (PDFView) findViewById(R.id.pdf_delivery_receipt);

        CustomerPath = getIntent().getStringExtra("CustomerReceipt");
        StorePath = getIntent().getStringExtra("StoreReceipt");
        HubPath = getIntent().getStringExtra("HubReceipt");
        DeliveryPath = getIntent().getStringExtra("DeliveryReceipt");

        OrderID = getIntent().getStringExtra("OrderID");

        // A missing extra adds null here, which the merge would later try to open as a file.
        AllPaths.add(CustomerPath);
        AllPaths.add(StorePath);
        AllPaths.add(HubPath);
        AllPaths.add(DeliveryPath);

        // Each of the four extras must be present, because new File(null) throws
        // NullPointerException before any viewer loads.
        Uri CustomerUri = Uri.fromFile(new File(CustomerPath));
        Uri StoreUri = Uri.fromFile(new File(StorePath));
        Uri HubUri = Uri.fromFile(new File(HubPath));
        Uri DeliveryUri = Uri.fromFile(new File(DeliveryPath));

        // Loading is asynchronous. Each viewer calls back into loadComplete when it finishes, so
        // that method can run up to four times.
        CustomerReceipt.fromUri(CustomerUri)
                .defaultPage(pageNumber)
                 .enableSwipe(true)
                 .swipeHorizontal(false)
                .onPageChange(this)
                 .enableAnnotationRendering(true)
                 .onLoad(this)
                 .scrollHandle(new DefaultScrollHandle(this))
                 .load();
        StoreReceipt.fromUri(StoreUri)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

        HubReceipt.fromUri(HubUri)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

        DeliveryReceipt.fromUri(DeliveryUri)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();

        // This dialog appears every time the screen is created, before any print is attempted.
        Utility.showSuccessMessageDialog(ViewReceiptActivity.this, getResources().getString(R.string.error), "Your order receipt saved successfully.", () -> {
        });

        // performClick runs the customer branch of onClick, which highlights that tab and leaves
        // only the customer viewer visible.
        Btn_Customer.performClick();
    }

    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        // page is zero-based. For example, page 2 of a 5-page file gives the title "New 3 / 5".
        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    @Override
    public void loadComplete(int nbPages) {
        // Each completion walks the tables of contents of all four viewers, not just the one that
        // finished.
        printBookmarksTree(CustomerReceipt.getTableOfContents(), "-");
        printBookmarksTree(StoreReceipt.getTableOfContents(), "-");
        printBookmarksTree(HubReceipt.getTableOfContents(), "-");
        printBookmarksTree(DeliveryReceipt.getTableOfContents(), "-");
    }

    /**
     * Recurses only into bookmarks that have children and adds one "-" to sep per level. A
     * bookmark two levels below the root is reached with sep "---".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b : tree) {
            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. CLEAR_TOP then closes any activities above
        // an existing DashboardActivity in the task instead of stacking a new copy on top.
        super.onBackPressed();

        Intent intent = new Intent(ViewReceiptActivity.this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Every tab branch follows one pattern: its button turns red with white text, the
            // other three go back to cell_shape with black text, and its viewer becomes VISIBLE
            // while the rest become INVISIBLE. INVISIBLE keeps their layout space and loaded
            // content.
            case R.id.btn_customer:
                Btn_Customer.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorWhite));

                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));

                CustomerReceipt.setVisibility(View.VISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                HubReceipt.setVisibility(View.INVISIBLE);
                DeliveryReceipt.setVisibility(View.INVISIBLE);
                break;

            case R.id.btn_store:
                Btn_Store.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorWhite));

                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Hub.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));

                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.VISIBLE);
                HubReceipt.setVisibility(View.INVISIBLE);
                DeliveryReceipt.setVisibility(View.INVISIBLE);
                break;

            case R.id.btn_hub:
                Btn_Hub.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Hub.setTextColor(getResources().getColor(R.color.colorWhite));

                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));

                Btn_Delivery.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Delivery.setTextColor(getResources().getColor(R.color.colorBlack));

                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                HubReceipt.setVisibility(View.VISIBLE);
                DeliveryReceipt.setVisibility(View.INVISIBLE);
                break;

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
                DeliveryReceipt.setVisibility(View.VISIBLE);
                break;


            case R.id.btn_print:
                File sd = new File(Environment.getExternalStorageDirectory().toString() + "/Mapp");
                // The output name is fixed, so each print overwrites the previous merged file.
                // FileOutputStream truncates an existing file.
                String outputfileName = "/TRSReceipt.pdf";
                // mkdir creates only the last folder and its result is not checked; if it fails,
                // the FileOutputStream in MergePDF throws and the error dialog below is shown.
                if (!sd.exists()) {
                    sd.mkdir();
                }
                String destination = sd.toString() + outputfileName;

                try {
                    // Only DocumentException and IOException are caught and turned into the
                    // print_failed dialog. Other exceptions propagate.
                    MergePDF(AllPaths, destination);
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                    Utility.showErrorMessageDialog(ViewReceiptActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.print_failed), () -> {});
                }

                break;

            case R.id.img_back:
                // CLEAR_TOP brings back an existing DashboardActivity instance and removes the
                // activities above it.
                Intent intent = new Intent(ViewReceiptActivity.this, DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;

        }
    }

    /**
     * Merges the source PDFs and then prints the result. All source streams are opened before the
     * Document, so a missing source file throws FileNotFoundException, which is an IOException,
     * before any page is written. Example: customer 1 page, store 2, hub 1 and delivery 1 produce
     * a 5-page file in that order.
     */
    public void MergePDF(ArrayList<String> SourceFiles, String DestinationFile) throws DocumentException, IOException {
        OutputStream op = new FileOutputStream(new File(DestinationFile));
        PdfWriter writer = null;
        Document document = null;
        PdfContentByte cb = null;
        ArrayList<FileInputStream> MergeList = new ArrayList<FileInputStream>();
        PdfReader reader = null;
        FileInputStream fis = null;
        // The loop follows SourceFiles order. Duplicate paths are opened and merged twice.
        for (int i = 0; i < SourceFiles.size(); i++) {
            fis = new FileInputStream(new File(SourceFiles.get(i)));
            MergeList.add(fis);
        }
        // new Document() uses iText's default A4 page size. Imported pages are drawn at origin 0,0
        // without scaling.
        document = new Document();
        writer = PdfWriter.getInstance(document, op);
        document.open();
        cb = writer.getDirectContent();

        Iterator<FileInputStream> iterator = MergeList.iterator();

        while (iterator.hasNext()) {
            fis = iterator.next();
            reader = new PdfReader(fis);
            PdfImportedPage page;
            // iText numbers pages from 1, hence the 1..getNumberOfPages() range.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                // Each source page gets its own output page. iText ignores newPage on a page that
                // is still empty, so the first call adds no blank page.
                document.newPage();
                page = writer.getImportedPage(reader, i);
                cb.addTemplate(page, 0, 0);
            }
        }

        op.flush();
        // The PDF is complete only after document.close() writes its end structure. Printing must
        // come after this, because the adapter reads the file from disk.
        document.close();
        op.close();

        // The job is named by OrderID, and the adapter gets the merged file path plus OrderID
        // followed by "customerReceipts". Default PrintAttributes leave the choices to the print
        // dialog.
        print(OrderID, new PdfDocumentAdapter(ViewReceiptActivity.this, DestinationFile, OrderID + "customerReceipts"), new PrintAttributes.Builder().build());
    }


    private PrintJob print(String jobName, PrintDocumentAdapter adapter,
                           PrintAttributes attrs) {
        // The monitor service is started on each print, before the job is handed to the
        // PrintManager.
        startService(new Intent(this, PrintJobMonitorService.class));

        return (mgr.print(jobName, adapter, attrs));
    }


}
