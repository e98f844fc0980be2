/*
 * Holds one unit's id, category and name as strings. MultipleStyleAdapter builds its preference
 * keys from the id and the unit number and passes all three fields on to StyleActivity.
 */
package com.WELSATRA.Mapp.Model;

/** One unit of a product chosen in quantity > 1. */
public class MultipleProductData {

    private String pid;
    private String productCategory;
    private String productName;

    public String getPID() {
        return pid;
    }

    public void setPID(String pid) {
        this.pid = pid;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
