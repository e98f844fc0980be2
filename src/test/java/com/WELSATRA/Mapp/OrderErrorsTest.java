/*
 * Checks the refusals of the order screens. Each test builds the saved state of the earlier steps
 * through OrderRunner, opens the summary or a screen reached from it, and leaves something out. It
 * then checks the dialog shown, after which refused asserts the screen stays open. The exception
 * is a product with a blank measurement, whose OK leads back to product selection. Other tests
 * cover pickers whose lists never loaded, unit screens that must not count another product's
 * units, and prices that are not plain numbers.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.CustomerOrderActivity;
import com.WELSATRA.Mapp.Activity.MultiplePropertiesActivity;
import com.WELSATRA.Mapp.Activity.MultipleStyleActivity;
import com.WELSATRA.Mapp.Activity.NonTRSPropertiesActivity;
import com.WELSATRA.Mapp.Activity.ProductPriceActivity;
import com.WELSATRA.Mapp.Activity.PropertiesActivity;
import com.WELSATRA.Mapp.Activity.StyleActivity;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.product.SelectProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the order screens say when something is missing, and that they then keep the user there. */
public class OrderErrorsTest extends OrderRunner {

    @Test
    public void productWithAMeasurementMissingGoesBackToProducts() {
        CustomerOrderActivity o = summary("9876543210", "12", "345", "6:1", "7:1").get();
        HashMap<String, String> jacket = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, o);
        // Blanking jacket measurement 302 leaves the jacket row short of a measurement while the
        // trouser stays complete.
        jacket.put("302", "");
        Utility.saveHashMap(jacket, Const.PREF_MEASUREMENT_JACKET, o);
        // Row 0 is asserted to be the Trouser so that row 1 is the Jacket.
        assertEquals("Trouser", ((TextView) row(o, R.id.lv_saved_order, 0).findViewById(R.id.txtv_product_name)).getText().toString());
        tap(row(o, R.id.lv_saved_order, 0), R.id.btn_add_style);
        // The complete trouser opens its style screen without complaint.
        assertEquals(MultipleStyleActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        tap(row(o, R.id.lv_saved_order, 1), R.id.btn_add_style);
        assertEquals("Wrong Product | Please enter all measurements for selected product | OK | ", dialogText());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        // OK on that dialog starts product selection and finishes the summary.
        assertEquals(SelectProductActivity.class.getName(), shadowOf(o).getNextStartedActivity().getComponent().getClassName());
        assertTrue(o.isFinishing());
    }

    /** The summary's row that shows this product. */
    private static View rowOf(CustomerOrderActivity o, String product) {
        // Has no upper bound: a product with no row runs past the last row, where getChildAt gives
        // null and the text lookup throws.
        for (int i = 0; ; i++) {
            View row = row(o, R.id.lv_saved_order, i);
            if (product.equals(((TextView) row.findViewById(R.id.txtv_product_name)).getText().toString())) return row;
        }
    }

    /**
     * Taps the button, checks the exact dialog text, dismisses it with OK and asserts the screen
     * did not finish, so the user is kept there.
     */
    private static void refused(Activity a, int button, String message) {
        tap(a.findViewById(button));
        assertEquals(message, dialogText());
        dialogOk();
        assertFalse(a.isFinishing());
    }

    @Test
    public void summaryWantsPropertiesBeforeSaving() {
        CustomerOrderActivity o = summary("9876543210", "12", "345", "5:1").get();
        refused(o, R.id.btn_save_order, "Please add properties for all product");
        // Nothing was started, so the refusal also kept the order from moving on.
        assertNull(shadowOf(o).getNextStartedActivity());
    }

