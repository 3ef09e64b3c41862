package com.melvitra.amvautologg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.activities.MainActivity;
import com.melvitra.amvautologg.activities.TripDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The trip detail, opened from the open-trips list as a user does.
 */
public class TripDetailTest extends AppTest {

    @Test
    public void privateTripIsSavedAndLeavesTheOpenTrips() throws Exception {
        MainActivity main = openTripsOfSeededUser();
        RecyclerView list = main.findViewById(R.id.recycler_open_trips);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_container));
        Intent intent = shadowOf(main).getNextStartedActivity();
        TripDetailActivity detail = Robolectric.buildActivity(TripDetailActivity.class, intent).setup().get();
        TextView kmStart = detail.findViewById(R.id.km_start);
        waitFor(() -> kmStart.getText().toString().contains("10.300 km"));

        click(detail.findViewById(R.id.private_type_button));
        click(detail.findViewById(R.id.action_button));
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.recycler_open_trips);
        waitFor(() -> listAgain.getAdapter().getItemCount() == 3);
    }
}
