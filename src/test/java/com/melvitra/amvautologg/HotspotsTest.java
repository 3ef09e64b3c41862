package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.activities.HotspotsActivity;
import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.network.models.Hotspot;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Hotspots: the list in MainActivity, and picking one for a trip.
 */
public class HotspotsTest extends AppTest {

    @Test
    public void listsTheHotspotsAndOpensOne() throws Exception {
        logInSeededUser();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.navigation_hotspots));
        waitFor(() -> main.findViewById(R.id.recycler_hotspots) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_hotspots)).getAdapter().getItemCount() == 2);
        RecyclerView list = main.findViewById(R.id.recycler_hotspots);
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("HotspotDetailFragment", intent.getStringExtra("fragment"));
        assertEquals("Büro", ((Hotspot) intent.getSerializableExtra("hotspot item")).title);
    }

    @Test
    public void pickingAHotspotReturnsItToTheTrip() throws Exception {
        logInSeededUser();
        Intent intent = new Intent().putExtra("fragment", "HotspotSelectionFragment");
        HotspotsActivity activity = Robolectric.buildActivity(HotspotsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_hotspots);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        click(list.findViewHolderForAdapterPosition(1).itemView);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Hotspot picked = (Hotspot) shadowOf(activity).getResultIntent().getSerializableExtra("added hotspot detail");
        assertEquals("Flughafen", picked.title);
        assertEquals("Flughafen", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());
    }
}
