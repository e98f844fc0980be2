/*
 * Mutable holder for the eight values of one booking row, all kept as Strings. Every field is null
 * until its setter runs, and the getters return exactly what was set, with no parsing, trimming or
 * checks.
 */
package com.WELSATRA.Mapp.Model;

/** One booking row from booking_order.php. */
public class ReportData {

    /**
     * The date stays as plain text, so nothing here enforces any format.
     */
    private String bookingDate;
    private String customerName;
    /**
     * jacket, other, shirt, suits and trouser each hold one garment column as text; none is ever
     * turned into a number.
     */
    private String jacket;
    /**
     * The order number is kept as text, so leading zeros or letters survive unchanged.
     */
    private String orderNo;
    private String other;
    private String shirt;
    private String suits;
    private String trouser;

    public String getBookingDate() {
        return bookingDate;
    }

    public void setBookingDate(String bookingDate) {
        this.bookingDate = bookingDate;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getJacket() {
        return jacket;
    }

    public void setJacket(String jacket) {
        this.jacket = jacket;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getShirt() {
        return shirt;
    }

    public void setShirt(String shirt) {
        this.shirt = shirt;
    }

    public String getSuits() {
        return suits;
    }

    public void setSuits(String suits) {
        this.suits = suits;
    }

    public String getTrouser() {
        return trouser;
    }

    public void setTrouser(String trouser) {
        this.trouser = trouser;
    }
}
