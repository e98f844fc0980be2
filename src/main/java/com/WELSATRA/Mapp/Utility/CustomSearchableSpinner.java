/*
 * Wraps the library's searchable spinner so a touch release reaches the base handler only while a
 * static flag is clear, and that release sets the flag. Any event not passed on is consumed and
 * schedules the flag to clear 500 ms later. Because the flag is static, one instance's open state
 * suppresses the next release on every instance.
 */
package com.WELSATRA.Mapp.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

@SuppressLint("ParcelCreator")
public class CustomSearchableSpinner extends SearchableSpinner implements Parcelable {
    /**
     * Shared by all instances and written only on the thread running onTouch.
     */
    public static boolean isSpinnerDialogOpen;

    public CustomSearchableSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (isSpinnerDialogOpen == false)
            {
                isSpinnerDialogOpen = true;
                return super.onTouch(v, event);
            }
            else
            {
                isSpinnerDialogOpen = false;
            }
        }
        // Reached by non-release events and by a release that found the flag set; for example, a
        // release at 0 ms with the flag true clears it at once and again at 500 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isSpinnerDialogOpen=false;
            }
        }, 500);

        return true;
    }
}
