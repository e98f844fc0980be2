/*
 * Lists garment measurements with one row per MeasurementData. Each row shows the data's value, or
 * a value already chosen for the same label, and a tap opens a dialog for picking a new value from
 * a range. The constructor loads seven preference maps that getView and GetMeasurement share:
 * three per product keyed by measurement ID, three per product keyed by label, and one
 * cross-product map keyed by trimmed label. Picking a value in the dialog writes it to the
 * cross-product map and to both maps of the row's product, saving each map whole. A later getView
 * for any row whose label matches that key shows the same value and stores it under the row's own
 * product.
 */
package com.WELSATRA.Mapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.Model.MeasurementData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MeasurementAdapter extends BaseAdapter {

    /**
     * Groups a row's three text views for the listeners of one getView call; it is never attached
     * to the row as a tag.
     */
    private static class Holder {
        TextView labelView;
        TextView idView;
        TextView valueView;
    }

    public ArrayList<MeasurementData> measurementDataArrayList;
    public Context context;
    /**
     * Shared by every row and dialog, so it holds the most recent pick or watched text change from
     * any of them.
     */
    private String selectedMeasurement;
    /**
     * Product maps keyed by measurement ID; the three Save maps below hold the same values keyed
     * by the untrimmed label.
     */
    private HashMap<String, String> MeasurementTrouser = new HashMap<>();
    private HashMap<String, String> MeasurementShirt = new HashMap<>();
    private HashMap<String, String> MeasurementJacket = new HashMap<>();
    private HashMap<String, String> MeasurementTrouserSave = new HashMap<>();
    private HashMap<String, String> MeasurementShirtSave = new HashMap<>();
    private HashMap<String, String> MeasurementJacketSave = new HashMap<>();
    /**
     * Keys are trimmed labels, compared ignoring case in getView, so one pick fills matching rows
     * of every product.
     */
    private HashMap<String, String> ReplicateMeasurement = new HashMap<>();

    public MeasurementAdapter(ArrayList<MeasurementData> measurementDataArrayList, Context context) {
        this.measurementDataArrayList = measurementDataArrayList;
        this.context = context;
        MeasurementTrouser = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER,context);
        MeasurementShirt = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT,context);
        MeasurementJacket = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET,context);
        MeasurementTrouserSave = Utility.getHashMap(Const.PREF_MEASUREMENT_TROUSER_SAVE,context);
        MeasurementShirtSave = Utility.getHashMap(Const.PREF_MEASUREMENT_SHIRT_SAVE,context);
        MeasurementJacketSave = Utility.getHashMap(Const.PREF_MEASUREMENT_JACKET_SAVE,context);
        ReplicateMeasurement = Utility.getHashMap(Const.PREF_MEASUREMENT_REPLICATE,context);
    }

    @Override
    public int getCount() {
        return measurementDataArrayList.size();
    }

    /**
     * getItem returns null and getItemId returns 0, so code that needs a row's data must index
     * measurementDataArrayList directly.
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
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View row = view;
        final Holder holder;

                // A new row is inflated on every call and the recycled view is ignored, so no text
                // or listeners carry over from a previous row.
                row = LayoutInflater.from(context).inflate(R.layout.adapter_measurement, viewGroup,false);
                holder = new Holder();
                holder.valueView = (TextView) row.findViewById(R.id.et_measurement_ad);
                holder.labelView = (TextView) row.findViewById(R.id.txtv_label_measurement);
                holder.idView = (TextView) row.findViewById(R.id.txtv_id_measurement);

            holder.labelView.setText(measurementDataArrayList.get(position).getLabel());
            holder.idView.setText(measurementDataArrayList.get(position).getID());
            holder.valueView.setHint("Enter here");
            // Shows the data value first; a matching replicate entry below replaces it.
            holder.valueView.setText(measurementDataArrayList.get(position).getValue());


        // Apply a value entered earlier for the same label and store it for this product
        for (Map.Entry<String, String> entry : ReplicateMeasurement.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            Log.d("Replicate","Check----->"+key);
            Log.d("Replicate","Upper----->"+measurementDataArrayList.get(position).getLabel());
            // Only the row label is trimmed here; stored keys are already trimmed. For example,
            // key "chest" matches label " Chest ".
            if (key.equalsIgnoreCase(measurementDataArrayList.get(position).getLabel().trim())){
                Log.d("Replicate","In IF----->"+key);
                Log.d("Replicate","with----->"+measurementDataArrayList.get(position).getLabel());
               holder.valueView.setText(value);
                // The product comparison is case-sensitive, so any product other than exactly
                // "Shirt" or "Trouser" goes into the jacket maps.
                if (measurementDataArrayList.get(position).getProduct().equals("Shirt")) {
                    MeasurementShirt.put(measurementDataArrayList.get(position).getID(), value);
                    // Every render of a matching row saves the maps again, even when the value is
                    // unchanged.
                    Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT, context);
                    MeasurementShirtSave.put(measurementDataArrayList.get(position).getLabel(),value);
                    Utility.saveHashMap(MeasurementShirtSave, Const.PREF_MEASUREMENT_SHIRT_SAVE, context);
                } else if (measurementDataArrayList.get(position).getProduct().equals("Trouser")) {
                    MeasurementTrouser.put(measurementDataArrayList.get(position).getID(),value);
                    Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER, context);
                    MeasurementTrouserSave.put(measurementDataArrayList.get(position).getLabel(),value);
                    Utility.saveHashMap(MeasurementTrouserSave, Const.PREF_MEASUREMENT_TROUSER_SAVE, context);
                } else {
                    MeasurementJacket.put(measurementDataArrayList.get(position).getID(), value);
                    Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET, context);
                    MeasurementJacketSave.put(measurementDataArrayList.get(position).getLabel(),value);
                    Utility.saveHashMap(MeasurementJacketSave, Const.PREF_MEASUREMENT_JACKET_SAVE, context);
                }
                // Stops at the first match; if two keys differ only in case, HashMap iteration
                // order decides which value wins.
                break;
            }

        }



            holder.valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Min and max must be whole-number strings, since Integer.parseInt throws
                    // NumberFormatException on a value such as "30.5". The dialog writes its
                    // result into this row's value view.
                    GetMeasurement(context, holder.valueView,
                            Integer.parseInt(measurementDataArrayList.get(position).getMin_Value()),
                            Integer.parseInt(measurementDataArrayList.get(position).getMax_Value()),
                            measurementDataArrayList.get(position).getID(),
                            measurementDataArrayList.get(position).getProduct(),
                            measurementDataArrayList.get(position).getDefaultValue(),
                            measurementDataArrayList.get(position).getLabel());
                }
            });


        return row;
    }
    public void GetMeasurement(final Context c, final TextView valueText, int min_value, int max_value, final String id,
                               final String product, final String defaultvalue,final String label) {
        final Dialog dialog = new Dialog(c);
        // Android requires window features to be requested before setContentView adds content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(c.getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_measurement);
        final Spinner sp_measurement = dialog.findViewById(R.id.sp_measurement);
        final ArrayList<String> measurement = new ArrayList<>();
        // Values from min to max in quarter steps
        for (double x = min_value; x <= max_value; x += 0.25) {
            // 0.25 is exact in binary, so the steps do not drift: min 30 and max 31 give 30.00,
            // 30.25, 30.50, 30.75, 31.00. A min above the max leaves the list empty. %.2f follows
            // the default locale, which may use a comma.
            measurement.add(String.format("%.2f", x));
        }

        String DfaultValue = "1";
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(c, android.R.layout.simple_list_item_1, measurement);
        adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        sp_measurement.setAdapter(adapter);

        // A blank default, or the text "null" in any case, falls back to "1". That formats to
        // "1.00", which matches only when the range includes 1. A non-numeric default makes
        // parseDouble below throw NumberFormatException.
        if(defaultvalue.trim().length()!=0){
            DfaultValue = defaultvalue;
            if(defaultvalue.equalsIgnoreCase("null")){
                DfaultValue = "1";
            }
        }

        // Formats the default the same way as the list, so "32.5" becomes "32.50" and can match.
        // With no match the spinner keeps its initial selection.
        for(int i=0;i<sp_measurement.getCount();i++){
            if (sp_measurement.getItemAtPosition(i).toString().equals(String.format("%.2f", Double.parseDouble(DfaultValue)))) {
                sp_measurement.setSelection(i);
                break;
            }
        }

        Button btn_ok;

        btn_ok = dialog.findViewById(R.id.btn_ok);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMeasurement = sp_measurement.getSelectedItem().toString();

                // Each OK press adds another watcher to the same view. Every watcher copies each
                // later text change of that view into the shared selectedMeasurement field,
                // including the setText just below.
                valueText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        selectedMeasurement = charSequence.toString();
                    }

                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                valueText.setText(selectedMeasurement);
                // Stored under the trimmed label so getView, which trims labels before comparing,
                // can reuse the value for rows of any product.
                ReplicateMeasurement.put(label.trim(),selectedMeasurement);
                Utility.saveHashMap(ReplicateMeasurement,Const.PREF_MEASUREMENT_REPLICATE,c);
                if (product.equals("Shirt")) {
                    MeasurementShirt.put(id, selectedMeasurement);
                    Utility.saveHashMap(MeasurementShirt, Const.PREF_MEASUREMENT_SHIRT, c);
                    MeasurementShirtSave.put(label,selectedMeasurement);
                    Utility.saveHashMap(MeasurementShirtSave, Const.PREF_MEASUREMENT_SHIRT_SAVE, c);
                } else if (product.equals("Trouser")) {
                    MeasurementTrouser.put(id, selectedMeasurement);
                    Utility.saveHashMap(MeasurementTrouser, Const.PREF_MEASUREMENT_TROUSER, c);
                    MeasurementTrouserSave.put(label,selectedMeasurement);
                    Utility.saveHashMap(MeasurementTrouserSave, Const.PREF_MEASUREMENT_TROUSER_SAVE, c);
                } else {
                    MeasurementJacket.put(id, selectedMeasurement);
                    Utility.saveHashMap(MeasurementJacket, Const.PREF_MEASUREMENT_JACKET, c);
                    MeasurementJacketSave.put(label,selectedMeasurement);
                    Utility.saveHashMap(MeasurementJacketSave, Const.PREF_MEASUREMENT_JACKET_SAVE, c);
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
