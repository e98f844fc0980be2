/*
 * Holds one product line as strings plus a list of style strings, all null until set and kept
 * exactly as given; nothing is parsed, so any numeric field needs parsing by callers.
 */
package com.WELSATRA.Mapp.Model;

import java.util.ArrayList;

/** One entry of a receipt's "products" object. */
public class ReceiptProductData {

    /**
     * The additional value is held apart from pu; any total of the two has to be computed by the
     * caller after parsing both.
     */
    private String additionalPU;
    private String edd;
    private String etd;
    private String fit;
    private String garment;
    private String pu;
    private String rate;
    private String service;
    private String stitch;
    /**
     * Kept as the same list passed to setStyle, so the caller's later changes show through
     * getStyle.
     */
    private ArrayList<String> style;

    public String getAdditionalPU() {
        return additionalPU;
    }

    public void setAdditionalPU(String additionalPU) {
        this.additionalPU = additionalPU;
    }

    /**
     * The accessors for edd, etd and pu are spelled getEDD, getETD and getPU, with matching
     * setters.
     */
    public String getEDD() {
        return edd;
    }

    public void setEDD(String edd) {
        this.edd = edd;
    }

    public String getETD() {
        return etd;
    }

    public void setETD(String etd) {
        this.etd = etd;
    }

    public String getFit() {
        return fit;
    }

    public void setFit(String fit) {
        this.fit = fit;
    }

    public String getGarment() {
        return garment;
    }

    public void setGarment(String garment) {
        this.garment = garment;
    }

    public String getPU() {
        return pu;
    }

    public void setPU(String pu) {
        this.pu = pu;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getStitch() {
        return stitch;
    }

    public void setStitch(String stitch) {
        this.stitch = stitch;
    }

    public ArrayList<String> getStyle() {
        return style;
    }

    public void setStyle(ArrayList<String> style) {
        this.style = style;
    }
}
