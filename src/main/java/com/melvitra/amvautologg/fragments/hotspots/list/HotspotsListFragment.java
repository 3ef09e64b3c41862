/*
 * Hotspot list for browsing: choosing a hotspot opens HotspotsActivity showing its detail, instead
 * of returning a result as the selection variant does.
 */
package com.melvitra.amvautologg.fragments.hotspots.list;

import android.content.Intent;

import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.fragments.hotspots.detail.HotspotDetailFragment;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.utils.Constants;

public class HotspotsListFragment extends BaseHotspotsFragment {

  public static HotspotsListFragment newInstance() {
    return new HotspotsListFragment();
  }

  @Override
  public void handleHotspotSelected(Hotspot hotspot) {
    Intent intent = new Intent(getActivity(), HotspotsActivity.class);
    // HotspotsActivity gets the detail screen to show by its simple class name, with the hotspot
    // itself in a separate extra.
    intent.putExtra(Constants.KEY_EXTRA_FRAGMENT, HotspotDetailFragment.class.getSimpleName());
    intent.putExtra(Constants.KEY_HOTSPOT, hotspot);
    // Started for a result so the detail screen's answer comes back to this fragment under
    // RC_HOTSPOT_DETAIL.
    startActivityForResult(intent, Constants.RC_HOTSPOT_DETAIL);
  }
}
