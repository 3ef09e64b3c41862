package com.melvitra.amvautologg.widgets.textviews;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.melvitra.amvautologg.utils.Constants;

/**
 * A single line text view in the regular font that shrinks its text until it fits its width.
 */
public class AutoResizeTextViewRegular extends AppCompatTextView {

    private float maxTextSize;

    public AutoResizeTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), fontAsset()));
        maxTextSize = getTextSize();
    }

    protected String fontAsset() {
        return Constants.TYPEFACE_REGULAR;
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0 || getText() == null) {
            return;
        }
        // measure on a copy: changing the view's own paint would keep setTextSize from laying the text out anew
        TextPaint paint = new TextPaint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(getText().toString()) > width) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
