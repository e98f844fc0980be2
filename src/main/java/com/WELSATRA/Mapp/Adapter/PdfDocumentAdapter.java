/*
 * Hands a PDF already on disk to the print framework through the layout and write jobs of
 * ThreadedPrintDocumentAdapter. Layout only describes the document and never opens the file; the
 * write job streams the file unchanged into the descriptor the print system supplies, checking for
 * cancellation between chunks.
 */
package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints an existing PDF file by copying its bytes to the print output.
 */
public class PdfDocumentAdapter extends ThreadedPrintDocumentAdapter {

    private final String filePath;
    private final String docName;

    public PdfDocumentAdapter(Context context, String filePath, String docName) {
        super(context);
        this.filePath = filePath;
        this.docName = docName;
    }

    @Override
    LayoutJob createLayoutJob(PrintAttributes oldAtts, PrintAttributes newAtts, CancellationSignal signal,
                              PrintDocumentAdapter.LayoutResultCallback callback, Bundle metadata) {
        return new LayoutJob(oldAtts, newAtts, signal, callback, metadata) {
            @Override
            public void run() {
                if (signal.isCanceled()) {
                    callback.onLayoutCancelled();
                    return;
                }
                // The page count stays unknown because the layout step never reads the file.
                PrintDocumentInfo info = new PrintDocumentInfo.Builder(docName + ".pdf")
                        .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                        .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                        .build();
                // The second argument reports whether the layout changed: true when the new
                // attributes are null or differ from the old ones, false only when they are equal.
                callback.onLayoutFinished(info, attrs == null || !attrs.equals(old));
            }
        };
    }

    @Override
    WriteJob createWriteJob(PageRange[] pages, ParcelFileDescriptor page, CancellationSignal signal,
                            PrintDocumentAdapter.WriteResultCallback callback, Context context) {
        return new WriteJob(pages, page, signal, callback, context) {
            @Override
            public void run() {
                try (InputStream in = new FileInputStream(filePath);
                     OutputStream out = new FileOutputStream(page.getFileDescriptor())) {
                    byte[] buf = new byte[16384];
                    int size;
                    while ((size = in.read(buf)) >= 0) {
                        // Cancellation is checked after each read and before its write; the try
                        // block still closes both streams on this early return.
                        if (signal.isCanceled()) {
                            callback.onWriteCancelled();
                            return;
                        }
                        out.write(buf, 0, size);
                    }
                    // The whole file is copied whatever pages were asked for, so all pages are
                    // reported.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                } catch (Exception e) {
                    // Any failure, such as a missing file, is passed on with its message.
                    callback.onWriteFailed(e.getMessage());
                }
            }
        };
    }
}
