package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * PrintDocumentAdapter with asynchronous layout and writing operations.
 */
abstract class ThreadedPrintDocumentAdapter extends PrintDocumentAdapter {

    /**
     * A single-thread pool, so layout and write jobs run one at a time in the order they are
     * submitted, never in parallel.
     */
    private ExecutorService threadPool = null;
    private Context context = null;

    ThreadedPrintDocumentAdapter(Context ctxt) {
        // Created once per adapter; after onFinish shuts it down, any further submit is rejected,
        // so an adapter instance serves one print session.
        threadPool = Executors.newFixedThreadPool(1);
        context = ctxt;
    }

    @Override
    public void onLayout(final PrintAttributes oldAttributes,
                         final PrintAttributes newAttributes,
                         final CancellationSignal cancellationSignal,
                         final PrintDocumentAdapter.LayoutResultCallback callback,
                         final Bundle bundle) {
        // Returns immediately; the job itself must call the callback and check the cancellation
        // signal, since this method only hands it to the worker thread.
        Runnable runnable = createLayoutJob(oldAttributes, newAttributes,
                cancellationSignal, callback, bundle);
        threadPool.submit(runnable);
    }

    @Override
    public void onWrite(final PageRange[] range,
                        final ParcelFileDescriptor destination,
                        final CancellationSignal cancellationSignal,
                        final PrintDocumentAdapter.WriteResultCallback callback) {
        // The adapter's context is passed along because WriteJob runs off the main thread and has
        // no other way to reach it.
        Runnable runnable = createWriteJob(range, destination,
                cancellationSignal, callback, context);
        threadPool.submit(runnable);
    }

    @Override
    public void onFinish() {
        // shutdown lets already queued layout and write jobs finish but accepts no new ones.
        threadPool.shutdown();
        super.onFinish();
    }

    /**
     * create worker to perform layout
     *
     * @param oldAtts previous attributes
     * @param newAtts new attributes to apply
     * @param signal  signal to cancel the print job
     * @param callback callback to notify of progress
     * @param metadata datastructure to be filled with metadata
     */
    abstract LayoutJob createLayoutJob(PrintAttributes oldAtts, PrintAttributes newAtts,
                                       CancellationSignal signal,
                                       PrintDocumentAdapter.LayoutResultCallback callback,
                                       Bundle metadata);

    /**
     * create worker to perform the write operation
     *
     * @param pages   the range of pages to be written
     * @param page    the file descriptor to write
     * @param signal  the signal to cancel the print job
     * @param callback callback to notify of the progress
     * @param context the adapter's context
     */
    abstract WriteJob createWriteJob(PageRange[] pages, ParcelFileDescriptor page,
                                     CancellationSignal signal,
                                     PrintDocumentAdapter.WriteResultCallback callback,
                                     Context context);

    /**
     * Holds the arguments of one onWrite call; subclasses implement run to write the pages to the
     * descriptor and report through the callback.
     */
    protected abstract static class WriteJob implements Runnable {
        Context context = null;
        PageRange[] pages = null;
        CancellationSignal signal = null;
        ParcelFileDescriptor page = null;
        PrintDocumentAdapter.WriteResultCallback callback = null;

        /**
         * @param p    array of pages to write
         * @param pg   file to write to
         * @param cs   the cancel signal
         * @param cb   callback to execute when writing is complete
         * @param ctxt the adapter's context
         */
        WriteJob(PageRange[] p, ParcelFileDescriptor pg, CancellationSignal cs,
                 PrintDocumentAdapter.WriteResultCallback cb, Context ctxt) {
            pages = p;
            page = pg;
            signal = cs;
            callback = cb;
            context = ctxt;
        }
    }

    /**
     * Holds the arguments of one onLayout call; subclasses implement run to compute the layout for
     * the new attributes and report through the callback.
     */
    protected abstract static class LayoutJob implements Runnable {
        PrintAttributes old = null;
        PrintAttributes attrs = null;
        CancellationSignal signal = null;
        PrintDocumentAdapter.LayoutResultCallback callback = null;
        Bundle metadata = null;

        /**
         * @param o old print attributes
         * @param n new desired attributes
         * @param s cancel signal
         * @param c callback adapter to pass adapted layout to
         * @param m datastructure to hold metadata
         */
        LayoutJob(PrintAttributes o, PrintAttributes n,
                  CancellationSignal s, PrintDocumentAdapter.LayoutResultCallback c,
                  Bundle m) {
            old = o;
            attrs = n;
            signal = s;
            callback = c;
            metadata = m;
        }
    }
}
