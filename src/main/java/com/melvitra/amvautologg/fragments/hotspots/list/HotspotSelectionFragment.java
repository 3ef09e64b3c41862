package com.melvitra.amvautologg.fragments.hotspots.list;

import android.app.Activity;
import android.content.Intent;

import com.melvitra.amvautologg.network.models.Hotspot;

public class HotspotSelectionFragment extends BaseHotspotsFragment {

  public static HotspotSelectionFragment newInstance() {
    return new HotspotSelectionFragment();
  }

  @Override
  public void handleHotspotSelected(Hotspot hotspot) {
    Intent intent = new Intent();
    intent.putExtra("added hotspot detail", hotspot);
    getActivity().setResult(Activity.RESULT_OK, intent);
    getActivity().finish();
  }
}
