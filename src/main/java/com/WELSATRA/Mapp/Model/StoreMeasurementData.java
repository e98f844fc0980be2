package com.WELSATRA.Mapp.Model;

import java.util.HashMap;

/** Merged measurements of one receipt entry (NonTRS receipts). */
public class StoreMeasurementData {

    /**
     * The map is held by reference, and the getter returns that same map rather than a copy.
     */
    private HashMap<String, String> measurement;

    public HashMap<String, String> getMeasurement() {
        return measurement;
    }

    public void setMeasurement(HashMap<String, String> measurement) {
        this.measurement = measurement;
    }
}
