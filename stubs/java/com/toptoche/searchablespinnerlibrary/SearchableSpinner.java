// Stand-in for the SearchableSpinner library, which no package registry serves. Only the members
// that the app's code uses are written here.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

/**
 * A Spinner that, on touch, opens a dialog listing the adapter's items; picking one selects that
 * position (so OnItemSelectedListener fires as usual). The caller's adapter is used unchanged.
 */
public class SearchableSpinner extends Spinner implements View.OnTouchListener {

    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        this.positiveButton = text;
    }

    /** Opens the pick dialog on ACTION_UP; always consumes the touch so the native dropdown stays shut. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SpinnerAdapter adapter = getAdapter();
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            CharSequence[] items = new CharSequence[adapter.getCount()];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(adapter.getItem(i));
            }
            // This stub's dialog has no search box, unlike the library's, which filters the listed
            // items as text is typed.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                    .setTitle(title)
                    .setItems(items, (dialog, which) -> setSelection(which));
            if (positiveButton != null) {
                builder.setPositiveButton(positiveButton, null);
            }
            builder.show();
        }
        return true;
    }
}
