/*
 * Hosts the trip detail screen for either a gap or a trip read from the intent extras, and makes
 * the action bar's home button act as back.
 */
package com.melvitra.amvautologg.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.fragments.TripDetailFragment;
import com.melvitra.amvautologg.network.models.Gap;
import com.melvitra.amvautologg.network.models.Trip;
import com.melvitra.amvautologg.utils.Constants;

public class TripDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // The fragment is added only on first creation, and only when the fragment-name extra
        // names TripDetailFragment; otherwise the container stays empty.
        if (savedInstanceState == null && TripDetailFragment.class.getSimpleName().equals(getIntent().getStringExtra(Constants.KEY_EXTRA_FRAGMENT))) {
            // The gap flag picks which serialized extra is read. Without the flag it defaults to
            // false, and the trip is read.
            TripDetailFragment fragment = getIntent().getBooleanExtra(Constants.KEY_EXTRA_GAP, false)
                    ? TripDetailFragment.newInstance((Gap) getIntent().getSerializableExtra(Constants.KEY_EXTRA_GAP_DETAIL))
                    : TripDetailFragment.newInstance((Trip) getIntent().getSerializableExtra(Constants.KEY_EXTRA_TRIP_DETAIL));
            getSupportFragmentManager().beginTransaction().replace(R.id.content_main, fragment).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
