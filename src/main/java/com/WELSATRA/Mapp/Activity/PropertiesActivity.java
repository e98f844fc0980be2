/*
 * Collects tailoring properties for one product (fabric code, stitch, service and fit type, trial
 * and delivery dates, minimum length) and stores them in shared preferences as "&"-joined
 * key=value segments indexed by product id and unit. On create it clears the three style maps,
 * refills the form from any entry saved under "PID:quantity", and starts a lookup chain in which
 * fit types, then service types, then stitch types are each fetched after the previous one
 * succeeds. The picker dialogs put display text into an EditText and a code into a companion
 * TextView. Picking "premium", or picking with struc 1, fetches dates that fill the date fields.
 * Saving runs isPropertiesValidated first, then writes one segment per unit in "order" mode or one
 * segment at the quantity index otherwise.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetDatesAPI;
import com.WELSATRA.Mapp.API.GetFitTypeAPI;
import com.WELSATRA.Mapp.API.GetServiceTypeAPI;
import com.WELSATRA.Mapp.API.GetStitchTypeAPI;
import com.WELSATRA.Mapp.Model.FitTypeData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on the back button, the save button and the three picker fields; the Add
 * Style button is also routed here but has no case in the switch.
 */
public class PropertiesActivity extends AppCompatActivity implements View.OnClickListener {

