/*
 * Both flags start false and are read at each filter check and each drop-down opening, so a change
 * applies from the next one.
 */
package com.melvitra.amvautologg.widgets.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.melvitra.amvautologg.utils.Constants;

/**
 * An auto complete field in the regular font that can propose without typing and open its proposals above itself.
 */
public class AutoCompleteTextViewRegular extends AppCompatAutoCompleteTextView {

    private boolean showAlways;
    private boolean showDropDownAlwaysAbove;

    public AutoCompleteTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), Constants.TYPEFACE_REGULAR));
    }

    public void setShowAlways(boolean showAlways) {
        this.showAlways = showAlways;
    }

    public void setShowDropDownAlwaysAbove(boolean showDropDownAlwaysAbove) {
        this.showDropDownAlwaysAbove = showDropDownAlwaysAbove;
    }

    @Override
    public boolean enoughToFilter() {
        // With showAlways even an empty field counts as enough text, so proposals can appear
        // before typing.
        return showAlways || super.enoughToFilter();
    }

    @Override
    public void showDropDown() {
        if (showDropDownAlwaysAbove) {
            // A quarter of the screen height becomes the list height, and the negative offset
            // lifts the list's top that far plus the field's height above the field's bottom: a
            // 1920 px screen and a 100 px field give 480 px at offset -580, so the list ends at
            // the field's top.
            int height = getResources().getDisplayMetrics().heightPixels / 4;
            setDropDownHeight(height);
            setDropDownVerticalOffset(-(getHeight() + height));
        }
        super.showDropDown();
    }
}
