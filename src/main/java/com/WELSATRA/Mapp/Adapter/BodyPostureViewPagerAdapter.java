/*
 * Shows a swipeable set of body-shape images loaded from URLs with Picasso, and records a tapped
 * image as the chosen shape for the body part that the constructor's type selects. The constructor
 * reads the saved selection map and the base URL. instantiateItem builds each page, tints the
 * image whose URL matches a saved value, and reattaches click listeners for all positions. A tap
 * tints the tapped image light grey and every other tracked image with the white colour. It then
 * writes the URL, minus its base prefix, into the selection map, which is saved whole, and into a
 * separate preference for that part. The imageViews list, the selection map and Type are shared by
 * all pages and listeners.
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
import java.util.Map;

public class BodyPostureViewPagerAdapter extends PagerAdapter {

    private String TAG = BodyPostureViewPagerAdapter.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Selects the body part a tap records: 1 back, 2 stomach, 3 shoulder, 4 leg. Any other value
     * still moves the tint on a tap but saves nothing.
     */
    private int Type = 0;
    /**
     * Indexed by page position and sized once from IMAGES in the constructor, so IMAGES must not
     * grow later or the set call in instantiateItem throws IndexOutOfBoundsException.
     */
    private ArrayList<ImageView> imageViews;
    private ArrayList<String> IMAGES;
    /**
     * Holds the selected file names by part key. It is loaded once here and written back whole on
     * every tap, so all four keys are stored together.
     */
    private HashMap<String, String> BodyPosture;
    /**
     * Prefix that, joined with "/" and a stored file name, rebuilds a full image URL for
     * comparison with IMAGES entries.
     */
    private String BaseUrl;

    public BodyPostureViewPagerAdapter(Context context, ArrayList<String> IMAGES, int type) {
        this.context = context;
        this.IMAGES = IMAGES;
        this.Type = type;
        inflater = LayoutInflater.from(context);
        imageViews = new ArrayList<>();
        // One entry per image position, so a page that the pager destroys and re-creates takes
        // its own place again; a position whose page is not made yet holds a blank ImageView.
        for (int i = 0; i < IMAGES.size(); i++) {
            imageViews.add(new ImageView(context));
        }
        BodyPosture = Utility.getHashMap(Const.PREF_BODYPOSTURE, context);
        SharedPreference.SharedPreference(context);
        BaseUrl=SharedPreference.getString(Const.PREF_BASE_URL_BODY_POSTURE);
    }

    /**
     * Removes the page view only; the imageViews entry for this position still refers to the
     * removed ImageView until the position is instantiated again.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    /**
     * instantiateItem returns the inflated layout itself as the page key, so a page matches its
     * key only when both are the same view.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * No pager state is kept or restored; pages are rebuilt from IMAGES and the stored selection
     * map.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated with attachToRoot false and added to the container explicitly below, so the
        // same view can be returned as the page key.
        View imageLayout = inflater.inflate(R.layout.adapter_body_posture_view_pager, container, false);
        for (Map.Entry<String, String> entry : BodyPosture.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
        }
        assert imageLayout != null;
        ImageView imageView = imageLayout.findViewById(R.id.img_view_pager);
        // Picasso loads asynchronously and fit() scales the image to the view's measured size; the
        // color filter set below belongs to the ImageView, so it also applies to the drawable that
        // arrives later.
        Picasso.with(context).load(IMAGES.get(position)).fit().into(imageView);
        imageViews.set(position, imageView);
        container.addView(imageLayout, 0);
        // Highlight the image that matches the previously saved selection
        if ((BaseUrl + "/" + BodyPosture.get("Back_Shape")).equalsIgnoreCase(IMAGES.get(position))) {
            // All four keys are checked whatever Type is, so an image matching any part's saved
            // value is tinted. A missing key concatenates as "null", giving "B/null". Example:
            // BaseUrl "B" and Back_Shape "a.png" give "B/a.png", which equals an entry "b/A.png"
            // when case is ignored.
            imageViews.get(position).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if ((BaseUrl + "/" + BodyPosture.get("Stomach_Shape")).equalsIgnoreCase(IMAGES.get(position))) {
            imageViews.get(position).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if ((BaseUrl + "/" +  BodyPosture.get("Shoulder_Shape")).equalsIgnoreCase(IMAGES.get(position))) {
            imageViews.get(position).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
        } else if ((BaseUrl + "/" + BodyPosture.get("Leg_Shape")).equalsIgnoreCase(IMAGES.get(position))) {
            imageViews.get(position).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        Log.d(TAG, "Imageview Size---->" + imageViews.size());
        // Listeners are reattached to the image of every position on each page creation; each
        // closure keeps its own index, which is its page position.
        for (int i = 0; i < imageViews.size(); i++) {
            Log.d(TAG, "Final I---->" + i);
            final int index = i;
            // Placeholder ImageViews for pages not yet built also get listeners, but they sit in
            // no layout and cannot be tapped. Setting a listener replaces the one attached by an
            // earlier call.
            imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every tracked position so the tint moves: the tapped index turns grey
                    // and all the others, placeholders included, get the white filter.
                    for (int j = 0; j < imageViews.size(); j++) {
                        if (j == index) {
                            imageViews.get(j).setColorFilter(ContextCompat.getColor(context, R.color.colorLightGrey), android.graphics.PorterDuff.Mode.MULTIPLY);

                            if (Type == 1) {
                                // Stripping BaseUrl + "/" turns "B/a.png" into "a.png", the form
                                // that the highlight check above compares against.
                                BodyPosture.put("Back_Shape", IMAGES.get(j).replace(BaseUrl + "/", ""));
                                // The whole map is saved so the other parts' choices stay in
                                // storage; the per-part preference below gets the same file name.
                                Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, context);
                                SharedPreference.setString(Const.PREF_BACK_SHAPE, IMAGES.get(j).replace(BaseUrl + "/", ""));
                            } else if (Type == 2) {
                                BodyPosture.put("Stomach_Shape", IMAGES.get(j).replace(BaseUrl + "/", ""));
                                Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, context);
                                SharedPreference.setString(Const.PREF_STOMUCH_SHAPE, IMAGES.get(j).replace(BaseUrl + "/", ""));
                            } else if (Type == 3) {
                                BodyPosture.put("Shoulder_Shape", IMAGES.get(j).replace(BaseUrl + "/", ""));
                                Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, context);
                                SharedPreference.setString(Const.PREF_SHOULDER_SHAPE, IMAGES.get(j).replace(BaseUrl + "/", ""));
                            } else if (Type == 4) {
                                Log.d(TAG, "J---->" + j);
                                BodyPosture.put("Leg_Shape", IMAGES.get(j).replace(BaseUrl + "/", ""));
                                Utility.saveHashMap(BodyPosture, Const.PREF_BODYPOSTURE, context);
                                SharedPreference.setString(Const.PREF_LEG_SHAPE, IMAGES.get(j).replace(BaseUrl + "/", ""));
                            }
                        } else {
                            imageViews.get(j).setColorFilter(ContextCompat.getColor(context, R.color.colorWhite), android.graphics.PorterDuff.Mode.MULTIPLY);
                        }
                    }
                }
            });
        }
        
        return imageLayout;
    }
}
