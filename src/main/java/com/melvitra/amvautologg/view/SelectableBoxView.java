/*
 * Holds one selectable box with its vehicle id, plate and model name. Its getters supply
 * fallbacks, so callers need not check for null.
 */
package com.melvitra.amvautologg.view;

import com.google.android.gms.common.util.Strings;

public class SelectableBoxView {
    public String boxName;
    public long vehicleId;
    public String plate;
    public String modelName;

    public boolean hasPlate() {
        // Whitespace-only plates count as absent here, but getPlate still returns them unchanged.
        return !Strings.isEmptyOrWhitespace(plate);
    }

    public String getModelNameOrBoxName() {
        if (modelName == null) {
            return boxName;
        } else {
            return modelName;
        }
    }

    public String getPlate() {
        if (plate == null) {
            return "";
        }

        return plate;
    }
}
