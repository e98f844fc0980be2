/*
 * Supplies a ViewPager with one page per bitmap in the given list. Each page is inflated from the
 * pager layout, and its image view gets the bitmap at that position. The inflated view itself is
 * the page key that destroyItem removes and isViewFromObject compares.
 */
package com.WELSATRA.Mapp.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.WELSATRA.Mapp.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    
    /**
     * The list is held by reference, so getCount and instantiateItem read its current contents;
     * each position asked for must stay below its size.
     */
    private ArrayList<Bitmap> IMAGES;
    private LayoutInflater inflater;
    private Context context;

    public ViewPagerAdapter(Context context, ArrayList<Bitmap> IMAGES) {
        this.context = context;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the inflated view as the key.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.adapter_view_pager, container, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.img_view_pager);
        imageView.setImageBitmap(IMAGES.get(position));
        container.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself, so a page matches only its
        // own view.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
