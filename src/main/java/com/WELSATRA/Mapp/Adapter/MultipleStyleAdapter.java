package com.WELSATRA.Mapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Activity.StyleActivity;
import com.WELSATRA.Mapp.Model.MultipleProductData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per unit of a multi-unit product for styles, the style twin of MultiplePropertiesAdapter.
 * A row opens StyleActivity for its unit or copies the previous unit's style. State lives in the
 * preference maps StyleActivity writes, keyed by PID and the 1-based unit: PREF_PRODUCT_COUNT_WISE_STYLE
 * (the unit's request), PREF_MAIN_STYLE (all requests of the PID joined with "&") and PREF_SAVE_STYLE
 * (the unit's picks).
 */
public class MultipleStyleAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<MultipleProductData> multipleProductDataArrayList;

    public MultipleStyleAdapter(ArrayList<MultipleProductData> multipleProductDataArrayList, Context context) {
        this.multipleProductDataArrayList = multipleProductDataArrayList;
        this.context = context;
        SharedPreference.SharedPreference(context);
    }

    @Override
    public int getCount() {
        return multipleProductDataArrayList.size();
    }

    @Override
    public Object getItem(int i) {
        return multipleProductDataArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on every call, so the checkbox below never carries a listener
        // left over from an earlier row.
        View vi = LayoutInflater.from(context).inflate(R.layout.adapter_multiple_style, viewGroup, false);
        final MultipleProductData product = multipleProductDataArrayList.get(position);
        final String PID = product.getPID();
        // Keys join PID and unit with no separator: PID "7" at position 1 gives key "72" and
        // prevKey "71".
        final String key = PID + (position + 1);
        final String prevKey = PID + position;

        TextView srNo = vi.findViewById(R.id.txtv_sr_no);
        TextView productName = vi.findViewById(R.id.txtv_product_name);
        final ImageView statusImage = vi.findViewById(R.id.img_status);
        final Button addStyleButton = vi.findViewById(R.id.btn_add_style);
        final CheckBox replicateCheckBox = vi.findViewById(R.id.cb_replicate_style);
        srNo.setText("SR # : " + (position + 1));
        productName.setText(product.getProductName());
        // Each row stands for a single unit.
        ((TextView) vi.findViewById(R.id.txtv_no_item)).setText("1");

        // A unit is styled when its request is stored; it is replicated when that request is the
        // previous unit's one re-indexed to this unit.
        HashMap<String, String> countWise = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_STYLE, context);
        String current = countWise.get(key);
        String previous = countWise.get(prevKey);
        // Row 0 has no previous unit, so it is never shown as replicated.
        boolean replicated = position > 0 && current != null && previous != null && current.equals(reindex(previous, PID, position));
        statusImage.setVisibility(current != null ? View.VISIBLE : View.GONE);
        addStyleButton.setVisibility(replicated ? View.GONE : View.VISIBLE);
        // Set before the listener is attached, so restoring the saved state writes nothing to
        // preferences.
        replicateCheckBox.setChecked(replicated);
        // The first unit has nothing to copy from.
        replicateCheckBox.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        addStyleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, StyleActivity.class);
                intent.putExtra("pid", PID);
                intent.putExtra("pname", product.getProductName());
                intent.putExtra("pcate", product.getProductCategory());
                // "quantity" carries the 1-based unit number in "multiple" mode.
                intent.putExtra("quantity", String.valueOf(position + 1));
                intent.putExtra("from", "multiple");
                context.startActivity(intent);
            }
        });

        replicateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                HashMap<String, String> countWise = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_STYLE, context);
                HashMap<String, String> mainStyle = Utility.getHashMap(Const.PREF_MAIN_STYLE, context);
                HashMap<String, String> saveStyle = Utility.getHashMap(Const.PREF_SAVE_STYLE, context);
                if (checked) {
                    String previous = countWise.get(prevKey);
                    if (previous == null) {
                        // Unchecked without running this listener again: nothing was changed.
                        compoundButton.setOnCheckedChangeListener(null);
                        compoundButton.setChecked(false);
                        compoundButton.setOnCheckedChangeListener(this);
                        Utility.showErrorMessageDialog((Activity) context, context.getResources().getString(R.string.error),
                                "Please enter style of previous " + product.getProductName().toLowerCase(), () -> {
                                });
                        return;
                    }
                    String current = reindex(previous, PID, position);
                    // put returns this unit's former request. It is taken out of the joined list
                    // before the copy is appended, so checking again never lists the unit twice.
                    // For example "a&b" with former "b" and new "c" becomes "a&c".
                    String all = removeEntry(mainStyle.get(PID), countWise.put(key, current));
                    // null means no request of this PID remained, so the copy alone becomes the
                    // list.
                    mainStyle.put(PID, all == null ? current : all + "&" + current);
                    // The picks are copied only when the previous unit has them. The request is
                    // copied either way.
                    if (saveStyle.get(prevKey) != null) {
                        saveStyle.put(key, saveStyle.get(prevKey));
                    }
                    addStyleButton.setVisibility(View.GONE);
                    statusImage.setVisibility(View.VISIBLE);
                    changeStyleCount(1);
                } else {
                    // remove returns the unit's request, or null, and null leaves the joined list
                    // as it was.
                    String all = removeEntry(mainStyle.get(PID), countWise.remove(key));
                    if (all == null) {
                        mainStyle.remove(PID);
                    } else {
                        mainStyle.put(PID, all);
                    }
                    saveStyle.remove(key);
                    addStyleButton.setVisibility(View.VISIBLE);
                    statusImage.setVisibility(View.GONE);
                    changeStyleCount(-1);
                }
                // Both branches reach these saves. The early return for a missing previous unit
                // skips them.
                Utility.saveHashMap(countWise, Const.PREF_PRODUCT_COUNT_WISE_STYLE, context);
                Utility.saveHashMap(mainStyle, Const.PREF_MAIN_STYLE, context);
                Utility.saveHashMap(saveStyle, Const.PREF_SAVE_STYLE, context);
            }
        });

        return vi;
    }

    /** Re-indexes a unit's request to the next unit, e.g. "[7][2]" becomes "[7][3]". */
    private static String reindex(String request, String PID, int unit) {
        // Only the exact "[PID][unit]" marker changes. A request without it comes back unchanged
        // and then never matches as replicated.
        return request.replace("[" + PID + "][" + unit + "]", "[" + PID + "][" + (unit + 1) + "]");
    }

    /**
     * Removes one request from the "&"-joined requests of a product; null when nothing is left.
     * Requests hold "&" themselves, so they are removed as whole substrings.
     */
    private static String removeEntry(String all, String entry) {
        // Null or empty joined text counts as nothing left.
        if (all == null || all.isEmpty()) {
            return null;
        }
        if (entry != null) {
            if (all.equals(entry)) {
                return null;
            } else if (all.startsWith(entry + "&")) {
                all = all.substring(entry.length() + 1);
            } else {
                all = all.replace("&" + entry, "");
            }
        }
        return all;
    }

    /** Keeps PREF_STYLE_COUNT in step, as StyleActivity does for each styled unit. */
    private static void changeStyleCount(int delta) {
        String stored = SharedPreference.getString(Const.PREF_STYLE_COUNT);
        // A missing or non-numeric stored count is taken as 0.
        int count = 0;
        try {
            count = Integer.parseInt(stored == null ? "0" : stored.trim());
        } catch (NumberFormatException ignored) {
        }
        SharedPreference.setString(Const.PREF_STYLE_COUNT, String.valueOf(count + delta));
    }
}
