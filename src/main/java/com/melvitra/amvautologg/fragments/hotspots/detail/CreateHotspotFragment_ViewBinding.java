/*
 * Adds to the base hotspot binding a debounced click listener on the action button that calls the
 * fragment's save handler, and removes that listener on unbind before the base class clears the
 * view fields.
 */
package com.melvitra.amvautologg.fragments.hotspots.detail;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class CreateHotspotFragment_ViewBinding extends BaseHotspotDetailFragment_ViewBinding {
  /**
   * This is separate from the base class's private target and has its own double-unbind check.
   */
  private CreateHotspotFragment target;

  private View actionButtonView;

  @UiThread
  public CreateHotspotFragment_ViewBinding(final CreateHotspotFragment target, View source) {
    super(target, source);

    this.target = target;

    // This is the same id the base class binds to actionButton; the view is kept so unbind can
    // detach its listener.
    View actionButton = Utils.findRequiredView(source, R.id.action_button, "method 'onClickedSaveHotspot'");
    actionButtonView = actionButton;
    // The debouncing listener drops repeated taps that come in quick succession, so one burst of
    // taps does not save twice.
    actionButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedSaveHotspot();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener captures target, so removing it ends that reference and stops later taps from
    // reaching the fragment.
    actionButtonView.setOnClickListener(null);
    actionButtonView = null;

    // Runs last; the base class then clears its own fields, with its own check that fails on a
    // second call.
    super.unbind();
  }
}
