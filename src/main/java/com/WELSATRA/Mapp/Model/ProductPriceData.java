/*
 * Holds one unit's product id, name, quantity and same-product number, all strings stored as given
 * and null until set; nothing here turns the quantity or number into an integer, so callers must
 * parse them.
 */
package com.WELSATRA.Mapp.Model;

/** One unit of a selected product on the price screen. */
public class ProductPriceData {

    private String productID;
    private String productName;
    /**
     * Quantity as text; a value that is not a number is kept without complaint.
     */
    private String productQuantity;
    private String sameProductNo;

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(String productQuantity) {
        this.productQuantity = productQuantity;
    }

    public String getSameProductNo() {
        return sameProductNo;
    }

    public void setSameProductNo(String sameProductNo) {
        this.sameProductNo = sameProductNo;
    }
}
