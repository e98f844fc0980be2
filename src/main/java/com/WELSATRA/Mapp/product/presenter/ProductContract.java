/*
 * Declares both sides of the product screen: View receives a product listing, a customer lookup
 * result or an error text, and ProductActionsListener starts those requests through a given
 * ApiService.
 */
package com.WELSATRA.Mapp.product.presenter;

import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.network.ApiService;
import com.WELSATRA.Mapp.product.model.ProductResponse;

public class ProductContract {

    public interface View {
        void productListing(ProductResponse data);
        void success(LoginResponse data);
        void error(String error);
    }

    public interface ProductActionsListener {
        void getProductlisting(ApiService apiService);
        void getExistingCustomer(String key,String action,String value,ApiService apiService);
    }
}
