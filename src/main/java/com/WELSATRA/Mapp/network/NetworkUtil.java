/*
 * Reports whether a throwable is an HTTP error with the given status code; any other throwable, or
 * null, gives false.
 */
package com.WELSATRA.Mapp.network;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

public class NetworkUtil {

    public static boolean isHttpStatusCode(Throwable throwable, int statusCode) {
        return throwable instanceof HttpException && ((HttpException) throwable).code() == statusCode;
    }
}
