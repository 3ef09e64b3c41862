/*
 * Feeds an auto-complete field with reservation jobs whose source id contains the typed text,
 * ignoring case. The full list is kept apart from the adapter's visible items, so each filter run
 * starts again from every job rather than from the previous result. Rows show the source id,
 * followed by the description when there is one.
 */
package com.melvitra.amvautologg.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melvitra.amvautologg.network.models.ReservationJobDto;

import java.util.ArrayList;
import java.util.List;

/**
 * Proposes reservation jobs; choosing one puts its source id into the text field.
 */
public class AutoCompleteJobAdapter extends ArrayAdapter<ReservationJobDto> {

    /**
     * Unfiltered copy; the adapter's own list is cleared and refilled on each publish, so this is
     * the only place that keeps every job.
     */
    private final List<ReservationJobDto> allJobs;

    public AutoCompleteJobAdapter(Context context, int resource, List<ReservationJobDto> jobs) {
        // Separate copies for the adapter and allJobs, so clearing the visible list never empties
        // the source of matches, and later changes to the caller's list reach neither.
        super(context, resource, new ArrayList<>(jobs));
        this.allJobs = new ArrayList<>(jobs);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        ReservationJobDto job = getItem(position);
        // For example, sourceId "A12" with description "Roof" shows "A12 - Roof"; with no
        // description it shows just "A12".
        view.setText(job.description == null ? job.sourceId : job.sourceId + " - " + job.description);
        return view;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<ReservationJobDto> matches = new ArrayList<>();
                // A null constraint becomes the empty string, which every source id contains, so
                // all jobs with a non-null source id are offered.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                for (ReservationJobDto job : allJobs) {
                    // Jobs without a source id are never proposed.
                    if (job.sourceId != null && job.sourceId.toLowerCase().contains(text)) {
                        matches.add(job);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                clear();
                addAll((List<ReservationJobDto>) results.values);
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // What the text field receives when a proposal is chosen: only the source id, not
                // the displayed description.
                return ((ReservationJobDto) resultValue).sourceId;
            }
        };
    }
}
