/*
 * Pairs a numeric code with a response string in two public mutable fields.
 */
package com.WELSATRA.Mapp.Utility;

public class ApiResponse {

    public int code;
    public String response;
}
