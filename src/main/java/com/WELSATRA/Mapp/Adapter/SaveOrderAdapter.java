/*
 * Shows one row per product in a saved order and sends each row to the screens that record its
 * properties or its style. The constructor reads several preference maps through
 * Utility.getHashMap and flattens the product maps into lists. getView reads those lists by row
 * position, together with the saved properties and saved style maps, to set the row's text and its
 * two status icons. Both row buttons first call isProductValidated on the product's name. A
 * failure opens ReturnDialog, whose button returns to SelectProductActivity and finishes the host
 * activity; success starts an activity chosen by the row's checkbox and, for properties, by the
 * store id.
 */
package com.WELSATRA.Mapp.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.MultiplePropertiesActivity;
import com.WELSATRA.Mapp.Activity.MultipleStyleActivity;
import com.WELSATRA.Mapp.Activity.NonTRSPropertiesActivity;
import com.WELSATRA.Mapp.Activity.PropertiesActivity;
import com.WELSATRA.Mapp.Activity.StyleActivity;
import com.WELSATRA.Mapp.Model.CustomerOrderData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.product.SelectProductActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SaveOrderAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<CustomerOrderData> customerOrderDataArrayList;
    /**
     * Maps a product id to its category, as the constructor's loop reads it; the empty map set
     * here is replaced in the constructor.
     */
    public HashMap<String, String> ProductIds = new HashMap<>();
    public HashMap<String, String> ProductNames = new HashMap<>();
    public HashMap<String, String> ProductQuantity = new HashMap<>();
    /**
     * Login values; only the store id entry is read, to pick the properties screen.
     */
    public HashMap<String, String> LoginData = new HashMap<>();
    /**
     * PIDs, ProductCategory, PNames and PQuantity are indexed by row position in getView and in
     * the click handlers, so index k of each is taken to describe the same product.
     */
    public ArrayList<String> PIDs;
    public ArrayList<String> ProductCategory;
    public ArrayList<String> PNames;
    public ArrayList<String> PQuantity;
    /**
     * Keys of SavedProperties and SavedStyle are matched by prefix against a row's product id to
     * decide whether its status icons show.
     */
    public HashMap<String, String> SavedProperties;
    public HashMap<String, String> SavedStyle;
    /**
     * Holds the try-on size per product type under the keys "Shirt", "Trouser" and "Jacket";
     * isProductValidated skips the measurement named by that value.
     */
    public HashMap<String, String> TryOnSize;

    /**
     * Every map is read once here, so later preference writes show in the rows only after a new
     * adapter is made.
     */
    public SaveOrderAdapter(ArrayList<CustomerOrderData> customerOrderDataArrayList, Context context){
        this.customerOrderDataArrayList = customerOrderDataArrayList;
        this.context = context;
        PIDs = new ArrayList<>();
        ProductCategory = new ArrayList<>();
        PNames = new ArrayList<>();
        PQuantity = new ArrayList<>();
        ProductIds = Utility.getHashMap(Const.PREF_PRODUCT_IDs, context);
        ProductNames = Utility.getHashMap(Const.PREF_PRODUCT_NAMEs, context);
        ProductQuantity = Utility.getHashMap(Const.PREF_PRODUCT_QUANTITY, context);
        LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, context);
        SavedProperties = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, context);
        SavedStyle = Utility.getHashMap(Const.PREF_SAVE_STYLE, context);
        // Each entry gives the product id as key and its category as value, and both go into PIDs
        // and ProductCategory at the same index.
        for (Map.Entry<String, String> entry : ProductIds.entrySet()) {
            String pid = entry.getKey();
            String productCategory = entry.getValue();
            PIDs.add(pid);
            ProductCategory.add(productCategory);
        }
        // Only the values are kept, so PNames and PQuantity hold names and quantities in each
        // map's own iteration order.
        for (Map.Entry<String, String> entry : ProductNames.entrySet()) {
            String pid = entry.getKey();
            String pname = entry.getValue();
            PNames.add(pname);
        }
        for (Map.Entry<String, String> entry : ProductQuantity.entrySet()) {
            String pid = entry.getKey();
            String pquantity = entry.getValue();
            PQuantity.add(pquantity);
        }
        TryOnSize = Utility.getHashMap(Const.PREF_TRYONSIZE, context);
    }

    /**
     * The row count comes from the order list given to the constructor, while each row's text
     * comes from the preference lists at the same position.
     */
    @Override
    public int getCount() {
        return customerOrderDataArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * A new row view is inflated on every call and a fresh Holder is filled, so the click
     * listeners capture this row's own views and position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_saved_order, parent, false);
        final Holder holder = new Holder();
        holder.txtvSrNo = (TextView) convertView.findViewById(R.id.txtv_sr_no);
        holder.txtvProductName = (TextView) convertView.findViewById(R.id.txtv_product_name);
        holder.btnAddProperties = (Button)convertView.findViewById(R.id.btn_add_properties);
        holder.btnAddStyle = (Button)convertView.findViewById(R.id.btn_add_style);
        holder.checkBoxProperties = (CheckBox) convertView.findViewById(R.id.cb_replicate_properties);
        holder.checkBoxStyle = (CheckBox) convertView.findViewById(R.id.cb_replicate_style);
        holder.imgStatusP = (ImageView)convertView.findViewById(R.id.img_status_p);
        holder.imgStatusS = (ImageView)convertView.findViewById(R.id.img_status_s);

        // Rows are numbered from one: position 0 shows "SR # : 1".
        holder.txtvSrNo.setText("SR # : " + (position + 1));
        holder.txtvProductName.setText(PNames.get(position));
        holder.txtvQuantity = (TextView)convertView.findViewById(R.id.txtv_no_item);
        holder.txtvQuantity.setText(PQuantity.get(position));
        boolean exist = false;
        boolean existP = false;
        // The style icon shows when any saved style key begins with this row's product id. For id
        // "P12", a key "P121" matches, since StyleViewPagerAdapter writes PID followed by a
        // number. The loop stops at the first match, and an empty map leaves the flag false, so
        // the icon is hidden.
        for(Map.Entry<String, String> style : SavedStyle.entrySet()) {
            String style_key = style.getKey();
            String style_value = style.getValue();

            if(style_key.startsWith(PIDs.get(position))){
                exist = true;
                break;
            }else {
                exist = false;
            }
        }
        // The same prefix test runs against the saved properties keys and drives the properties
        // icon.
        for(Map.Entry<String, String> properties : SavedProperties.entrySet()) {
            String property_key = properties.getKey();
            String property_value = properties.getValue();

            if(property_key.startsWith(PIDs.get(position))){
                existP = true;
                break;
            }else {
                existP = false;
            }
        }

        if(exist){
            holder.imgStatusS.setVisibility(View.VISIBLE);
        }else {
            holder.imgStatusS.setVisibility(View.GONE);
        }
        if(existP){
            holder.imgStatusP.setVisibility(View.VISIBLE);
        }else {
            holder.imgStatusP.setVisibility(View.GONE);
        }


        // A checked checkbox opens a single-item properties screen with "from" set to "order"; an
        // unchecked one opens MultiplePropertiesActivity with "from" set to "multiple". Every
        // branch passes the same pid, pname, pcate and quantity extras.
        holder.btnAddProperties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured here is the row's position at bind time. The product
                // type checked and the extras both come from the pref-derived lists, the ones
                // the row shows.
                if (isProductValidated(PNames.get(position))) {
                    if (holder.checkBoxProperties.isChecked()) {
                        // Store id "99999", compared ignoring case, selects
                        // NonTRSPropertiesActivity; any other id selects PropertiesActivity.
                        if (LoginData.get(Const.PREF_STOREID).equalsIgnoreCase("99999")) {
                            Intent intent = new Intent(context, NonTRSPropertiesActivity.class);
                            intent.putExtra("pid", PIDs.get(position));
                            intent.putExtra("pname", PNames.get(position));
                            intent.putExtra("pcate", ProductCategory.get(position));
                            intent.putExtra("quantity", PQuantity.get(position));
                            intent.putExtra("from", "order");
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, PropertiesActivity.class);
                            intent.putExtra("pid", PIDs.get(position));
                            intent.putExtra("pname", PNames.get(position));
                            intent.putExtra("pcate", ProductCategory.get(position));
                            intent.putExtra("quantity", PQuantity.get(position));
                            intent.putExtra("from", "order");
                            context.startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(context, MultiplePropertiesActivity.class);
                        intent.putExtra("pid", PIDs.get(position));
                        intent.putExtra("pname", PNames.get(position));
                        intent.putExtra("pcate", ProductCategory.get(position));
                        intent.putExtra("quantity", PQuantity.get(position));
                        intent.putExtra("from", "multiple");
                        context.startActivity(intent);
                    }
                } else {
                    ReturnDialog("Wrong Product", "Please enter all measurements for selected product");
                }
            }
        });

        // The style button mirrors the properties button, with the same validation and failure
        // dialog. It then opens StyleActivity when its checkbox is checked and
        // MultipleStyleActivity otherwise.
        holder.btnAddStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProductValidated(PNames.get(position))) {
                    if (holder.checkBoxStyle.isChecked()) {
                        Intent intent = new Intent(context, StyleActivity.class);
                        intent.putExtra("pid", PIDs.get(position));
                        intent.putExtra("pname", PNames.get(position));
                        intent.putExtra("pcate", ProductCategory.get(position));
                        intent.putExtra("quantity", PQuantity.get(position));
                        intent.putExtra("from", "order");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, MultipleStyleActivity.class);
                        intent.putExtra("pid", PIDs.get(position));
                        intent.putExtra("pname", PNames.get(position));
                        intent.putExtra("pcate", ProductCategory.get(position));
                        intent.putExtra("quantity", PQuantity.get(position));
                        intent.putExtra("from", "multiple");
                        context.startActivity(intent);
                    }
                }else {
                    ReturnDialog("Wrong Product", "Please enter all measurements for selected product");
                }

            }
        });

        return convertView;
    }

    /**
     * Holds one inflated row's views; getView builds a new one per row, and the listeners reach it
     * through their captured final reference.
     */
    private static class Holder {
        TextView txtvSrNo;
        TextView txtvProductName;
        TextView txtvQuantity;
        Button btnAddProperties;
        Button btnAddStyle;
        CheckBox checkBoxProperties;
        CheckBox checkBoxStyle;
        ImageView imgStatusS;
        ImageView imgStatusP;
    }

    /**
     * False when a shirt, trouser or jacket has an empty measurement other than its try-on size, so
     * getView shows the "Wrong Product" dialog instead. The type match ignores case.
     */
    private Boolean isProductValidated(String type) {
        // check only ever changes from true to false, so one blank value fails the product. For
        // shirt measurements {"neck": "15", "sleeve": " "}, with neither key being the try-on
        // value, " " trims to empty and the result is false. Any type other than the three names
        // returns true without reading measurements.
        boolean check = true;
            if (type.equalsIgnoreCase("shirt")){
                 HashMap<String, String> Map = new HashMap<>();
                 Map = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT, context);
                 for (String key : Map.keySet()) {
                     // The key equal, ignoring case, to the value under "Shirt" in TryOnSize is
                     // left unchecked. When TryOnSize has no such entry, no key is skipped,
                     // because equalsIgnoreCase returns false for null.
                     if (key.equalsIgnoreCase(TryOnSize.get("Shirt"))){

                     }else {
                         String data = Map.get(key);
                         if (data.trim().length() <= 0) {
                             check = false;
                         }
                     }
                 }
            }else if (type.equalsIgnoreCase("trouser")) {
                HashMap<String, String> Map = new HashMap<>();
                Map = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER, context);
                for (String key : Map.keySet()) {
                    if (key.equalsIgnoreCase(TryOnSize.get("Trouser"))) {

                    }else {
                        String data = Map.get(key);
                        if (data.trim().length() <= 0) {
                            check = false;
                        }
                    }
                }
            }else if (type.equalsIgnoreCase("jacket")){
                HashMap<String, String> Map = new HashMap<>();
                Map = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, context);
                for (String key : Map.keySet()) {
                    if (key.equalsIgnoreCase(TryOnSize.get("Jacket"))){

                    }else {
                        String data = Map.get(key);
                        if (data.trim().length() <= 0) {
                            check = false;
                        }
                    }
                }
            }
            return check;
    }

    /**
     * Shows a dialog that back and outside touches cannot dismiss; its only exit is the OK button.
     */
    public void ReturnDialog(String title,String msg)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // A transparent-colour window background, so only the layout's own content draws.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_error_measurement);
        TextView tv=(TextView)dialog.findViewById(R.id.txtv_t1);
        tv.setText(title);
        TextView message=(TextView)dialog.findViewById(R.id.txtv_amount);
        message.setText(msg);
        message.setGravity(4);
        Button cancelbutton=(Button)dialog.findViewById(R.id.btn_ok);

        cancelbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The cast below needs the adapter's context to be an Activity; the product
                // selection screen is started before the current activity finishes.
                Intent intent = new Intent(context, SelectProductActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
                ((Activity)context).finish();
            }
        });
        dialog.show();
    }
}