    private Button Btn_Add_Properties;
    private ImageView Btn_Back;
    private TextView Tv_Title;
    private Button Btn_Add_Style;
    /**
     * Maps a product id to its full "&"-joined properties string. It is reloaded from
     * PREF_MAIN_PROPERTIES before each write, so entries for other products survive.
     */
    private HashMap<String, String> MainProperties = new HashMap<>();
    /**
     * Running count of non-order saves, restored from PREF_PROPERTIES_COUNT. It starts at 0 when
     * that preference is blank.
     */
    private int ProductCount;
    private String PID;
    private String PName;
    private String PCategory;
    /**
     * Quantity arrives as a string and is parsed with Integer.parseInt on save, so it must be
     * numeric.
     */
    private String PQuantity;
    /**
     * The save path calls equalsIgnoreCase on this value, so the "from" extra is expected to be
     * present; "order" selects the per-unit loop.
     */
    private String From;
    private HashMap<String, String> LoginData = new HashMap<>();
    private EditText Et_FC;
    private EditText Et_SC;
    private EditText Et_ST;
    private EditText Et_FT;
    private EditText Et_TD;
    private EditText Et_DD;
    /**
     * Tv_FT, Tv_ST and Tv_STT hold the codes for the chosen fit, service and stitch type. These
     * codes go into the request map and the date lookup, while the EditTexts hold the names shown
     * to the user.
     */
    private TextView Tv_FT;
    private TextView Tv_ST;
    private TextView Tv_STT;
    /**
     * The four lists below are filled only by responseListener. They stay null until their fetch
     * succeeds, and the pickers return early while they are null.
     */
    private ArrayList<FitTypeData> FitTypeDatas;
    private ArrayList<String> Dates;
    private ArrayList<String> ServiceTypeDatas;
    private ArrayList<String> StitchTypeDatas;
    private EditText Et_ML;
    /**
     * Starts true so the stitch type picker opens before any service has been chosen.
     */
    private boolean flag = true;
    /**
     * Maps "PID:unit" to a form snapshot serialized with Utility.mapToString. onCreate reads it
     * back to refill the fields.
     */
    public HashMap<String, String> SaveData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties);

        Btn_Add_Properties = (Button) findViewById(R.id.btn_add_properties);
        Btn_Add_Properties.setOnClickListener(this);
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Properties");
        SharedPreference.SharedPreference(PropertiesActivity.this);
        // A blank stored count means no earlier save, so counting starts at 0; otherwise the
        // stored text is parsed, so "4" gives 4.
        if (SharedPreference.getString(Const.PREF_PROPERTIES_COUNT).trim().length() == 0) {
            ProductCount = 0;
        } else {
            ProductCount = Integer.parseInt(SharedPreference.getString(Const.PREF_PROPERTIES_COUNT));
        }
        Intent intent = getIntent();
        PID = intent.getStringExtra("pid");
        PName = intent.getStringExtra("pname");
        PCategory = intent.getStringExtra("pcate");
        PQuantity = intent.getStringExtra("quantity");
        From = intent.getStringExtra("from");
        Btn_Add_Style = (Button) findViewById(R.id.btn_add_style);
        Btn_Add_Style.setOnClickListener(this);

        Et_FC = (EditText) findViewById(R.id.et_fabric_code);
        Et_SC = (EditText) findViewById(R.id.et_stitch_type);
        Et_ST = (EditText) findViewById(R.id.et_service_type);
        Et_FT = (EditText) findViewById(R.id.et_fit_type);
        Et_TD = (EditText) findViewById(R.id.et_exp_trial_date);
        Et_DD = (EditText) findViewById(R.id.et_delivery_date);
        Et_ML = (EditText) findViewById(R.id.et_min_length);
        Tv_FT = (TextView) findViewById(R.id.tv_ft);
        Tv_ST = (TextView) findViewById(R.id.tv_st);
        Tv_STT = (TextView) findViewById(R.id.tv_stt);


        // Each time the screen opens, the shirt, trouser and jacket style maps are reset to empty.
        // The save path later reads these same keys back.
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_SHIRT_STYLE, PropertiesActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_TROUSER_STYLE, PropertiesActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_JACKET_STYLE, PropertiesActivity.this);

        SaveData = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, PropertiesActivity.this);

        Et_FC.setOnClickListener(this);
        Et_SC.setOnClickListener(this);
        Et_ST.setOnClickListener(this);
        Et_FT.setOnClickListener(this);

        HashMap<String, String> mapdata = new HashMap<>();
        // The lookup key joins pid and quantity, so pid "12" with quantity "3" reads "12:3". In
        // order mode units are saved as "12:1" to "12:3", so reopening with quantity 3 restores
        // the last unit's values.
        if (SaveData.containsKey(PID + ":" + PQuantity)) {
            mapdata = Utility.stringToMap(SaveData.get(PID + ":" + PQuantity));
            Et_FC.setText(mapdata.get("FabricCode"));
            Et_SC.setText(mapdata.get("StichType"));
            Tv_STT.setText(mapdata.get("StichTypeCode"));
            Et_ST.setText(mapdata.get("ServiceType"));
            Tv_ST.setText(mapdata.get("ServiceTypeCode"));
            Et_FT.setText(mapdata.get("FitType"));
            Tv_FT.setText(mapdata.get("FitTypeCode"));
            Et_TD.setText(mapdata.get("TrialDate"));
            Et_DD.setText(mapdata.get("DeliveryDate"));
            Et_ML.setText(mapdata.get("MinimumLength"));
        }

        LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, PropertiesActivity.this);
        // Starts the lookup chain with the store id from the saved login data. The service and
        // stitch fetches are started from responseListener, not from here.
        new GetFitTypeAPI(PropertiesActivity.this, responseListener, PID, LoginData.get(Const.PREF_STOREID)).execute();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_properties:
                // Nothing is saved and the screen stays open unless every check in
                // isPropertiesValidated passes.
                if (isPropertiesValidated()) {

                    // All per-field keys use the fixed index 5. The segment builders below read
                    // values back by these exact keys and re-index them by PID and unit, so the
                    // two places must change together.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type_id", "3");
                    map.put("pid", PID);
                    map.put("stitch_type[" + 5 + "]", Tv_STT.getText().toString());
                    map.put("service_type[" + 5 + "]", Tv_ST.getText().toString());
                    map.put("fabric_length[" + 5 + "]", "32343");
                    map.put("fabric_id[" + 5 + "]", Et_FC.getText().toString());
                    map.put("extra_comment[" + 5 + "]", "ggjgjg");
                    map.put("fit_type[" + 5 + "]", Tv_FT.getText().toString());
                    map.put("min_fabric_length[" + 5 + "]", Et_ML.getText().toString());
                    map.put("del_date[" + 5 + "]", Et_DD.getText().toString());
                    map.put("trial_date[" + 5 + "]", Et_TD.getText().toString());
                    Utility.saveHashMap(map, Const.PREF_PROPERTIES, PropertiesActivity.this);

                    // These key names, including the spelling "StichType", must match the keys
                    // read in onCreate, or restored fields come back empty.
                    HashMap<String, String> savePropertiesMap = new HashMap<>();
                    savePropertiesMap.put("StichType", Et_SC.getText().toString());
                    savePropertiesMap.put("StichTypeCode", Tv_STT.getText().toString());
                    savePropertiesMap.put("ServiceType", Et_ST.getText().toString());
                    savePropertiesMap.put("ServiceTypeCode", Tv_ST.getText().toString());
                    savePropertiesMap.put("FitType", Et_FT.getText().toString());
                    savePropertiesMap.put("FitTypeCode", Tv_FT.getText().toString());
                    savePropertiesMap.put("TrialDate", Et_TD.getText().toString());
                    savePropertiesMap.put("DeliveryDate", Et_DD.getText().toString());
                    savePropertiesMap.put("FabricCode", Et_FC.getText().toString());
                    savePropertiesMap.put("MinimumLength", Et_ML.getText().toString());

                    HashMap<String, String> shirtStyle = new HashMap<>();
                    HashMap<String, String> trouserStyle = new HashMap<>();
                    HashMap<String, String> jacketStyle = new HashMap<>();
                    shirtStyle = Utility.getHashMap(Const.PREF_SHIRT_STYLE, PropertiesActivity.this);
                    trouserStyle = Utility.getHashMap(Const.PREF_TROUSER_STYLE, PropertiesActivity.this);
                    jacketStyle = Utility.getHashMap(Const.PREF_JACKET_STYLE, PropertiesActivity.this);
                    JSONArray shirtArray = new JSONArray();
                    JSONArray trouserArray = new JSONArray();
                    JSONArray jacketArray = new JSONArray();

                    // A JSONException here is only printed, so saving continues even if a style
                    // map cannot be converted.
                    try {
                        shirtArray.put(0, new JSONObject(shirtStyle));
                        trouserArray.put(0, new JSONObject(trouserStyle));
                        jacketArray.put(0, new JSONObject(jacketStyle));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    MainProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, PropertiesActivity.this);

                    ArrayList<String> list = new ArrayList<>();

                    // Order mode builds one segment per unit. For PID "7" and quantity "2" it
                    // produces "stitch_type[7][1]=..." and "stitch_type[7][2]=..." with all other
                    // fields, joined by "&". Several keys such as shirtreadyMeasure carry no
                    // "=value", and waiststyle is always "[{}]".
                    if (From.equalsIgnoreCase("order")) {
                        // Quantity must be at least 1 here, because list.get(0) below reads the
                        // first segment.
                        for (int i = 1; i <= Integer.parseInt(PQuantity); i++) {
                            String data = "stitch_type[" + PID + "][" + i + "]=" + map.get("stitch_type[" + 5 + "]").toString()
                                    + "&" + "service_type[" + PID + "][" + i + "]=" + map.get("service_type[" + 5 + "]").toString()
                                    + "&" + "fabric_length[" + PID + "][" + i + "]=" + map.get("fabric_length[" + 5 + "]").toString()
                                    + "&" + "shirtreadyMeasure[" + PID + "][" + i + "]" + "&" + "trouserreadyMeasure[" + PID + "][" + i + "]" + "&" + "jacketreadyMeasure[" + PID + "][" + i + "]" + "&" + "pucodeSelect[" + PID + "][" + i + "]" + "&" + "waiststyle[" + PID + "][" + i + "]=[{}]"
                                    + "&" + "fabric_id[" + PID + "][" + i + "]=" + map.get("fabric_id[" + 5 + "]").toString()
                                    + "&" + "extra_comment[" + PID + "][" + i + "]=" + map.get("extra_comment[" + 5 + "]").toString()
                                    + "&" + "pc_id[" + PID + "][" + i + "]" + "&" + "slot_available_date[" + PID + "][" + i + "]" + "&" + "alter_available_date[" + PID + "][" + i + "]" + "&" + "alt_category[" + PID + "][" + i + "]" + "&" + "fit_type[" + PID + "][" + i + "]=" + map.get("fit_type[" + 5 + "]").toString()
                                    + "&" + "min_fabric_length[" + PID + "][" + i + "]=" + map.get("min_fabric_length[" + 5 + "]").toString()
                                    + "&" + "del_date[" + PID + "][" + i + "]=" + map.get("del_date[" + 5 + "]").toString()
                                    + "&" + "trial_date[" + PID + "][" + i + "]=" + map.get("trial_date[" + 5 + "]").toString();
                            // SaveData is reloaded and rewritten for every unit, so each unit key
                            // "PID:i" gets the same form snapshot.
                            SaveData = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, PropertiesActivity.this);
                            SaveData.put(PID + ":" + i, Utility.mapToString(savePropertiesMap));
                            Utility.saveHashMap(SaveData, Const.PREF_SAVE_PROPERTIES, PropertiesActivity.this);
                            list.add(data);
                        }
                        // Joins the segments with "&"; for two units the result is segment1 + "&"
                        // + segment2.
                        String mainproperties = list.get(0);
                        for (int i = 1; i < list.size(); i++) {
                            mainproperties += "&" + list.get(i);
                        }
                        // In order mode the whole string for this PID is replaced, not appended
                        // to.
                        MainProperties.put(PID, mainproperties);
                        Utility.saveHashMap(MainProperties, Const.PREF_MAIN_PROPERTIES, PropertiesActivity.this);
                        finish();
                    } else {
                        // Non-order mode writes a single segment indexed by the quantity value:
                        // quantity "3" yields keys like "fit_type[PID][3]".
                        HashMap<String, String> countWiseData = new HashMap<>();
                        countWiseData = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, PropertiesActivity.this);
                        // The counter is incremented and persisted before the segment is built, so
                        // it grows even if a later step fails.
                        ProductCount += 1;
                        SharedPreference.setString(Const.PREF_PROPERTIES_COUNT, String.valueOf(ProductCount));
                        int  i= Integer.parseInt(PQuantity);
                            String data = "stitch_type[" + PID + "][" + i + "]=" + map.get("stitch_type[" + 5 + "]").toString()
                                    + "&" + "service_type[" + PID + "][" + i + "]=" + map.get("service_type[" + 5 + "]").toString()
                                    + "&" + "fabric_length[" + PID + "][" + i + "]=" + map.get("fabric_length[" + 5 + "]").toString()
                                    + "&" + "shirtreadyMeasure[" + PID + "][" + i + "]" + "&" + "trouserreadyMeasure[" + PID + "][" + i + "]" + "&" + "jacketreadyMeasure[" + PID + "][" + i + "]" + "&" + "pucodeSelect[" + PID + "][" + i + "]" + "&" + "waiststyle[" + PID + "][" + i + "]=[{}]"
                                    + "&" + "fabric_id[" + PID + "][" + i + "]=" + map.get("fabric_id[" + 5 + "]").toString()
                                    + "&" + "extra_comment[" + PID + "][" + i + "]=" + map.get("extra_comment[" + 5 + "]").toString()
                                    + "&" + "pc_id[" + PID + "][" + i + "]" + "&" + "slot_available_date[" + PID + "][" + i + "]" + "&" + "alter_available_date[" + PID + "][" + i + "]" + "&" + "alt_category[" + PID + "][" + i + "]" + "&" + "fit_type[" + PID + "][" + i + "]=" + map.get("fit_type[" + 5 + "]").toString()
                                    + "&" + "min_fabric_length[" + PID + "][" + i + "]=" + map.get("min_fabric_length[" + 5 + "]").toString()
                                    + "&" + "del_date[" + PID + "][" + i + "]=" + map.get("del_date[" + 5 + "]").toString()
                                    + "&" + "trial_date[" + PID + "][" + i + "]=" + map.get("trial_date[" + 5 + "]").toString();
                            list.add(data);
                        MainProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, PropertiesActivity.this);
                        SaveData = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, PropertiesActivity.this);
                        SaveData.put(PID + ":" + i, Utility.mapToString(savePropertiesMap));
                        Utility.saveHashMap(SaveData, Const.PREF_SAVE_PROPERTIES, PropertiesActivity.this);
                            // Appends to any string already stored for this PID with "&", or uses
                            // the new segment alone when none exists. For example, "A" becomes
                            // "A&B".
                            String mainproperties = MainProperties.get(PID);
                            if(mainproperties == null) {
                                mainproperties = list.get(0);
                            }else {
                                mainproperties += "&" + list.get(0);
                            }
                        // The count-wise key joins PID and index with no separator, so PID "7"
                        // with index 3 is stored under "73".
                        countWiseData.put(PID+i, list.get(0));
                        Utility.saveHashMap(countWiseData, Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, PropertiesActivity.this);
                        MainProperties.put(PID, mainproperties);
                        Utility.saveHashMap(MainProperties, Const.PREF_MAIN_PROPERTIES, PropertiesActivity.this);
                        finish();
                    }
                }
                break;
            case R.id.et_fit_type:
                // Fit type uses struc 0, so dates are fetched only if the chosen name is
                // "premium".
                GetFitType("Please Select Fit Type", PropertiesActivity.this, Et_FT, FitTypeDatas, Tv_FT, 0);
                break;
            case R.id.et_service_type:
                // Dates are fetched (struc 1) only when a stitch type is already filled, so the
                // lookup gets both codes. With the stitch field empty, struc 0 skips the fetch.
                if (Et_SC.getText().toString().length() == 0) {
                    GetType("Please Select Service Type", PropertiesActivity.this, Et_ST, ServiceTypeDatas, Tv_ST, 0);
                } else {
                    GetType("Please Select Service Type", PropertiesActivity.this, Et_ST, ServiceTypeDatas, Tv_ST, 1);
                }
                break;
            case R.id.et_stitch_type:
                // The flag is cleared after "premium" is picked, because that choice fixes the
                // stitch type to Trial. Picking any other service sets it again.
                if (flag) {
                    // The service type must be chosen first, because it decides which stitch
                    // options are offered.
                    if (Et_ST.getText().toString().length() == 0) {
                        Utility.showErrorMessageDialog(PropertiesActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_service_code), new Utility.onItemclick() {
                            @Override
                            public void onpositiveclick() {
                            }
                        });
                    } else {
                        // Speed and Urgent offer only STF and ATF. Since GetType stores the
                        // 1-based position, STF gets code "1" and ATF gets code "2", whatever the
                        // server list holds.
                        if (Et_ST.getText().toString().equalsIgnoreCase("Speed") || Et_ST.getText().toString().equalsIgnoreCase("Urgent")) {
                            ArrayList<String> types = new ArrayList<>();
                            types.add(0, "STF");
                            types.add(1, "ATF");
                            GetType("Please Select Stitch Type", PropertiesActivity.this, Et_SC, types, Tv_STT, 1);
                        } else {
                            GetType("Please Select Stitch Type", PropertiesActivity.this, Et_SC, StitchTypeDatas, Tv_STT, 1);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Shows a single-choice dialog for string options. The chosen text goes into the EditText and
     * its 1-based position goes into the TextView. Struc 1 also asks for new trial and delivery
     * dates. Nothing opens while the list has not been loaded.
     */
    public void GetType(String Title, Context context, final EditText et, final ArrayList<String> data, final TextView tv, final int struc) {
        // Returns silently while the list is still loading or its fetch failed, so a tap does
        // nothing.
        if (data == null) return;

        final Dialog dialog = new Dialog(PropertiesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_measurement);

        TextView display_title = (TextView) dialog.findViewById(R.id.txtv_t1);
        display_title.setText(Title);
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_measurement);

        // The adapter wraps the given list directly, so the spinner shows the strings in list
        // order.
        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, data);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(arrayAdapter);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String spin = String.valueOf(spinner.getSelectedItem().toString());
                // For an ArrayAdapter the selected item id equals its position, so +1 gives a
                // 1-based code: the third entry stores "3".
                tv.setText(String.valueOf(spinner.getSelectedItemId() + 1));
                et.setText(spin);

                dialog.dismiss();

                // Choosing "premium" forces the stitch type to Trial with code "2" and clears
                // flag, which locks the stitch picker. A date fetch runs at once, and a second one
                // follows if struc is 1.
                if (spin.equalsIgnoreCase("premium")) {
                    Et_SC.setText("Trial");
                    Tv_STT.setText("2");
                    flag = false;
                    new GetDatesAPI(PropertiesActivity.this, responseListener, LoginData.get(Const.PREF_STOREID), Tv_STT.getText().toString(), Tv_ST.getText().toString(), PID, PCategory).execute();
                } else if (spin.equalsIgnoreCase("Speed") || spin.equalsIgnoreCase("Urgent")) {
                    // Speed and Urgent do not allow Trial, so a Trial stitch left from an earlier
                    // premium choice is cleared. This makes the user pick STF or ATF, and the
                    // Trial rule in isPropertiesValidated cannot trip.
                    if (Et_SC.getText().toString().equalsIgnoreCase("Trial")) {
                        Et_SC.setText("");
                        Tv_STT.setText("");
                    }
                    flag = true;
                } else {
                    flag = true;
                }

                // The fetch uses whatever stitch and service codes are present now, so a code not
                // yet chosen is sent as empty text.
                if (struc == 1) {
                    new GetDatesAPI(PropertiesActivity.this, responseListener, LoginData.get(Const.PREF_STOREID), Tv_STT.getText().toString(), Tv_ST.getText().toString(), PID, PCategory).execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Like GetType, but the TextView gets the server ID of the chosen fit type instead of its
     * position. Nothing opens while the list has not been loaded.
     */
    public void GetFitType(String Title, Context context, final EditText et, final ArrayList<FitTypeData> data, final TextView tv, final int struc) {
        if (data == null) return;

        final Dialog dialog = new Dialog(PropertiesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_measurement);

        TextView display_title = (TextView) dialog.findViewById(R.id.txtv_t1);
        display_title.setText(Title);
        final Spinner spinner = (Spinner) dialog.findViewById(R.id.sp_measurement);

        // Only the names go to the spinner. Positions line up with data, so the selected position
        // indexes back into it.
        ArrayList<String> spdata = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            spdata.add(data.get(i).getName());
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, spdata);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(arrayAdapter);
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position maps to the server record, so choosing the second name stores
                // data.get(1).getID() rather than "2".
                int itemid = (int) spinner.getSelectedItemId();
                String spin = String.valueOf(spinner.getSelectedItem().toString());
                tv.setText(String.valueOf(data.get(itemid).getID()));
                et.setText(spin);
                dialog.dismiss();

                // Unlike GetType, a "premium" fit name sets Trial but leaves flag unchanged.
                if (spin.equalsIgnoreCase("premium")) {
                    Et_SC.setText("Trial");
                    Tv_STT.setText("2");
                    new GetDatesAPI(PropertiesActivity.this, responseListener, LoginData.get(Const.PREF_STOREID), Tv_STT.getText().toString(), Tv_ST.getText().toString(), PID, PCategory).execute();
                }

                if (struc == 1) {
                    new GetDatesAPI(PropertiesActivity.this, responseListener, LoginData.get(Const.PREF_STOREID), Tv_STT.getText().toString(), Tv_ST.getText().toString(), PID, PCategory).execute();
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles every API result this screen starts. Each successful lookup starts the next: fit
     * types, then service types, then stitch types. If one fails, the chain stops there and the
     * later lists stay null, so their pickers never open. The TAG values must match these exact
     * strings, including the trailing "?" on two of them.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String TAG, Const.API_RESULT result, Object data) {
            if (TAG == "get_fit_type.php?" && result == Const.API_RESULT.SUCCESS) {
                FitTypeDatas = new ArrayList<>();
                FitTypeDatas = (ArrayList<FitTypeData>) data;
                new GetServiceTypeAPI(PropertiesActivity.this, responseListener, "", "").execute();
            }
            if (TAG == "get_service_type.php" && result == Const.API_RESULT.SUCCESS) {
                ServiceTypeDatas = new ArrayList<>();
                ServiceTypeDatas = (ArrayList<String>) data;
                new GetStitchTypeAPI(PropertiesActivity.this, responseListener, "", "").execute();
            }
            if (TAG == "get_stitch_type.php" && result == Const.API_RESULT.SUCCESS) {
                StitchTypeDatas = new ArrayList<>();
                StitchTypeDatas = (ArrayList<String>) data;
            }
            // The date list is read as trial date at index 0 and delivery date at index 1, so it
            // needs at least two entries. A blank trial date switches the stitch type to STF with
            // code "1".
            if (TAG == "get_dates.php?" && result == Const.API_RESULT.SUCCESS) {
                Dates = new ArrayList<>();
                Dates = (ArrayList<String>) data;
                Et_TD.setText(Dates.get(0));
                Et_DD.setText(Dates.get(1));
                if (Dates.get(0).trim().length() == 0) {
                    Et_SC.setText("STF");
                    Tv_STT.setText("1");
                }
            }
        }
    };

    /**
     * Runs the checks in order and stops at the first failure, showing its message and returning
     * false. Fabric code, trial date and minimum length are not checked. The last rule rejects
     * Speed or Urgent combined with a Trial stitch type, comparing trimmed text without regard to
     * case.
     */
    private Boolean isPropertiesValidated() {

        if (Utility.CheckNull(Et_SC)) {
            Utility.showErrorMessageDialog(PropertiesActivity.this, getResources()
                    .getString(R.string.error), getResources()
                    .getString(R.string.enter_stitch_type), new Utility.onItemclick() {
                @Override
                public void onpositiveclick() {

                }
            });
            return false;
        } else if (Utility.CheckNull(Et_ST)) {
            Utility.showErrorMessageDialog(PropertiesActivity.this, getResources()
                    .getString(R.string.error), getResources()
                    .getString(R.string.enter_service_code), new Utility.onItemclick() {
                @Override
                public void onpositiveclick() {

                }
            });
            return false;
        } else if (Utility.CheckNull(Et_FT)) {
            Utility.showErrorMessageDialog(PropertiesActivity.this, getResources()
                    .getString(R.string.error), getResources()
                    .getString(R.string.enter_fit_type), new Utility.onItemclick() {
                @Override
                public void onpositiveclick() {

                }
            });
            return false;
        } else if (Utility.CheckNull(Et_DD)) {
            Utility.showErrorMessageDialog(PropertiesActivity.this, getResources()
                    .getString(R.string.error), getResources()
                    .getString(R.string.enter_delivary_date), new Utility.onItemclick() {
                @Override
                public void onpositiveclick() {

                }
            });
            return false;
        } else if ((Et_ST.getText().toString().trim().equalsIgnoreCase("speed") || Et_ST.getText().toString().trim().equalsIgnoreCase("urgent")) && Et_SC.getText().toString().trim().equalsIgnoreCase("Trial")) {
            Utility.showErrorMessageDialog(PropertiesActivity.this, getResources()
                    .getString(R.string.error), "Trial is not available for Speed and Urgent Service Type. Please Change. ", new Utility.onItemclick() {
                @Override
                public void onpositiveclick() {

                }
            });
            return false;
        } else {
            return true;
        }
    }
}
