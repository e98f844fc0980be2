/*
 * Gson fills these five String fields from the reply's JSON keys through @SerializedName. With no
 * setters, callers can only read a parsed object, and a key missing from the reply leaves its
 * field null.
 */
package com.WELSATRA.Mapp.login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Gson reply of login.php, loginStatus.php, verifyOtp.php and existing_customer.php. */
public class LoginResponse {

    /**
     * The status stays text, so callers compare strings such as "200" rather than numbers.
     */
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("data")
    @Expose
    private String data;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The JSON key store_id maps to storeID; a reply without it makes getStoreID return null.
     */
    @SerializedName("store_id")
    @Expose
    private String storeID;
    @SerializedName("master_id")
    @Expose
    private String masterID;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public String getStoreID() {
        return storeID;
    }

    public String getMasterID() {
        return masterID;
    }
}
