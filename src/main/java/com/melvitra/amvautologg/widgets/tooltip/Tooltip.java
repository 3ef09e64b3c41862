/*
 * Supplies a small tooltip API: a Builder collects the anchor, gravity, text, style, typeface,
 * close policy and callback, and make wraps them in a BubbleView that shows the text in a
 * PopupWindow beside the anchor. Text, id, typeface and style are applied when the bubble is
 * built. Anchor and gravity are read on each show, and the close flags and callback are read when
 * touches and dismissals happen. The callback hears when the bubble is shown, when showing fails
 * because the anchor is not attached, and on each dismissal, together with whether a tap inside
 * closed it.
 */
package com.melvitra.amvautologg.widgets.tooltip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Info hint: a bubble with a text beside its anchor view; a touch closes it and reports it to the callback.
 */
public final class Tooltip {

    /**
     * Only static members are used; the constructor throws even when it is reached through
     * reflection.
     */
    private Tooltip() {
        throw new UnsupportedOperationException();
    }

    public interface TooltipView {
        void show();
    }

    public interface Callback {
        void onTooltipClose(TooltipView tooltipView, boolean fromUser, boolean containsTouch);

        void onTooltipFailed(TooltipView view);

        void onTooltipShown(TooltipView view);

        void onTooltipHidden(TooltipView view);
    }

    /**
     * Each call builds a new bubble that keeps a reference to the builder rather than a snapshot
     * of it.
     */
    public static TooltipView make(Context context, Builder builder) {
        return new BubbleView(context, builder);
    }

    public static class ClosePolicy {
        private boolean closeInside;
        private boolean closeOutside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            closeInside = close;
            return this;
        }

        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            closeOutside = close;
            return this;
        }
    }

    public static class Builder {
        private final int id;
        private View anchor;
        private it.sephiroth.android.library.xtooltip.Tooltip.Gravity gravity;
        /**
         * The default has both flags false: a tap inside does not close the bubble, and the popup
         * is not outside touchable.
         */
        private ClosePolicy closePolicy = new ClosePolicy();
        private CharSequence text;
        private Callback callback;
        private int styleId;
        private Typeface typeface;

        /**
         * The id is given to the bubble's text view.
         */
        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View anchor, it.sephiroth.android.library.xtooltip.Tooltip.Gravity gravity) {
            this.anchor = anchor;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy closePolicy, long showDuration) {
            this.closePolicy = closePolicy;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder withCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder withArrow(boolean arrow) {
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        /**
         * Returns the builder itself, which is what make takes.
         */
        public Builder build() {
            return this;
        }
    }

    private static class BubbleView implements TooltipView {
        private final Builder builder;
        private final TextView textView;
        private final PopupWindow popup;
        /**
         * Set by a tap inside and reset on each show; it reaches the callback as containsTouch, so
         * a tap can be told apart from other dismissals.
         */
        private boolean closedByTouch;

        BubbleView(Context context, Builder builder) {
            this.builder = builder;
            textView = new TextView(context);
            textView.setId(builder.id);
            textView.setText(builder.text);
            if (builder.typeface != null) {
                textView.setTypeface(builder.typeface);
            }
            TypedArray style = context.obtainStyledAttributes(builder.styleId,
                    // in ascending order of the attribute ids, as obtainStyledAttributes requires
                    new int[]{android.R.attr.textColor, android.R.attr.background, android.R.attr.padding});
            // The indexes follow the attribute array: 0 is the text color, 1 the background and 2
            // the padding. A missing padding gives 0, and a missing text color gives opaque white.
            textView.setBackground(style.getDrawable(1));
            int padding = style.getDimensionPixelSize(2, 0);
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextColor(style.getColor(0, 0xFFFFFFFF));
            style.recycle();
            popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setOutsideTouchable(builder.closePolicy.closeOutside);
            textView.setOnClickListener(v -> {
                // A tap closes the bubble only when the inside flag is set; otherwise the click
                // does nothing.
                if (builder.closePolicy.closeInside) {
                    closedByTouch = true;
                    popup.dismiss();
                }
            });
            // Runs on every dismissal, whatever caused it, and always reports fromUser as true.
            popup.setOnDismissListener(() -> {
                if (builder.callback != null) {
                    builder.callback.onTooltipClose(this, true, closedByTouch);
                    builder.callback.onTooltipHidden(this);
                }
            });
        }

        @Override
        public void show() {
            closedByTouch = false;
            View anchor = builder.anchor;
            // An anchor that is not attached to a window has no window token and cannot host the
            // popup, so the failure callback runs and nothing is shown.
            if (anchor == null || anchor.getWindowToken() == null) {
                if (builder.callback != null) {
                    builder.callback.onTooltipFailed(this);
                }
                return;
            }
            // Measured without limits so that its height is known before it is placed.
            textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // showAsDropDown puts the bubble below the anchor. For TOP it is shifted up by the
            // anchor's height plus its own, so it sits just above: an anchor of 40 px and a bubble
            // of 60 px give -100. Every other gravity leaves it below.
            int yOffset = builder.gravity == it.sephiroth.android.library.xtooltip.Tooltip.Gravity.TOP
                    ? -(anchor.getHeight() + textView.getMeasuredHeight()) : 0;
            popup.showAsDropDown(anchor, 0, yOffset);
            if (builder.callback != null) {
                builder.callback.onTooltipShown(this);
            }
        }
    }
}
