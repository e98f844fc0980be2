/*
 * Lets the user pick one option for a single named style of a product by tapping images in a
 * pager. Each tap tints the chosen image light grey and the others white, then stores StyleName
 * mapped to the chosen style id in the per-type working style map in preferences. That map is the
 * shirt, trouser or jacket map, and other types use the shirt map. When a page is created and a
 * saved style exists for this product under PID followed by No, the saved map is merged into the
 * working map, written back, and its current choice is re-tinted. imageViews holds one ImageView
 * per position and is shared between page creation and every click listener.
 */
package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.Utility.Const;
import com.WELSATRA.Mapp.Utility.SharedPreference;
import com.WELSATRA.Mapp.Utility.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class StyleViewPagerAdapter extends PagerAdapter {


    /**
     * Image addresses loaded by Picasso; StyleIds holds the style id for the image at the same
     * index.
     */
    private ArrayList<String> IMAGES;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Indexed like IMAGES; instantiateItem puts the real page image at its own position.
     */
    private ArrayList<ImageView> imageViews;
    private ArrayList<String> StyleIds;
    /**
     * The style category this pager edits, written as the key into the per-type map.
     */
    private String StyleName;
    public HashMap<String, String> ShirtStyle;
    public HashMap<String, String> TrouserStyle;
    public HashMap<String, String> JacketStyle;
    public HashMap<String, String> ShirtStyleNew = new HashMap<>();
    public HashMap<String, String> TrouserStyleNew;
    public HashMap<String, String> JacketStyleNew;
    public String TAG = "StyleAdapter";
    /**
     * Saved style maps stored as strings under PID followed by No, read once in the constructor.
     */
    public HashMap<String, String> SaveData = new HashMap<>();
    private String ProductName;
    /**
     * Appended to PID to build the saved-style key; PID "P12" with No 1 gives "P121".
     */
    public int No;
    public String PID;



    public StyleViewPagerAdapter(Context context, ArrayList<String> IMAGES, ArrayList<String> StyleId, String StyleName, String Type, String PID, int no) {
        this.context = context;
        this.IMAGES=IMAGES;
        this.StyleName=StyleName;
        this.ProductName=Type;
        inflater = LayoutInflater.from(context);
        imageViews=new ArrayList<>();
        // One entry per image position, so index k stays the page of StyleIds[k]; a position whose
        // page is not made yet holds a blank ImageView.
        for (int k = 0; k < IMAGES.size(); k++) {
            imageViews.add(new ImageView(context));
        }
        StyleIds=StyleId;
        ShirtStyle = Utility.getHashMap(Const.PREF_SHIRT_STYLE,context);
        TrouserStyle = Utility.getHashMap(Const.PREF_TROUSER_STYLE,context);
        JacketStyle = Utility.getHashMap(Const.PREF_JACKET_STYLE,context);
        No = no;
        this.PID = PID;
        SaveData = Utility.getHashMap(Const.PREF_SAVE_STYLE, context);
        SharedPreference.SharedPreference(context);
    }

    /**
     * The removed page's ImageView stays in imageViews until its position is created again and
     * replaced.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        // Each created page inflates its own layout and returns it as the page key, which
        // isViewFromObject compares against.
        View myImageLayout = inflater.inflate(R.layout.adapter_style_view_pager, view, false);
        assert myImageLayout != null;
        final ImageView myImage = (ImageView) myImageLayout
                .findViewById(R.id.img_view_pager);
        Picasso.with(context)
                .load(IMAGES.get(position))
                .fit()
                .into(myImage);

        // A page re-created after the pager destroyed it replaces its old view at its position.
        imageViews.set(position, myImage);
        // Index 0 places the new page first among the container's children; the pager positions
        // pages itself.
        view.addView(myImageLayout, 0);

        // The key is PID concatenated with No, for example "P12" + 1 gives "P121". When present,
        // this product's saved style map is written into the working per-type map in preferences,
        // so the click handlers below start from the saved choices; picks already in the working
        // map (made on this screen since it opened) win over the saved ones.
        if (SaveData.containsKey(PID + No)) {
            // Restore the saved style selection for this product
            Log.d(TAG, "Image size--->" + imageViews.size());
            Log.d(TAG, "Size" + SaveData.size());
            Log.d(TAG, "Data--->" + SaveData.get(ProductName + No));
            if (ProductName.equalsIgnoreCase("shirt")) {
                // stringToMap parses the stored string back into a map, then putAll lays the
                // current working map over it before saving.
                ShirtStyleNew = Utility.stringToMap(SaveData.get(PID + No));
                ShirtStyleNew.putAll(Utility.getHashMap(Const.PREF_SHIRT_STYLE, context));
                ShirtStyle = ShirtStyleNew;
                Utility.saveHashMap(ShirtStyle, Const.PREF_SHIRT_STYLE, context);
                Log.d(TAG, "Type--->" + ProductName);
                Log.d(TAG,"StyleName--->"+StyleName);
                // Runs only when the merged map has a pick for StyleName. The image whose id
                // equals that pick, ignoring case, is tinted light grey, and all others are tinted
                // white. Positions not yet created get the tint on their placeholder, and their
                // real image gets it when its own instantiateItem runs this block again.
                if (ShirtStyleNew.containsKey(StyleName)) {
                    Log.d(TAG, "StyleName HashMap--->" + StyleName);
                    for (int k = 0; k < imageViews.size(); k++) {
                        if (StyleIds.get(k).equalsIgnoreCase(ShirtStyleNew.get(StyleName))) {
                            Log.d(TAG, "In IF");
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                        } else {
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            } else if (ProductName.equalsIgnoreCase("trouser")) {
                TrouserStyleNew = Utility.stringToMap(SaveData.get(PID + No));
                TrouserStyleNew.putAll(Utility.getHashMap(Const.PREF_TROUSER_STYLE, context));
                TrouserStyle = TrouserStyleNew;
                Utility.saveHashMap(TrouserStyle, Const.PREF_TROUSER_STYLE, context);
                if (TrouserStyleNew.containsKey(StyleName)) {
                    for (int k = 0; k < imageViews.size(); k++) {
                        if (StyleIds.get(k).equalsIgnoreCase(TrouserStyleNew.get(StyleName))) {
                            Log.d(TAG, "In IF");
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                        } else {
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            } else if (ProductName.equalsIgnoreCase("jacket")) {
                JacketStyleNew = Utility.stringToMap(SaveData.get(PID + No));
                JacketStyleNew.putAll(Utility.getHashMap(Const.PREF_JACKET_STYLE, context));
                JacketStyle = JacketStyleNew;
                Utility.saveHashMap(JacketStyle, Const.PREF_JACKET_STYLE, context);
                if (JacketStyleNew.containsKey(StyleName)) {
                    for (int k = 0; k < imageViews.size(); k++) {
                        if (StyleIds.get(k).equalsIgnoreCase(JacketStyleNew.get(StyleName))) {
                            Log.d(TAG, "In IF");
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                        } else {
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            } else {
                ShirtStyleNew = Utility.stringToMap(SaveData.get(PID + No));
                ShirtStyleNew.putAll(Utility.getHashMap(Const.PREF_SHIRT_STYLE, context));
                ShirtStyle = ShirtStyleNew;
                Utility.saveHashMap(ShirtStyle, Const.PREF_SHIRT_STYLE, context);
                if (ShirtStyleNew.containsKey(StyleName)) {
                    for (int k = 0; k < imageViews.size(); k++) {
                        if (StyleIds.get(k).equalsIgnoreCase(ShirtStyleNew.get(StyleName))) {
                            Log.d(TAG, "In IF");
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                        } else {
                            imageViews.get(k).setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            }
        }


        // Listeners are set on every entry of imageViews, placeholders included, each time a page
        // is created. finalJ fixes the index each listener stores.
        for (int j=0;j<imageViews.size();j++){
            final int finalJ = j;
            imageViews.get(j).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The maps are reread from preferences on every tap, so a pick adds to
                    // whatever is stored, including what instantiateItem merged in.
                    ShirtStyle = Utility.getHashMap(Const.PREF_SHIRT_STYLE, context);
                    TrouserStyle = Utility.getHashMap(Const.PREF_TROUSER_STYLE, context);
                    JacketStyle = Utility.getHashMap(Const.PREF_JACKET_STYLE, context);
                    // Tapping index 2 of four images tints image 2 light grey and images 0, 1 and
                    // 3 white, then stores StyleName mapped to StyleIds[2]. put replaces any
                    // earlier pick, so each type map holds one id per style name.
                    for (int i = 0; i<imageViews.size(); i++) {
                if (i==finalJ) {
                        imageViews.get(i).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
                    if (ProductName.equalsIgnoreCase("shirt")){
                        ShirtStyle.put(StyleName, StyleIds.get(finalJ));
                        Utility.saveHashMap(ShirtStyle,Const.PREF_SHIRT_STYLE,context);
                    }else if (ProductName.equalsIgnoreCase("trouser")){
                        TrouserStyle.put(StyleName, StyleIds.get(finalJ));
                        Utility.saveHashMap(TrouserStyle,Const.PREF_TROUSER_STYLE,context);
                    }
                    else if (ProductName.equalsIgnoreCase("jacket")){
                        JacketStyle.put(StyleName, StyleIds.get(finalJ));
                        Utility.saveHashMap(JacketStyle,Const.PREF_JACKET_STYLE,context);
                    }else {
                        ShirtStyle.put(StyleName, StyleIds.get(finalJ));
                        Utility.saveHashMap(ShirtStyle,Const.PREF_SHIRT_STYLE,context);
                    }
                    }else {
                        imageViews.get(i).setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                    }
                }
                }
            });
        }

        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the layout object that instantiateItem returned.
        return view.equals(object);
    }

    /**
     * The pager saves and restores nothing; picks persist through the preference maps instead.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
