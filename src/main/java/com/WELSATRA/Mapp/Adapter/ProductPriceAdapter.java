/*
 * Lists priced product rows, each with a serial number, name, item number and quantity, and lets
 * the user tap a row's price to set or clear it in a dialog. Prices live in two maps that are
 * loaded through Utility.getHashMap when the adapter is built. Each accepted entry in the dialog
 * updates both maps, saves them, and writes a running total under PREF_TOTAL_PRICE. The
 * constructor initializes SharedPreference with the context before storing the starting total.
 */
package com.WELSATRA.Mapp.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.WELSATRA.Mapp.Model.ProductPriceData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ProductPriceAdapter extends BaseAdapter {
    public ArrayList<ProductPriceData> productPriceDataArrayList;
    public Context context;
    private HashMap<String, String> ProductPrice = new HashMap<String, String>();
    private HashMap<String, String> SingleProductPrice = new HashMap<String, String>();
    /**
     * Running total of the prices set or cleared through this instance. It starts at 0.0 even
     * though the maps are loaded with earlier prices, and each edit subtracts the old price found
     * in ProductPrice and adds the new one.
     */
    double totalPrice = 0.0;
    public ProductPriceAdapter(ArrayList<ProductPriceData> productPriceDataArrayList, Context context) {
        this.productPriceDataArrayList = productPriceDataArrayList;
        this.context = context;
        ProductPrice = Utility.getHashMap(Const.PREF_PRODUCT_PRICE, context);
        SingleProductPrice = Utility.getHashMap(Const.PREF_SINGLE_PRICE, context);
        SharedPreference.SharedPreference(context);
        // "" + 0.0 gives "0.0", so building a new adapter stores "0.0" as the total.
        SharedPreference.setString(Const.PREF_TOTAL_PRICE,""+totalPrice);
    }

    @Override
    public int getCount() {
        return productPriceDataArrayList.size();
    }

    /**
     * Rows expose no item or id: getItem always returns null and getItemId always 0, so row data
     * is reached only by position in productPriceDataArrayList.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh row is inflated on each call, so each click listener captures its own Holder and
        // position.
        convertView = inflater.inflate(R.layout.adapter_product_price, parent, false);
        final Holder holder = new Holder();
        holder.srNoView = (TextView) convertView.findViewById(R.id.txtv_sr_no);
        holder.productNameView = (TextView) convertView.findViewById(R.id.txtv_product_name);
        holder.quantityView = (TextView) convertView.findViewById(R.id.txtv_product_quantity);
        holder.noItemView = (TextView) convertView.findViewById(R.id.txtv_no_item);
        holder.priceView = (TextView) convertView.findViewById(R.id.tv_product_price);

        // Serial numbers count from 1: position 0 shows "SR # : 1".
        holder.srNoView.setText("SR # : " + (position + 1));
        holder.productNameView.setText(productPriceDataArrayList.get(position).getProductName());
        holder.noItemView.setText(productPriceDataArrayList.get(position).getSameProductNo());
        holder.quantityView.setText(productPriceDataArrayList.get(position).getProductQuantity());
        // A row built again shows the price stored for it, without grouping commas, so the dialog
        // can read it back.
        if (ProductPrice.containsKey(productPriceDataArrayList.get(position).getProductName() + ":" + productPriceDataArrayList.get(position).getSameProductNo())) {
            holder.priceView.setText(ProductPrice.get(productPriceDataArrayList.get(position).getProductName() + ":" + productPriceDataArrayList.get(position).getSameProductNo()).replace(",", ""));
        }
        holder.priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The price text shown in the row, with commas already stripped, becomes the
                // dialog's starting value.
                GetPrice(context, holder.priceView, productPriceDataArrayList.get(position).getProductName(), productPriceDataArrayList.get(position).getSameProductNo(), productPriceDataArrayList.get(position).getProductID(), holder.priceView.getText().toString());
            }
        });

        return convertView;
    }

    /**
     * Shows a dialog to set or clear the price for one row. ProductPrice is keyed by "name:code"
     * and SingleProductPrice by "productID:code". Both hold values formatted with "%,.2f" in
     * Locale.US, whatever the device's locale, so the commas read back here and in
     * ProductPriceActivity are grouping marks.
     */
    public void GetPrice(final Context context, final TextView priceView, final String name, final String code, final String productID, final String prevPrice) {
        final Dialog dialogGetPrice = new Dialog(context);
        dialogGetPrice.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogGetPrice.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialogGetPrice.getWindow().setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.colorTransperent)));
        dialogGetPrice.setContentView(R.layout.dialog_price);

        final EditText ed_price = (EditText) dialogGetPrice.findViewById(R.id.et_product_price);
        ed_price.setText(prevPrice);
        Button BtnOk = (Button) dialogGetPrice.findViewById(R.id.btn_ok);
        BtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that does not read as a number (for example "1,250" or ".") changes nothing
                // and the dialog stays open.
                if (ed_price.getText().toString().trim().length() > 0) {
                    try {
                        Double.parseDouble(ed_price.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        // The context is cast to Activity here, so GetPrice needs an Activity
                        // context whenever the entered text fails to parse.
                        Utility.showErrorMessageDialog((Activity) context, context.getResources().getString(R.string.error), "Enter a valid price", () -> {
                        });
                        return;
                    }
                }
                // The typed text is copied to the row before branching. An empty entry therefore
                // clears the row's price, and the branches below read the value back from
                // priceView.
                priceView.setText(ed_price.getText().toString());
                if (priceView.getText().toString().trim().length() == 0) {
                    if (ProductPrice.containsKey(name + ":" + code)) {
                        // A cleared price is subtracted after its commas are removed, e.g.
                        // "1,250.00" becomes 1250.00; then both entries for the row are dropped.
                        totalPrice = totalPrice - Double.parseDouble(ProductPrice.get(name + ":" + code).toString().replace(",",""));
                        ProductPrice.remove(name + ":" + code);
                        SingleProductPrice.remove(productID + ":" + code);
                        Utility.saveHashMap(SingleProductPrice, Const.PREF_SINGLE_PRICE, context);
                        Utility.saveHashMap(ProductPrice, Const.PREF_PRODUCT_PRICE, context);
                        // The total is narrowed to float and formatted with "%,.2f" in the
                        // device's default locale, unlike the map values; e.g. 1150.0 gives
                        // "1,150.00" in a US locale.
                        SharedPreference.setString(Const.PREF_TOTAL_PRICE, "" + String.format("%,.2f", Float.parseFloat(String.valueOf(totalPrice))));
                    } else {
                        // Clearing a row that has no stored price leaves the maps and total
                        // unchanged and only saves them again.
                        Utility.saveHashMap(SingleProductPrice, Const.PREF_SINGLE_PRICE, context);
                        Utility.saveHashMap(ProductPrice, Const.PREF_PRODUCT_PRICE, context);
                        SharedPreference.setString(Const.PREF_TOTAL_PRICE, "" + String.format("%,.2f", Float.parseFloat(String.valueOf(totalPrice))));
                    }
                } else {
                    if (ProductPrice.containsKey(name + ":" + code)) {
                        // Replacing a price: if 200 and then 75 are set for one row in this
                        // instance, the total goes from 0 to 200, then to 200 - 200 + 75 = 75, and
                        // the entries become "75.00".
                        totalPrice = totalPrice - Double.parseDouble(ProductPrice.get(name + ":" + code).toString().replace(",",""));
                        ProductPrice.remove(name + ":" + code);
                        SingleProductPrice.remove(productID + ":" + code);
                        // The input is parsed without removing commas; text that is not a plain
                        // number was refused above.
                        totalPrice = totalPrice + Double.parseDouble(priceView.getText().toString().trim());
                        // Values are stored with grouping commas and two decimals in Locale.US,
                        // e.g. "1250.5" becomes "1,250.50".
                        ProductPrice.put(name + ":" + code, "" + String.format(Locale.US, "%,.2f", Float.parseFloat(priceView.getText().toString().trim())));
                        SingleProductPrice.put(productID + ":" + code, "" + String.format(Locale.US, "%,.2f", Float.parseFloat(priceView.getText().toString().trim())));
                        Utility.saveHashMap(SingleProductPrice, Const.PREF_SINGLE_PRICE, context);
                        Utility.saveHashMap(ProductPrice, Const.PREF_PRODUCT_PRICE, context);
                        SharedPreference.setString(Const.PREF_TOTAL_PRICE, "" + String.format("%,.2f", Float.parseFloat(String.valueOf(totalPrice))));
                    } else {
                        // A first price for this key is only added to the total, with nothing
                        // subtracted.
                        totalPrice = totalPrice + Double.parseDouble(priceView.getText().toString().trim());
                        ProductPrice.put(name + ":" + code, "" + String.format(Locale.US, "%,.2f", Float.parseFloat(priceView.getText().toString().trim())));
                        SingleProductPrice.put(productID + ":" + code, "" + String.format(Locale.US, "%,.2f", Float.parseFloat(priceView.getText().toString().trim())));
                        Utility.saveHashMap(SingleProductPrice, Const.PREF_SINGLE_PRICE, context);
                        Utility.saveHashMap(ProductPrice, Const.PREF_PRODUCT_PRICE, context);
                        SharedPreference.setString(Const.PREF_TOTAL_PRICE, "" + String.format("%,.2f", Float.parseFloat(String.valueOf(totalPrice))));
                    }
                }
                // Reached after both empty and valid entries, once maps and total have been saved.
                dialogGetPrice.dismiss();
            }
        });

        dialogGetPrice.show();
    }

    /**
     * Holds one row's views; it is not set as a tag and is used only inside getView and by that
     * row's click listener.
     */
    private static class Holder {
        TextView srNoView;
        TextView productNameView;
        TextView noItemView;
        TextView quantityView;
        TextView priceView;
    }
}
