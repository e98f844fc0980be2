/*
 * Holds the receipt header, every field a string that is null until set and returned exactly as
 * stored. Dates, phone, barcode and image references are kept as text with no parsing or checks,
 * so any formatting or validation is up to the code that fills and reads this object.
 */
package com.WELSATRA.Mapp.Model;

/** Receipt header parsed from get_receipt.php by GetReceiptAPI. */
public class ReceiptData {

    private String address;
    /**
     * The four shape fields match those of DeliveryChallanData and are stored the same way, as
     * plain strings.
     */
    private String backShape;
    private String barcode;
    private String customerName;
    /**
     * Delivery, order and trial dates are strings in whatever form they were set, so comparing
     * them needs parsing first.
     */
    private String deliveryDate;
    private String email;
    /**
     * The hub, product and receipt data are each one string here; any entries inside them are read
     * out by other code, not by this class.
     */
    private String hubData;
    private String legShape;
    /**
     * Logo and swatch image are kept as strings; nothing here loads or checks them.
     */
    private String logo;
    private String orderDate;
    /**
     * Order number kept as text, as in DeliveryChallanData.
     */
    private String orderNo;
    /**
     * The phone number is text, so spaces, signs and leading zeros are kept.
     */
    private String phone;
    private String productData;
    private String receipts;
    private String shoulderShape;
    private String stomachShape;
    private String storeName;
    private String storeType;
    private String swatchImgUrl;
    private String trialDate;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBackShape() {
        return backShape;
    }

    public void setBackShape(String backShape) {
        this.backShape = backShape;
    }

    /**
     * The barcode is a string, so leading zeros and any letters survive.
     */
    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHubData() {
        return hubData;
    }

    public void setHubData(String hubData) {
        this.hubData = hubData;
    }

    public String getLegShape() {
        return legShape;
    }

    public void setLegShape(String legShape) {
        this.legShape = legShape;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProductData() {
        return productData;
    }

    public void setProductData(String productData) {
        this.productData = productData;
    }

    public String getReceipts() {
        return receipts;
    }

    public void setReceipts(String receipts) {
        this.receipts = receipts;
    }

    public String getShoulderShape() {
        return shoulderShape;
    }

    public void setShoulderShape(String shoulderShape) {
        this.shoulderShape = shoulderShape;
    }

    public String getStomachShape() {
        return stomachShape;
    }

    public void setStomachShape(String stomachShape) {
        this.stomachShape = stomachShape;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public String getSwatchImgUrl() {
        return swatchImgUrl;
    }

    public void setSwatchImgUrl(String swatchImgUrl) {
        this.swatchImgUrl = swatchImgUrl;
    }

    public String getTrialDate() {
        return trialDate;
    }

    public void setTrialDate(String trialDate) {
        this.trialDate = trialDate;
    }
}
