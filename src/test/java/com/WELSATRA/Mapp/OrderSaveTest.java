/*
 * Drives the order screens under Robolectric through the property, style and price steps, then
 * checks what the app posted by reading the order that the shared backend object keeps for
 * CUSTOMER. Each test starts from summary or seed, helpers inherited from OrderRunner, opens child
 * screens with fromRow or launch, fills them, returns with back, and finally taps the order
 * screen's save button. savedOrder, items and sorted turn the stored order into one stable string,
 * so each check compares a single text. receipt closes the success dialog and checks the class and
 * extras of the next started activity.
 */
package com.WELSATRA.Mapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.WELSATRA.Mapp.Activity.CustomerOrderActivity;
import com.WELSATRA.Mapp.Activity.CustomerReceiptActivity;
import com.WELSATRA.Mapp.Activity.MultiplePropertiesActivity;
import com.WELSATRA.Mapp.Activity.MultipleStyleActivity;
import com.WELSATRA.Mapp.Activity.NonTRSPropertiesActivity;
import com.WELSATRA.Mapp.Activity.NonTRSReceiptActivity;
import com.WELSATRA.Mapp.Activity.ProductPriceActivity;
import com.WELSATRA.Mapp.Activity.PropertiesActivity;
import com.WELSATRA.Mapp.Activity.StyleActivity;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.linearlistview.LinearListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the order summary to a saved order on the backend stand-in, as a store user goes. */
public class OrderSaveTest extends OrderRunner {

