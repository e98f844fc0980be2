/*
 * Holds one product record as Gson maps it to and from JSON. Each of its four string fields is
 * bound to a JSON key by @SerializedName and has a plain getter and setter.
 */
package com.WELSATRA.Mapp.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductData {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("pu")
    @Expose
    private String pu;
    /**
     * Bound to the JSON key prod_name, so renaming this field or its accessors keeps that key on
     * the wire.
     */
    @SerializedName("prod_name")
    @Expose
    private String prodType;
    @SerializedName("garments")
    @Expose
    private String garments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPu() {
        return pu;
    }

    public void setPu(String pu) {
        this.pu = pu;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    public String getGarments() {
        return garments;
    }

    public void setGarments(String garments) {
        this.garments = garments;
    }
}
