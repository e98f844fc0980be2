/*
 * Holds nine string fields for one sub-product, each with a getter and setter and null until set;
 * values are kept exactly as given, with no parsing or checks.
 */
package com.WELSATRA.Mapp.Model;

/** One entry of a receipt's "subproducts" object. */
public class HubProductData {

    /**
     * The barcode is a string, so leading zeros and any letters are kept as given.
     */
    private String barcode;
    private String edd;
    private String etd;
    private String fit;
    private String garment;
    private String pu;
    private String service;
    private String specialComment;
    private String stitch;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    /**
     * The accessors for edd, etd and pu use upper-case spellings: getEDD, getETD and getPU, with
     * matching setters.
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

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    /**
     * Free text, null when no comment was set.
     */
    public String getSpecialComment() {
        return specialComment;
    }

    public void setSpecialComment(String specialComment) {
        this.specialComment = specialComment;
    }

    public String getStitch() {
        return stitch;
    }

    public void setStitch(String stitch) {
        this.stitch = stitch;
    }
}
