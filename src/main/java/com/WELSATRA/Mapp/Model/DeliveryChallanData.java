/*
 * Mutable holder whose getters return exactly what the setters stored, with no parsing or checks,
 * and every field null until set. The measurement map and style list are kept as the very objects
 * passed in, so later changes by the caller show through the getters.
 */
package com.WELSATRA.Mapp.Model;

import java.util.ArrayList;
import java.util.HashMap;

/** One entry of a receipt's "receipts" object, printed as a delivery challan or hub tag. */
public class DeliveryChallanData {

    /**
     * Back, leg, shoulder and stomach shapes are kept as separate strings, each returned as
     * stored.
     */
    private String backShape;
    private String edd;
    private String etd;
    private String factoryBarcode;
    private String garment;
    private String legShape;
    /**
     * String keys to string values; any numeric use of a value needs parsing by the caller.
     */
    private HashMap<String, String> measurements;
    /**
     * Order number kept as text, so leading zeros or letters survive.
     */
    private String orderNo;
    private String productName;
    private String serviceType;
    private String shoulderShape;
    private String snatch;
    /**
     * Special comment text, kept as given; null when no comment was set.
     */
    private String specialComment;
    private String stomachShape;
    private String storeBarcode;
    /**
     * Store name kept alongside the store barcode; neither is checked against the other.
     */
    private String storeName;
    /**
     * Style entries in the order given, since this is the same list passed to setStyle.
     */
    private ArrayList<String> style;

    public String getBackShape() {
        return backShape;
    }

    public void setBackShape(String backShape) {
        this.backShape = backShape;
    }

    /**
     * The date accessors are spelled getEDD, setEDD, getETD and setETD while the fields are lower
     * case; callers must use these spellings.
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

    public String getFactoryBarcode() {
        return factoryBarcode;
    }

    public void setFactoryBarcode(String factoryBarcode) {
        this.factoryBarcode = factoryBarcode;
    }

    public String getGarment() {
        return garment;
    }

    public void setGarment(String garment) {
        this.garment = garment;
    }

    public String getLegShape() {
        return legShape;
    }

    public void setLegShape(String legShape) {
        this.legShape = legShape;
    }

    public HashMap<String, String> getMeasurements() {
        return measurements;
    }

    public void setMeasurements(HashMap<String, String> measurements) {
        this.measurements = measurements;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getShoulderShape() {
        return shoulderShape;
    }

    public void setShoulderShape(String shoulderShape) {
        this.shoulderShape = shoulderShape;
    }

    public String getSnatch() {
        return snatch;
    }

    public void setSnatch(String snatch) {
        this.snatch = snatch;
    }

    public String getSpecialComment() {
        return specialComment;
    }

    public void setSpecialComment(String specialComment) {
        this.specialComment = specialComment;
    }

    public String getStomachShape() {
        return stomachShape;
    }

    public void setStomachShape(String stomachShape) {
        this.stomachShape = stomachShape;
    }

    public String getStoreBarcode() {
        return storeBarcode;
    }

    public void setStoreBarcode(String storeBarcode) {
        this.storeBarcode = storeBarcode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public ArrayList<String> getStyle() {
        return style;
    }

    public void setStyle(ArrayList<String> style) {
        this.style = style;
    }
}