    @Test
    public void propertiesWantStitchThenFitType() {
        // fromRow ticks the first row's same-for-all box before opening properties, so one screen
        // covers all units.
        PropertiesActivity p = fromRow(summary("9876543210", "12", "345", "6:1").get(), R.id.cb_replicate_properties, R.id.btn_add_properties, PropertiesActivity.class);
        tap(p.findViewById(R.id.et_service_type));
        choose("Speed");
        // A service type alone is not enough: the stitch type is asked for first.
        refused(p, R.id.btn_add_properties, p.getString(R.string.enter_stitch_type));
        tap(p.findViewById(R.id.et_stitch_type));
        choose("ATF");
        loaded();
        // With service and stitch set, the fit type is the next thing missing.
        refused(p, R.id.btn_add_properties, p.getString(R.string.enter_fit_type));
        // Premium fixes the stitch type to Trial; Speed then takes Trial away and the stitch type picker opens again.
        tap(p.findViewById(R.id.et_service_type));
        choose("Premium");
        loaded();
        tap(p.findViewById(R.id.et_service_type));
        choose("Speed");
        loaded();
        tap(p.findViewById(R.id.et_stitch_type));
        choose("ATF");
        // Choosing ATF again only succeeds if the stitch field is shown, enabled and offers it,
        // since tap and choose assert these.
        loaded();
    }

    @Test
    public void nonTrsPropertiesWantStitchTypeAndTrialBeforeDelivery() {
        NonTRSPropertiesActivity p = fromRow(summary("9876543214", "99999", "349", "5:1").get(), R.id.cb_replicate_properties, R.id.btn_add_properties,
                NonTRSPropertiesActivity.class);
        tap(p.findViewById(R.id.et_service_type));
        choose("Regular");
        refused(p, R.id.btn_add_properties, p.getString(R.string.enter_stitch_type));
        // properties fills fabric, service, stitch, fit and minimum length, so only the dates can
        // be at fault below.
        properties(p, "FAB-5", "Regular", "Trial", "Slim Fit");
        tap(p.findViewById(R.id.et_exp_trial_date));
        date(LocalDate.now().plusDays(9));
        tap(p.findViewById(R.id.et_delivery_date));
        date(LocalDate.now().plusDays(4));
        // A trial nine days out after a delivery four days out is refused.
        refused(p, R.id.btn_add_properties, "Enter Valid Trial and Delivery Dates");
        tap(p.findViewById(R.id.et_service_type));
        choose("Premium");
        tap(p.findViewById(R.id.et_service_type));
        choose("Speed");
        // Premium then Speed leaves the stitch type empty, and the picker can be opened again to
        // set it.
        assertEquals("", text(p, R.id.et_stitch_type));
        tap(p.findViewById(R.id.et_stitch_type));
        choose("ATF");
        assertEquals("ATF", text(p, R.id.et_stitch_type));
    }

    @Test
    public void pickersWithoutTheirListsOpenNothing() {
        // The server does not answer, so the fit, service and stitch type lists never arrive.
        CustomerOrderActivity trs = summary("9876543210", "12", "345", "6:1").get();
        // The backend is stopped after the TRS summary is built but before the properties screens
        // open.
        backend.stop();
        PropertiesActivity p = fromRow(trs, R.id.cb_replicate_properties, R.id.btn_add_properties, PropertiesActivity.class);
        tap(p.findViewById(R.id.et_fit_type));
        // No dialog is on screen after each tap, so the empty lists open no picker.
        assertNull(dialogText());
        tap(p.findViewById(R.id.et_service_type));
        assertNull(dialogText());
        // The non-TRS properties screen is checked the same way with the backend still stopped.
        NonTRSPropertiesActivity n = fromRow(summary("9876543214", "99999", "349", "6:1").get(), R.id.cb_replicate_properties, R.id.btn_add_properties,
                NonTRSPropertiesActivity.class);
        tap(n.findViewById(R.id.et_fit_type));
        assertNull(dialogText());
        tap(n.findViewById(R.id.et_service_type));
        assertNull(dialogText());
    }

