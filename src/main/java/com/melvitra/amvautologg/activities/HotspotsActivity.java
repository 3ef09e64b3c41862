/*
 * Hosts one of three hotspot screens in the shared container layout, chosen by a fragment name
 * passed as an intent extra together with an optional hotspot. The selection screen is shown
 * without the toolbar. The detail and create screens, and every screen pushed later through
 * navigateToFragment, show the toolbar with a back arrow that calls onBackPressed. After
 * recreation the fragment manager restores the fragment itself, so onCreate only brings the
 * toolbar back, and does so only when the restored fragment is not the selection screen.
 */
package com.melvitra.amvautologg.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.fragments.hotspots.detail.CreateHotspotFragment;
import com.melvitra.amvautologg.fragments.hotspots.detail.HotspotDetailFragment;
import com.melvitra.amvautologg.fragments.hotspots.list.HotspotSelectionFragment;
import com.melvitra.amvautologg.network.models.Hotspot;
import com.melvitra.amvautologg.utils.Constants;
import com.melvitra.amvautologg.utils.toolbar.ToolbarUtils;

public class HotspotsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        if (savedInstanceState != null) {
            // the restored fragment is shown again, and with it the toolbar that it had
            if (!(getSupportFragmentManager().findFragmentById(R.id.content_main) instanceof HotspotSelectionFragment)) {
                setupToolbar();
            }
            return;
        }
        String fragmentName = getIntent().getStringExtra(Constants.KEY_EXTRA_FRAGMENT);
        Hotspot hotspot = (Hotspot) getIntent().getSerializableExtra(Constants.KEY_HOTSPOT);
        Fragment fragment;
        if (HotspotSelectionFragment.class.getSimpleName().equals(fragmentName)) {
            fragment = HotspotSelectionFragment.newInstance();
        } else {
            setupToolbar();
            // Any name other than the detail fragment's simple name, a missing extra included,
            // falls through to the create screen.
            fragment = HotspotDetailFragment.class.getSimpleName().equals(fragmentName)
                    ? HotspotDetailFragment.newInstance(hotspot) : CreateHotspotFragment.newInstance(hotspot);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        ToolbarUtils.setupToolbar(this, toolbar, getString(R.string.hotspots), true);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /**
     * Pushed screens go on the back stack, so back returns to the previous fragment instead of
     * closing the activity. The toolbar is set up again on each push, even when it is already
     * visible.
     */
    public void navigateToFragment(Fragment fragment) {
        setupToolbar();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).addToBackStack(null).commit();
    }
}
