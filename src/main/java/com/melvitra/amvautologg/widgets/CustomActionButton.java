/*
 * Shows a square action button made of a bubble sitting on a triangle, both tinted orange or blue,
 * with either an icon or a title above an auto-resizing message. The constructors read the XML
 * attributes once in init and store them in fields. Each setter then changes one field and calls
 * fillViews, which writes every field back onto the child views. onMeasure forces the view to be
 * square and splits that side between the bubble and the triangle.
 */
package com.melvitra.amvautologg.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.textviews.AutoResizeTextViewBold;

public class CustomActionButton extends RelativeLayout {

    private static final String TAG = "CustomActionButton";
    /**
     * Share of the square's side given to the bubble; the triangle gets the rest.
     */
    private static final double RATIO = 0.85;

    @BindView(R.id.container_bubble)
    protected LinearLayout containerBubble;

    @BindView(R.id.iv_icon)
    protected ImageView ivIcon;

    @BindView(R.id.tv_message)
    protected AutoResizeTextViewBold tvMessage;

    @BindView(R.id.tv_title)
    protected TextView tvTitle;

    @BindView(R.id.iv_triangle)
    protected ImageView ivTriangle;

    @BindView(R.id.root)
    protected ViewGroup root;

    @BindView(R.id.bg_bubble)
    protected View bgBubble;

    private String message;

    private boolean isOrange;

    /**
     * -1 means no icon is set, so the title text is shown instead.
     */
    private int iconResId;

    private String title;

    /**
     * When true, the side comes from the inflated root's measured height rather than from the
     * standard dimension.
     */
    private boolean shouldOverrideHeight;

    public CustomActionButton(Context context) {
        super(context);
        init(null);
    }

    public CustomActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass measures the children with the incoming specs, which gives root a
        // measured height for the override case below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);

        double originalHeight;

        if (shouldOverrideHeight) {
            originalHeight = root.getMeasuredHeight();
        } else {
            originalHeight = getResources().getDimensionPixelSize(R.dimen.cab_standard_height);
        }

        // For a side of 100 px the bubble is about 85 px tall and the triangle about 15 px; the
        // int casts below truncate any fraction.
        double bubbleHeight = RATIO * originalHeight;
        double triangleHeight = originalHeight - bubbleHeight;

        RelativeLayout.LayoutParams bubbleParams = (RelativeLayout.LayoutParams) containerBubble.getLayoutParams();
        bubbleParams.width = (int) originalHeight;
        bubbleParams.height = (int) bubbleHeight;
        containerBubble.setLayoutParams(bubbleParams);

        RelativeLayout.LayoutParams triangleParams = (RelativeLayout.LayoutParams) ivTriangle.getLayoutParams();
        triangleParams.width = (int) originalHeight;
        triangleParams.height = (int) triangleHeight;
        ivTriangle.setLayoutParams(triangleParams);

        int heightMeasureSpecNew = MeasureSpec.makeMeasureSpec((int) originalHeight, MeasureSpec.EXACTLY);
        int widthMeasureSpecNew = MeasureSpec.makeMeasureSpec((int) originalHeight, MeasureSpec.EXACTLY);

        // The children are measured again so the new bubble and triangle sizes apply, this time
        // with an exact square spec on both axes.
        super.onMeasure(widthMeasureSpecNew, heightMeasureSpecNew);
        setMeasuredDimension(widthMeasureSpecNew, heightMeasureSpecNew);

        Log.i(TAG, "[onMeasure] applied dimensions: width=" + (int) originalHeight + ", height=" + (int) originalHeight + " (message: " + message + ")");
    }

    private void init(AttributeSet attrs) {
        // Inflating with this view as parent attaches the layout, and the views must be bound
        // before fillViews touches them.
        ButterKnife.bind(this, inflate(getContext(), R.layout.custom_action_button, this));

        if (attrs != null) {
            TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.CustomActionButton);
            title = t.getString(R.styleable.CustomActionButton_cabTitle);
            message = t.getString(R.styleable.CustomActionButton_cabMessage);
            isOrange = t.getBoolean(R.styleable.CustomActionButton_cabIsOrange, false);
            // Falls back to -1 when no icon attribute is given, which selects the title branch in
            // fillViews.
            iconResId = t.getResourceId(R.styleable.CustomActionButton_cabIcon, -1);
            shouldOverrideHeight = t.getBoolean(R.styleable.CustomActionButton_cabOverrideHeight, false);
            // The TypedArray must be recycled after its values are read.
            t.recycle();
        } else {
            // Without attributes, title and message stay null until a setter supplies them.
            this.isOrange = false;
            shouldOverrideHeight = false;
            iconResId = -1;
        }

        fillViews();
    }

    private void fillViews() {
        tvMessage.setText(message);
        tvMessage.setMaxTextSize(getResources().getDimensionPixelSize(R.dimen.cab_max_text_size));

        // Icon and title are mutually exclusive, so the branch shows one and hides the other.
        if (iconResId == -1) {
            tvTitle.setVisibility(VISIBLE);
            ivIcon.setVisibility(GONE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(GONE);
            ivIcon.setVisibility(VISIBLE);
            ivIcon.setImageResource(iconResId);
        }

        // The top and bottom drawables are switched as a pair so the bubble and triangle always
        // share one colour.
        if (isOrange) {
            bgBubble.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.orange_bubble_top));
            ivTriangle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.orange_bubble_bottom));
        } else {
            bgBubble.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.blue_bubble_top));
            ivTriangle.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.blue_bubble_bottom));
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each setter applies all fields again, not just the one that changed.
     */
    public void setTitle(String title) {
        this.title = title;
        fillViews();
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        fillViews();
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
        fillViews();
    }

    public boolean isOrange() {
        return isOrange;
    }

    public void setOrange(boolean orange) {
        isOrange = orange;
        fillViews();
    }
}
