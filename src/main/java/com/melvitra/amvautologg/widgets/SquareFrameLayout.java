/*
 * Frame layout that reports a square size whose side is the larger of the two incoming spec sizes,
 * while its children are measured with the original specs.
 */
package com.melvitra.amvautologg.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(@NonNull Context context) {
        super(context);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A 300 by 200 spec gives 300 by 300; the spec mode is ignored, so an AT_MOST or
        // UNSPECIFIED size is used as it stands.
        int size = width > height ? width : height;
        setMeasuredDimension(size, size);
    }
}
