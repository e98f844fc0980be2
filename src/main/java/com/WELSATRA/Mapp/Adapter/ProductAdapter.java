/*
 * Lists products as rows that show the product type, its PU value and a Spinner of quantities from
 * 0 to 15. Picking a quantity above 0 records the product in five maps held by the adapter, and
 * picking 0 drops it from all five. After either change, every map is handed to
 * Utility.saveHashMap under its own Const key. The maps start empty with each adapter, so what
 * gets saved reflects only picks made through this instance, and getView reads ProductQuantity
 * back to restore a row's Spinner.
 */
package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.product.model.ProductData;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductAdapter extends BaseAdapter {
    public ArrayList<ProductData> productDataArrayList;
    public Context context;
    /**
     * Keyed by product type, while the other four maps are keyed by product id, so two products
     * with the same type share one entry here.
     */
    private HashMap<String, String> ProductSelection = new HashMap<String, String>();
    private HashMap<String, String> ProductIds = new HashMap<String, String>();
    private HashMap<String, String> ProductName = new HashMap<String, String>();
    /**
     * ProductQuantity and ProductIDCount always receive the same value at the same time: the
     * picked quantity as a string from "1" to "15".
     */
    private HashMap<String, String> ProductQuantity = new HashMap<String, String>();
    private HashMap<String, String> ProductIDCount = new HashMap<String, String>();

    public ProductAdapter(ArrayList<ProductData> productDataArrayList, Context context) {
        this.productDataArrayList = productDataArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return productDataArrayList.size();
    }

    /**
     * Rows expose no item or id: getItem always returns null and getItemId always 0, so a row's
     * data is reached only by its position in productDataArrayList.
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
        // A fresh row is inflated on every call and convertView is not reused, so each row gets
        // its own Holder and listener, and a pick survives rebuilding only through the maps.
        convertView = inflater.inflate(R.layout.adapter_product, parent, false);
        final Holder holder = new Holder();
        holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
        holder.codeView = (TextView) convertView.findViewById(R.id.tv_code);
        holder.productSpinner = (Spinner) convertView.findViewById(R.id.sp_product);

        final ProductData productData = productDataArrayList.get(position);

        holder.nameView.setText(productData.getProdType());
        holder.codeView.setText("PU: " + productData.getPu());

        // The list holds the strings "0" to "15"; "0" stands for no quantity picked.
        final ArrayList<String> quantities = new ArrayList<String>();
        quantities.add("0");
        quantities.add("1");
        quantities.add("2");
        quantities.add("3");
        quantities.add("4");
        quantities.add("5");
        quantities.add("6");
        quantities.add("7");
        quantities.add("8");
        quantities.add("9");
        quantities.add("10");
        quantities.add("11");
        quantities.add("12");
        quantities.add("13");
        quantities.add("14");
        quantities.add("15");

        ArrayAdapter<String> quantityAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, quantities);
        quantityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder.productSpinner.setAdapter(quantityAdapter);
        // A row built again shows the quantity this adapter already holds for its product.
        if (ProductQuantity.containsKey(productData.getId())) {
            // Stored quantities are always entries of this list, and each entry sits at the index
            // equal to its value, so a stored "3" selects position 3.
            holder.productSpinner.setSelection(quantities.indexOf(ProductQuantity.get(productData.getId())));
        }

        holder.productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // A new Spinner reports its initial selection once laid out: position 0 for a
                // product not picked yet, which removes it, or the quantity already held for it.
                if (holder.productSpinner.getSelectedItem().equals("0")) {
                    // Removing an absent key changes nothing, so a row left at 0 that was never
                    // picked just writes all five maps again unchanged.
                    ProductSelection.remove(productData.getProdType());
                    ProductIds.remove(productData.getId());
                    ProductName.remove(productData.getId());
                    ProductQuantity.remove(productData.getId());
                    ProductIDCount.remove(productData.getId());
                    Utility.saveHashMap(ProductSelection, Const.PREF_PRODUCT_SELECTION, context);
                    Utility.saveHashMap(ProductIds, Const.PREF_PRODUCT_IDs, context);
                    Utility.saveHashMap(ProductName, Const.PREF_PRODUCT_NAMEs, context);
                    Utility.saveHashMap(ProductQuantity, Const.PREF_PRODUCT_QUANTITY, context);
                    Utility.saveHashMap(ProductIDCount, Const.PREF_PRODUCT_ID_COUNT, context);
                } else {
                    // A later pick for the same product id overwrites its entries, so each id
                    // holds at most one quantity.
                    ProductSelection.put(productData.getProdType(), holder.productSpinner.getSelectedItem().toString());
                    ProductIds.put(productData.getId(), productData.getGarments());
                    ProductName.put(productData.getId(), productData.getProdType());
                    ProductQuantity.put(productData.getId(), holder.productSpinner.getSelectedItem().toString());
                    ProductIDCount.put(productData.getId(), holder.productSpinner.getSelectedItem().toString());
                    Utility.saveHashMap(ProductSelection, Const.PREF_PRODUCT_SELECTION, context);
                    Utility.saveHashMap(ProductIds, Const.PREF_PRODUCT_IDs, context);
                    Utility.saveHashMap(ProductName, Const.PREF_PRODUCT_NAMEs, context);
                    Utility.saveHashMap(ProductQuantity, Const.PREF_PRODUCT_QUANTITY, context);
                    Utility.saveHashMap(ProductIDCount, Const.PREF_PRODUCT_ID_COUNT, context);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // ProductSelection is also passed to saveHashMap on every row build, before any pick, so
        // it is written even while nothing has been chosen.
        Utility.saveHashMap(ProductSelection, Const.PREF_PRODUCT_SELECTION, context);
        return convertView;
    }

    /**
     * Holds one row's views; it is not set as a tag and is used only inside getView and by that
     * row's listener.
     */
    private static class Holder {
        TextView nameView;
        TextView codeView;
        Spinner productSpinner;
    }
}
