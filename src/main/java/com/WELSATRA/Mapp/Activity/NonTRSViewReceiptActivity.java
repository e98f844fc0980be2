/*
 * Shows two PDF receipts, a customer one and a store one, whose file paths arrive in the launching
 * intent, and switches between them with two tab buttons. On print it joins both files into one
 * PDF on external storage and hands that file to the Android print framework. onCreate fills
 * AllPaths in customer-then-store order, and MergePDF keeps that order as the page order of the
 * joined file. Both PDFViews report to this activity as load and page-change listener, so
 * pageNumber and the title follow whichever view reported last. The back key and the back arrow
 * both return to DashboardActivity with FLAG_ACTIVITY_CLEAR_TOP.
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
import java.util.List;

public class NonTRSViewReceiptActivity extends AppCompatActivity implements View.OnClickListener,
        OnLoadCompleteListener, OnPageChangeListener {
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private Button Btn_Customer,Btn_Store;
    private Button Btn_Print;
    /**
     * Receipt paths and order id are read once from the intent extras; OrderID also names the
     * print job.
     */
    private String CustomerPath,StorePath,OrderID;
    private PDFView CustomerReceipt,StoreReceipt;
    /**
     * Used as the start page of both viewers (0), then overwritten by whichever viewer last
     * changed page.
     */
    private int pageNumber = 0;
    private String pdfFileName="New";
    /**
     * Set in onCreate; print() calls it without a null check, so it must be set before any print.
     */
    private PrintManager mgr=null;
    /**
     * Holds the customer path at index 0 and the store path at index 1; MergePDF appends pages in
     * this order.
     */
    private ArrayList<String> AllPaths;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_trs_view_receipt);
        mgr=(PrintManager)getSystemService(PRINT_SERVICE);
        AllPaths=new ArrayList<>();
        Btn_Print=(Button)findViewById(R.id.btn_print);
        Btn_Print.setOnClickListener(this);
        Btn_Back=(ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Tv_Title=(TextView)findViewById(R.id.tv_title);
        Tv_Title.setText("Receipts");
        Btn_Customer=(Button)findViewById(R.id.btn_customer_nontrs);
        Btn_Customer.setOnClickListener(this);
        Btn_Store=(Button)findViewById(R.id.btn_store_nontrs);
        Btn_Store.setOnClickListener(this);
        CustomerReceipt=(PDFView)findViewById(R.id.pdf_customer_receipt);
        StoreReceipt=(PDFView)findViewById(R.id.pdf_store_receipt);
        CustomerPath=getIntent().getStringExtra("CustomerReceipt");
        StorePath=getIntent().getStringExtra("StoreReceipt");
        OrderID=getIntent().getStringExtra("OrderID");
        AllPaths.add(CustomerPath);
        AllPaths.add(StorePath);
        // Both path extras must be present: a null path makes new File throw NullPointerException
        // before either viewer loads.
        Uri filrUri=Uri.fromFile(new File(CustomerPath));;
        CustomerReceipt.fromUri(filrUri)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
        Uri StorefilrUri=Uri.fromFile(new File(StorePath));
                StoreReceipt.fromUri(StorefilrUri)
                .defaultPage(pageNumber)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(new DefaultScrollHandle(this))
                .load();
        Utility.showSuccessMessageDialog(this, getResources().getString(R.string.error), "Your order receipt saved successfully.", () -> {});
        // Runs the customer-tab branch of onClick, so the screen starts with the customer receipt
        // visible and its button styled as selected.
        Btn_Customer.performClick();

    }

    /**
     * Either viewer calls this; page is zero-based, so page 0 of 3 sets the title to "New 1 / 3".
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        pageNumber = page;
        setTitle(String.format("%s %s / %s", pdfFileName, page + 1, pageCount));
    }

    /**
     * Called once per viewer as each finishes loading, and each call reads the tables of contents
     * of both viewers.
     */
    @Override
    public void loadComplete(int nbPages) {
        List<PdfDocument.Bookmark> tableOfContents =CustomerReceipt.getTableOfContents();
        printBookmarksTree(tableOfContents, "-");
        List<PdfDocument.Bookmark> STtableOfContents =StoreReceipt.getTableOfContents();
        printBookmarksTree(STtableOfContents, "-");

    }

    /**
     * Recurses depth-first into child bookmarks, adding one dash to sep per level, so top-level
     * entries get "-" and their children "--".
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark b :tree) {

            if (b.hasChildren()) {
                printBookmarksTree(b.getChildren(), sep + "-");
            }
        }
    }

    /**
     * super finishes this activity; CLEAR_TOP then brings an existing dashboard forward and
     * removes the activities above it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(NonTRSViewReceiptActivity.this,DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            // The selected tab gets a colorRed background and white text, and the other tab goes
            // back to cell_shape with black text; INVISIBLE keeps the hidden viewer's layout
            // space.
            case R.id.btn_customer_nontrs:
                Btn_Customer.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Store.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorBlack));
                CustomerReceipt.setVisibility(View.VISIBLE);
                StoreReceipt.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_store_nontrs:
                Btn_Store.setBackgroundColor(getResources().getColor(R.color.colorRed));
                Btn_Store.setTextColor(getResources().getColor(R.color.colorWhite));
                Btn_Customer.setBackground(getResources().getDrawable(R.drawable.cell_shape));
                Btn_Customer.setTextColor(getResources().getColor(R.color.colorBlack));
                CustomerReceipt.setVisibility(View.INVISIBLE);
                StoreReceipt.setVisibility(View.VISIBLE);
                break;
            // Same target as onBackPressed, but this activity is not finished here.
            case R.id.img_back:
                Intent intent=new Intent(this,DashboardActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.btn_print:
                // The merged file is always <external storage>/Mapp/NonTRSReceipt.pdf, so each
                // print overwrites the one before.
                File receiptDirectory = new File(Environment.getExternalStorageDirectory()+ "/Mapp");
                // have the object build the directory structure, if needed.
                if (!receiptDirectory.exists()) {
                    // mkdir makes only the last directory level, and its boolean result is
                    // ignored.
                    receiptDirectory.mkdir();

                }
                String   mergedPath =receiptDirectory.toString()+"/NonTRSReceipt.pdf";
                // A read or write failure shows the print_failed dialog, and in that case nothing
                // is sent to the print manager.
                try {
                    MergePDF(AllPaths,mergedPath);
                } catch (DocumentException | IOException e) {
                    e.printStackTrace();
                    Utility.showErrorMessageDialog(NonTRSViewReceiptActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.print_failed), () -> {});
                }
                break;
            default:

        }
    }
    /**
     * Opens every source stream first, then ties an iText Document to Dest and copies each source
     * page as an imported template onto its own new page at origin 0,0. After closing, it prints
     * Dest through PdfDocumentAdapter. For example, a 1-page customer receipt and a 2-page store
     * receipt give a 3-page file: customer page first, then the store pages.
     */
    public void MergePDF(ArrayList<String> Paths, String Dest) throws DocumentException, IOException  {
        OutputStream os = null;
        os = new FileOutputStream(new File(Dest));
        ArrayList<FileInputStream> al=new ArrayList<FileInputStream>();
        for(int i=0;i<Paths.size();i++)
        {
        // A missing source throws FileNotFoundException, an IOException, after Dest has already
        // been opened for writing.
        al.add(new FileInputStream(new File(Paths.get(i))));

        }
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, os);
        document.open();
        PdfContentByte cb = writer.getDirectContent();
        for (FileInputStream in:al) {
            PdfReader reader= new PdfReader(in);
            // PdfReader numbers pages from 1 to getNumberOfPages inclusive.
            for (int i = 1; i <= reader.getNumberOfPages(); i++) {
                // Starting a new page before each import gives every source page its own output
                // page, so they do not overlap.
                document.newPage();
                PdfImportedPage page = writer.getImportedPage(reader, i);
                cb.addTemplate(page, 0, 0);
            }
        }
        os.flush();
        // Closing the document writes the finished PDF to os; the stream is closed only after
        // that.
        document.close();
        os.close();
        PrintDocumentAdapter pda=null;
        // The adapter gets the name OrderID + "customerReceipts", while the print job itself is
        // named OrderID alone.
        String Name=OrderID+"customerReceipts";
             pda=new PdfDocumentAdapter(this,Dest,Name);

             print(OrderID, pda, new PrintAttributes.Builder().build());

    }
    /**
     * Starts PrintJobMonitorService, then queues the job with PrintManager and returns its
     * PrintJob; the caller ignores the return value.
     */
    private PrintJob print(String name, PrintDocumentAdapter adapter,
                           PrintAttributes attrs) {
        startService(new Intent(this, PrintJobMonitorService.class));

        return(mgr.print(name, adapter, attrs));
    }

}
