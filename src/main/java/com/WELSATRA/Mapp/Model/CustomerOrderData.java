/*
 * Holds four string fields for one order line, all null until set and stored as given; the product
 * name is the only one with a getter.
 */
package com.WELSATRA.Mapp.Model;

/** One selected product on the order summary. */
public class CustomerOrderData {

    private String amount;
    private String orderID;
    private String productName;
    private String productType;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
