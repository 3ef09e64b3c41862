/*
 * Array-backed list adapter that can mark one position as disabled. That row cannot be selected
 * and is drawn with grey text, while every other row is enabled and drawn black.
 */
package com.melvitra.amvautologg.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DisabledItemArrayAdapter extends ArrayAdapter {

    /**
     * -1 means no item is disabled, since adapter positions start at 0. Only one position can be
     * disabled at a time.
     */
    private int disabledPosition = -1;

    public DisabledItemArrayAdapter(Context context, int textViewResourceId, Object[] objects) {
        super(context, textViewResourceId, objects);
    }

    public void setDisabledPosition(int position) {
        disabledPosition = position;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == disabledPosition) {
            // Disable the item at the configured position
            return false;
        } else {
            return true;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the row layout given as textViewResourceId to be a TextView.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        if (position == disabledPosition) {
            // Set the disable item text color
            textView.setTextColor(Color.GRAY);
        } else {
            // Black is set explicitly because convertView may be a recycled row that was
            // previously drawn grey.
            textView.setTextColor(Color.BLACK);
        }

        return textView;
    }
}
