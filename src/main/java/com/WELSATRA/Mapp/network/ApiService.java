/*
 * Declares the HTTP endpoints the login and product screens call, as paths relative to a base
 * address. The four POST calls send each map entry as a URL-encoded form field and parse a
 * LoginResponse. The two GET calls take no arguments. Every call returns an RxJava Single that
 * emits one parsed response or an error.
 */
package com.WELSATRA.Mapp.network;

import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.login.model.StoreResponse;
import com.WELSATRA.Mapp.product.model.ProductResponse;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiService {

    @FormUrlEncoded
    @POST("login.php?")
    Single<LoginResponse> checkPassword(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("loginStatus.php?")
    Single<LoginResponse> login(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("existing_customer.php?")
    Single<LoginResponse> getExistingCustomer(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("verifyOtp.php?")
    Single<LoginResponse> checkOTP(@FieldMap Map<String, Object> params);

   /**
    * The product list request; SelectProductActivity hands this service to its presenter to run
    * it.
    */
   @GET("get_products.php")
    Single<ProductResponse> getProductsData();

    @GET("storeList.php")
    Single<StoreResponse> getStoreData();



}
