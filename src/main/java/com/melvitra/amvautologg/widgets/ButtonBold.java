/*
 * Button that sets its text to bold in every constructor, so it looks the same whether it is built
 * from a layout or in code.
 */
package com.melvitra.amvautologg.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class ButtonBold extends AppCompatButton {
    private static Typeface sTypeFace;

    public ButtonBold(final Context context) {
        super(context);
        init();
    }

    public ButtonBold(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ButtonBold(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Passing the current typeface keeps the family set by XML or the theme and only adds the
        // bold style.
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
