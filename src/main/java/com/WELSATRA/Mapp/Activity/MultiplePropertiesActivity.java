/*
 * Shows one row per unit of a product whose id, name, category and quantity arrive as intent
 * extras, and lets the user leave only once stored properties exist for every unit. onCreate
 * builds the row list and hands it to MultiplePropertiesAdapter. onClick on the add button reads
 * maps that Utility keeps in preferences and compares the per-unit entries against the quantity.
 * Back navigation, from the system key or the header image, goes through BackPopUp, which on
 * confirmation drops this product's main-properties entry and empties the saved-properties map
 * before finishing. The activity only reads the count-wise properties map and never writes it.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Adapter.MultiplePropertiesAdapter;
import com.WELSATRA.Mapp.Model.MultipleProductData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultiplePropertiesActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearListView Lv_Multiple_Product;
    private Button Btn_Add_MP;

    private String PID;
    private String PName;
    private String PCategory;
    private String PQuantity;

    private ImageView Btn_Back;
    private TextView Tv_Title;

    /**
     * Holds one MultipleProductData per unit; it is filled once in onCreate and wrapped again by
     * every adapter created in onResume.
     */
    private ArrayList<MultipleProductData> multipleProductDataArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_properties);

        // Initialise preferences and reset the properties count
        SharedPreference.SharedPreference(MultiplePropertiesActivity.this);
        SharedPreference.setString(Const.PREF_PROPERTIES_COUNT, "0");

        Lv_Multiple_Product=(LinearListView) findViewById(R.id.lv_multiple_product);
        Btn_Add_MP=(Button) findViewById(R.id.btn_add_multiple_product);
        Btn_Add_MP.setOnClickListener(MultiplePropertiesActivity.this);
        Btn_Back=(ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(MultiplePropertiesActivity.this);
        Tv_Title=(TextView) findViewById(R.id.tv_title);

        Tv_Title.setText("Multiple Properties");

        Intent intent=getIntent();
        // All four extras are needed: quantity goes through Integer.parseInt, which throws
        // NumberFormatException when it is missing or not a number, and pname is lower-cased in
        // the error messages.
        PID=intent.getStringExtra("pid");
        PName=intent.getStringExtra("pname");
        PCategory=intent.getStringExtra("pcate");
        PQuantity=intent.getStringExtra("quantity");

        // A quantity of 3 gives three identical rows carrying the same PID, category and name, and
        // a quantity of zero or less gives no rows.
        for(int i=0;i<Integer.parseInt(PQuantity);i++)
        {
            MultipleProductData multipleProductData=new MultipleProductData();

            // Set Product Data in Model Class
            multipleProductData.setPID(PID);
            multipleProductData.setProductCategory(PCategory);
            multipleProductData.setProductName(PName);

            multipleProductDataArrayList.add(multipleProductData);
        }

        // Multiple Product Adapter
        Lv_Multiple_Product.setAdapter(new MultiplePropertiesAdapter(multipleProductDataArrayList, MultiplePropertiesActivity.this));
    }

    /**
     * Runs right after onCreate too, so the adapter set there is replaced at once; each return to
     * the screen sets a fresh adapter over the same list, which re-creates all rows.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Multiple Product Adapter
        Lv_Multiple_Product.setAdapter(new MultiplePropertiesAdapter(multipleProductDataArrayList, MultiplePropertiesActivity.this));
    }

    /**
     * Overridden without calling super, so the back key never closes the screen directly and
     * leaving needs confirmation in BackPopUp.
     */
    @Override
    public void onBackPressed() {
        BackPopUp();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_add_multiple_product:

                HashMap<String, String> MainProperties_list = new HashMap<>();
                MainProperties_list = Utility.getHashMap(Const.PREF_MAIN_PROPERTIES, MultiplePropertiesActivity.this);

                HashMap<String,String> SalesComment_list=new HashMap<>();
                SalesComment_list=Utility.getHashMap(Const.PREF_SPECIAL_COMMENT, MultiplePropertiesActivity.this);

                // An empty main-properties map means nothing has been entered yet, so the user is
                // stopped before the per-unit count check.
                if (MainProperties_list.size() == 0) {
                    Utility.showErrorMessageDialog(MultiplePropertiesActivity.this, getResources().getString(R.string.error), "Please enter properties for all "+PName.toLowerCase(), new Utility.OnYesClickListener() {
                        @Override
                        public void OnYesClick() {
                        }
                    });
                } else {
                    // Only the values are kept, and HashMap iteration order is unspecified, so the
                    // order of the pieces joined below is not fixed.
                    ArrayList<String> MainProperties_result = new ArrayList<String>();
                    for (Map.Entry<String, String> entry : MainProperties_list.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        MainProperties_result.add(value);
                    }

                    ArrayList<String> SpecialComment_result = new ArrayList<String>();
                    for (Map.Entry<String, String> entry : SalesComment_list.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        SpecialComment_result.add(value);
                    }

                    // get(0) cannot fail here because this branch runs only when the map is
                    // non-empty.
                    String ProductProperties = MainProperties_result.get(0);
                    for (int i = 1; i < MainProperties_result.size(); i++) {
                        ProductProperties = ProductProperties + "&" + MainProperties_result.get(i);
                    }

                    for (int i = 1; i < SpecialComment_result.size(); i++) {
                        ProductProperties = ProductProperties + "&" + SpecialComment_result.get(i);
                    }

                    // Get Count Product Properties
                    HashMap<String,String> count_list=new HashMap<>();
                    // Counts this product's stored units, keyed by PID and unit number 1 to the
                    // quantity, so a different id that begins with the same characters (for
                    // example "12" when PID is "1") is not counted.
                    count_list=Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_PROPERTIES, MultiplePropertiesActivity.this);
                    int getcount=0;
                    // For example, PID "7" and quantity 3 look up "71", "72" and "73"; if only two
                    // are stored, getcount is 2 and the error dialog is shown instead of
                    // finishing.
                    for (int unit = 1; unit <= Integer.parseInt(PQuantity); unit++) {
                        if (count_list.containsKey(PID + unit))
                        {
                            getcount++;
                        }
                    }

                    // Finishing needs an entry for every unit. The joined ProductProperties string
                    // is not used past this point.
                    if(getcount==Integer.parseInt(PQuantity))
                    {
                        finish();
                    }
                    else
                    {
                        Utility.showErrorMessageDialog(MultiplePropertiesActivity.this, getResources().getString(R.string.error), "Please enter properties for all "+PName.toLowerCase(), new Utility.OnYesClickListener() {
                            @Override
                            public void OnYesClick() {
                            }
                        });
                    }
                }

                break;

            // The header back image takes the same confirmation path as the system back key.
            case R.id.img_back:
                BackPopUp();
                break;
        }
    }

    // Exit POPUP
    public void  BackPopUp(){
        // Builds a centred, title-less dialog on a transparent background that cannot be cancelled
        // by the back key or an outside touch, so one of its two buttons must be pressed.
        final Dialog dialog = new Dialog(MultiplePropertiesActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorTransperent)));
        dialog.setContentView(R.layout.dialog_back_popup);
        TextView t1 = (TextView) dialog.findViewById(R.id.txtv_t1);
        t1.setText("Warning");
        TextView t2 = (TextView) dialog.findViewById(R.id.txtv_amount);
        t2.setText("You will lose saved data if you go to previous screen");
        Button btn_ok = (Button) dialog.findViewById(R.id.btn_ok);
        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                HashMap<String, String> mainProperties=new HashMap<String, String>();
                mainProperties= Utility.getHashMap(Const.PREF_MAIN_PROPERTIES,MultiplePropertiesActivity.this);
                // Only this product's entry is removed and the rest of the map is written back,
                // whereas the saved-properties map below is replaced by an empty one, clearing
                // every entry in it.
                mainProperties.remove(PID);
                Utility.saveHashMap(mainProperties, Const.PREF_MAIN_PROPERTIES, MultiplePropertiesActivity.this);

                // Delete Save Properties
                HashMap<String, String> saveProperties=new HashMap<String, String>();
                Utility.saveHashMap(saveProperties, Const.PREF_SAVE_PROPERTIES, MultiplePropertiesActivity.this);

                finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog and leaves the screen and all stored data as they
                // were.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
