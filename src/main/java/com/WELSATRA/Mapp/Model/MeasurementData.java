/*
 * Holds one measurement as strings: label, value, default, minimum and maximum, plus id, key,
 * delta and product. Nothing is parsed or checked, so a value outside the bounds is stored as
 * given; callers comparing against the bounds must parse the strings first.
 */
package com.WELSATRA.Mapp.Model;

/** One measurement row from get_measurements.php. */
public class MeasurementData {

    private String defaultValue;
    private String delta;
    private String id;
    private String key;
    private String label;
    private String maxValue;
    private String minValue;
    private String product;
    private String value;

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The bound accessors keep the underscore spellings getMax_Value, setMax_Value, getMin_Value
     * and setMin_Value, while the fields are camel case.
     */
    public String getMax_Value() {
        return maxValue;
    }

    public void setMax_Value(String maxValue) {
        this.maxValue = maxValue;
    }

    public String getMin_Value() {
        return minValue;
    }

    public void setMin_Value(String minValue) {
        this.minValue = minValue;
    }

    public String getProduct() {
        return product;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    /**
     * Starts null, not at the default value; a caller wanting the default must read
     * getDefaultValue.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
