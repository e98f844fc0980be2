package com.WELSATRA.Mapp;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import com.WELSATRA.Mapp.Activity.MeasurementActivity;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.network.Constant;
import com.WELSATRA.Mapp.product.SelectProductActivity;
import com.linearlistview.LinearListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The product screen: the catalogue from get_products.php, quantities picked per row, then measurements. */
public class SelectProductTest extends OrderStepsRunner {

    private SelectProductActivity products() {
        customerPicked("9000000511", "1", "");
        SelectProductActivity p = open(new Intent(RuntimeEnvironment.getApplication(), SelectProductActivity.class));
        waitFor(() -> screen(p).contains("PU: SH01"));
        return p;
    }

    /** Picks a quantity in the spinner of the row that shows this product. */
    static void pick(SelectProductActivity p, String product, int quantity) {
        View row = (View) find(p.findViewById(R.id.lv_product), product).getParent().getParent();
        ((Spinner) row.findViewById(R.id.sp_product)).setSelection(quantity);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedQuantitiesAreSavedAndNextOpensMeasurements() {
        SelectProductActivity p = products();
        assertTrue(screen(p).contains("Trouser | PU: TR01"));
        pick(p, "Shirt", 2);
        pick(p, "Trouser", 1);
        click(p, R.id.btn_proceed);
        next(p, MeasurementActivity.class);
        assertTrue(p.isFinishing());
        assertEquals("2", savedMap(Const.PREF_PRODUCT_ID_COUNT).get("5"));
        assertEquals("1", savedMap(Const.PREF_PRODUCT_ID_COUNT).get("6"));
        assertEquals("2", savedMap(Const.PREF_PRODUCT_SELECTION).get("Shirt"));
        assertEquals(2, savedMap(Const.PREF_PRODUCT_SELECTION).size());
        assertEquals("Trouser", savedMap(Const.PREF_PRODUCT_NAMEs).get("6"));
    }

    @Test
    public void rowsBuiltAgainKeepTheirQuantities() {
        SelectProductActivity p = products();
        pick(p, "Shirt", 2);
        // The list builds its rows again, as it does whenever its data is said to have changed.
        ((BaseAdapter) ((LinearListView) p.findViewById(R.id.lv_product)).getAdapter()).notifyDataSetChanged();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = (View) find(p.findViewById(R.id.lv_product), "Shirt").getParent().getParent();
        assertEquals("2", ((Spinner) row.findViewById(R.id.sp_product)).getSelectedItem());
        assertEquals("2", savedMap(Const.PREF_PRODUCT_ID_COUNT).get("5"));
        assertEquals("2", savedMap(Const.PREF_PRODUCT_SELECTION).get("Shirt"));
    }

    @Test
    public void noProductPickedStaysWithAMessage() {
        SelectProductActivity p = products();
        pick(p, "Shirt", 1);
        pick(p, "Shirt", 0);
        click(p, R.id.btn_proceed);
        assertEquals("Select Product", dialogText());
        assertNull(shadowOf(p).getNextStartedActivity());
        assertFalse(p.isFinishing());
    }

    @Test
    public void failedListingIsShown() {
        customerPicked("9000000511", "1", "");
        Constant.BASE_URL = "http://127.0.0.1:1/login/api/"; // the network goes: nothing listens there
        open(new Intent(RuntimeEnvironment.getApplication(), SelectProductActivity.class));
        waitFor(() -> !CallProgressWheel.isDialogShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_message), dialogText());
    }
}
