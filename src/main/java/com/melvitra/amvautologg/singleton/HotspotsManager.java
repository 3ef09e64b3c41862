/*
 * Keeps one in-memory list of hotspots. The list is replaced wholesale by setHotspots, read by
 * position through size and get, and patched one entry at a time through update, which matches
 * entries by itemid.
 */
package com.melvitra.amvautologg.singleton;

import com.google.common.collect.Lists;
import com.melvitra.amvautologg.network.models.Hotspot;

import java.util.List;

/**
 * Hotspots cache.
 */
public class HotspotsManager {

    /**
     * The expected size only pre-sizes the backing array; the list still grows past 1200 entries.
     */
    private final List<Hotspot> hotspots = Lists.newArrayListWithExpectedSize(1200);

    /**
     * Copies the given elements into the cache's own list, so later changes to the caller's list
     * do not reach it; null just empties the cache.
     */
    public void setHotspots(List<Hotspot> hotspots) {
        this.hotspots.clear();
        if (hotspots != null) {
            this.hotspots.addAll(hotspots);
        }
    }

    public boolean isEmpty() {
        return hotspots.isEmpty();
    }

    public int size() {
        return hotspots.size();
    }

    /**
     * An index past the end returns null instead of throwing: with 3 entries, index 3 gives 3 > 2
     * and returns null.
     */
    public Hotspot get(int index) {
        if (index > hotspots.size()-1)
            return null;
        return hotspots.get(index);
    }

    /**
     * Update hotspot information in cache.
     *
     * @param hotspot Hotspot with updated information.
     * @return true if an element was found to update.
     */
    public boolean update(Hotspot hotspot) {
        // Linear scan that stops at the first cached entry with an equal itemid and edits that
        // object in place, so anyone holding it sees the new values; fields not copied below keep
        // their old values.
        for (int i = 0; i<this.hotspots.size(); i++) {
            if (this.hotspots.get(i).itemid.equals(hotspot.itemid)) {
                Hotspot localHotspot = hotspots.get(i);

                localHotspot.title = hotspot.title;
                localHotspot.address = hotspot.address;
                localHotspot.partner = hotspot.partner;
                localHotspot.purpose = hotspot.purpose;
                localHotspot.note = hotspot.note;
                localHotspot.longitude = hotspot.longitude;
                localHotspot.latitude = hotspot.latitude;

                return true;
            }
        }
        return false;
    }
}
