/*
 * Overrides only the font asset name, which AutoResizeTextViewRegular's constructor reads through
 * fontAsset(), so the bold typeface is set before the first measure.
 */
package com.melvitra.amvautologg.widgets.textviews;

import android.content.Context;
import android.util.AttributeSet;

import com.melvitra.amvautologg.utils.Constants;

/**
 * {@link AutoResizeTextViewRegular} in the bold font.
 */
public class AutoResizeTextViewBold extends AutoResizeTextViewRegular {

    public AutoResizeTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String fontAsset() {
        return Constants.TYPEFACE_BOLD;
    }
}
