/*
 * Builds the list rows for a multi-item order, one row per MultipleProductData entry, and ties
 * each row to properties kept in shared-preference hash maps that Utility.getHashMap and
 * Utility.saveHashMap read and write. getView draws a row's number, name and saved state, then
 * attaches three listeners: the add-properties button opens a properties screen for that row, the
 * replicate checkbox copies or drops the previous row's properties for the same PID, and the
 * comment label opens a dialog that stores a special comment. Rows are keyed by PID plus the
 * 1-based row number, so row n can only replicate from row n-1, and the first row shows no
 * replicate checkbox. SavedProperties and SpecialComment are loaded once in the constructor,
 * shared by all rows, changed in memory and saved back on each edit, while the listeners reload
 * the other maps from preferences each time they run.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.NonTRSPropertiesActivity;
import com.WELSATRA.Mapp.Activity.PropertiesActivity;
import com.WELSATRA.Mapp.Model.MultipleProductData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.WELSATRA.Mapp.product.SelectProductActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MultiplePropertiesAdapter extends BaseAdapter {

    /**
     * Row view references gathered in one getView call; since every call inflates a fresh view, a
     * holder lives only in that call and in the listeners that capture it.
     */
    private static class Holder {
        TextView srNo;
        TextView productName;
        TextView noItem;
        TextView specialCommentButton;
        Button addPropertiesButton;
        CheckBox replicateCheckBox;
        ImageView statusImage;

    }

    public Context context;
    public ArrayList<MultipleProductData> multipleProductDataArrayList;
    /**
     * Measurement key per garment, looked up by "Shirt", "Trouser" or "Jacket" in
     * isProductValidated to skip that key while walking stored measurements.
     */
    public HashMap<String, String> TryOnSize;
    public HashMap<String, String> SpecialComment;
    /**
     * Maps "PID:row" (row 1-based) to a saved-properties value; getView shows the status icon for
     * a row whose key is present, and the checkbox listener adds or removes keys and saves the
     * whole map back to preferences.
     */
    public HashMap<String, String> SavedProperties;
    /**
     * Login details; the add-properties listener reads its Const.PREF_STOREID entry to pick which
     * properties screen to open.
     */
    HashMap<String,String> loginData=new HashMap<>();

    public MultiplePropertiesAdapter(ArrayList<MultipleProductData> multipleProductDataArrayList, Context context) {
        this.multipleProductDataArrayList = multipleProductDataArrayList;
        this.context = context;
        TryOnSize = Utility.getHashMap(Const.PREF_TRYONSIZE, context);
        // Sets up the SharedPreference helper with this context before the checkbox listener calls
        // its static getString and setString for the properties count.
        SharedPreference.SharedPreference(context);
        SpecialComment = Utility.getHashMap(Const.PREF_SPECIAL_COMMENT, context);
        loginData = Utility.getHashMap(Const.PREF_LOGINDATA, context);
        SavedProperties = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES,context);
    }

    @Override
    public int getCount() {
        // One row per list entry; the row numbers shown and used in keys are position + 1.
        return multipleProductDataArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View vi;
        final Holder holder;
        // A new row view is inflated on every call; the convert view is not reused.
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        vi = layoutInflater.inflate(R.layout.adapter_mutliple_properties, viewGroup, false);

        holder = new Holder();
        holder.srNo = vi.findViewById(R.id.txtv_sr_no);
        holder.statusImage = vi.findViewById(R.id.img_status);
        holder.productName = vi.findViewById(R.id.txtv_product_name);
        holder.addPropertiesButton = vi.findViewById(R.id.btn_add_properties);
        holder.replicateCheckBox=vi.findViewById(R.id.cb_replicate_properties);
        holder.srNo.setText("SR # : " + (position + 1));
        holder.productName.setText(multipleProductDataArrayList.get(position).getProductName());
        holder.noItem = vi.findViewById(R.id.txtv_no_item);
        // Each row stands for a single item, so the item count shown is fixed at 1.
        holder.noItem.setText("1");
        holder.specialCommentButton = vi.findViewById(R.id.tv_sc_ad);

        // A row counts as saved when SavedProperties holds "PID:row". For PID "7" at position 2
        // the key is "7:3", and its value is compared with the previous row's "7:2". Equal values
        // mean the row was copied from the row above, so the checkbox is ticked and the add button
        // hidden; a missing previous entry makes the comparison false.
        if(SavedProperties.containsKey(multipleProductDataArrayList.get(position).getPID()+":"+(position+1)))
        {
            holder.statusImage.setVisibility(View.VISIBLE);

            if(SavedProperties.get(multipleProductDataArrayList.get(position).getPID()+":"+(position+1)).equalsIgnoreCase(SavedProperties.get(multipleProductDataArrayList.get(position).getPID()+":"+(position))))
            {
                holder.addPropertiesButton.setVisibility(View.GONE);
                holder.replicateCheckBox.setChecked(true);
            }
            else
            {
                holder.addPropertiesButton.setVisibility(View.VISIBLE);
                holder.replicateCheckBox.setChecked(false);

            }

        }
        else
        {
            // No saved entry: icon hidden and checkbox cleared, while the add button keeps its
            // layout visibility.
            holder.statusImage.setVisibility(View.GONE);
            holder.replicateCheckBox.setChecked(false);
        }


        // Row 1 has no row above to copy from, so its replicate checkbox is hidden.
        if (position == 0) {
            holder.replicateCheckBox.setVisibility(View.GONE);

        } else {
            holder.replicateCheckBox.setVisibility(View.VISIBLE);
        }

        // Opens a properties screen for this row, passing "quantity" as the 1-based row number,
        // the same row index the keys in this adapter use.
        holder.addPropertiesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isProductValidated(multipleProductDataArrayList.get(position).getProductName())) {

                    // Chooses the screen by comparing the stored store id with the string "99999",
                    // ignoring case; both branches send the same extras.
                    if (loginData.get(Const.PREF_STOREID).equalsIgnoreCase("99999"))
                    {
                        Intent intent = new Intent(context, NonTRSPropertiesActivity.class);

                        intent.putExtra("pid", multipleProductDataArrayList.get(position).getPID());
                        intent.putExtra("pname", multipleProductDataArrayList.get(position).getProductName());
                        intent.putExtra("pcate", multipleProductDataArrayList.get(position).getProductCategory());
                        intent.putExtra("quantity", String.valueOf(position + 1));
                        intent.putExtra("from", "multiple");
                        context.startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(context, PropertiesActivity.class);
                        intent.putExtra("pid", multipleProductDataArrayList.get(position).getPID());
                        intent.putExtra("pname", multipleProductDataArrayList.get(position).getProductName());
                        intent.putExtra("pcate", multipleProductDataArrayList.get(position).getProductCategory());
                        intent.putExtra("quantity", String.valueOf(position + 1));
                        intent.putExtra("from", "multiple");
                        context.startActivity(intent);
                    }
                } else {
                    // Shows the non-cancelable dialog whose OK button leaves for
                    // SelectProductActivity.
                    ReturnDialog("Wrong Product", "Please enter all measurements for selected product");
                }


            }
        });

        // Attached only after the checkbox state is restored above, so that restore does not run
        // this listener; from here on, each tick copies the previous row's properties and each
        // untick removes this row's copy.
        holder.replicateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    HashMap<String, String> inside_products = new HashMap<>();
                    // Reloaded from preferences on each tick so entries written by earlier rows
                    // are seen.
                    inside_products = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, context);
                    String PID = multipleProductDataArrayList.get(position).getPID();
                    // Keys in this map join PID and the 1-based row with no separator, for example
                    // PID "12" and row 3 give "123". The current row's own entry, if any, is kept
                    // until the copy from the previous row replaces it below.
                    String ownData = inside_products.get(PID + (position + 1));

                    // Copying needs the previous row's entry, stored under PID + position; without
                    // it the else branch undoes the tick and asks for the previous item first.
                    if (inside_products.get(PID + (position)) != null) {

                        holder.addPropertiesButton.setVisibility(View.GONE);
                        ArrayList<String> prevProperties = new ArrayList<>();
                        String previousData = inside_products.get((PID + (position)));
                        // Rewrites the row index tag inside the copied text: for PID "12" at
                        // position 2, every "[12][2]" becomes "[12][3]", so the copy carries the
                        // current row's index.
                        String currentData = previousData.replace("[" + PID + "][" + position + "]", "[" + PID + "][" + (position + 1) + "]");
                        inside_products.put(PID+(position+1), currentData);
                        Utility.saveHashMap(inside_products, Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, context);

                        prevProperties.add(currentData);

                        HashMap<String, String> multipleProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, context);
                        holder.statusImage.setVisibility(View.VISIBLE);

                        // Copies the previous row's saved-properties value to this row's key,
                        // which makes getView later show this row as ticked because the two values
                        // match.
                        SavedProperties.put(multipleProductDataArrayList.get(position).getPID() + ":" + (position + 1), SavedProperties.get(multipleProductDataArrayList.get(position).getPID() + ":" + (position)));
                        Utility.saveHashMap(SavedProperties, Const.PREF_SAVE_PROPERTIES, context);

                        String singleProductProperty = "";
                        singleProductProperty = multipleProperties.get(PID);
                        String updatedString1= singleProductProperty;

                        // PREF_MAIN_PROPERTIES keeps one '&'-joined string per PID holding each
                        // row's properties; a PID with no string yet starts with the copied entry
                        // alone.
                        if(updatedString1==null)
                        {
                            updatedString1= prevProperties.get(0);

                        }
                        else {

                            // The row's earlier entry (its own properties or an earlier copy)
                            // is removed before appending, wherever it stands, so the row keeps
                            // one entry.
                            if (ownData != null) {
                                updatedString1=updatedString1.replace("&"+ownData,"").replace(ownData+"&","");
                            }
                            updatedString1=updatedString1+"&"+prevProperties.get(0);
                        }
                        multipleProperties.put(PID, updatedString1);
                        Utility.saveHashMap(multipleProperties, Const.PREF_MAIN_PROPERTIES, context);

                        // The properties count in preferences rises by one per replicated row; a
                        // blank stored value counts as 0, so a stored "4" becomes "5".
                        int propertiesCount = 0;
                        if (SharedPreference.getString(Const.PREF_PROPERTIES_COUNT).trim().length() != 0) {
                            propertiesCount = Integer.parseInt(SharedPreference.getString(Const.PREF_PROPERTIES_COUNT));
                        }

                        propertiesCount++;
                        SharedPreference.setString(Const.PREF_PROPERTIES_COUNT, String.valueOf(propertiesCount));

                    } else {
                        // Unchecking from inside the listener does not fire it again (a CompoundButton
                        // skips listener calls made while its listener runs), so the removal branch
                        // below does not run for this row.
                        holder.replicateCheckBox.setChecked(false);
                        holder.addPropertiesButton.setVisibility(View.VISIBLE);
                        // The cast requires the adapter's context to be an Activity; the dialog's
                        // callback does nothing.
                        Utility.showErrorMessageDialog((Activity) context, context.getResources().getString(R.string.error), "Please Enter properties of previous " + (multipleProductDataArrayList.get(position).getProductName().toLowerCase()), () -> {
                        });
                    }

                } else {

                    // Unticking reverses a copy: the row's entry under PID + row is looked up, cut
                    // from the PID's '&'-joined main string, removed together with its
                    // SavedProperties key, and the count drops by one.
                    HashMap<String, String> inside_products = new HashMap<>();
                    inside_products = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, context);
                    holder.addPropertiesButton.setVisibility(View.VISIBLE);
                    String PID = multipleProductDataArrayList.get(position).getPID();
                    ArrayList<String> prevProperties = new ArrayList<>();
                    prevProperties.add(inside_products.get((PID + (position + 1))));
                    HashMap<String, String> multipleProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, context);
                    String multiplePropertyOfParticularProduct = multipleProperties.get(PID);
                    // Only an occurrence preceded by '&' is cut; for "A&B" with this row's entry
                    // "B" the result is "A".
                    String updatedString = multiplePropertyOfParticularProduct.replace("&" + prevProperties.get(0), "");
                    holder.statusImage.setVisibility(View.GONE);

                    SavedProperties.remove(multipleProductDataArrayList.get(position).getPID() + ":" + (position + 1));
                    Utility.saveHashMap(SavedProperties,Const.PREF_SAVE_PROPERTIES, context);
                    multipleProperties.put(PID, updatedString);
                    Utility.saveHashMap(multipleProperties, Const.PREF_MAIN_PROPERTIES, context);
                    inside_products.remove(PID + (position + 1));

                    Utility.saveHashMap(inside_products, Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, context);

                    int propertiesCount = 0;
                    if (SharedPreference.getString(Const.PREF_PROPERTIES_COUNT).trim().length() != 0) {
                        propertiesCount = Integer.parseInt(SharedPreference.getString(Const.PREF_PROPERTIES_COUNT));
                    }
                    // Mirrors the increment made when the row was ticked.
                    propertiesCount--;
                    SharedPreference.setString(Const.PREF_PROPERTIES_COUNT, String.valueOf(propertiesCount));
                }
            }

        });

        holder.specialCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the label's current text as the starting comment and the 1-based row
                // number as quantity.
                GetSpComment(context, holder.specialCommentButton, multipleProductDataArrayList.get(position).getPID(), String.valueOf(position + 1), holder.specialCommentButton.getText().toString());
            }
        });

        return vi;
    }

    // The stored measurements are only read; every product is reported as validated.
    private Boolean isProductValidated(String prodductName) {
        Boolean isTrue = true;
        // Each stored measurement for the garment is visited except the key named by TryOnSize;
        // product names other than shirt, trouser and jacket (ignoring case) skip the reading
        // altogether.
        if (prodductName.equalsIgnoreCase("shirt")) {
            HashMap<String, String> shirt = new HashMap<>();
            shirt = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT, context);
            for (String key : shirt.keySet()) {
                if (key.equalsIgnoreCase(TryOnSize.get("Shirt"))) {
                    continue;
                }
                shirt.get(key).trim().length();
            }
        } else if (prodductName.equalsIgnoreCase("trouser")) {
            HashMap<String, String> trouser = new HashMap<>();
            trouser = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER, context);
            for (String key : trouser.keySet()) {
                if (key.equalsIgnoreCase(TryOnSize.get("Trouser"))) {
                    continue;
                }
                trouser.get(key).trim().length();
            }
        } else if (prodductName.equalsIgnoreCase("jacket")) {
            HashMap<String, String> jacket = new HashMap<>();
            jacket = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET, context);
            for (String key : jacket.keySet()) {
                if (key.equalsIgnoreCase(TryOnSize.get("Jacket"))) {
                    continue;
                }
                jacket.get(key).trim().length();
            }
        }
        return isTrue;
    }

    /**
     * Shows a centred, untitled dialog on a transparent background, prefilled with the given
     * comment. OK writes the text back to the given label, stores it in SpecialComment under pid +
     * quantity and saves the map; closing without OK stores nothing. For pid "12" and quantity "3"
     * the key is "123" and the value "special_comments[12][3]=text".
     */
    public void GetSpComment(final Context context, final TextView textView, final String pid, final String quantity, String comment) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.colorTransperent));
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.setContentView(R.layout.dialog_sp_comment);
        EditText editText = dialog.findViewById(R.id.et_sp_comment);
        editText.setText(comment);
        Button ok = dialog.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textView.setText(editText.getText().toString());
                SpecialComment.put(pid + quantity, "special_comments[" + pid + "][" + quantity + "]=" + editText.getText().toString());
                Utility.saveHashMap(SpecialComment, Const.PREF_SPECIAL_COMMENT, context);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    /**
     * Shows a dialog that back presses and outside touches cannot dismiss; its only way out is OK,
     * which opens SelectProductActivity and then finishes the hosting activity, so the context
     * must be an Activity.
     */
    public void ReturnDialog(String title, String msg) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        ColorDrawable cd = new ColorDrawable(context.getResources().getColor(R.color.colorTransperent));
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.setContentView(R.layout.dialog_error_measurement);

        TextView txtv_t1 = dialog.findViewById(R.id.txtv_t1);
        txtv_t1.setText(title);
        TextView txtv_amount = dialog.findViewById(R.id.txtv_amount);
        txtv_amount.setText(msg);
        txtv_amount.setGravity(4);
        Button btn_ok = dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectProductActivity.class);
                context.startActivity(intent);
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        dialog.show();
    }
}
