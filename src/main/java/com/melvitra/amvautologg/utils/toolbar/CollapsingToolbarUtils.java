/*
 * Animates a collapsing header as its app bar scrolls: the title text shrinks and slides sideways,
 * the header icon's bottom margin shrinks, and the action button fades out while an overlay fades
 * in. setupToolbar must be called first; it installs the toolbar, stores the back-button flag and
 * looks up the four child views. After the first layout pass, the animation values are computed
 * once from the measured height. An offset listener then feeds each new vertical offset into
 * animateTitle. curScrollOffset is shared state that suppresses repeated offsets.
 */
package com.melvitra.amvautologg.utils.toolbar;

import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.utils.StatusbarUtils;
import com.melvitra.amvautologg.widgets.CustomActionButton;
import com.melvitra.amvautologg.widgets.textviews.AutoResizeTextViewRegular;

public final class CollapsingToolbarUtils {
    private final CollapsingToolbarLayout collapsingToolbarLayout;
    private final AppBarLayout appBarLayout;
    private final AppCompatActivity activity;
    private final String title;
    private boolean isBackButtonVisible = false;

    /**
     * Last vertical offset handed to animateTitle; it starts at -1.
     */
    private int curScrollOffset;

    private AutoResizeTextViewRegular titleView;
    private ImageView headerView;
    private CustomActionButton cab;
    private View overlay;

    /**
     * The following code only works with the collapsing_toolbar_title_base layout!
     * @param activity AppCompatActivity
     * @param appBarLayout AppBarLayout
     * @param collapsingToolbarLayout CollapsingToolbarLayout
     * @param title String
     */
    public CollapsingToolbarUtils(
            final AppCompatActivity activity,
            final AppBarLayout appBarLayout,
            final CollapsingToolbarLayout collapsingToolbarLayout,
            final String title) {

        this.activity = activity;
        this.appBarLayout = appBarLayout;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        // A null title becomes an empty string, so titleView.setText never receives null.
        this.title = (title == null)?"":title;

        curScrollOffset = -1;
    }

    /**
     * Setup the title and its animation.
     * @param toolbar Toolbar
     * @param actionCount Integer, number of actions shown in this toolbar.
     * @param isBackButtonVisible Boolean, to show the navigate up button.
     */
    public void setupToolbar(final Toolbar toolbar, final int actionCount,
                                    final boolean isBackButtonVisible) throws Resources.NotFoundException {
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(isBackButtonVisible);
        // The visible title is drawn by titleView rather than by the action bar, so the activity
        // title is cleared.
        activity.setTitle(null);

        // Stored before setupTitleAnimation because calculateTitleAnimationValues reads it later,
        // inside the layout callback.
        this.isBackButtonVisible = isBackButtonVisible;

        setupTitleAnimation(actionCount * activity.getResources().getDimensionPixelSize(R.dimen.default_options_menu_item_width));

        FrameLayout.LayoutParams toolbarLayoutParams = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
        // The toolbar spans the status bar plus one action bar height, and the top padding pushes
        // its content below the status bar.
        toolbarLayoutParams.height = ToolbarUtils.getActionBarSize(activity)
                + StatusbarUtils.getStatusBarHeight(activity);
        toolbar.setLayoutParams(toolbarLayoutParams);
        toolbar.setPadding(0,StatusbarUtils.getStatusBarHeight(activity),0,0);
    }

