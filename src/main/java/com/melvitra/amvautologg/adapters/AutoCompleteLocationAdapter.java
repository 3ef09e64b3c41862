/*
 * Offers address lines for the typed text using the platform Geocoder. performFiltering runs the
 * lookup on the Filter's worker thread, which keeps the blocking lookup off the main thread.
 * publishResults then replaces the adapter's items with at most five address strings. When a bias
 * point is given, the search is limited to a box extending one degree on each side of it.
 */
package com.melvitra.amvautologg.adapters;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Proposes addresses for the typed text through the Geocoder, near the given location when there is one.
 */
public class AutoCompleteLocationAdapter extends ArrayAdapter<String> {

    private static final int MAX_RESULTS = 5;
    /**
     * Half-width of the search box in degrees of latitude and longitude; for example, a bias at
     * 48.0, 11.0 searches from 47.0, 10.0 to 49.0, 12.0.
     */
    private static final double BIAS_DEGREES = 1.0;

    private final LatLng bias;

    public AutoCompleteLocationAdapter(Context context, int layoutRes, LatLng bias) {
        super(context, layoutRes);
        this.bias = bias;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> addresses = new ArrayList<>();
                // Null or empty text skips the geocoder and yields an empty list, which clears the
                // proposals.
                if (constraint != null && constraint.length() > 0) {
                    addresses = findAddresses(constraint.toString());
                }
                FilterResults results = new FilterResults();
                results.values = addresses;
                results.count = addresses.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                // The list is cleared either way; only present results are added back.
                if (results != null && results.values != null) {
                    addAll((List<String>) results.values);
                }
                notifyDataSetChanged();
            }
        };
    }

    private List<String> findAddresses(String text) {
        List<String> result = new ArrayList<>();
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        try {
            // The bounded overload is used only when a bias exists; without one the search is not
            // limited to any area.
            List<Address> addresses = bias == null
                    ? geocoder.getFromLocationName(text, MAX_RESULTS)
                    : geocoder.getFromLocationName(text, MAX_RESULTS, bias.latitude - BIAS_DEGREES, bias.longitude - BIAS_DEGREES,
                    bias.latitude + BIAS_DEGREES, bias.longitude + BIAS_DEGREES);
            if (addresses != null) {
                for (Address address : addresses) {
                    // Only the first address line of each hit is offered, and hits without one are
                    // dropped, so fewer than MAX_RESULTS strings may come back.
                    if (address.getAddressLine(0) != null) {
                        result.add(address.getAddressLine(0));
                    }
                }
            }
        } catch (IOException e) {
            // A failed lookup returns an empty list, since the call throws before any address is
            // added.
            e.printStackTrace();
        }
        return result;
    }
}
