package com.melvitra.amvautologg.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.fragments.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        showToolbar(this);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, SettingsFragment.newInstance()).commit();
        }
    }

    /**
     * Shows the toolbar of {@code R.layout.activity_container} with an up button.
     */
    static void showToolbar(AppCompatActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.activity_toolbar);
        toolbar.setVisibility(View.VISIBLE);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> activity.onBackPressed());
    }
}
