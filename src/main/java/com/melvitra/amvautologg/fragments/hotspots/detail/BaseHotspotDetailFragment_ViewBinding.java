/*
 * Looks up the hotspot detail views in a layout with ButterKnife's Utils and stores them in the
 * fields of a BaseHotspotDetailFragment, then sets those fields back to null on unbind. The
 * constructor must run on the UI thread, and unbind is meant to be called once.
 */
package com.melvitra.amvautologg.fragments.hotspots.detail;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.widgets.CustomActionButton;

public class BaseHotspotDetailFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment only until unbind; null means the bindings are already cleared.
   */
  private BaseHotspotDetailFragment target;

  @UiThread
  public BaseHotspotDetailFragment_ViewBinding(BaseHotspotDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws if source has no view with that id, so a layout missing any of
    // these ids fails here, and the quoted field name shows up in that error.
    target.rootContainer = Utils.findRequiredView(source, R.id.root, "field 'rootContainer'");
    target.actionButton = Utils.findRequiredViewAsType(source, R.id.action_button, "field 'actionButton'", CustomActionButton.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.hotspot_name, "field 'name'", EditText.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.hotspot_address, "field 'address'", AutoCompleteTextView.class);
    target.partner = Utils.findRequiredViewAsType(source, R.id.hotspot_partner, "field 'partner'", EditText.class);
    target.purpose = Utils.findRequiredViewAsType(source, R.id.hotspot_purpose, "field 'purpose'", EditText.class);
    target.note = Utils.findRequiredViewAsType(source, R.id.hotspot_note, "field 'note'", EditText.class);
    target.mapContainer = Utils.findRequiredView(source, R.id.map_container, "field 'mapContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseHotspotDetailFragment target = this.target;
    // Copying to a local and then nulling the field makes a second unbind call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every view field stops the fragment from holding views after its layout is torn
    // down.
    target.rootContainer = null;
    target.actionButton = null;
    target.name = null;
    target.address = null;
    target.partner = null;
    target.purpose = null;
    target.note = null;
    target.mapContainer = null;
  }
}
