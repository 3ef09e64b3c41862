/*
 * Hotspot list used to pick a hotspot: choosing one returns it to the calling activity as an OK
 * result and closes that activity.
 */
package com.melvitra.amvautologg.fragments.hotspots.list;

import android.app.Activity;
import android.content.Intent;

import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.utils.Constants;

public class HotspotSelectionFragment extends BaseHotspotsFragment {

  public static HotspotSelectionFragment newInstance() {
    return new HotspotSelectionFragment();
  }

  @Override
  public void handleHotspotSelected(Hotspot hotspot) {
    Intent intent = new Intent();
    intent.putExtra(Constants.KEY_ADDED_HOTSPOT, hotspot);
    // The caller reads the chosen hotspot from the KEY_ADDED_HOTSPOT extra; this needs the
    // fragment to still be attached to its activity.
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }
}