    /**
     * Pattern of two-digit day, three-letter month and four-digit year, fixed to the US locale so
     * the month names match the stored del_date and trial_date whatever the default locale is.
     */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.US);

    /** The order last saved for the test customer, as the stand-in keeps it. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> savedOrder() {
        // Keeps overwriting last, so the last matching order in the map's iteration order wins;
        // stays null when no order carries this customer's mobile.
        Map<String, Object> last = null;
        for (Map<String, Object> o : backend.orders().values()) {
            // An order with no "customer" entry would make this cast value null and the get call
            // throw NullPointerException.
            if (CUSTOMER.equals(((Map<String, Object>) o.get("customer")).get("mobile"))) last = o;
        }
        return last;
    }

    /** The saved units, their keys sorted so that they read the same on every run. */
    static String items(Map<String, Object> order) {
        // Because every nested map is copied into a TreeMap, toString lists keys alphabetically,
        // e.g. del_date before fabric_id before pid, which the expected strings in the tests rely
        // on.
        return sorted(order.get("items")).toString();
    }

    /**
     * Recursive: lists are rebuilt element by element, maps are copied into a TreeMap with their
     * values sorted too, and any other value is returned unchanged; keys that cannot be compared
     * with each other would make the TreeMap throw ClassCastException.
     */
    private static Object sorted(Object o) {
        if (o instanceof List) return ((List<?>) o).stream().map(OrderSaveTest::sorted).collect(Collectors.toList());
        if (!(o instanceof Map)) return o;
        Map<Object, Object> m = new TreeMap<>();
        ((Map<?, ?>) o).forEach((k, v) -> m.put(k, sorted(v)));
        return m;
    }

    /** OK on the saved-order dialog opens the receipt screen for the store and the order. */
    static void receipt(Activity from, Class<?> screen, String store, Map<String, Object> saved) {
        // getNextStartedActivity consumes the recorded intent, so this check can be made only once
        // per screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Store and order code are joined by a space into one assertion, so a mismatch shows both
        // values; the expected code is read from the saved order, so the check holds whatever code
        // the backend assigns.
        assertEquals(store + " " + saved.get("order_code"), next.getStringExtra("StoreID") + " " + next.getStringExtra("OrderID"));
    }

    @Test
    public void nonTrsOrderIsPricedAndSaved() {
        ActivityController<CustomerOrderActivity> order = summary("9876543214", "99999", "349", "6:1");
        CustomerOrderActivity o = order.get();
        // On this flow the save button leads on to the price screen, which matches its label
        // reading Next.
        assertEquals("Next", text(o, R.id.btn_save_order));
        NonTRSPropertiesActivity p = fromRow(o, R.id.cb_replicate_properties, R.id.btn_add_properties, NonTRSPropertiesActivity.class);
        properties(p, "FAB-6", "Regular", "Trial", "Comfort Fit");
        tap(p.findViewById(R.id.et_exp_trial_date));
        // The trial date five days ahead and the delivery date twelve days ahead are the same
        // offsets the expected item string rebuilds with DAY.
        date(LocalDate.now().plusDays(5));
        tap(p.findViewById(R.id.et_delivery_date));
        date(LocalDate.now().plusDays(12));
        tap(p.findViewById(R.id.btn_add_properties));
        back(p, order);
        // Opened again and saved as it is, the product keeps what was picked.
        NonTRSPropertiesActivity again = fromRow(o, R.id.cb_replicate_properties, R.id.btn_add_properties, NonTRSPropertiesActivity.class);
        tap(again.findViewById(R.id.btn_add_properties));
        back(again, order);

        StyleActivity s = fromRow(o, R.id.cb_replicate_style, R.id.btn_add_style, StyleActivity.class);
        // Settles the style screen before any style pick.
        settle(s);
        style(s, "pleat", 0);
        style(s, "front pocket", 1);
        style(s, "back pocket", 0);
        style(s, "belt", 1);
        // The hook radio button is what shows up as belt_type=hook in the saved trouser styles.
        tap(s.findViewById(R.id.rb_hook));
        tap(s.findViewById(R.id.btn_add_style));
        back(s, order);

        tap(o.findViewById(R.id.btn_save_order));
        // The save tap started ProductPriceActivity; launch builds that screen from the started
        // intent so the price can be entered.
        ProductPriceActivity price = launch(o, ProductPriceActivity.class).get();
        settle(price);
        // Entered as 950.5; both the dialog and the saved item show it with two decimals, 950.50.
        enter(row(price, R.id.lv_product_price, 0), R.id.tv_product_price, R.id.et_product_price, "950.5");
        tap(price.findViewById(R.id.btn_product_price_next));
        loaded();
        Map<String, Object> saved = savedOrder();
        // The success dialog text embeds the order code read back from the saved order, so the
        // assertion does not depend on how codes are generated.
        assertEquals("Your Order Saved Successfully | Order ID - " + saved.get("order_code") + "\nTotal Price - 950.50 | OK | ", dialogText());
        // Every field of the single saved unit is checked at once; the two dates are computed with
        // DAY from today, so the string changes every day yet always matches.
        assertEquals("[{del_date=" + LocalDate.now().plusDays(12).format(DAY) + ", fabric_id=FAB-6, fit_type=3, min_fabric_length=2.5, pid=6, price=950.50, "
                + "service_type=1, special_comment=, stitch_type=2, styles={jacket={}, shirt={}, trouser={back_pocket=221, belt=232, belt_type=hook, front_pocket=212, "
                + "pleat=201}, waistcoat={}}, trial_date=" + LocalDate.now().plusDays(5).format(DAY) + ", unit=1}]", items(saved));
        // This order needs no TRS receipt, so OK opens NonTRSReceiptActivity for store 99999.
        receipt(price, NonTRSReceiptActivity.class, "99999", saved);
    }

    @Test
    public void chinosKeepTheirPropertiesAndBeltType() {
        // Uses the mobile, store and master that loggedIn uses, so the save follows the TRS path
        // with no price screen.
        ActivityController<CustomerOrderActivity> order = summary("9876543210", "12", "345", "10:1");
        CustomerOrderActivity o = order.get();
        PropertiesActivity p = fromRow(o, R.id.cb_replicate_properties, R.id.btn_add_properties, PropertiesActivity.class);
        // STF instead of Trial; the saved unit has stitch_type=1 and an empty trial_date because
        // no trial date is picked.
        properties(p, "FAB-10", "Regular", "STF", "Comfort Fit");
        tap(p.findViewById(R.id.btn_add_properties));
        back(p, order);
        // Opened again and saved as it is, the product keeps what was picked.
        PropertiesActivity again = fromRow(o, R.id.cb_replicate_properties, R.id.btn_add_properties, PropertiesActivity.class);
        tap(again.findViewById(R.id.btn_add_properties));
        back(again, order);

        StyleActivity s = fromRow(o, R.id.cb_replicate_style, R.id.btn_add_style, StyleActivity.class);
        settle(s);
        style(s, "pleat", 1);
        style(s, "front pocket", 0);
        style(s, "back pocket", 1);
        style(s, "belt", 0);
        // The button radio gives belt_type=button in the saved trouser styles.
        tap(s.findViewById(R.id.rb_button));
        tap(s.findViewById(R.id.btn_add_style));
        back(s, order);

        // Here saving posts the order straight away; the total 1,100.00 is shown with a thousands
        // separator while the item keeps price=1100.00.
        tap(o.findViewById(R.id.btn_save_order));
        loaded();
        Map<String, Object> saved = savedOrder();
        assertEquals("Your Order Saved Successfully | Order ID - " + saved.get("order_code") + "\nTotal Price - 1,100.00 | OK | ", dialogText());
        // The delivery date is read back from the closed properties screen, because this test
        // never picks one and relies on whatever the field holds.
        assertEquals("[{del_date=" + text(p, R.id.et_delivery_date) + ", fabric_id=FAB-10, fit_type=3, min_fabric_length=2.5, pid=10, price=1100.00, "
                + "service_type=1, special_comment=, stitch_type=1, styles={jacket={}, shirt={}, trouser={back_pocket=222, belt=231, belt_type=button, "
                + "front_pocket=211, pleat=202}, waistcoat={}}, trial_date=, unit=1}]", items(saved));
    }

    @Test
    public void stylesOpenedAgainKeepTheNewPicks() {
        ActivityController<CustomerOrderActivity> order = summary("9876543210", "12", "345", "5:1");
        CustomerOrderActivity o = order.get();
        StyleActivity s = fromRow(o, R.id.cb_replicate_style, R.id.btn_add_style, StyleActivity.class);
        settle(s);
        // The first visit picks entries for all three style groups before the screen is saved and
        // closed.
        style(s, "collar", 0);
        style(s, "pocket", 0);
        style(s, "bottom", 0);
        tap(s.findViewById(R.id.btn_add_style));
        back(s, order);

        StyleActivity again = fromRow(o, R.id.cb_replicate_style, R.id.btn_add_style, StyleActivity.class);
        settle(again);
        // On the second visit only collar and pocket are picked again; bottom must keep what the
        // first visit stored.
        style(again, "collar", 1);
        style(again, "pocket", 1);
        ViewGroup pagers = (ViewGroup) again.findViewById(R.id.rl_style_vp);
        // Only pagers that are shown on screen are tapped, so hidden ones for other garments are
        // left alone.
        for (int i = 0; i < pagers.getChildCount(); i++) {
            if (pagers.getChildAt(i).isShown()) tap(firstPageAgain((ViewPager) pagers.getChildAt(i)).findViewById(R.id.img_view_pager));
        }
        // The stored shirt style map is read before saving and copied into a TreeMap, so the keys
        // print in a fixed order.
        assertEquals("{bottom=121, collar=102, pocket=111}", new TreeMap<>(Utility.getHashMap(Const.PREF_SHIRT_STYLE, again)).toString());
        tap(again.findViewById(R.id.btn_add_style));
        // Tapping add closes the screen, which shows the picks passed the screen's checks.
        assertTrue(again.isFinishing());
    }

    @Test
    public void unitCopiedFromThePreviousOneDropsItsOwnProperties() {
        // Same login as the other TRS tests; the key's second part matches the two units the units
        // screen lists.
        ActivityController<CustomerOrderActivity> order = summary("9876543210", "12", "345", "7:2");
        CustomerOrderActivity o = order.get();
        // Tapping properties on the first order row opens MultiplePropertiesActivity, which launch
        // then builds.
        tap(row(o, R.id.lv_saved_order, 0), R.id.btn_add_properties);
        ActivityController<MultiplePropertiesActivity> units = launch(o, MultiplePropertiesActivity.class);
        MultiplePropertiesActivity m = units.get();
        ownProperties(m, units, 1, "FAB-2");
        // Copying before the first unit has properties is refused; the second keeps its own.
        tap(row(m, R.id.lv_multiple_product, 1), R.id.cb_replicate_properties);
        assertEquals("Please Enter properties of previous jacket", dialogText());
        // Closes the refusal dialog so the next steps act on the units screen.
        dialogOk();
        ownProperties(m, units, 0, "FAB-1");
        tap(row(m, R.id.lv_multiple_product, 1), R.id.cb_replicate_properties);
        // The properties stored under key "7" are one request-style string that holds every unit's
        // fields.
        String sent = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, m).get("7");
        // The regex takes each fabric_id[7][n]=value up to the next '&', with n a single digit;
        // sorting and joining them shows both units hold FAB-1 after the copy, so the second
        // unit's own FAB-2 is gone.
        assertEquals("fabric_id[7][1]=FAB-1 fabric_id[7][2]=FAB-1", Pattern.compile("fabric_id\\[7]\\[\\d]=[^&]*").matcher(sent)
                .results().map(MatchResult::group).sorted().collect(Collectors.joining(" ")));
    }

    /** On the units screen: enters a unit's own properties. */
    private static void ownProperties(MultiplePropertiesActivity m, ActivityController<MultiplePropertiesActivity> units, int unit, String fabric) {
        // Opens the properties screen of one unit, fills it and comes back to the units list
        // through the given controller.
        tap(row(m, R.id.lv_multiple_product, unit), R.id.btn_add_properties);
        PropertiesActivity p = launch(m, PropertiesActivity.class).get();
        loaded();
        properties(p, fabric, "Regular", "STF", "Premium");
        loaded();
        tap(p.findViewById(R.id.btn_add_properties));
        back(p, units);
    }

    @Test
    public void priceEditedUnderACommaLocaleKeepsTheTotal() {
        // Keeps the device locale so the finally block can restore it; Locale.setDefault changes
        // every category, formatting included, for the rest of the JVM.
        Locale device = Locale.getDefault();
        // The German locale writes decimals with a comma and groups thousands with a dot.
        Locale.setDefault(Locale.GERMANY);
        try {
            // Seeds the order state directly and opens the price screen without going through the
            // order screen.
            seed("9876543214", "99999", "349", "6:1");
            ProductPriceActivity price = Robolectric.buildActivity(ProductPriceActivity.class).setup().get();
            settle(price);
            enter(row(price, R.id.lv_product_price, 0), R.id.tv_product_price, R.id.et_product_price, "1250.5");
            // A second entry on the same row replaces the first, so 1250.5 must leave no trace in
            // the total.
            enter(row(price, R.id.lv_product_price, 0), R.id.tv_product_price, R.id.et_product_price, "1000");
            // The list builds its rows again; OK on the row's price as shown leaves it as it is.
            ((BaseAdapter) ((LinearListView) price.findViewById(R.id.lv_product_price)).getAdapter()).notifyDataSetChanged();
            settle(price);
            tap(row(price, R.id.lv_product_price, 0), R.id.tv_product_price);
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
            // Three values in one string: the row shows 1000.00, the stored single price 1,000.00,
            // and the total must equal String.format("%,.2f", 1000f) under the German default,
            // which gives 1.000,00.
            assertEquals("1000.00 1,000.00 " + String.format("%,.2f", 1000f), text(price, R.id.tv_product_price) + " "
                    + Utility.getHashMap(Const.PREF_SINGLE_PRICE, price).get("6:1") + " " + SharedPreference.getString(Const.PREF_TOTAL_PRICE));
        } finally {
            // Restored even when an assertion fails, so later tests keep the original locale.
            Locale.setDefault(device);
        }
    }

    @Test
    public void unitsGetTheirOwnPropertiesAndStyles() {
        ActivityController<CustomerOrderActivity> order = summary("9876543210", "12", "345", "7:2");
        CustomerOrderActivity o = order.get();
        tap(row(o, R.id.lv_saved_order, 0), R.id.btn_add_properties);
        ActivityController<MultiplePropertiesActivity> units = launch(o, MultiplePropertiesActivity.class);
        MultiplePropertiesActivity m = units.get();
        tap(row(m, R.id.lv_multiple_product, 0), R.id.btn_add_properties);
        PropertiesActivity p = launch(m, PropertiesActivity.class).get();
        loaded();
        properties(p, "FAB-7", "Regular", "STF", "Premium");
        loaded();
        tap(p.findViewById(R.id.btn_add_properties));
        back(p, units);
        tap(m.findViewById(R.id.btn_add_multiple_product));
        // Saving with only the first of the two units filled is refused with this message.
        assertEquals("Please enter properties for all jacket", dialogText());
        dialogOk();
        // The second unit copies the first unit's properties and then gets its own special
        // comment.
        tap(row(m, R.id.lv_multiple_product, 1), R.id.cb_replicate_properties);
        enter(row(m, R.id.lv_multiple_product, 1), R.id.tv_sc_ad, R.id.et_sp_comment, "Longer sleeves");
        tap(m.findViewById(R.id.btn_add_multiple_product));
        back(m, order);

        tap(row(o, R.id.lv_saved_order, 0), R.id.btn_add_style);
        ActivityController<MultipleStyleActivity> styles = launch(o, MultipleStyleActivity.class);
        MultipleStyleActivity ms = styles.get();
        firstJacketStyled(styles);
        tap(ms.findViewById(R.id.btn_add_multiple_product));
        // The styles screen refuses the same way until every unit has styles; the second unit then
        // copies the first.
        assertEquals("Please enter styles for all jacket", dialogText());
        dialogOk();
        tap(row(ms, R.id.lv_multiple_product, 1), R.id.cb_replicate_style);
        tap(ms.findViewById(R.id.btn_add_multiple_product));
        back(ms, order);

        tap(o.findViewById(R.id.btn_save_order));
        loaded();
        Map<String, Object> saved = savedOrder();
        // Two units at 3500.00 each give the total 7,000.00.
        assertEquals("Your Order Saved Successfully | Order ID - " + saved.get("order_code") + "\nTotal Price - 7,000.00 | OK | ", dialogText());
        // One unit's expected text with three slots: the special comment, the trial date and the
        // unit number.
        String unit = "fabric_id=FAB-7, fit_type=4, min_fabric_length=2.5, pid=7, price=3500.00, service_type=1, special_comment=%s, stitch_type=2, "
                + "styles={jacket={back_vent=311, lapel=302, pocket=322}, shirt={}, trouser={}, waistcoat={}}, trial_date=%s, unit=%d}";
        // Dates are read back from the first unit's properties screen, since the copied unit
        // shares them.
        String trial = text(p, R.id.et_exp_trial_date), delivery = "del_date=" + text(p, R.id.et_delivery_date) + ", ";
        // Both units share dates, fabric and styles; they differ only in special_comment and unit,
        // 1 and 2.
        assertEquals("[{" + delivery + String.format(unit, "", trial, 1) + ", {" + delivery + String.format(unit, "Longer sleeves", trial, 2) + "]", items(saved));
        // This TRS order opens CustomerReceiptActivity for store 12.
        receipt(o, CustomerReceiptActivity.class, "12", saved);
    }
}
