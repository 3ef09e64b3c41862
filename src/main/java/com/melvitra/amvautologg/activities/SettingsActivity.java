/*
 * Hosts SettingsFragment in the shared container layout and makes the container's toolbar visible,
 * with the settings title and an up arrow that acts like back.
 */
package com.melvitra.amvautologg.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.fragments.SettingsFragment;
import com.melvitra.amvautologg.utils.toolbar.ToolbarUtils;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        Toolbar toolbar = findViewById(R.id.activity_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        ToolbarUtils.setupToolbar(this, toolbar, getString(R.string.settings), true);
        // The navigation arrow takes the same path as the system back button.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // Skipped on recreation because the fragment manager restores the existing
        // SettingsFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, SettingsFragment.newInstance()).commit();
        }
    }
}
