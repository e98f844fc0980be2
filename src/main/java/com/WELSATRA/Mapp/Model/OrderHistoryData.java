/*
 * Holds one order's fields as strings with no parsing; OrderHistoryAdapter shows the order id,
 * product name, amount and status of each order as text in its row.
 */
package com.WELSATRA.Mapp.Model;

/** One order from get_orders.php. */
public class OrderHistoryData {

    private String amount;
    private String orderID;
    private String orderStatus;
    private String productName;
    private String productType;

    /**
     * Kept as a string, so the row shows the amount with whatever formatting it was stored with.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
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
