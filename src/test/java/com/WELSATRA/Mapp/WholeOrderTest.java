package com.WELSATRA.Mapp;

import android.content.Intent;
import android.view.View;

import com.WELSATRA.Mapp.Activity.BodyPostureActivity;
import com.WELSATRA.Mapp.Activity.CustomerImagesActivity;
import com.WELSATRA.Mapp.Activity.CustomerOrderActivity;
import com.WELSATRA.Mapp.Activity.CustomerReceiptActivity;
import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.Activity.MeasurementActivity;
import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.PropertiesActivity;
import com.WELSATRA.Mapp.Activity.StyleActivity;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.product.SelectProductActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/** One TRS order from the app's start to its receipt, through every screen as the app joins them. */
public class WholeOrderTest extends OrderRunner {

    @Test
    public void trsOrderFromLoginToReceipt() {
        LoginActivity login = (LoginActivity) start();
        PasswordTest.send(login, R.id.et_mobile_no, "9876543210", R.id.btn_next);
        PasswordActivity pw = next(login, PasswordActivity.class);
        PasswordTest.send(pw, R.id.et_password_otp, "secret12", R.id.btn_login);

        DashboardActivity d = next(pw, DashboardActivity.class);
        DashboardTest.enterNewMobile(d, CUSTOMER);
        type(d, R.id.et_name, "Asha & Ravi Rao");
        type(d, R.id.et_address, "Flat 2+3, Lane 5, Pune");
        click(d, R.id.btn_next);

        SelectProductActivity p = next(d, SelectProductActivity.class);
        waitFor(() -> screen(p).contains("PU: SH01"));
        SelectProductTest.pick(p, "Shirt", 1);
        click(p, R.id.btn_proceed);

        MeasurementActivity m = next(p, MeasurementActivity.class);
        loaded();
        tap(MeasurementTest.value(m, "Collar"));
        choose("15.50");
        tap(MeasurementTest.value(m, "Chest"));
        choose("38.00");
        tap(MeasurementTest.value(m, "Sleeve"));
        choose("24.00");
        tap(MeasurementTest.value(m, "Shirt Length"));
        choose("29.00");
        click(m, R.id.btn_next_measurement);

        BodyPostureActivity b = BodyPostureTest.shown(next(m, BodyPostureActivity.class));
        BodyPostureTest.pickImage(b, 0, 1);
        BodyPostureTest.pickImage(b, 1, 0);
        BodyPostureTest.pickImage(b, 2, 2);
        BodyPostureTest.pickImage(b, 3, 1);
        click(b, R.id.btn_next_body_posture);

        CustomerImagesActivity c = next(b, CustomerImagesActivity.class);
        CustomerImagesTest.addPhoto(c, "Select photo from gallery", Intent.ACTION_PICK, CustomerImagesTest.galleryPhoto());
        click(c, R.id.btn_next_add_image);

        ActivityController<CustomerOrderActivity> order = launch(c, CustomerOrderActivity.class);
        CustomerOrderActivity o = order.get();
        settle(o);
        tap(row(o, R.id.lv_saved_order, 0), R.id.cb_replicate_properties);
        tap(row(o, R.id.lv_saved_order, 0), R.id.btn_add_properties);
        PropertiesActivity pr = launch(o, PropertiesActivity.class).get();
        loaded();
        properties(pr, "FAB-1", "Regular", "STF", "Slim Fit");
        tap(pr.findViewById(R.id.btn_add_properties));
        back(pr, order);
        assertEquals(View.VISIBLE, row(o, R.id.lv_saved_order, 0).findViewById(R.id.img_status_p).getVisibility());
        tap(row(o, R.id.lv_saved_order, 0), R.id.cb_replicate_style);
        tap(row(o, R.id.lv_saved_order, 0), R.id.btn_add_style);
        StyleActivity s = launch(o, StyleActivity.class).get();
        loaded();
        settle(s);
        style(s, "collar", 1);
        style(s, "pocket", 0);
        style(s, "bottom", 0);
        tap(s.findViewById(R.id.btn_add_style));
        back(s, order);
        assertEquals(View.VISIBLE, row(o, R.id.lv_saved_order, 0).findViewById(R.id.img_status_s).getVisibility());
        tap(o.findViewById(R.id.btn_save_order));
        loaded();

        Map<String, Object> saved = OrderSaveTest.savedOrder();
        assertEquals("{address=Flat 2+3, Lane 5, Pune, email=, mobile=" + CUSTOMER + ", name=Asha & Ravi Rao, weight=50} 15.50 [" + CUSTOMER + "_1.jpg] "
                + "{backshape=back_2.png, legshape=leg_2.png, shouldershape=shoulder_3.png, stomachshape=stomach_1.png}",
                new TreeMap<>((Map<?, ?>) saved.get("customer")) + " " + ((Map<?, ?>) ((Map<?, ?>) saved.get("measurements")).get("shirt")).get("101")
                + " " + saved.get("images") + " " + new TreeMap<>((Map<?, ?>) saved.get("postures")));
        assertEquals("[{del_date=" + text(pr, R.id.et_delivery_date) + ", fabric_id=FAB-1, fit_type=1, min_fabric_length=2.5, pid=5, price=1500.00, "
                + "service_type=1, special_comment=, stitch_type=1, styles={jacket={}, shirt={bottom=121, collar=102, pocket=111}, trouser={}, waistcoat={}}, "
                + "trial_date=, unit=1}]", OrderSaveTest.items(saved));
        OrderSaveTest.receipt(o, CustomerReceiptActivity.class, "12", saved);
    }
}
