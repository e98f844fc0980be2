/*
 * Saves a non-TRS order through the form body the app posts, then opens its receipt screen and
 * follows it as it draws one page at a time. The screen writes customer and store PDF copies
 * before the view screen opens, and that screen's print button merges them and starts the print
 * monitor service. saveOrder builds the body, and drawn reads what a page capture would show. The
 * Robolectric main looper clock is advanced by hand to move from page to page.
 */
package com.WELSATRA.Mapp;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.NonTRSReceiptActivity;
import com.WELSATRA.Mapp.Activity.NonTRSViewReceiptActivity;
import com.WELSATRA.Mapp.Adapter.PrintJobMonitorService;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.itextpdf.text.pdf.PdfReader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A saved non-TRS order's receipts: customer and store copies, three products a page, viewed and printed. */
public class NonTRSReceiptTest extends AppRunner {

    /** Posts an order as SaveOrderAPI sends it (prices per unit as ProductPriceActivity adds them for a non-TRS user); returns its code. */
    static String saveOrder(String store, String master, String customer, String... pids) throws Exception {
        StringBuilder units = new StringBuilder();
        // Counts each product id as it recurs, so repeated ids get units numbered from 1: for 5,
        // 5, 5, 6 the keys are [5][1], [5][2], [5][3] and [6][1].
        Map<String, Integer> n = new HashMap<>();
        for (String pid : pids) {
            int k = n.merge(pid, 1, Integer::sum);
            String at = "[" + pid + "][" + k + "]";
            // A per-unit price of 1000.00 goes in only for store 99999; other stores post no
            // product_price.
            if (store.equals("99999")) units.append("&product_price").append(at).append("=1000.00");
            units.append("&stitch_type").append(at).append("=1&service_type").append(at).append("=1&fabric_length").append(at)
                    .append("=32343&shirtreadyMeasure").append(at).append("&waiststyle").append(at).append("=[{}]&fabric_id").append(at)
                    .append("=F1&extra_comment").append(at).append("=ggjgjg&fit_type").append(at).append("=1&min_fabric_length").append(at)
                    .append("=2.5&del_date").append(at).append("=20-Mar-2030&trial_date").append(at).append("=12-Mar-2030")
                    .append("&shirtstyle").append(at).append("=[{\"collar\":\"101\"}]&trouserstyle").append(at)
                    .append("=[{\"pleat\":\"201\"}]&jacketstyle").append(at).append("=[{}]&waistcoatstyle").append(at).append("=[{}]");
        }
        // pid lists every unit, repeats included, as in 5,5,5,6, and the per-unit fields built
        // above follow the shared customer, posture and measurement fields.
        String body = "store_id=" + store + "&master_id=" + master + "&customer_data[cust_mobile]=9123400001"
                + "&customer_data[cust_name]=" + customer + "&customer_data[cust_email]=a@example.com"
                + "&customer_data[cust_address]=Street 2&customer_data[c_weight]=50&customer_data[newexisting]=0"
                + "&body_postures[backshape]=back_2.png&body_postures[stomachshape]=stomach_1.png"
                + "&body_postures[shouldershape]=shoulder_1.png&body_postures[legshape]=leg_1.png&customer_images=null"
                + "&measurements[shirt_data]={\"101\":\"15.50\",\"102\":\"40.00\"}"
                + "&measurements[trouser_data]={\"201\":\"34.00\",\"202\":\"41.00\"}"
                + "&measurements[jacket_data]={\"301\":\"42.00\"}&type_id=3&measurements[measurementstatus]=new"
                + "&pid=" + String.join(",", pids) + units;
        return postOrder(body);
    }

    /** The texts a capture of this view draws (its own visibility aside). */
    private static String drawn(View v) {
        // A TextView adds its text and a | separator, other views add nothing of their own;
        // children follow depth first.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                // Only VISIBLE children count, while the root's own visibility is not checked, so
                // the store view is read whatever its own visibility is.
                if (child.getVisibility() == View.VISIBLE) sb.append(drawn(child));
            }
        }
        return sb.toString();
    }

    @Test
    public void fourProductsGiveTwoPagesWithTheirOwnMeasurements() throws Exception {
        loggedIn("9876543214", "99999", "349");
        HashMap<String, String> prices = new HashMap<>();
        // Three shirt units and one trouser unit at 1,000.00 each make the 4,000.00 total set
        // below.
        for (int k = 1; k <= 3; k++) prices.put("Shirt:" + k, "1,000.00");
        prices.put("Trouser:1", "1,000.00");
        Utility.saveHashMap(prices, Const.PREF_PRODUCT_PRICE, RuntimeEnvironment.getApplication());
        SharedPreference.setString(Const.PREF_TOTAL_PRICE, "4,000.00");
        String order = saveOrder("99999", "349", "Anil Mehta", "5", "5", "5", "6");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NonTRSReceiptActivity.class);
        intent.putExtra("StoreID", "99999");
        intent.putExtra("OrderID", order);
        NonTRSReceiptActivity receipt = open(intent);
        View store = receipt.findViewById(R.id.rl_store);
        // Waits for the first page's rows to reach ll_store before reading.
        waitFor(() -> ((ViewGroup) receipt.findViewById(R.id.ll_store)).getChildCount() > 0);
        String first = drawn(store);
        // Page one holds the three shirts: Collar with 15.50, no trouser Waist, and no Total,
        // which waits for the last page.
        assertTrue(first, first.contains("Collar|") && first.contains("15.50|") && !first.contains("Waist|") && !first.contains("Total|"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // page 1 captured, page 2 drawn
        String second = drawn(store);
        assertTrue(second, second.contains("Waist|") && second.contains("34.00|") && !second.contains("Collar|"));
        // The total shows only on the second and last page.
        assertTrue(second, second.contains("Total|4,000.00|"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        NonTRSViewReceiptActivity view = next(receipt, NonTRSViewReceiptActivity.class);
        File dir = new File(Environment.getExternalStorageDirectory(), "Mapp");
        // Four units at three a page give two pages in each copy.
        assertEquals(2, new PdfReader(new File(dir, "Customer_" + order + ".pdf").getPath()).getNumberOfPages());
        assertEquals(2, new PdfReader(new File(dir, "Store_" + order + ".pdf").getPath()).getNumberOfPages());
        assertEquals("Your order receipt saved successfully.", dialogText());
        dialogOk();

        click(view, R.id.btn_print);
        // Printing puts both two-page copies into one file of four pages.
        assertEquals(4, new PdfReader(new File(dir, "NonTRSReceipt.pdf").getPath()).getNumberOfPages());
        // After writing that file the print button starts PrintJobMonitorService.
        assertEquals(PrintJobMonitorService.class.getName(), shadowOf(view).getNextStartedService().getComponent().getClassName());
    }
}
