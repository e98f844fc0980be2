/*
 * Checks the TRS receipt screens under Robolectric: saveOrder posts an order for store 12, each
 * receipt screen is opened with StoreID and OrderID extras, and then advances the main looper's
 * clock until the next screen is started. Produced PDFs in the Mapp folder of external storage are
 * counted by page with iText's PdfReader. Prints replaces PrintManager.print to record each job
 * name and adapter in a static list cleared before every test, so the print test can make the
 * adapter write its document and compare the bytes.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;
import android.content.Intent;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.widget.ImageView;

import com.WELSATRA.Mapp.Activity.CustomerReceiptActivity;
import com.WELSATRA.Mapp.Activity.HubReceiptActivity;
import com.WELSATRA.Mapp.Activity.HubTagReceiptActivity;
import com.WELSATRA.Mapp.Activity.ReceiptActivity;
import com.WELSATRA.Mapp.Activity.StoreReceiptActivity;
import com.WELSATRA.Mapp.Activity.ViewReceiptActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TRS receipts of a saved order: customer, store, hub and hub tag PDFs, their viewer and print. */
@Config(shadows = ReceiptTest.Prints.class)
public class ReceiptTest extends AppRunner {

    @Before
    public void loggedInTrs() {
        loggedIn("9876543210", "12", "345");
        // The job list is static and outlives a test, so it is cleared before each one.
        Prints.jobs.clear();
    }

