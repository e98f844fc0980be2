/*
 * Gson model of a product-list reply: an integer status and a list of ProductData, read from a
 * "products" key or, when named "data", from that key instead.
 */
package com.WELSATRA.Mapp.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Gson reply of get_products.php. */
public class ProductResponse {

    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName(value = "products", alternate = {"data"})
    @Expose
    private List<ProductData> products;

    public int getStatus() {
        return status;
    }

    public List<ProductData> getProducts() {
        return products;
    }
}
