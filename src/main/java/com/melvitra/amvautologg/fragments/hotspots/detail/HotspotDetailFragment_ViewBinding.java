/*
 * Wires a HotspotDetailFragment to its views: the constructor runs the parent binding, then routes
 * debounced clicks on the required action button to onClickedDeleteHotspot. unbind nulls the
 * target first, so a second call throws, then detaches the listener before the parent releases its
 * views.
 */
package com.melvitra.amvautologg.fragments.hotspots.detail;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;

public class HotspotDetailFragment_ViewBinding extends BaseHotspotDetailFragment_ViewBinding {

  private HotspotDetailFragment target;

  private View actionButton;

  public HotspotDetailFragment_ViewBinding(HotspotDetailFragment target, View source) {
    super(target, source);
    this.target = target;

    View view;
    // Fails if action_button is missing, naming the method the view was needed for.
    view = Utils.findRequiredView(source, R.id.action_button, "method 'onClickedDeleteHotspot'");
    actionButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickedDeleteHotspot();
      }
    });
  }

  @Override
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    this.actionButton.setOnClickListener(null);
    this.actionButton = null;

    super.unbind();
  }
}