    @Test
    public void savedOrderGivesFourReceiptsAndPrintsThem() throws Exception {
        // Five units; repeated pids are numbered in turn, so pid 5 gets indices [5][1], [5][2] and
        // [5][3].
        String order = saveOrder("5", "5", "5", "6", "8");
        CustomerReceiptActivity customer = open(receiptIntent(CustomerReceiptActivity.class, order));
        ImageView barcode = (ImageView) customer.findViewById(R.id.img_barcode_c);
        // Waits until the barcode image is set, polling with the clock moving 200 ms per check.
        waitFor(() -> idled() && barcode.getDrawable() != null);
        // Walks customer, store, hub and hub tag receipts in that order, each screen starting the
        // next.
        ViewReceiptActivity view = then(then(then(then(customer, StoreReceiptActivity.class),
                HubReceiptActivity.class), HubTagReceiptActivity.class), ViewReceiptActivity.class);
        // Page counts in the order Customer, Store, Hub, Hub_Tag, as pages lists them.
        assertEquals("[2, 2, 1, 5]", pages(order).toString());

        click(view, R.id.btn_print);
        assertEquals(1, Prints.jobs.size());
        // The print job is named after the order code.
        assertEquals(order, Prints.jobs.get(0)[0]);
        File printed = File.createTempFile("printed", ".pdf");
        // A one-element array, because the anonymous callback can only set a field of an
        // effectively final variable.
        boolean[] written = {false};
        ((PrintDocumentAdapter) Prints.jobs.get(0)[1]).onWrite(new PageRange[] {PageRange.ALL_PAGES},
                ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_READ_WRITE), new CancellationSignal(),
                new PrintDocumentAdapter.WriteResultCallback() {
                    @Override
                    public void onWriteFinished(PageRange[] pages) {
                        written[0] = true;
                    }
                });
        waitFor(() -> written[0]);
        // The printed bytes must equal TRSReceipt.pdf, so the adapter writes that file as it is.
        assertArrayEquals(Files.readAllBytes(new File(mapp("TRSReceipt")).toPath()), Files.readAllBytes(printed.toPath()));
        // 10 pages is the sum of the four receipts above: 2 + 2 + 1 + 5.
        assertEquals(10, new PdfReader(printed.getPath()).getNumberOfPages());
    }

    @Test
    public void receiptActivityMakesTheFourAlone() throws Exception {
        // Three units; ReceiptActivity builds all four PDFs itself before opening the viewer.
        String order = saveOrder("5", "6", "8");
        ViewReceiptActivity view = then(open(receiptIntent(ReceiptActivity.class, order)), ViewReceiptActivity.class);
        // one page per receipt capture (3200 px slices); the three challans together in 1500 px slices
        assertEquals("[1, 1, 1, 4]", pages(order).toString());
        assertEquals(order, view.getIntent().getStringExtra("OrderID"));
    }

    @Test
    public void closingDuringTheImageWaitStartsNothing() throws Exception {
        String order = saveOrder("5");
        for (Class<? extends Activity> screen : List.of(CustomerReceiptActivity.class, HubTagReceiptActivity.class)) {
            // Dismisses any wheel left from the previous screen, so the wait below sees this
            // screen's own.
            CallProgressWheel.dismissLoadingDialog();
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, receiptIntent(screen, order)).setup();
            // the page is built and its print waits 10 s for the images; back closes the screen meanwhile
            waitFor(() -> idled() && CallProgressWheel.isDialogShowing());
            click(c.get(), R.id.img_back);
            // Takes the screen through pause, stop and destroy while its image wait is pending.
            c.pause().stop().destroy();
            // 15 s is past the 10 s image wait, so any delayed start would have run by then.
            long end = SystemClock.uptimeMillis() + 15000;
            waitFor(() -> idled() && SystemClock.uptimeMillis() >= end);
            // The message names the screen that started something.
            assertNull(screen.getSimpleName(), shadowOf(c.get()).getNextStartedActivity());
        }
    }

    @Test
    public void pageThatCannotBeWrittenLeavesNoImageAndShowsTheFailure() throws Exception {
        String order = saveOrder("5");
        // A plain file named Mapp takes the path the PDFs are written under, so the page cannot be
        // saved.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Mapp").createNewFile());
        CustomerReceiptActivity customer = open(receiptIntent(CustomerReceiptActivity.class, order));
        String failed = customer.getString(R.string.receipt_failed);
        // String.valueOf turns a missing dialog into "null", so the wait keeps polling instead of
        // throwing.
        waitFor(() -> idled() && String.valueOf(dialogText()).contains(failed));
        // File.list returns null for a missing folder, so this passes only if mappimg exists and
        // holds no file.
        assertArrayEquals(new String[0], new File(Environment.getExternalStorageDirectory(), "mappimg").list());
    }

    @Test
    public void unknownOrderShowsTheServersMessage() {
        CustomerReceiptActivity customer = open(receiptIntent(CustomerReceiptActivity.class, "TM999999"));
        // Waits for the server's message, which arrives as a toast, not a dialog.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Order not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(customer).getNextStartedActivity());
        // No customer PDF is written for an unknown order.
        assertFalse(new File(mapp("Customer_TM999999")).exists());
    }

    private static Intent receiptIntent(Class<? extends Activity> screen, String order) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("StoreID", "12").putExtra("OrderID", order);
    }

    /** Runs the screen's clock page by page (each page waits 10 s for its images) until it opens the next screen. */
    private static <T extends Activity> T then(Activity a, Class<T> next) {
        // At most 12 rounds of 10 s; peekNextStartedActivity leaves the intent in place, so next
        // can still read it.
        for (int page = 0; page < 12 && shadowOf(a).peekNextStartedActivity() == null; page++) {
            long end = SystemClock.uptimeMillis() + 10000;
            // Each round moves the clock at least 10 s, the time one page waits for its images.
            waitFor(() -> idled() && SystemClock.uptimeMillis() >= end);
        }
        return next(a, next);
    }

    private static boolean idled() {
        // Moves the main looper 200 ms and always returns true, so it can lead a waitFor condition
        // and advance the clock on every poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    private static String mapp(String name) {
        return Environment.getExternalStorageDirectory() + "/Mapp/" + name + ".pdf";
    }

    private static List<Integer> pages(String order) throws Exception {
        List<Integer> pages = new ArrayList<>();
        // Same order as the page lists the tests expect.
        for (String kind : new String[] {"Customer_", "Store_", "Hub_", "Hub_Tag_"}) {
            pages.add(new PdfReader(mapp(kind + order)).getNumberOfPages());
        }
        return pages;
    }

    /** Posts a TRS order for store 12 as CustomerOrderActivity's SaveOrderAPI builds it; returns its code. */
    private static String saveOrder(String... units) throws Exception {
        // Style fragments per pid, each with %1$s for a unit index such as [5][1]; pid 8 adds both
        // trouser and jacket styles; a pid other than 5, 6 or 8 gets no fragment and String.format
        // fails.
        Map<String, String> styles = Map.of("5", "shirtstyle%1$s=[{\"collar\":\"101\",\"pocket\":\"111\",\"bottom\":\"121\"}]",
                "6", "trouserstyle%1$s=[{\"pleat\":\"201\",\"front_pocket\":\"211\",\"back_pocket\":\"221\",\"belt\":\"231\"}]",
                "8", "trouserstyle%1$s=[{\"pleat\":\"202\",\"front_pocket\":\"212\",\"back_pocket\":\"222\",\"belt\":\"232\"}]"
                        + "&jacketstyle%1$s=[{\"lapel\":\"301\",\"back_vent\":\"311\",\"pocket\":\"321\"}]");
        // The pid list is the units joined by commas, e.g. 5,6,8.
        StringBuilder body = new StringBuilder("store_id=12&master_id=345&customer_data[cust_mobile]=9123456781"
                + "&customer_data[cust_name]=Asha Rao&customer_data[cust_email]=asha@example.com"
                + "&customer_data[cust_address]=Lane 4, Andheri&customer_data[c_weight]=50&customer_data[newexisting]=0"
                + "&body_postures[backshape]=back_2.png&body_postures[stomachshape]=stomach_1.png"
                + "&body_postures[shouldershape]=shoulder_3.png&body_postures[legshape]=leg_2.png&customer_images=null"
                + "&measurements[shirt_data]={\"101\":\"15.50\",\"102\":\"40.00\"}&measurements[trouser_data]={\"201\":\"32.00\"}"
                + "&measurements[jacket_data]={\"301\":\"40.00\"}&type_id=3&measurements[measurementstatus]=new&pid="
                + String.join(",", units));
        StringBuilder style = new StringBuilder();
        Map<String, Integer> count = new HashMap<>();
        for (String pid : units) {
            // merge returns the updated count, so the second unit with pid 5 gets index [5][2].
            String at = "[" + pid + "][" + count.merge(pid, 1, Integer::sum) + "]";
            // Every unit gets the same fixed fields; the fabric id is FB followed by the pid and
            // the special comment names the unit's index.
            body.append(String.format("&stitch_type%1$s=2&service_type%1$s=1&fabric_length%1$s=32343&shirtreadyMeasure%1$s"
                    + "&trouserreadyMeasure%1$s&jacketreadyMeasure%1$s&pucodeSelect%1$s&waiststyle%1$s=[{}]&fabric_id%1$s=FB%2$s"
                    + "&extra_comment%1$s=ggjgjg&pc_id%1$s&slot_available_date%1$s&alter_available_date%1$s&alt_category%1$s"
                    + "&fit_type%1$s=2&min_fabric_length%1$s=2.5&del_date%1$s=20-Mar-2030&trial_date%1$s=12-Mar-2030"
                    + "&special_comments%1$s=Unit %1$s", at, pid));
            // Style fragments are collected apart and appended only after all unit fields.
            style.append('&').append(String.format(styles.get(pid), at));
        }
        return postOrder(body.append(style).toString());
    }

    /** Records the print jobs handed to the print manager: {job name, adapter}. */
    @Implements(PrintManager.class)
    public static class Prints {
        /**
         * Shared by every instance of this replacement, since each context may get its own
         * PrintManager.
         */
        static final List<Object[]> jobs = new ArrayList<>();

        @Implementation
        protected PrintJob print(String jobName, PrintDocumentAdapter adapter, PrintAttributes attributes) {
            jobs.add(new Object[] {jobName, adapter});
            // No job object is returned; the test reads the recorded adapter instead.
            return null;
        }
    }
}
