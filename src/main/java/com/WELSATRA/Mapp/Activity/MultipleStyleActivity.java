/*
 * Runs the same per-unit flow for styles: one row per unit of the product passed in the intent,
 * built in onCreate and shown through MultipleStyleAdapter. The add button lets the activity
 * finish only when the count-wise style map holds an entry for each unit, and otherwise shows an
 * error dialog. Back navigation goes through BackPopUp, which on confirmation removes this product
 * from the main-style map and empties the saved-style map. Style data reaches this screen only
 * through those preference maps, and the activity only reads the count-wise one.
 */
package com.WELSATRA.Mapp.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.WELSATRA.Mapp.Adapter.MultipleStyleAdapter;
import com.WELSATRA.Mapp.Model.MultipleProductData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.linearlistview.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultipleStyleActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearListView Lv_Multiple_Product;
    private Button Btn_Add_MP;

    private String PID;
    private String PName;
    private String PCategory;
    private String PQuantity;

    private ImageView Btn_Back;
    private TextView Tv_Title;

    /**
     * Holds one entry per unit, filled once in onCreate; every adapter built in onResume wraps
     * this same list.
     */
    private ArrayList<MultipleProductData> multipleProductDataArrayList=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_style);

        // Initialise preferences and reset the style count
        SharedPreference.SharedPreference(MultipleStyleActivity.this);
        SharedPreference.setString(Const.PREF_STYLE_COUNT, "0");

        Lv_Multiple_Product=(LinearListView) findViewById(R.id.lv_multiple_product);
        Btn_Add_MP=(Button) findViewById(R.id.btn_add_multiple_product);
        Btn_Add_MP.setOnClickListener(MultipleStyleActivity.this);
        Btn_Back=(ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(MultipleStyleActivity.this);

        Tv_Title=(TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Multiple Style");

        Intent intent=getIntent();
        PID=intent.getStringExtra("pid");
        PName=intent.getStringExtra("pname");
        PCategory=intent.getStringExtra("pcate");
        // Quantity must parse as an integer or Integer.parseInt throws NumberFormatException, and
        // pname must be present because the error messages lower-case it.
        PQuantity=intent.getStringExtra("quantity");

        // A quantity of 2 yields two rows with identical PID, name and category, and a quantity of
        // zero or less yields none.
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
        Lv_Multiple_Product.setAdapter(new MultipleStyleAdapter(multipleProductDataArrayList, MultipleStyleActivity.this));
    }

    /**
     * Also runs directly after onCreate; each resume replaces the adapter, so every row is rebuilt
     * over the unchanged list.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Multiple Product Adapter
        Lv_Multiple_Product.setAdapter(new MultipleStyleAdapter(multipleProductDataArrayList, MultipleStyleActivity.this));
    }

    /**
     * super is not called, so leaving by the back key always needs the confirmation dialog.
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
                // Main Style Data In Hashmap
                HashMap<String, String> MainStyle_list = new HashMap<>();
                MainStyle_list = Utility.getHashMap(Const.PREF_MAIN_STYLE, MultipleStyleActivity.this);

                ArrayList<String> MainStyle_result = new ArrayList<String>();
                // With no style entries at all, the user gets an error and the per-unit count is
                // never checked.
                if (MainStyle_list.size() == 0) {
                    Utility.showErrorMessageDialog(MultipleStyleActivity.this, getResources().getString(R.string.error), "Please enter styles for "+PName.toLowerCase(), new Utility.OnYesClickListener() {
                        @Override
                        public void OnYesClick() {
                        }
                    });
                }
                else
                {
                    for (Map.Entry<String, String> entry : MainStyle_list.entrySet()) {
                        String key = entry.getKey();
                        String value = entry.getValue();
                        MainStyle_result.add(value);
                    }

                    // Index 0 exists because the map is non-empty in this branch; since HashMap
                    // order is unspecified, the order of the joined pieces is not fixed.
                    String Styledata = MainStyle_result.get(0);
                    for (int i = 1; i < MainStyle_result.size(); i++) {
                        Styledata = Styledata + "&" + MainStyle_result.get(i);
                    }

                    // Styledata is used only by this debug log line.
                    Log.d("Style","Check----->"+Styledata);

                    // Get Count Product Styles
                    HashMap<String,String> count_list=new HashMap<>();
                    // Counts this product's stored style entries, keyed by PID and unit number 1
                    // to the quantity; other ids that begin with this one are not counted.
                    count_list=Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_STYLE, MultipleStyleActivity.this);
                    int getcount=0;
                    // With PID "4" and quantity 2, the keys "41" and "42" are looked up; if both
                    // are present, getcount is 2 and the screen finishes.
                    for (int unit = 1; unit <= Integer.parseInt(PQuantity); unit++) {
                        if (count_list.containsKey(PID + unit))
                        {
                            getcount++;
                        }
                    }

                    if(getcount==Integer.parseInt(PQuantity))
                    {
                       finish();
                    }
                    else
                    {
                        Utility.showErrorMessageDialog(MultipleStyleActivity.this, getResources().getString(R.string.error), "Please enter styles for all "+PName.toLowerCase(), new Utility.OnYesClickListener() {
                            @Override
                            public void OnYesClick() {
                            }
                        });
                    }
                }

                break;

            // The header back image leads to the same confirmation dialog as the system back key.
            case R.id.img_back:
                BackPopUp();
                break;
        }
    }

    // Exit POPUP
    public void  BackPopUp(){
        // The dialog is not cancelable, so only its OK or Cancel button closes it.
        final Dialog dialog = new Dialog(MultipleStyleActivity.this);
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

                HashMap<String, String> mainStyle=new HashMap<String, String>();
                mainStyle= Utility.getHashMap(Const.PREF_MAIN_STYLE,MultipleStyleActivity.this);
                // Only this product's main-style entry is removed, while the saved-style map is
                // overwritten with an empty map, dropping all of its entries.
                mainStyle.remove(PID);
                Utility.saveHashMap(mainStyle, Const.PREF_MAIN_STYLE, MultipleStyleActivity.this);

                finish();

                // Delete Save Styles
                HashMap<String, String> saveStyle=new HashMap<String, String>();
                Utility.saveHashMap(saveStyle, Const.PREF_SAVE_STYLE, MultipleStyleActivity.this);

                finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and keeps the screen and stored data unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
