/*
 * Shows the hotspots held by the application's shared HotspotsManager as rows of title and
 * address, and reports a tapped row to the listener. The adapter keeps no copy of its own: the
 * count and each row are read from the manager every time. After the manager changes, the owner
 * must call a notify method for the list to update.
 */
package com.melvitra.amvautologg.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvitra.amvautologg.AutoLoggApplication;
import com.melvitra.amvautologg.R;
import com.melvitra.amvautologg.network.models.Hotspot;

/**
 * Rows of the cached hotspots (AutoLoggApplication.getHotspotsManager()) with title and address.
 */
public class HotspotsAdapter extends RecyclerView.Adapter<HotspotsAdapter.HotspotViewHolder> {

    public interface HotspotInteractionListener {
        void onHotspotSelected(Hotspot hotspot);
    }

    private final HotspotInteractionListener listener;

    public HotspotsAdapter(HotspotInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public HotspotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotspotViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_hotspot, parent, false));
    }

    @Override
    public void onBindViewHolder(HotspotViewHolder holder, int position) {
        // Read by position straight from the shared manager, so position must lie within the
        // manager's current size.
        Hotspot hotspot = AutoLoggApplication.getHotspotsManager().get(position);
        holder.title.setText(hotspot.title);
        holder.address.setText(hotspot.address);
        // Captures the hotspot bound now, so the listener receives that object even if the
        // manager's contents shift before the tap.
        holder.itemView.setOnClickListener(v -> listener.onHotspotSelected(hotspot));
    }

    @Override
    public int getItemCount() {
        return AutoLoggApplication.getHotspotsManager().size();
    }

    /**
     * Looks up the two text views once per inflated row, so rebinding does not search the view
     * tree again.
     */
    static class HotspotViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView address;

        HotspotViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            address = itemView.findViewById(R.id.tv_text);
        }
    }
}
