/*
 * Lists SelectableBoxView entries as rows showing a name, an id line and an optional plate, and
 * filters them by a typed query. originalBoxList keeps the full list and resultBoxList holds the
 * rows shown. getCount and getItem read only resultBoxList, so filtering swaps that list rather
 * than changing the base class's data. performFiltering builds the matching list on the filter's
 * worker thread, and publishResults assigns it on the UI thread and redraws.
 */
package com.melvitra.amvautologg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.view.SelectableBoxView;

import java.util.ArrayList;
import java.util.List;

public class SelectableBoxViewArrayAdapter extends ArrayAdapter<SelectableBoxView> {

    /**
     * Starts as the same list object as originalBoxList, and only publishResults replaces it.
     */
    List<SelectableBoxView> resultBoxList;
    List<SelectableBoxView> originalBoxList;

    public SelectableBoxViewArrayAdapter(@NonNull Context context, List<SelectableBoxView> boxList) {
        super(context, 0, boxList);
        this.originalBoxList = boxList;
        this.resultBoxList = boxList;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_rich_box, parent, false);
        }

        SelectableBoxView box = getItem(position);

        TextView tvName = convertView.findViewById(R.id.box_name);
        TextView tvVehicleId = convertView.findViewById(R.id.box_vehicle_id);
        TextView tvModelPlate = convertView.findViewById(R.id.box_model_plate);
        tvName.setText(box.getModelNameOrBoxName());

        // Renders as the localized id label, a colon and the decimal id; for example, vehicleId
        // 4711 gives the label followed by ": 4711".
        tvVehicleId.setText(String.format("%s: %s", getContext().getString(R.string.autologg_id), Long.toString(box.vehicleId)));

        // Rows are recycled, so visibility is set in both branches. GONE also frees the space the
        // plate line would take.
        if (!box.hasPlate()) {
            tvModelPlate.setVisibility(View.GONE);
        } else {
            tvModelPlate.setText(box.plate);
            tvModelPlate.setVisibility(View.VISIBLE);
        }

        return convertView;

    }

    @Override
    public int getCount() {
        // Reports no rows while resultBoxList is null.
        return resultBoxList != null ? resultBoxList.size() : 0;
    }

    @Nullable
    @Override
    public SelectableBoxView getItem(int position) {
        return resultBoxList.get(position);
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults results) {
                resultBoxList = (List<SelectableBoxView>) results.values;
                notifyDataSetChanged();
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                FilterResults filterResults = new FilterResults();
                List<SelectableBoxView> tempBoxList = new ArrayList<>();

                // A null or empty query shows the full original list again, for example after the
                // search text is cleared.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.count = originalBoxList.size();
                    filterResults.values = originalBoxList;
                } else {

                    // The query is lowercased once, and each name and plate is lowercased below,
                    // so the match ignores case; for example, query "ab" matches plate "AB-123".
                    charSequence = charSequence.toString().toLowerCase();

                    for (int i = 0; i < originalBoxList.size(); i++) {
                        SelectableBoxView box = originalBoxList.get(i);
                        // A box matches when the query is a substring of its name, its plate or
                        // its decimal vehicle id; for example, query "12" matches vehicleId 3120.
                        if (box.getModelNameOrBoxName().toLowerCase().contains(charSequence.toString()) || box.getPlate().toLowerCase().contains(charSequence.toString()) || String.valueOf(box.vehicleId).contains(charSequence)) {
                            tempBoxList.add(box);
                        }
                    }

                    filterResults.count = tempBoxList.size();
                    filterResults.values = tempBoxList;

                }
                return filterResults;
            }
        };
    }
}
