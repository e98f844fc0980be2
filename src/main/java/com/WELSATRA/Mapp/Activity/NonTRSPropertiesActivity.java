/*
 * Collects the tailoring properties of one product on an Android screen: fabric code, stitch,
 * service and fit type, trial and delivery dates, and minimum fabric length. The product ID, name,
 * category, quantity and caller tag arrive as intent extras, and a form saved earlier for the same
 * product is restored. The option lists load through chained API callbacks into fields that the
 * picker dialogs read. Saving validates the form and stores it in several preference-backed maps.
 * It also builds query-style fragments that are either rebuilt for every unit ("order") or
 * appended for a single unit.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetFitTypeAPI;
import com.WELSATRA.Mapp.API.GetServiceTypeAPI;
import com.WELSATRA.Mapp.API.GetStitchTypeAPI;
import com.WELSATRA.Mapp.Model.FitTypeData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every registered view routes its taps through the single onClick below, which switches on the
 * view ID.
 */
public class NonTRSPropertiesActivity extends AppCompatActivity implements View.OnClickListener {
    private  Button Btn_Add_Properties, Btn_Add_Style;
    private  ImageView Btn_Back;
    private TextView Tv_Title;
    /**
     * These are filled from intent extras in onCreate. PQuantity must parse as an int when saving,
     * and From must be present, because the save handler calls equalsIgnoreCase on it.
     */
    private String PID,PName,PCategory,PQuantity,From;
    private EditText  Et_FC, Et_SC,Et_ST,Et_FT,Et_TD,Et_DD,Et_ML;
    /**
     * These hidden text views hold the numeric codes that belong to the visible fit, service and
     * stitch choices. The codes, not the display text, go into the saved query fragments.
     */
    private TextView Tv_FT,Tv_ST,Tv_STT;
    /**
     * This stays null until the fit-type call succeeds. GetFitType returns at once while it is
     * null.
     */
    private ArrayList<FitTypeData> FitTypeDatas;
    /**
     * ServiceTypeDatas and StitchTypeDatas are likewise null until their chained calls succeed,
     * and Dates until a dates response arrives.
     */
    private ArrayList<String> ServiceTypeDatas,StitchTypeDatas,Dates;
    /**
     * This maps a product ID to the whole '&'-joined fragment string for that product. It is read
     * from and written back to PREF_MAIN_PROPERTIES.
     */
    private HashMap<String, String> MainProperties = new HashMap<String, String>();
    private HashMap<String, String> LoginData = new HashMap<String, String>();
    /**
     * This counts saves on the non-order path. It is persisted as PREF_PROPERTIES_COUNT and raised
     * by one per save.
     */
    private int ProductCount;
    /**
     * Picking "premium" in GetType sets this to false, and then taps on the stitch-type field are
     * ignored. Any later GetType choice other than "premium" or "STF" sets it back to true.
     */
    private boolean flag = true;
    /**
     * This is keyed "PID:unit". Each value is Utility.mapToString of the display-and-code map
     * built on save.
     */
    public HashMap<String, String> SaveData = new HashMap<String, String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_properties);
        Btn_Add_Properties = (Button) findViewById(R.id.btn_add_properties);
        Btn_Add_Properties.setOnClickListener(this);
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Tv_Title = (TextView)findViewById(R.id.tv_title);
        Tv_Title.setText("Properties");
        SharedPreference.SharedPreference(this);
        // When no count has been stored yet, the stored string is empty and counting starts at 0.
        // Otherwise the stored text must be an integer, or parseInt throws.
        if(SharedPreference.getString(Const.PREF_PROPERTIES_COUNT).trim().length()== 0)
        {
            ProductCount = 0;
        }
        else
        {
            ProductCount = Integer.parseInt(SharedPreference.getString(Const.PREF_PROPERTIES_COUNT));
        }
        Intent i = getIntent();
        PID = i.getStringExtra("pid");
        PName = i.getStringExtra("pname");
        PCategory = i.getStringExtra("pcate");
        PQuantity = i.getStringExtra("quantity");
        From = i.getStringExtra("from");
        Btn_Add_Style = (Button)findViewById(R.id.btn_add_style);
        Btn_Add_Style.setOnClickListener(this);
        Et_FC = (EditText)findViewById(R.id.et_fabric_code);
        Et_SC = (EditText)findViewById(R.id.et_stitch_type);
        Et_ST = (EditText)findViewById(R.id.et_service_type);
        Et_FT = (EditText)findViewById(R.id.et_fit_type);
        Et_TD = (EditText)findViewById(R.id.et_exp_trial_date);
        Et_DD = (EditText)findViewById(R.id.et_delivery_date);
        Et_ML = (EditText)findViewById(R.id.et_min_length);
        Tv_FT = (TextView)findViewById(R.id.tv_ft);
        Tv_ST = (TextView)findViewById(R.id.tv_st);
        Tv_STT = (TextView)findViewById(R.id.tv_stt);
        // The shirt, trouser and jacket style maps are reset to empty each time this screen opens.
        // So the style maps read back on save hold only what was stored after that.
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_SHIRT_STYLE, NonTRSPropertiesActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_TROUSER_STYLE, NonTRSPropertiesActivity.this);
        Utility.saveHashMap(new HashMap<String, String>(), Const.PREF_JACKET_STYLE, NonTRSPropertiesActivity.this);

        // The saved forms are loaded before the restore check below, which looks up this product's
        // entry.
        SaveData = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, NonTRSPropertiesActivity.this);
        for (Map.Entry<String, String> entry : SaveData.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
        }

        HashMap<String, String> UserDetail = new HashMap<String, String>();
        // The saved form is looked up under "PID:PQuantity". The order path writes keys PID:1
        // through PID:quantity, and the other path writes only PID:quantity. So this always
        // restores the entry of the highest-numbered unit, and every field and hidden code comes
        // back as it was last saved.
        if(SaveData.containsKey(PID+":"+PQuantity)) {
            // The keys read here must match the ones written into Data in the save handler,
            // including the spelling "StichType". A mismatch would leave the fields blank on
            // reopen.
            UserDetail = Utility.stringToMap(SaveData.get(PID + ":" + PQuantity));
            Et_FC.setText(UserDetail.get("FabricCode"));
            Et_SC.setText(UserDetail.get("StichType"));
            Tv_STT.setText(UserDetail.get("StichTypeCode"));
            Et_ST.setText(UserDetail.get("ServiceType"));
            Tv_ST.setText(UserDetail.get("ServiceTypeCode"));
            Et_FT.setText(UserDetail.get("FitType"));
            Tv_FT.setText(UserDetail.get("FitTypeCode"));
            Et_TD.setText(UserDetail.get("TrialDate"));
            Et_DD.setText(UserDetail.get("DeliveryDate"));
            Et_ML.setText(UserDetail.get("MinimumLength"));
        }



        // The minimum-length field gets no click listener here, unlike the picker fields.
        Et_FC.setOnClickListener(this);
        Et_SC.setOnClickListener(this);
        Et_ST.setOnClickListener(this);
        Et_FT.setOnClickListener(this);
        Et_TD.setOnClickListener(this);
        Et_DD.setOnClickListener(this);
        // The store ID from the saved login map is the second argument of the fit-type request
        // that starts the load chain.
        LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, NonTRSPropertiesActivity.this);
        // The lookups are chained: fit type, then service type (started from the fit-type
        // success), then stitch type (started from the service-type success). If one step does not
        // succeed, the later lists stay unassigned and their pickers do not open.
        new GetFitTypeAPI(NonTRSPropertiesActivity.this, responseListener, PID, LoginData.get(Const.PREF_STOREID)).execute();
    }

    /**
     * Each callback is matched by API name and SUCCESS result. A failed result for any name falls
     * through every branch and changes nothing.
     */
    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String apiName, Const.API_RESULT result, Object resultObj) {
            if (apiName == "get_fit_type.php?" && result == Const.API_RESULT.SUCCESS) {
                FitTypeDatas = new ArrayList<FitTypeData>();
                // The result object is cast straight to the list type. The pickers later rely on
                // this element type: FitTypeData for fit, plain strings for the others.
                FitTypeDatas = (ArrayList<FitTypeData>) resultObj;
                // The service-type request is sent only after the fit types are in, so the two
                // lists fill in order.
                new GetServiceTypeAPI(NonTRSPropertiesActivity.this, responseListener,"","").execute();
            }
            if (apiName == "get_service_type.php" && result == Const.API_RESULT.SUCCESS) {
                ServiceTypeDatas = new ArrayList<String>();
                ServiceTypeDatas = (ArrayList<String>) resultObj;
                new GetStitchTypeAPI(NonTRSPropertiesActivity.this, responseListener,"","").execute();
            }
            if (apiName == "get_stitch_type.php" && result == Const.API_RESULT.SUCCESS) {
                StitchTypeDatas = new ArrayList<String>();
                StitchTypeDatas = (ArrayList<String>) resultObj;
            }
            // This branch expects at least two entries, with the trial date at index 0 and the
            // delivery date at index 1. With fewer, get(1) throws.
            if (apiName == "get_dates.php?" && result == Const.API_RESULT.SUCCESS) {
                Dates = new ArrayList<String>();
                Dates = (ArrayList<String>) resultObj;
                Et_TD.setText(Dates.get(0));
                Et_DD.setText(Dates.get(1));
                // An empty trial date means no trial, so the stitch type is forced to STF with
                // code "1". That matches STF's first position in the Speed/Urgent list, whose code
                // is position + 1.
                if(Dates.get(0).trim().length()== 0)
                {
                    Et_SC.setText("STF");
                    Tv_STT.setText("1");
                }

            }
        }
    };
  @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.et_fit_type:
                // The fit picker stores the server ID of the chosen FitTypeData in Tv_FT, not its
                // list position.
                GetFitType("Please Select Fit Type", this, Et_FT, FitTypeDatas, Tv_FT, 0);
                break;
            case R.id.et_service_type:
                if ((Et_SC.getText().toString().length()==0)) {
                    GetType("Please Select Service Type", this, Et_ST, ServiceTypeDatas, Tv_ST, 0);
                }
                else
                {
                 GetType("Please Select Service Type", this, Et_ST, ServiceTypeDatas, Tv_ST, 1);
                }
                break;
            case R.id.et_stitch_type:
                // While flag is false after a "premium" service choice, taps here do nothing, so
                // the forced Trial stitch type cannot be changed.
                if(flag) {
                    // A service type must be chosen first, because it decides which stitch options
                    // are offered.
                    if (Et_ST.getText().toString().length() == 0) {
                        Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_service_code), () -> {});
                    } else if (Et_ST.getText().toString().equalsIgnoreCase("Speed") || Et_ST.getText().toString().equalsIgnoreCase("Urgent")) {
                        ArrayList<String> StichData = new ArrayList();
                        StichData.add(0, "STF");
                        StichData.add(1, "ATF");
                        GetType("Please Select Stitch Type", this, Et_SC, StichData, Tv_STT, 1);
                    } else
                        GetType("Please Select Stitch Type", this, Et_SC, StitchTypeDatas, Tv_STT, 1);
                }
                break;
            case R.id.et_exp_trial_date:
                // An STF stitch type needs no trial date, so the trial-date picker does not open.
                // The field stays as GetType left it, which is cleared when STF is picked.
                if (Et_SC.getText().toString().equalsIgnoreCase("STF")) {

                } else {
                    SetDate(Et_TD);
                }
                break;
            case R.id.et_delivery_date:
                SetDate(Et_DD);
                break;
            case R.id.btn_add_properties:
                // Nothing is stored unless every check in isPropertiesValidated passes. Its first
                // failing check shows a dialog and stops the save.
                if (isPropertiesValidated()) {
                    HashMap<String, String> MapData = new HashMap<String, String>();
                    // The stitch, service and fit entries take the hidden codes from the Tv_*
                    // views, while the fabric ID, minimum length and dates take the visible text.
                    // The fragment builders below read this map, not the views.
                    MapData.put("type_id", "3");
                    MapData.put("pid", PID);
                    MapData.put("stitch_type[5]", Tv_STT.getText().toString());
                    MapData.put("service_type[5]", Tv_ST.getText().toString());
                    MapData.put("fabric_length[5]", "32343");
                    MapData.put("fabric_id[5]", Et_FC.getText().toString());
                    MapData.put("extra_comment[5]", "ggjgjg");
                    MapData.put("fit_type[5]", Tv_FT.getText().toString());
                    MapData.put("min_fabric_length[5]", Et_ML.getText().toString());
                    MapData.put("del_date[5]", Et_DD.getText().toString());
                    MapData.put("trial_date[5]", Et_TD.getText().toString());
                    Utility.saveHashMap(MapData, Const.PREF_PROPERTIES, this);

                    // This map mirrors what onCreate restores: display text plus its code for each
                    // picker, and the typed and date fields.
                    HashMap<String, String> Data = new HashMap<String, String>();
                    Data.put("StichType", Et_SC.getText().toString());
                    Data.put("StichTypeCode", Tv_STT.getText().toString());
                    Data.put("ServiceType", Et_ST.getText().toString());
                    Data.put("ServiceTypeCode", Tv_ST.getText().toString());
                    Data.put("FitType", Et_FT.getText().toString());
                    Data.put("FitTypeCode", Tv_FT.getText().toString());
                    Data.put("TrialDate", Et_TD.getText().toString());
                    Data.put("DeliveryDate", Et_DD.getText().toString());
                    Data.put("FabricCode", Et_FC.getText().toString());
                    Data.put("MinimumLength", Et_ML.getText().toString());

                    HashMap<String, String> ShirtStyle = new HashMap<String, String>();
                    HashMap<String, String> TrouserStyle = new HashMap<String, String>();
                    HashMap<String, String> JacketStyle = new HashMap<String, String>();


                    ShirtStyle = Utility.getHashMap(Const.PREF_SHIRT_STYLE, NonTRSPropertiesActivity.this);
                    TrouserStyle = Utility.getHashMap(Const.PREF_TROUSER_STYLE, NonTRSPropertiesActivity.this);
                    JacketStyle = Utility.getHashMap(Const.PREF_JACKET_STYLE, NonTRSPropertiesActivity.this);

                    JSONArray ShirtArrary = new JSONArray();
                    JSONArray TrouserArray = new JSONArray();
                    JSONArray JacketArray = new JSONArray();
                    // A JSONException from these puts is only printed, and saving goes on.
                    try {

                        ShirtArrary.put(0, new JSONObject(ShirtStyle));
                        TrouserArray.put(0, new JSONObject(TrouserStyle));
                        JacketArray.put(0, new JSONObject(JacketStyle));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    String TotalProperties = "";
                    MainProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, NonTRSPropertiesActivity.this);
                    ArrayList<String> ProductProperties = new ArrayList<String>();
                    // A missing "from" extra leaves From null, and this call then throws
                    // NullPointerException.
                    if (From.equalsIgnoreCase("order")) {
                        // The loop writes one fragment for each unit 1..quantity. A quantity of 0
                        // or less skips it, leaves ProductProperties empty and makes get(0) below
                        // throw.
                        for (int k = 1; k <= Integer.parseInt(PQuantity); k++) {
                            // Take PID "12", unit k = 2 and stitch code "1". The fragment starts
                            // "stitch_type[12][2]=1&service_type[12][2]=...". The ready-measure,
                            // pucode, pc_id, slot, alter and alt_category keys carry no "=", and
                            // waiststyle is always "=[{}]".
                            ProductProperties.add("stitch_type[" + PID + "][" + k + "]=" + MapData.get("stitch_type[5]") + "&service_type[" + PID + "][" + k + "]=" + MapData.get("service_type[5]")
                                    + "&fabric_length[" + PID + "][" + k + "]=" + MapData.get("fabric_length[5]") + "&shirtreadyMeasure[" + PID + "][" + k + "]" +
                                    "&trouserreadyMeasure[" + PID + "][" + k + "]&jacketreadyMeasure[" + PID + "][" + k + "]&pucodeSelect[" + PID + "][" + k + "]&" +
                                    "waiststyle[" + PID + "][" + k + "]=[{}]&" +
                                    "fabric_id[" + PID + "][" + k + "]=" + MapData.get("fabric_id[5]") + "&extra_comment[" + PID + "][" + k + "]=" + MapData.get("extra_comment[5]") + "" +
                                    "&pc_id[" + PID + "][" + k + "]&slot_available_date[" + PID + "][" + k + "]&alter_available_date[" + PID + "][" + k + "]&alt_category[" + PID + "][" + k + "]" +
                                    "&fit_type[" + PID + "][" + k + "]=" + MapData.get("fit_type[5]") + "&min_fabric_length[" + PID + "][" + k + "]=" + MapData.get("min_fabric_length[5]") +
                                    "&del_date[" + PID + "][" + k + "]=" + MapData.get("del_date[5]") + "&trial_date[" + PID + "][" + k + "]=" + MapData.get("trial_date[5]"));

                            // The saved map is reread and written back on each pass, so entries
                            // for other products survive. Every unit key PID:k of this product
                            // gets the same Data string.
                            SaveData = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, NonTRSPropertiesActivity.this);
                            SaveData.put(PID + ":" + k, Utility.mapToString(Data));
                            Utility.saveHashMap(SaveData, Const.PREF_SAVE_PROPERTIES, this);
                        }

                        // The fragments are joined with '&'. For quantity 3 that gives
                        // fragment1&fragment2&fragment3.
                        TotalProperties = ProductProperties.get(0);
                        for (int i = 1; i < ProductProperties.size(); i++) {
                            TotalProperties = TotalProperties + "&" + ProductProperties.get(i);
                        }
                        // put replaces any earlier string for this PID, so this path rebuilds the
                        // whole product entry instead of adding to it.
                        MainProperties.put(PID, TotalProperties);
                        Utility.saveHashMap(MainProperties, Const.PREF_MAIN_PROPERTIES, NonTRSPropertiesActivity.this);

                        finish();
                    } else {
                        HashMap<String, String> ProductCountWise = new HashMap<String, String>();
                        ProductCountWise = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, NonTRSPropertiesActivity.this);
                        // The count is raised and persisted before any further work, so it grows
                        // once per save on this path.
                        ProductCount += 1;
                        SharedPreference.setString(Const.PREF_PROPERTIES_COUNT, String.valueOf(ProductCount));


                        // This path builds one fragment only, and the unit number is the quantity
                        // extra itself.
                        int k = Integer.parseInt(PQuantity);
                        ProductProperties.add("stitch_type[" + PID + "][" + k + "]=" + MapData.get("stitch_type[5]") + "&service_type[" + PID + "][" + k + "]=" + MapData.get("service_type[5]")
                                + "&fabric_length[" + PID + "][" + k + "]=" + MapData.get("fabric_length[5]") + "&shirtreadyMeasure[" + PID + "][" + k + "]" +
                                "&trouserreadyMeasure[" + PID + "][" + k + "]&jacketreadyMeasure[" + PID + "][" + k + "]&pucodeSelect[" + PID + "][" + k + "]&" +
                                "waiststyle[" + PID + "][" + k + "]=[{}]&" +
                                "fabric_id[" + PID + "][" + k + "]=" + MapData.get("fabric_id[5]") + "&extra_comment[" + PID + "][" + k + "]=" + MapData.get("extra_comment[5]") + "" +
                                "&pc_id[" + PID + "][" + k + "]&slot_available_date[" + PID + "][" + k + "]&alter_available_date[" + PID + "][" + k + "]&alt_category[" + PID + "][" + k + "]" +
                                "&fit_type[" + PID + "][" + k + "]=" + MapData.get("fit_type[5]") + "&min_fabric_length[" + PID + "][" + k + "]=" + MapData.get("min_fabric_length[5]") +
                                "&del_date[" + PID + "][" + k + "]=" + MapData.get("del_date[5]") + "&trial_date[" + PID + "][" + k + "]=" + MapData.get("trial_date[5]"));

                        MainProperties = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, NonTRSPropertiesActivity.this);
                        SaveData = Utility.getHashMap(Const.PREF_SAVE_PROPERTIES, NonTRSPropertiesActivity.this);
                        SaveData.put(PID + ":" + k, Utility.mapToString(Data));
                        Utility.saveHashMap(SaveData, Const.PREF_SAVE_PROPERTIES, this);
                        // With no earlier string for the PID, the new fragment stands alone.
                        // Otherwise it is appended after '&', so saving twice for the same PID and
                        // k leaves two copies of that unit's fragment.
                        String Pre = MainProperties.get(PID);
                        if (Pre == null) {
                            TotalProperties = ProductProperties.get(0);
                        } else {
                            TotalProperties = MainProperties.get(PID) + "&" + ProductProperties.get(0);
                        }
                        // The key is PID and k joined with no separator. PID "12" with k 3 gives
                        // "123".
                        ProductCountWise.put(PID + k, ProductProperties.get(0));
                        Utility.saveHashMap(ProductCountWise, Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, NonTRSPropertiesActivity.this);
                        MainProperties.put(PID, TotalProperties);
                        Utility.saveHashMap(MainProperties, Const.PREF_MAIN_PROPERTIES, NonTRSPropertiesActivity.this);

                        finish();
                    }
                }
                break;
        }
    }
    /**
     * Shows a one-spinner dialog over the given list. OK writes the picked text into Ed and its
     * 1-based position into Tv, then applies the premium, STF and Speed/Urgent rules. Nothing
     * opens while the list has not been loaded.
     */
    public void GetType(final String Label,final Context Application,final EditText Ed,final ArrayList<String> Type,final TextView Tv,final int pos) {
        if (Type == null) return;
        // The dialog is drawn with no title bar, centred and on a transparent background, using
        // the same dialog_measurement layout as GetFitType.
        final Dialog dialog = new Dialog(NonTRSPropertiesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_measurement);

        TextView txtv_t1 = dialog.findViewById(R.id.txtv_t1);
        txtv_t1.setText(Label);
        final Spinner spinner = dialog.findViewById(R.id.sp_measurement);
        // The adapter is built directly over the given list, in list order, which fixes the
        // positions that become the stored codes.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Application, android.R.layout.simple_list_item_1, Type);
        adapter1.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter1);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner starts on its first item, so pressing OK without choosing picks
                // position 0.
                String selected = String.valueOf(spinner.getSelectedItem().toString());
                // ArrayAdapter reports an item's position as its ID, so the code is position + 1.
                // The third item, for example, gets "3".
                Tv.setText(String.valueOf(spinner.getSelectedItemId()+1));
                Ed.setText(selected);
                dialog.dismiss();

                // A "premium" choice forces the stitch type to Trial (code "2") and sets flag to
                // false, which locks the stitch picker. STF clears the trial date, because STF
                // needs none. Speed or Urgent removes a Trial stitch type, since validation
                // rejects that pair, and like any other value except STF sets flag back to true.
                if(selected.equalsIgnoreCase("premium"))
                {
                    Et_SC.setText("Trial");
                    Tv_STT.setText("2");
                    flag = false;
                }else{
                    if(selected.equalsIgnoreCase("STF")){
                        Et_TD.setText("");
                    }
                    else if(selected.equalsIgnoreCase("Speed") || selected.equalsIgnoreCase("Urgent")){
                        if(Et_SC.getText().toString().equalsIgnoreCase("Trial")){
                            Et_SC.setText("");
                            Tv_STT.setText("");
                        }
                        flag = true;
                    } else {
                        flag = true;
                    }
                }

            }
        });
        dialog.show();
    }
    /**
     * The same dialog as GetType, but over FitTypeData names. The server ID is stored, and
     * "premium" forces a Trial stitch type. Nothing opens while the list has not been loaded.
     */
    public void GetFitType(final String Label,final Context Application,final EditText Ed,final ArrayList<FitTypeData> Type,final TextView Tv,final int pos) {
        if (Type == null) return;
        final Dialog dialog = new Dialog(NonTRSPropertiesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_measurement);

        TextView txtv_t1 = dialog.findViewById(R.id.txtv_t1);
        txtv_t1.setText(Label);
        final Spinner spinner = dialog.findViewById(R.id.sp_measurement);
        // The names are added in the same order as Type, so the spinner position can index back
        // into Type to find the chosen object.
        ArrayList<String> Names = new ArrayList<String>();
        for (int i = 0; i < Type.size(); i++) {
            Names.add(Type.get(i).getName());
        }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(Application, android.R.layout.simple_list_item_1, Names);
        adapter1.setDropDownViewResource(android.R.layout.simple_list_item_1);
        spinner.setAdapter(adapter1);

        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos= (int)spinner.getSelectedItemId();
                String selected = String.valueOf(spinner.getSelectedItem().toString());
                // Unlike GetType, this stores the FitTypeData's own ID, not position + 1.
                Tv.setText(String.valueOf(Type.get(pos).getID()));
                Ed.setText(selected);
                dialog.dismiss();
                // This forces the same Trial stitch code "2" as in GetType, but flag is not
                // changed here, so the stitch picker still opens afterwards.
                if(selected.equalsIgnoreCase("premium"))
                {
                    Et_SC.setText("Trial");
                    Tv_STT.setText("2");
                }
            }
        });
        dialog.show();
    }
    private Boolean isPropertiesValidated() {
        // The checks run in order: stitch type, service type, fit type, delivery date, then the
        // date rules, then the Speed/Urgent Trial rule. The first failure alone is shown.
        if (Utility.CheckNull(Et_SC)) {
            Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_stitch_type), () -> {});
            return false;
        }
        if (Utility.CheckNull(Et_ST)) {
            Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_service_code), () -> {});
            return false;
        }
        if (Utility.CheckNull(Et_FT)) {
            Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_fit_type), () -> {});
            return false;
        }

        if (Utility.CheckNull(Et_DD)) {
            Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), getResources().getString(R.string.enter_delivary_date), () -> {});
            return false;
        }

        // The date rules run first. The Speed/Urgent check below is reached only when the dates
        // pass.
        if (!isDateValidated()) {

            return false;
        }
        else if (Et_ST.getText().toString().trim().equalsIgnoreCase("speed") || Et_ST.getText().toString().trim().equalsIgnoreCase("urgent")){
            // A Trial stitch type is refused with Speed or Urgent service, whatever the letter
            // case or surrounding spaces.
            if(Et_SC.getText().toString().trim().equalsIgnoreCase("Trial")){
                Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), "Trial is not available for Speed and Urgent Service. Please Change. " , () -> {});
                return false;
            }
        }
        return true;
    }
   private void SetDate(final EditText editText) {
        // The same Calendar object seeds the dialog with today, is then moved one day on for the
        // minimum date, and is finally overwritten by the chosen date.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Only the year, month and day are set, so the time of day stays as it was when
                // the calendar was created. The format only shows the date anyway.
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // The output is a two-digit day, a three-letter English month and a four-digit
                // year, joined by dashes. isDateValidated parses this same pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
                editText.setText(sdf.format(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

       // The dialog already holds today as its start date, so moving the calendar on one day only
       // sets the minimum. The earliest selectable date is tomorrow.
       calendar.add(Calendar.DAY_OF_YEAR, 1);
       datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
       datePickerDialog.show();
    }

    private Boolean isDateValidated() {
        // Same locale as the picker that writes these fields
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Date dd = null,td = null;
        try {
            // The delivery date is parsed first. If it fails, the trial date is not parsed and
            // both that variable and any failed one stay null, while the exception is only
            // printed.
            dd = sdf.parse(Et_DD.getText().toString());
            td = sdf.parse(Et_TD.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

       // An empty trial date passes only with an STF stitch type. STF then returns true here
       // without any date comparison.
       if ((Et_TD.getText().toString().trim().length() == 0)) {
           if(Et_SC.getText().toString().trim().equalsIgnoreCase("STF")){

           }else {
               Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), "Enter Trial Date", () -> {});
               return false;
           }
        }
       else if ((Et_DD.getText().toString().trim().length() == 0)) {
           Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), "Enter Delivery Date", () -> {});
            return false;
        }else if (td.after(dd)) {
           Utility.showErrorMessageDialog(NonTRSPropertiesActivity.this, getResources().getString(R.string.error), "Enter Valid Trial and Delivery Dates", () -> {});
           return false;
       }
        return true;
    }
}
