/*
 * Shows the body-posture step of a customer flow. On create it blanks any stored posture choices,
 * then fetches posture data for a new or an existing customer depending on the "new_customer"
 * extra. The shared listener splits the returned image list into four shape groups and stores the
 * user's four values in a saved map; for one request tag it also stores them in separate string
 * preferences. A spinner picks which group the view pager shows. Next reloads the saved map,
 * checks the four string preferences, and only then opens the customer images screen.
 */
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
import android.widget.Spinner;
import android.widget.TextView;

import com.WELSATRA.Mapp.API.GetExBodyPostureAPI;
import com.WELSATRA.Mapp.API.GetNewBodyPostureAPI;
import com.WELSATRA.Mapp.Adapter.BodyPostureViewPagerAdapter;
import com.WELSATRA.Mapp.Model.BodyPostureData;
import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.CallProgressWheel;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.ResponseListener;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Util;
import com.WELSATRA.Mapp.Utility.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class BodyPostureActivity extends AppCompatActivity implements View.OnClickListener {

    private Button BtnNextBodyPosture;
    private ImageView Btn_Back;
    private ViewPager Vp_BodyPosture;
    private TextView Tv_Title;
    private TabLayout TL_BodyPosture;
    private Spinner Sp_BodyPosture;
    /**
     * Holds the "new_customer" extra. Only "1", compared ignoring case, selects the new-customer
     * request; any other value takes the existing-customer path.
     */
    private String NewUser;
    /**
     * Holds the full image list from the first response item. It is split by index into the four
     * group lists below.
     */
    private ArrayList<String> imagesArraylist = new ArrayList<>();
    /**
     * These are the per-shape image groups. Back takes indices 0–2, stomach 3–5, shoulder 6–8, and
     * leg everything from 9 on. They are only appended to and never cleared, so each successful
     * response adds to them.
     */
    private ArrayList<String> imagesBS = new ArrayList<>();
    private ArrayList<String> imagesSS = new ArrayList<>();
    private ArrayList<String> imagesSHS = new ArrayList<>();
    private ArrayList<String> imagesLS = new ArrayList<>();

    /**
     * Holds the four user values, ordered back, stomach, shoulder, leg, taken from the first
     * response item.
     */
    private ArrayList<String> UserValue = new ArrayList<>();

    /**
     * Holds the posture choices keyed Back_Shape, Stomach_Shape, Shoulder_Shape and Leg_Shape,
     * persisted under PREF_BODYPOSTURE.
     */
    private HashMap<String, String> BodyPosture = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_body_posture_new);

        // Stores the map while it is still empty, before any response has filled it.
        Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, BodyPostureActivity.this);
        // This runs before any setString or getString call in this class.
        SharedPreference.SharedPreference(BodyPostureActivity.this);
        // Blank shape strings make ValidateBodyPosture reject Next until these four values are
        // written again.
        SharedPreference.setString(Const.PREF_BACK_SHAPE, "");
        SharedPreference.setString(Const.PREF_SHOULDER_SHAPE, "");
        SharedPreference.setString(Const.PREF_STOMUCH_SHAPE, "");
        SharedPreference.setString(Const.PREF_LEG_SHAPE, "");

        BtnNextBodyPosture = (Button) findViewById(R.id.btn_next_body_posture);
        BtnNextBodyPosture.setOnClickListener(this);

        Btn_Back = (ImageView) findViewById(R.id.img_back);
        Btn_Back.setOnClickListener(this);

        Tv_Title = (TextView) findViewById(R.id.tv_title);
        Tv_Title.setText("Body Posture");

        Vp_BodyPosture = (ViewPager) findViewById(R.id.image_pager);
        TL_BodyPosture = (TabLayout) findViewById(R.id.tab_image);
        Sp_BodyPosture = (Spinner) findViewById(R.id.sp_body_posture);


        NewUser = getIntent().getStringExtra("new_customer");
        HashMap<String, String> customerMap = new HashMap<>();
        // These are the stored customer credentials. Its "Customer_Mo_No" entry is the mobile
        // number sent for an existing customer.
        customerMap = Utility.getHashMap(Const.PREF_CUSTOMERCRED, BodyPostureActivity.this);

        // With no network no request is made, so the image lists stay empty and the spinner never
        // gets an adapter. The dialog's callback does nothing, so the screen stays open.
        if (Util.isNetworkAvailable(this)) {
            if (NewUser.equalsIgnoreCase("1")) {
                // The loading dialog is shown here only for the new-customer request, not for the
                // existing one.
                CallProgressWheel.showLoadingDialog(BodyPostureActivity.this, "");
                new GetNewBodyPostureAPI(BodyPostureActivity.this, postureResponseListener).execute();
            } else {
                // An existing customer's postures are requested by the stored mobile number.
                new GetExBodyPostureAPI(BodyPostureActivity.this, postureResponseListener, customerMap.get("Customer_Mo_No")).execute();
            }
        } else {
            Utility.showErrorMessageDialog(BodyPostureActivity.this,
                    getResources().getString(R.string.error),
                    getResources().getString(R.string.internet_message),
                    () -> {
                    });
        }
    }

    /**
     * Handles both posture requests. The tag decides which branch runs, and any non-success result
     * in either branch closes the screen.
     */
    ResponseListener postureResponseListener = new ResponseListener() {
        @Override
        public void onResponse(String requestTag, Const.API_RESULT result, Object results) {
            // Unlike the other branch, this one also copies the four values into the shape
            // preferences that ValidateBodyPosture checks.
            if (requestTag == "get_body_postures.php?") {
                if (result == Const.API_RESULT.SUCCESS) {
                    ArrayList<BodyPostureData> bodyPostureDataList = new ArrayList<>();
                    bodyPostureDataList = (ArrayList<BodyPostureData>) results;
                    // Only the first element of the result list is read, so an empty list makes
                    // get(0) throw.
                    UserValue = bodyPostureDataList.get(0).getUserValue();
                    imagesArraylist = bodyPostureDataList.get(0).getImageValue();

                    // The fixed index ranges assume at least nine images; with fewer, get() throws
                    // IndexOutOfBoundsException. For example, 11 images give 3 back, 3 stomach, 3
                    // shoulder and 2 leg images.
                    for (int i = 0; i < 3; i++) {
                        imagesBS.add(imagesArraylist.get(i));
                    }
                    for (int i = 3; i < 6; i++) {
                        imagesSS.add(imagesArraylist.get(i));
                    }
                    for (int i = 6; i < 9; i++) {
                        imagesSHS.add(imagesArraylist.get(i));
                    }
                    for (int i = 9; i < imagesArraylist.size(); i++) {
                        imagesLS.add(imagesArraylist.get(i));
                    }

                    // UserValue must have at least four entries, in the order back, stomach,
                    // shoulder, leg.
                    BodyPosture.put("Back_Shape", UserValue.get(0));
                    BodyPosture.put("Stomach_Shape", UserValue.get(1));
                    BodyPosture.put("Shoulder_Shape", UserValue.get(2));
                    BodyPosture.put("Leg_Shape", UserValue.get(3));

                    // These writes let ValidateBodyPosture see each shape as chosen.
                    SharedPreference.setString(Const.PREF_BACK_SHAPE, UserValue.get(0));
                    SharedPreference.setString(Const.PREF_STOMUCH_SHAPE, UserValue.get(1));
                    SharedPreference.setString(Const.PREF_SHOULDER_SHAPE, UserValue.get(2));
                    SharedPreference.setString(Const.PREF_LEG_SHAPE, UserValue.get(3));

                    // Persists the filled map so onClick can reload it from preferences.
                    Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, BodyPostureActivity.this);

                    // These labels must match the strings tested in onItemSelected, because the
                    // listener chooses the group by text, not by position.
                    ArrayList<String> mBodyPostures = new ArrayList<String>();
                    mBodyPostures.add("Back Shape");
                    mBodyPostures.add("Stomach Shape");
                    mBodyPostures.add("Shoulder Shape");
                    mBodyPostures.add("Leg Shape");

                    // simple_list_item_1 is used both for the closed spinner and for its dropdown
                    // rows.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(BodyPostureActivity.this, android.R.layout.simple_list_item_1, mBodyPostures);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                    Sp_BodyPosture.setAdapter(adapter);

                    // Selecting index 0 makes Back Shape the first group shown.
                    Sp_BodyPosture.setSelection(0);

                    Sp_BodyPosture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Each branch builds a new pager adapter from its group with a code
                            // from 1 to 4, then links the tab indicator to the pager.
                            if (Sp_BodyPosture.getSelectedItem().equals("Back Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesBS, 1);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                // This keeps every other page loaded. With 3 images the limit is
                                // 2; with 0 or 1 image it is 1, the smallest value used.
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            } else if (Sp_BodyPosture.getSelectedItem().equals("Stomach Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesSS, 2);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            } else if (Sp_BodyPosture.getSelectedItem().equals("Shoulder Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesSHS, 3);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            } else if (Sp_BodyPosture.getSelectedItem().equals("Leg Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesLS, 4);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // On failure the screen closes without showing any message.
                    finish();
                }
            }

            // Same handling as the first branch, except the shape preferences are not written.
            // They stay blank from onCreate, so ValidateBodyPosture rejects Next unless they are
            // set elsewhere.
            if (requestTag == "get_body_postures.php?action=getPostures") {
                if (result == Const.API_RESULT.SUCCESS) {
                    ArrayList<BodyPostureData> bodyPostureDataList = new ArrayList<>();
                    bodyPostureDataList = (ArrayList<BodyPostureData>) results;
                    UserValue = bodyPostureDataList.get(0).getUserValue();
                    imagesArraylist = bodyPostureDataList.get(0).getImageValue();

                    // Uses the same index split as above: 0–2, 3–5, 6–8, then 9 to the end.
                    for (int i = 0; i < 3; i++) {
                        imagesBS.add(imagesArraylist.get(i));
                    }
                    for (int i = 3; i < 6; i++) {
                        imagesSS.add(imagesArraylist.get(i));
                    }
                    for (int i = 6; i < 9; i++) {
                        imagesSHS.add(imagesArraylist.get(i));
                    }
                    for (int i = 9; i < imagesArraylist.size(); i++) {
                        imagesLS.add(imagesArraylist.get(i));
                    }

                    BodyPosture.put("Back_Shape", UserValue.get(0));
                    BodyPosture.put("Stomach_Shape", UserValue.get(1));
                    BodyPosture.put("Shoulder_Shape", UserValue.get(2));
                    BodyPosture.put("Leg_Shape", UserValue.get(3));

                    // Only the map is saved here, not the separate shape strings.
                    Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, BodyPostureActivity.this);

                    ArrayList<String> mBodyPostures = new ArrayList<String>();
                    mBodyPostures.add("Back Shape");
                    mBodyPostures.add("Stomach Shape");
                    mBodyPostures.add("Shoulder Shape");
                    mBodyPostures.add("Leg Shape");

                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(BodyPostureActivity.this, android.R.layout.simple_list_item_1, mBodyPostures);
                    adapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
                    Sp_BodyPosture.setAdapter(adapter);

                    Sp_BodyPosture.setSelection(0);

                    Sp_BodyPosture.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (Sp_BodyPosture.getSelectedItem().equals("Back Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesBS, 1);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                // Same page-limit rule as above: the page count minus one, and at
                                // least 1.
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            } else if (Sp_BodyPosture.getSelectedItem().equals("Stomach Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesSS, 2);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            } else if (Sp_BodyPosture.getSelectedItem().equals("Shoulder Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesSHS, 3);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            } else if (Sp_BodyPosture.getSelectedItem().equals("Leg Shape")) {
                                BodyPostureViewPagerAdapter viewPagerAdapter = new BodyPostureViewPagerAdapter(BodyPostureActivity.this, imagesLS, 4);
                                Vp_BodyPosture.setAdapter(viewPagerAdapter);
                                TL_BodyPosture.setupWithViewPager(Vp_BodyPosture, true);
                                int getCount = viewPagerAdapter.getCount() > 1 ? viewPagerAdapter.getCount() - 1 : 1;
                                Vp_BodyPosture.setOffscreenPageLimit(getCount);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    // A non-success result closes this screen.
                    finish();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next_body_posture:
                // Replaces the in-memory map with the stored copy before validating, so the saved
                // version is what gets saved back.
                BodyPosture = Utility.getHashMap(Const.PREF_BODYPOSTURE, BodyPostureActivity.this);
                // Validation reads the four string preferences, not this map.
                if (ValidateBodyPosture()) {
                    Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, BodyPostureActivity.this);
                    // This is reached only when all four shapes are non-blank.
                    startActivity(new Intent(BodyPostureActivity.this, CustomerImagesActivity.class));
                }
                break;
            case R.id.img_back:
                // Back just closes the screen; nothing is saved.
                finish();
                break;
        }
    }

    /**
     * Checks the shapes in order back, stomach, shoulder, leg and reports only the first blank
     * one. A value of only spaces counts as blank after trim. Returns true only when all four have
     * text.
     */
    private Boolean ValidateBodyPosture() {
        if (SharedPreference.getString(Const.PREF_BACK_SHAPE).toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(BodyPostureActivity.this,
                    getResources().getString(R.string.error),
                    "Select Back Shape.",
                    () -> {
                    });
            // The dialog's callback is empty, so the user stays on this screen to choose.
            return false;
        } else if (SharedPreference.getString(Const.PREF_STOMUCH_SHAPE).toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(BodyPostureActivity.this,
                    getResources().getString(R.string.error),
                    "Select Stomach Shape.",
                    () -> {
                    });
            return false;
        } else if (SharedPreference.getString(Const.PREF_SHOULDER_SHAPE).toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(BodyPostureActivity.this,
                    getResources().getString(R.string.error),
                    "Select Shoulder Shape.",
                    () -> {
                    });
            return false;
        } else if (SharedPreference.getString(Const.PREF_LEG_SHAPE).toString().trim().length() == 0) {
            Utility.showErrorMessageDialog(BodyPostureActivity.this,
                    getResources().getString(R.string.error),
                    "Select Leg Shape.",
                    () -> {
                    });
            return false;
        }
        return true;
    }
}
