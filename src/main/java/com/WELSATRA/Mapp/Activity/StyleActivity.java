package com.WELSATRA.Mapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetStyleAPI;
import com.WELSATRA.Mapp.Adapter.StyleViewPagerAdapter;
import com.WELSATRA.Mapp.Model.StyleData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so a single onClick dispatches on view id between the back image
 * and the Add button.
 */
public class StyleActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView Btn_Back;
    private TextView Tv_Title;
    private Button Btn_Add_Style;
    private RadioGroup RG_Belt;
    private RadioButton RB_Button, RB_Hook;
    private Spinner Sp_Style;
    private ArrayList<StyleData> styleDataArrayList;
    private RelativeLayout Rl_Style;
    private TabLayout TL_Style;
    /**
     * Copied from the launching intent in onCreate. PID and PQuantity go through Integer.parseInt
     * in the response and Add paths, so they must hold plain digits. PName and From are called
     * with equalsIgnoreCase, so a missing extra for either throws where it is first used: onCreate
     * for PName, Add for From.
     */
    private String PID, PName, PCategory, PQuantity, From;
    /**
     * Running total of adds made outside order mode. It is read from PREF_STYLE_COUNT at start and
     * written back each time Add takes that path.
     */
    private int ProductCount;
    /**
     * Working copies of the per-garment pick maps. They start empty, and onCreate writes empty
     * maps under all three preference keys. Each Add replaces them from preferences before
     * addStyles reads them.
     */
    private HashMap<String, String> ShirtStyle = new HashMap<>();
    private HashMap<String, String> TrouserStyle = new HashMap<>();
    private HashMap<String, String> JacketStyle = new HashMap<>();
    /**
     * One pager per style category, in the same order as the spinner labels, so spinner position i
     * shows entry i and hides the others.
     */
    private ArrayList<ViewPager> viewPagerArrayList = new ArrayList<>();
    /**
     * Preference-backed map from product id to the joined request string. Order mode replaces this
     * product's entry, while other modes append to it with "&". Entries for other product ids are
     * left as they are.
     */
    private HashMap<String, String> MainStyle = new HashMap<>();
    /**
     * Only while this is true do the trouser checks also demand that one of the two belt-type
     * radio buttons be checked.
     */
    private boolean flag=false;

    /**
     * Text snapshots of each product's picks, keyed by PID followed by PQuantity as text, so PID
     * "6" with quantity "2" gives key "62". The map is loaded in onCreate and saved by addStyles.
     */
    public HashMap<String, String> SaveData = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_style);
        Btn_Add_Style = (Button) findViewById(R.id.btn_add_style);
        Btn_Add_Style.setOnClickListener(this);
        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);
        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Style");
        RG_Belt = (RadioGroup) findViewById(R.id.rg_belt);
        RB_Button = (RadioButton) findViewById(R.id.rb_button);
        RB_Hook = (RadioButton) findViewById(R.id.rb_hook);
        Sp_Style = (Spinner) findViewById(R.id.sp_style);
        Rl_Style = (RelativeLayout) findViewById(R.id.rl_style_vp);
        TL_Style = (TabLayout) findViewById(R.id.tab_layout_style);


        Intent intent = getIntent();
        PID = intent.getStringExtra("pid");
        PName = intent.getStringExtra("pname");
        PCategory = intent.getStringExtra("pcate");
        PQuantity = intent.getStringExtra("quantity");
        From = intent.getStringExtra("from");

        SharedPreference.SharedPreference(this);

        // A blank stored count starts at 0. Any other stored text must parse as an int, or
        // parseInt throws NumberFormatException before the screen finishes setting up.
        if (SharedPreference.getString(Const.PREF_STYLE_COUNT).trim().length() == 0) {
            ProductCount = 0;
        } else {
            ProductCount = Integer.parseInt(SharedPreference.getString(Const.PREF_STYLE_COUNT));
        }

        HashMap<String, String> LoginData = new HashMap<>();
        // The login map supplies the store id sent with the style request; the empty map made just
        // above is replaced by this result.
        LoginData = Utility.getHashMap(Const.PREF_LOGINDATA, StyleActivity.this);
        SaveData = Utility.getHashMap(Const.PREF_SAVE_STYLE, this);
        // Storing the still-empty field maps overwrites the stored pick maps, so picks left from
        // an earlier visit do not reach this screen's checks or requests.
        Utility.saveHashMap(ShirtStyle, Const.PREF_SHIRT_STYLE, StyleActivity.this);
        Utility.saveHashMap(TrouserStyle, Const.PREF_TROUSER_STYLE, StyleActivity.this);
        Utility.saveHashMap(TrouserStyle, Const.PREF_JACKET_STYLE, StyleActivity.this);

        // Without a network the request is never sent. The spinner and pagers stay empty, and only
        // an error dialog appears, whose callback does nothing.
        if (Util.isNetworkAvailable(this)) {
            // Starts the style request for this product and store. Its result comes back through
            // responseListener, which is the only place the spinner and pagers are filled.
            new GetStyleAPI(StyleActivity.this, responseListener, PID, LoginData.get(Const.PREF_STOREID)).execute();
        } else {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), StyleActivity.this.getResources().getString(R.string.internet_message), () -> {

            });
        }

        // Each change rereads the stored map that holds this product's picks before adding
        // belt_type, so picks saved by the pager adapters are kept. As in the pager adapters, that
        // is the trouser map for a trouser and the shirt map for other products, whose requests
        // CreateStyleRequest filters out of the shirt map.
        final String BeltStyleKey = PName.equalsIgnoreCase("trouser") ? Const.PREF_TROUSER_STYLE : Const.PREF_SHIRT_STYLE;
        RG_Belt.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                HashMap<String, String> BeltStyle;
                switch (checkedId) {
                    case R.id.rb_button:
                        BeltStyle = Utility.getHashMap(BeltStyleKey, StyleActivity.this);
                        BeltStyle.put("belt_type", "button");
                        Utility.saveHashMap(BeltStyle, BeltStyleKey, StyleActivity.this);
                        break;

                    case R.id.rb_hook:
                        BeltStyle = Utility.getHashMap(BeltStyleKey, StyleActivity.this);
                        BeltStyle.put("belt_type", "hook");
                        Utility.saveHashMap(BeltStyle, BeltStyleKey, StyleActivity.this);
                        break;
                }
            }
        });
    }

    ResponseListener responseListener = new ResponseListener() {
        @Override
        public void onResponse(String url, Const.API_RESULT result, Object obj) {
            if (url == "get_style.php?") {
                styleDataArrayList = new ArrayList<>();
                // obj is cast unchecked to a list of StyleData. Each element carries the name,
                // images and ids of one style category, and all three are handed to that
                // category's pager adapter below.
                styleDataArrayList = (ArrayList<StyleData>) obj;
                ArrayList<String> stylename = new ArrayList<>();

                boolean flag2 = false;

                // Builds label i and pager i in the same pass, which keeps spinner positions and
                // viewPagerArrayList indexes aligned. A label is the style name with underscores
                // turned into spaces and upper-cased, plus "*" when the category is required, so
                // "front_pocket" becomes "FRONT POCKET*".
                for (int i = 0; i < styleDataArrayList.size(); i++) {

                    // Required styles are marked with "*"
                    if (PID.equalsIgnoreCase("5") || PID.equalsIgnoreCase("14") || PID.equalsIgnoreCase("16") || PID.equalsIgnoreCase("21")) {
                        // For these ids "bottom" is starred and "pleat" is not, in line with
                        // checkShirtStyle, which needs pocket, bottom and collar. Every name the
                        // check needs is in the starred set.
                        if (styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("bottom") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("collar") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("front_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("belt") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("lapel") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_vent") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("coat")) {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase() + "*");
                        } else {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase());
                        }
                    } else if (PID.equalsIgnoreCase("6") || PID.equalsIgnoreCase("10") || PID.equalsIgnoreCase("13") || PID.equalsIgnoreCase("17") || PID.equalsIgnoreCase("18") || PID.equalsIgnoreCase("28") || PID.equalsIgnoreCase("31")) {
                        // For these ids "pleat" is starred and "bottom" is not. The trouser check
                        // for them needs pleat, front_pocket, back_pocket and belt, and all of
                        // these are in the starred set.
                        if (styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pleat") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("collar") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("front_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("belt") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("lapel") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_vent") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("coat")) {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase() + "*");
                        } else {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase());
                        }
                    } else if (PID.equalsIgnoreCase("15") || PID.equalsIgnoreCase("23") || PID.equalsIgnoreCase("30")) {
                        // For 15, 23 and 30, the first "pleat" category stays unstarred and any
                        // later one is starred, while "bottom" is always starred. Categories
                        // pleat, bottom, pleat therefore give "PLEAT", "BOTTOM*", "PLEAT*". flag2
                        // is local, so each response starts counting afresh.
                        if (styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pleat")) {
                            if (!flag2) {
                                stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase());
                                flag2 = true;
                            } else {
                                stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase() + "*");
                            }
                        } else if (styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("bottom")) {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase() + "*");
                        } else {
                            if (styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("collar") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("front_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("belt") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("lapel") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_vent") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("coat")) {
                                stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase() + "*");
                            } else {
                                stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase());
                            }
                        }
                    } else {
                        // Any other id uses the same starred set as the trouser ids above: "pleat"
                        // starred, "bottom" not, and every jacket, waistcoat and belt name
                        // starred.
                        if (styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pleat") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("collar") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("front_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("belt") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("lapel") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("back_vent") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("pocket") || styleDataArrayList.get(i).getStyleName().equalsIgnoreCase("coat")) {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase() + "*");
                        } else {
                            stylename.add(styleDataArrayList.get(i).getStyleName().replace("_", " ").toUpperCase());
                        }
                    }

                    // Pagers are made in code, one per category, and stacked in Rl_Style. The
                    // margins are raw pixels: 10 on the left and right, 50 on top, 100 below.
                    ViewPager viewPager = new ViewPager(StyleActivity.this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 50, 10, 100);
                    viewPager.setLayoutParams(layoutParams);

                    // The adapter receives this category's images and ids along with the product
                    // name, id and parsed quantity. A non-numeric PQuantity throws
                    // NumberFormatException here, inside the callback.
                    StyleViewPagerAdapter adapter = new StyleViewPagerAdapter(StyleActivity.this, styleDataArrayList.get(i).getStyleImage(), styleDataArrayList.get(i).getStyleID(), styleDataArrayList.get(i).getStyleName(), PName, PID, Integer.parseInt(PQuantity));
                    // An offscreen limit of count minus one keeps every page of the category alive
                    // while the user swipes, so 4 images give a limit of 3. With 0 or 1 pages the
                    // limit stays at 1.
                    if (adapter.getCount() > 1) {
                        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
                    } else {
                        viewPager.setOffscreenPageLimit(1);
                    }
                    viewPager.setAdapter(adapter);
                    Rl_Style.addView(viewPager);
                    // Every pager starts hidden; onItemSelected later makes only the selected one
                    // visible.
                    viewPager.setVisibility(View.GONE);
                    viewPagerArrayList.add(viewPager);
                }

                for (int i = 0; i < stylename.size() && !stylename.get(i).trim().equalsIgnoreCase("belt*"); i++) {
                }

                // Reflection reaches Spinner's private mPopup field so the drop-down list can be
                // capped in height. If the field is missing or inaccessible, or holds something
                // other than a ListPopupWindow, the catch leaves the default height and the rest
                // of setup goes on.
                try {
                    Field popup = Spinner.class.getDeclaredField("mPopup");
                    popup.setAccessible(true);

                    // Get private mPopup member variable and try cast to ListPopupWindow
                    android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(Sp_Style);

                    // Set popupWindow height to 600px
                    popupWindow.setHeight(600);
                } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                    // silently fail...
                }

                // The labels feed a raw ArrayAdapter, which uses the same single-line platform
                // layout for the closed spinner and for its drop-down rows.
                ArrayAdapter arrayAdapter = new ArrayAdapter(StyleActivity.this, android.R.layout.simple_list_item_1, stylename);
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                Sp_Style.setAdapter(arrayAdapter);
                // The spinner starts on the first category. The listener attached next decides
                // which pager, and whether the belt radio group, are shown.
                Sp_Style.setSelection(0);
                Sp_Style.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Shows only the pager at the selected position and hides all the others,
                        // then rebinds the tab indicator to the visible pager. With autoRefresh
                        // true, the tabs follow later changes in that pager's adapter.
                        for (int i = 0; i < viewPagerArrayList.size(); i++) {
                            if (i == position) {
                                // The belt-type radio group appears only for the "BELT*" label.
                                // "belt" is starred under every product id, so a plain "BELT"
                                // label never occurs.
                                if (Sp_Style.getSelectedItem().toString().equalsIgnoreCase("belt*")) {
                                    RG_Belt.setVisibility(View.VISIBLE);
                                } else {
                                    RG_Belt.setVisibility(View.GONE);

                                }
                                viewPagerArrayList.get(i).setVisibility(View.VISIBLE);
                                TL_Style.setupWithViewPager(viewPagerArrayList.get(i), true);
                            } else {
                                viewPagerArrayList.get(i).setVisibility(View.GONE);
                            }
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            }
        }
    };


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Back closes the screen without building a request. Picks already written to
            // preferences stay there until the next onCreate overwrites them.
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_add_style:
                // Reloads the picks from preferences, where the pagers and the belt listener write
                // them. addStyles reads these fields, so the reload has to come first.
                ShirtStyle = Utility.getHashMap(Const.PREF_SHIRT_STYLE, this);
                TrouserStyle = Utility.getHashMap(Const.PREF_TROUSER_STYLE, this);
                JacketStyle = Utility.getHashMap(Const.PREF_JACKET_STYLE, this);

                if (addStyles()) {
                    // The main map is reloaded so that saving it back keeps the entries already
                    // stored for other product ids.
                    MainStyle = Utility.getHashMap(Const.PREF_MAIN_STYLE, StyleActivity.this);

                    HashMap<String, String> shirtStyle = new HashMap<>();
                    HashMap<String, String> trouserStyle = new HashMap<>();
                    HashMap<String, String> jacketStyle = new HashMap<>();

                    shirtStyle = Utility.getHashMap(Const.PREF_SHIRT_STYLE, this);
                    trouserStyle = Utility.getHashMap(Const.PREF_TROUSER_STYLE, this);
                    jacketStyle = Utility.getHashMap(Const.PREF_JACKET_STYLE, this);

                    JSONArray shirtJsonArray = new JSONArray();
                    JSONArray trouserJsonArray = new JSONArray();
                    JSONArray jacketJsonArray = new JSONArray();
                    JSONArray waistcoatJsonArray = new JSONArray();

                    try {
                        shirtJsonArray.put(0, new JSONObject(shirtStyle));
                        trouserJsonArray.put(0, new JSONObject(trouserStyle));
                        jacketJsonArray.put(0, new JSONObject(jacketStyle));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    ArrayList<String> StyleRequest = new ArrayList<>();
                    // Order mode (From equal to "order", ignoring case) builds a request for each
                    // unit index from 1 to PQuantity. The requests are joined with "&" and replace
                    // this product's entry in MainStyle. A failed check shows its dialog and ends
                    // the loop.
                    if (From.equalsIgnoreCase("order")) {
                        for (int i = 1; i <= Integer.parseInt(PQuantity); i++) {
                            if (checkStyle(Integer.parseInt(PID), i, shirtStyle, trouserStyle, jacketStyle)) {
                                StyleRequest.add(CreateStyleRequest(Integer.parseInt(PID), i, shirtStyle, trouserStyle, jacketStyle));
                            } else {
                                break;
                            }
                            // Each pass rebuilds the join from the first request, so after unit 2
                            // the entry reads "r1&r2" for requests r1 and r2, and the stored text
                            // covers every unit built so far.
                            String styleRequest1 = StyleRequest.get(0);
                            for (int j = 1; j < StyleRequest.size(); j++) {
                                styleRequest1 = styleRequest1 + "&" + StyleRequest.get(j);
                            }
                            MainStyle.put(PID, styleRequest1);
                            Utility.saveHashMap(MainStyle, Const.PREF_MAIN_STYLE, StyleActivity.this);
                            finish();
                        }
                    } else {
                        HashMap<String, String> ProductWiseStyle = new HashMap<>();
                        ProductWiseStyle = Utility.getHashMap(Const.PREF_PRODUCT_COUNT_WISE_STYLE, StyleActivity.this);
                        ProductCount++;
                        SharedPreference.setString(Const.PREF_STYLE_COUNT, String.valueOf(ProductCount));
                        // The quantity itself serves as the unit index, so PQuantity "3" yields
                        // parameters such as shirtstyle[PID][3].
                        int i = Integer.parseInt(PQuantity);

                        if (checkStyle(Integer.parseInt(PID), i, shirtStyle, trouserStyle, jacketStyle)) {
                            StyleRequest.add(CreateStyleRequest(Integer.parseInt(PID), i, shirtStyle, trouserStyle, jacketStyle));
                            MainStyle = Utility.getHashMap(Const.PREF_MAIN_STYLE, this);
                            // Appends to any request already stored for this product. Stored "a"
                            // becomes "a&b" for new request "b", and a missing entry takes "b"
                            // alone.
                            String styleRequest1 = MainStyle.get(PID);
                            if (styleRequest1 == null) {
                                styleRequest1 = StyleRequest.get(0);
                            } else {
                                styleRequest1 = styleRequest1 + "&" + StyleRequest.get(0);
                            }

                            // The single request is also stored under PID plus the unit index as
                            // text, so "6" and 3 give key "63".
                            ProductWiseStyle.put(PID + i, StyleRequest.get(0));
                            Utility.saveHashMap(ProductWiseStyle, Const.PREF_PRODUCT_COUNT_WISE_STYLE, StyleActivity.this);

                            // MainStyle was reloaded just above, so the saved entry builds on the
                            // latest stored text and not on the copy read earlier in this handler.
                            MainStyle.put(PID, styleRequest1);
                            Utility.saveHashMap(MainStyle, Const.PREF_MAIN_STYLE, StyleActivity.this);
                            finish();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Checks only that keys exist, in the order pocket, bottom, collar, and shows one dialog for
     * the first absent key. Values are not inspected, and HashMap keys match case-sensitively.
     */
    private boolean checkShirtStyle(HashMap<String, String> shirtStyle) {
        if (!shirtStyle.containsKey("pocket")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Pocket Style.", () -> {
            });
            return false;
        } else if (!shirtStyle.containsKey("bottom")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Bottom Style.", () -> {
            });
            return false;
        } else if (!shirtStyle.containsKey("collar")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Collar Style.", () -> {
            });
            return false;
        }
        return true;
    }

    /**
     * Requires pleat, front_pocket, back_pocket and belt in that order, stopping at the first
     * absent key with its dialog. The belt-type step reads the radio buttons, not the map's
     * belt_type entry.
     */
    private boolean checkTrouserStyle(HashMap<String, String> trouserStyle) {
        if (!trouserStyle.containsKey("pleat")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Pleat Style.", () -> {
            });
            return false;
        } else if (!trouserStyle.containsKey("front_pocket")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Front Pocket Style.", () -> {
            });
            return false;
        } else if (!trouserStyle.containsKey("back_pocket")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Back Pocket Style.", () -> {
            });
            return false;
        } else if (!trouserStyle.containsKey("belt")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Belt Style.", () -> {
            });
            return false;
        } else {
            if(flag){
                if (!RB_Hook.isChecked() && !RB_Button.isChecked()) {
                    Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please select style for belt type.", () -> {
                    });
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Requires lapel, back_vent and pocket in that order, stopping at the first absent key with
     * its dialog. Extra keys in the map are ignored.
     */
    private boolean checkJacketData(HashMap<String, String> jacketStyle) {
        if (!jacketStyle.containsKey("lapel")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Lapel Style.", () -> {
            });
            return false;
        } else if (!jacketStyle.containsKey("back_vent")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Back Vent Style.", () -> {
            });
            return false;
        } else if (!jacketStyle.containsKey("pocket")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Pocket Style.", () -> {
            });
            return false;
        }
        return true;
    }

    /**
     * The waistcoat needs only a "coat" key; a missing one shows its dialog and returns false.
     */
    private boolean checkWaistCoatStyle(HashMap<String, String> waistCoatStyle) {
        if (!waistCoatStyle.containsKey("coat")) {
            Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Coat Style.", () -> {
            });
            return false;
        }

        return true;
    }


    /**
     * Picks the reloaded field map that matches PName. It first stores that map's text form in
     * SaveData under PID plus PQuantity, so the snapshot is saved even when a required key is
     * missing. The shirt, trouser and jacket branches repeat the checks of checkShirtStyle,
     * checkTrouserStyle and checkJacketData inline.
     */
    private boolean addStyles() {
        if (PName.equalsIgnoreCase("shirt")) {
            SaveData.put(PID + PQuantity, Utility.mapToString(ShirtStyle));
            Utility.saveHashMap(SaveData, Const.PREF_SAVE_STYLE, this);
            if (!ShirtStyle.containsKey("pocket")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Pocket Style.", () -> {
                });
                return false;
            } else if (!ShirtStyle.containsKey("bottom")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Bottom Style.", () -> {
                });
                return false;
            } else if (!ShirtStyle.containsKey("collar")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Collar Style.", () -> {
                });
                return false;
            }
            return true;
        } else if (PName.equalsIgnoreCase("trouser")) {
            SaveData.put(PID + PQuantity, Utility.mapToString(TrouserStyle));
            Utility.saveHashMap(SaveData, Const.PREF_SAVE_STYLE, this);

            if (!TrouserStyle.containsKey("pleat")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Pleat Style.", () -> {
                });
                return false;
            } else if (!TrouserStyle.containsKey("front_pocket")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Front Pocket Style.", () -> {
                });
                return false;
            } else if (!TrouserStyle.containsKey("back_pocket")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Back Pocket Style.", () -> {
                });
                return false;
            } else if (!TrouserStyle.containsKey("belt")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Belt Style.", () -> {
                });
                return false;
            } else {
                // Same gated belt-type step as in checkTrouserStyle. A trouser must have one of
                // the two radio buttons checked only while flag is true.
                if(flag){
                    if (!RB_Hook.isChecked() && !RB_Button.isChecked()) {
                        Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please select style for belt type.", () -> {
                        });
                        return false;
                    }
                }
            }
            return true;
        } else if (PName.equalsIgnoreCase("jacket")) {
            SaveData.put(PID + PQuantity, Utility.mapToString(JacketStyle));
            Utility.saveHashMap(SaveData, Const.PREF_SAVE_STYLE, this);

            if (!JacketStyle.containsKey("lapel")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Lapel Style.", () -> {
                });
                return false;
            } else if (!JacketStyle.containsKey("back_vent")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Back Vent Style.", () -> {
                });
                return false;
            } else if (!JacketStyle.containsKey("pocket")) {
                Utility.showErrorMessageDialog(StyleActivity.this, StyleActivity.this.getResources().getString(R.string.error), "Please Select Pocket Style.", () -> {
                });
                return false;
            }
            return true;
        } else {
            SaveData.put(PID + PQuantity, Utility.mapToString(ShirtStyle));
            Utility.saveHashMap(SaveData, Const.PREF_SAVE_STYLE, this);
        }

        return true;
    }

    /**
     * Copies only the trouser keys listed below out of a mixed pick map. Names match ignoring
     * case, but the original key is kept, and every other key is dropped. With pleat, lapel and
     * belt_type in the source, the result keeps pleat and belt_type. An empty source gives an
     * empty map.
     */
    public HashMap<String, String> getTrouserStyle(HashMap<String, String> TrousersStyle) {
        HashMap<String, String> trousersStyle = new HashMap<>();

        for (Map.Entry<String, String> entry : TrousersStyle.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.equalsIgnoreCase("knee")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("front_pocket")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("back_pocket")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("pleat")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("bottom")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("belt")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("belt_type")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("button_hole")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("watch_pocket")) {
                trousersStyle.put(key, value);
            } else if (key.equalsIgnoreCase("mobile_pocket")) {
                trousersStyle.put(key, value);
            }
        }
        return trousersStyle;
    }

    /**
     * Keeps only the seven shirt keys. pleat and bottom are trouser keys as well, so for ids that
     * run both filters, one pick of either lands in both maps. For example, pocket and knee picks
     * give a map with pocket alone.
     */
    public HashMap<String, String> getShirtStyle(HashMap<String, String> ShirtsStyle) {
        HashMap<String, String> shirtsStyle = new HashMap<>();
        for (Map.Entry<String, String> entry : ShirtsStyle.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.equalsIgnoreCase("halfsleeve")) {
                shirtsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("pocket")) {
                shirtsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("pleat")) {
                shirtsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("bottom")) {
                shirtsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("cuffs")) {
                shirtsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("placket")) {
                shirtsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("collar")) {
                shirtsStyle.put(key, value);
            }
        }

        return shirtsStyle;
    }

    /**
     * Keeps the eight jacket keys below and drops the rest, so picks of lapel and pleat give a map
     * holding only lapel.
     */
    public HashMap<String, String> getJacketStyle(HashMap<String, String> JacketsStyle) {
        HashMap<String, String> jacketsStyle = new HashMap<>();
        for (Map.Entry<String, String> entry : JacketsStyle.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.equalsIgnoreCase("back_vent")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("inner")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("sleeve")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("single_breasted")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("double_breasted")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("jodhpuri")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("lapel")) {
                jacketsStyle.put(key, value);
            } else if (key.equalsIgnoreCase("pocket")) {
                jacketsStyle.put(key, value);
            }
        }

        return jacketsStyle;
    }

    /**
     * Keeps only "coat", the one key that checkWaistCoatStyle requires.
     */
    public HashMap<String, String> getWaistCoatStyle(HashMap<String, String> WaistcoatsStyle) {
        HashMap<String, String> waistcoatsStyle = new HashMap<>();
        for (Map.Entry<String, String> entry : WaistcoatsStyle.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();

            if (key.equalsIgnoreCase("coat")) {
                waistcoatsStyle.put(key, value);
            }
        }

        return waistcoatsStyle;
    }

    /**
     * Builds one request fragment of four parameters: shirtstyle, trouserstyle, jacketstyle and
     * waistcoatstyle. Each is indexed by the PID field, not by product_id, and by Quantity, and
     * each holds a one-element JSON array. PID "6", Quantity 2 and trouser picks pleat=1 give
     * shirtstyle[6][2]=[{}]&trouserstyle[6][2]=[{"pleat":"1"}]&jacketstyle[6][2]=[{}]&waistcoatstyle[6][2]=[{}].
     */
    public String CreateStyleRequest(int product_id, int Quantity, HashMap<String, String> shirtStyle, HashMap<String, String> trouserStyle, HashMap<String, String> jacketStyle) {
        HashMap<String, String> shirtstyle = new HashMap<>();
        HashMap<String, String> trouserstyle = new HashMap<>();
        HashMap<String, String> jacketstyle = new HashMap<>();
        HashMap<String, String> waistcoatstyle = new HashMap<>();

        // Combo ids (8 to 13, 15, 17 to 31)
        // read every garment's picks out of the single shirtStyle map and split them by key with
        // the getXStyle filters. Only 5, 14 and 16 and 21 pass the shirt map through whole, 6
        // passes the trouser map and 7 the jacket map. An id not listed here sends four empty
        // objects.
        if (product_id == 5) {
            shirtstyle = shirtStyle;
        } else if (product_id == 6) {
            trouserstyle = trouserStyle;
        } else if (product_id == 7) {
            jacketstyle = jacketStyle;
        } else if (product_id == 8) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 9) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            waistcoatstyle = getWaistCoatStyle(shirtStyle);
        } else if (product_id == 10) {
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 11) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 12) {
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 13) {
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 14) {
            shirtstyle = shirtStyle;
        } else if (product_id == 15) {
            shirtstyle = getShirtStyle(shirtStyle);
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 16) {
            shirtstyle = shirtStyle;
        } else if (product_id == 17) {
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 18) {
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 19) {
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 20) {
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 21) {
            shirtstyle = shirtStyle;
        } else if (product_id == 22) {
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 23) {
            shirtstyle = getShirtStyle(shirtStyle);
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 24) {
            waistcoatstyle = getWaistCoatStyle(shirtStyle);
        } else if (product_id == 25) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 26) {
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 27) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 28) {
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 29) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
        } else if (product_id == 30) {
            shirtstyle = getShirtStyle(shirtStyle);
            trouserstyle = getTrouserStyle(shirtStyle);
        } else if (product_id == 31) {
            trouserstyle = getTrouserStyle(shirtStyle);
        }

        JSONArray shirtJsonArray = new JSONArray();
        JSONArray trouserJsonArray = new JSONArray();
        JSONArray jacketJsonArray = new JSONArray();
        JSONArray waistcoatJsonArray = new JSONArray();

        // Each garment map becomes a JSONObject at index 0. Garments this id does not use keep
        // their empty map and serialize as [{}].
        try {
            shirtJsonArray.put(0, new JSONObject(shirtstyle));
            trouserJsonArray.put(0, new JSONObject(trouserstyle));
            jacketJsonArray.put(0, new JSONObject(jacketstyle));
            waistcoatJsonArray.put(0, new JSONObject(waistcoatstyle));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "shirtstyle[" + PID + "][" + Quantity + "]=" + shirtJsonArray + "&trouserstyle[" + PID + "][" + Quantity + "]=" + trouserJsonArray + "&jacketstyle[" + PID + "][" + Quantity + "]=" + jacketJsonArray + "&waistcoatstyle[" + PID + "][" + Quantity + "]=" + waistcoatJsonArray;
    }

    /**
     * Uses the same id table as CreateStyleRequest and checks each garment that request would
     * carry. Combos are checked in order: shirt before trouser, trouser before jacket, jacket
     * before waistcoat. It returns false at the first failure, so the user sees a single dialog
     * per Add.
     */
    public boolean checkStyle(int product_id, int quantity, HashMap<String, String> shirtStyle, HashMap<String, String> trouserStyle, HashMap<String, String> jacketStyle) {
        HashMap<String, String> shirtstyle = new HashMap<>();
        HashMap<String, String> trouserstyle = new HashMap<>();
        HashMap<String, String> jacketstyle = new HashMap<>();
        HashMap<String, String> waistcoatstyle = new HashMap<>();

        // Single-garment ids check an unfiltered map, so keys that belong to other garments
        // neither help nor hurt.
        if (product_id == 5) {
            shirtstyle = shirtStyle;
            return checkShirtStyle(shirtStyle);
        } else if (product_id == 6) {
            trouserstyle = trouserStyle;
            return checkTrouserStyle(trouserstyle);
        } else if (product_id == 7) {
            jacketstyle = jacketStyle;
            return checkJacketData(jacketStyle);
        } else if (product_id == 8) {
            // Combo ids filter the shared shirt map before checking, so a pick stored under a key
            // outside a garment's filter list cannot satisfy that garment's check.
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            if (!checkTrouserStyle(trouserstyle)) {
                return false;
            } else {
                if (!checkJacketData(jacketstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 9) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            waistcoatstyle = getWaistCoatStyle(shirtStyle);
            if (!checkTrouserStyle(trouserstyle)) {
                return false;
            } else {
                if (!checkJacketData(jacketstyle)) {
                    return false;
                } else {
                    if (!checkWaistCoatStyle(waistcoatstyle)) {
                        return false;
                    }
                }
            }
            return true;
        } else if (product_id == 10) {
            trouserstyle = getTrouserStyle(shirtStyle);
            return checkTrouserStyle(trouserstyle);
        } else if (product_id == 11) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            if (!checkTrouserStyle(trouserstyle)) {
                return false;
            } else {
                if (!checkJacketData(jacketstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 12) {
            jacketstyle = getJacketStyle(shirtStyle);
            return checkJacketData(jacketstyle);
        } else if (product_id == 13) {
            trouserstyle = getTrouserStyle(shirtStyle);
            return checkTrouserStyle(trouserstyle);
        } else if (product_id == 14) {
            shirtstyle = shirtStyle;
            return checkShirtStyle(shirtstyle);
        } else if (product_id == 15) {
            shirtstyle = getShirtStyle(shirtStyle);
            trouserstyle = getTrouserStyle(shirtStyle);
            if (!checkShirtStyle(shirtstyle)) {
                return false;
            } else {
                if (!checkTrouserStyle(trouserstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 16) {
            shirtstyle = shirtStyle;
            return checkShirtStyle(shirtstyle);
        } else if (product_id == 17) {
            trouserstyle = getTrouserStyle(shirtStyle);
            return checkTrouserStyle(trouserstyle);
        } else if (product_id == 18) {
            trouserstyle = getTrouserStyle(shirtStyle);
            return checkTrouserStyle(trouserstyle);
        } else if (product_id == 19) {
            jacketstyle = getJacketStyle(shirtStyle);
            return checkJacketData(jacketstyle);
        } else if (product_id == 20) {
            jacketstyle = getJacketStyle(shirtStyle);
            return checkJacketData(jacketstyle);
        } else if (product_id == 21) {
            shirtstyle = shirtStyle;
            return checkShirtStyle(shirtstyle);
        } else if (product_id == 22) {
            jacketstyle = getJacketStyle(shirtStyle);
            return checkJacketData(jacketstyle);
        } else if (product_id == 23) {
            shirtstyle = getShirtStyle(shirtStyle);
            trouserstyle = getTrouserStyle(shirtStyle);
            if (!checkShirtStyle(shirtstyle)) {
                return false;
            } else {
                if (!checkTrouserStyle(trouserstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 24) {
            waistcoatstyle = getWaistCoatStyle(shirtStyle);
            if (!checkWaistCoatStyle(waistcoatstyle)) {
                return false;
            }
            return true;
        } else if (product_id == 25) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            if (!checkTrouserStyle(trouserstyle)) {
                return false;
            } else {
                if (!checkJacketData(jacketstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 26) {
            jacketstyle = getJacketStyle(shirtStyle);
            return checkJacketData(jacketstyle);
        } else if (product_id == 27) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            if (!checkTrouserStyle(trouserstyle)) {
                return false;
            } else {
                if (!checkJacketData(jacketstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 28) {
            trouserstyle = getTrouserStyle(shirtStyle);
            return checkTrouserStyle(trouserstyle);
        } else if (product_id == 29) {
            trouserstyle = getTrouserStyle(shirtStyle);
            jacketstyle = getJacketStyle(shirtStyle);
            if (!checkTrouserStyle(trouserstyle)) {
                return false;
            } else {
                if (!checkJacketData(jacketstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 30) {
            shirtstyle = getShirtStyle(shirtStyle);
            trouserstyle = getTrouserStyle(shirtStyle);
            if (!checkShirtStyle(shirtstyle)) {
                return false;
            } else {
                if (!checkTrouserStyle(trouserstyle)) {
                    return false;
                }
            }
            return true;
        } else if (product_id == 31) {
            trouserstyle = getTrouserStyle(shirtStyle);
            return checkTrouserStyle(trouserstyle);
        }
        // Any id without a branch, such as 4 or 32, is accepted with no dialog. Add then stores a
        // request whose four objects are all empty.
        return true;
    }
}