    @Test
    public void unitScreensCountOnlyTheirOwnProduct() {
        // The Blazer's id 12 begins with the Kurta's id 1: the Blazer's unit is not one of the Kurta's.
        ActivityController<CustomerOrderActivity> order = summary("9876543210", "12", "345", "1:1", "12:1");
        CustomerOrderActivity o = order.get();
        // Properties for the Blazer's one unit are entered through its unit list and saved, and
        // both screens are closed back to the summary.
        tap(rowOf(o, "Blazer"), R.id.btn_add_properties);
        ActivityController<MultiplePropertiesActivity> units = launch(o, MultiplePropertiesActivity.class);
        tap(row(units.get(), R.id.lv_multiple_product, 0), R.id.btn_add_properties);
        PropertiesActivity p = launch(units.get(), PropertiesActivity.class).get();
        loaded();
        properties(p, "FAB-12", "Regular", "STF", "Premium");
        loaded();
        tap(p.findViewById(R.id.btn_add_properties));
        back(p, units);
        tap(units.get().findViewById(R.id.btn_add_multiple_product));
        back(units.get(), order);
        tap(rowOf(o, "Kurta"), R.id.btn_add_properties);
        // The Kurta's unit list still finds its unit without properties, so the Blazer's saved
        // unit was not taken as one of the Kurta's.
        refused(launch(o, MultiplePropertiesActivity.class).get(), R.id.btn_add_multiple_product, "Please enter properties for all kurta");

        tap(rowOf(o, "Blazer"), R.id.btn_add_style);
        ActivityController<MultipleStyleActivity> styles = launch(o, MultipleStyleActivity.class);
        // The Blazer's unit gets jacket styles the same way, through firstJacketStyled.
        firstJacketStyled(styles);
        tap(styles.get().findViewById(R.id.btn_add_multiple_product));
        back(styles.get(), order);
        tap(rowOf(o, "Kurta"), R.id.btn_add_style);
        // Again the Kurta's units are not counted as styled.
        refused(launch(o, MultipleStyleActivity.class).get(), R.id.btn_add_multiple_product, "Please enter styles for all kurta");
    }

    @Test
    public void styleWantsEveryRequiredStyle() {
        StyleActivity s = fromRow(summary("9876543210", "12", "345", "5:1").get(), R.id.cb_replicate_style, R.id.btn_add_style, StyleActivity.class);
        settle(s);
        // Collar and bottom are chosen and pocket is left out.
        style(s, "collar", 0);
        style(s, "bottom", 1);
        refused(s, R.id.btn_add_style, "Please Select Pocket Style.");
    }

    @Test
    public void priceThatIsNotANumberIsRefused() {
        seed("9876543214", "99999", "349", "5:1");
        ProductPriceActivity price = Robolectric.buildActivity(ProductPriceActivity.class).setup().get();
        settle(price);
        // A plain 1200 is taken first, so the later refusal can be checked against it.
        enter(row(price, R.id.lv_product_price, 0), R.id.tv_product_price, R.id.et_product_price, "1200");
        enter(row(price, R.id.lv_product_price, 0), R.id.tv_product_price, R.id.et_product_price, "1,250");
        assertEquals("Enter a valid price", dialogText());
        dialogOk();
        // The refused 1,250 changes nothing: the row still shows 1200 and the saved price for
        // Shirt:1 stays 1,200.00.
        assertEquals("1200 1,200.00", text(price, R.id.tv_product_price) + " " + Utility.getHashMap(Const.PREF_PRODUCT_PRICE, price).get("Shirt:1"));
    }

    @Test
    public void priceWantedForEveryUnitAndOrderChecked() {
        // Two shirt units give two price rows.
        seed("9876543214", "99999", "349", "5:2");
        ProductPriceActivity price = Robolectric.buildActivity(ProductPriceActivity.class).setup().get();
        settle(price);
        enter(row(price, R.id.lv_product_price, 1), R.id.tv_product_price, R.id.et_product_price, "1200");
        // Pricing only the second row is refused.
        refused(price, R.id.btn_product_price_next, "Enter price for all Product");
        enter(row(price, R.id.lv_product_price, 0), R.id.tv_product_price, R.id.et_product_price, "1100");
        // No properties or styles were added for the shirts: nothing goes to the server.
        refused(price, R.id.btn_product_price_next, "Please add properties for all product");
    }
}