    /**
     * Throws a Resources.NotFoundException (on newer versions, also with cause).
     * @param cause Exception
     * @throws Resources.NotFoundException Resources.NotFoundException
     */
    private void throwResourceNotFoundException(Exception cause)
            throws Resources.NotFoundException {
        // The (String, Exception) constructor of Resources.NotFoundException exists only from API
        // 24, so older devices get the message without the cause.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            throw new Resources.NotFoundException(
                    "collapsingToolbarLayout must include the layout \"include_toolbar_title\"!", cause);
        else
            throw new Resources.NotFoundException(
                    "collapsingToolbarLayout must include the layout \"include_toolbar_title\"!");
    }

    private class TextAnimationValues {
        private float animationHeight, bottomOffsetExpanded, bottomStepSize, leftOffsetCollapsed,
                leftStepSize, minTextSize, maxTextSize, textSizeSteps;
        public TextAnimationValues(float animationHeight, float bottomOffsetExpanded, float bottomStepSize, float leftOffsetCollapsed, float leftStepSize, float minTextSize, float maxTextSize, float textSizeSteps) {
            this.animationHeight = animationHeight;
            this.bottomOffsetExpanded = bottomOffsetExpanded;
            this.bottomStepSize = bottomStepSize;
            this.leftOffsetCollapsed = leftOffsetCollapsed;
            this.leftStepSize = leftStepSize;
            this.minTextSize = minTextSize;
            this.maxTextSize = maxTextSize;
            this.textSizeSteps = textSizeSteps;
        }
    }

    /**
     * The step sizes are per pixel of scroll over animationHeight, which is the part of the
     * layout's height above the status bar, the action bar and the bottom offset. For example,
     * with animationHeight 200, maxTextSize 60 and minTextSize 30, textSizeSteps is 0.15 px of
     * text per px scrolled.
     */
    private TextAnimationValues calculateTitleAnimationValues(final float bottomOffsetExpanded) {
        float animationHeight = collapsingToolbarLayout.getHeight()
                - StatusbarUtils.getStatusBarHeight(activity)
                - ToolbarUtils.getActionBarSize(activity) - bottomOffsetExpanded;

        float bottomStepSize = bottomOffsetExpanded / animationHeight;

        // With the up button shown, the collapsed title is moved right by one action bar size.
        // Without it, the title never moves sideways.
        float leftOffsetCollapsed = isBackButtonVisible?ToolbarUtils.getActionBarSize(activity):0;
        float leftStepSize = leftOffsetCollapsed / animationHeight;

        float minTextSize, maxTextSize, textSizeSteps;

        maxTextSize = titleView.getTextSize();
        // The expanded text size is the upper limit for the title size.
        float expandedTextSize = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_expanded_text_size);
        if (maxTextSize >= expandedTextSize) maxTextSize = expandedTextSize;

        minTextSize = activity.getResources().getDimensionPixelSize(R.dimen.toolbar_collapsed_text_size);
        textSizeSteps = (maxTextSize - minTextSize) / animationHeight;

        return new TextAnimationValues(animationHeight, bottomOffsetExpanded, bottomStepSize,
                leftOffsetCollapsed, leftStepSize, minTextSize, maxTextSize, textSizeSteps);
    }

    /**
     * Prepare the title animation.
     * @param rightDiff Int
     */
    private void setupTitleAnimation(final int rightDiff) throws Resources.NotFoundException {
        try {
            titleView = collapsingToolbarLayout.findViewById(R.id.title);
            headerView = collapsingToolbarLayout.findViewById(R.id.iv_header);
            cab = collapsingToolbarLayout.findViewById(R.id.action_button);
            overlay = collapsingToolbarLayout.findViewById(R.id.overlay);
        } catch (Resources.NotFoundException e) {
            throwResourceNotFoundException(e);
            return;
        }

        // findViewById returns null when the id is absent, so a layout without any of the four
        // views fails here rather than later in animateTitle.
        if (titleView == null || headerView == null || cab == null || overlay == null) {
            throwResourceNotFoundException(null);
            return;
        }

        titleView.setText(title);

        collapsingToolbarLayout.getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener runs only once, on the first layout, when getHeight is first
                    // measured. Without removing it, another offset listener would be added on
                    // every layout pass.
                    collapsingToolbarLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    final float bottomOffsetExpanded = collapsingToolbarLayout.getContext().
                            getResources().getDimension(R.dimen.cab_bottom_offset);

                    final TextAnimationValues animationValues = calculateTitleAnimationValues(bottomOffsetExpanded);

                    appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                        @Override
                        public void onOffsetChanged(final AppBarLayout appBarLayout, final int verticalOffset) {
                            // AppBarLayout can report the same offset repeatedly; skipping it
                            // avoids redundant layout updates.
                            if (curScrollOffset == verticalOffset) { return; }

                            curScrollOffset = verticalOffset;
                            animateTitle(animationValues, verticalOffset);
                        }
                    });
                }
            });
    }

    /**
     * Animate the position and text size of the title view.
     * @param values TextAnimationValues
     * @param verticalOffset Int
     */
    private void animateTitle(
            final TextAnimationValues values,
            final int verticalOffset
    ) {
        /* Title size */

        float textSize = values.maxTextSize + values.textSizeSteps * verticalOffset;
        // verticalOffset is 0 when expanded and negative while collapsing. With the numbers above,
        // an offset of -100 gives 60 - 15 = 45, and -200 or below is held at 30.
        if (textSize < values.minTextSize) textSize = values.minTextSize;
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        /* Title header icon */

        RelativeLayout.LayoutParams headerLayoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
        // At offset 0 this equals bottomOffsetExpanded, and it falls linearly to 0 at
        // -animationHeight. The clamp keeps it from exceeding the expanded margin.
        float headerBottomMargin = Math.abs((values.animationHeight + verticalOffset) * values.bottomStepSize);
        if (headerBottomMargin > values.bottomOffsetExpanded) headerBottomMargin = values.bottomOffsetExpanded;
        headerLayoutParams.bottomMargin = (int)headerBottomMargin;
        headerView.setLayoutParams(headerLayoutParams);

        /* Title */

        RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        float titleLeftMargin = Math.abs((values.animationHeight + verticalOffset) * values.leftStepSize);
        if (titleLeftMargin > values.leftOffsetCollapsed) titleLeftMargin = values.leftOffsetCollapsed;
        // The start margin is 0 when expanded and grows to leftOffsetCollapsed when fully
        // collapsed, because titleLeftMargin runs the opposite way.
        titleLayoutParams.setMarginStart((int)(values.leftOffsetCollapsed - titleLeftMargin));
        titleView.setLayoutParams(titleLayoutParams);

        /* Action button and overlay */

        float frac = (values.maxTextSize - textSize) / (values.maxTextSize - values.minTextSize);

        // frac is 0 when expanded and 1 at the minimum text size. With 45 px text it is (60 - 45)
        // / 30 = 0.5, so both views are half transparent.
        cab.setAlpha(1f - frac);
        overlay.setAlpha(frac);

        /* Redraw views! */
        headerView.invalidate();
        titleView.invalidate();
        cab.invalidate();
    }
}
