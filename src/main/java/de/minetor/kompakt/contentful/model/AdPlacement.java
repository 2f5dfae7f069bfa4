/*
 * Holds one ad placement entry as its field values plus its system metadata. Both are plain
 * references that stay null until set, either by the setters or by the JSON reader.
 */
package de.minetor.kompakt.contentful.model;

import java.io.Serializable;

public class AdPlacement implements Serializable {

    private AdPlacementFields fields;

    private EntrySys sys;

    public AdPlacementFields getFields() {
        return fields;
    }

    public EntrySys getSys() {
        return sys;
    }

    public void setFields(AdPlacementFields pFields) {
        fields = pFields;
    }

    public void setSys(EntrySys pSys) {
        sys = pSys;
    }
}
