/*
 * Runs the two server requests behind the product screen and hands each outcome to the View set by
 * init. Each request is an RxJava Single from ApiService, subscribed on the io scheduler and
 * observed on the Android main thread, so View callbacks run on the UI thread. A success passes
 * the response straight to the view, and a failure becomes one error string, taken from the body
 * of an HTTP 400 or picked from string resources. Both requests share one CompositeDisposable,
 * which each success clears.
 */
package com.WELSATRA.Mapp.product.presenter;

import android.content.Context;
import android.util.Log;

import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.network.ApiService;
import com.WELSATRA.Mapp.network.NetworkUtil;
import com.WELSATRA.Mapp.product.model.ProductResponse;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class ProductPresenter implements ProductContract.ProductActionsListener {

    /**
     * Set only by init; both fields must be set before either request is made, because the
     * callbacks use them without checks.
     */
    ProductContract.View view;
    Context context;
    /**
     * Shared by both requests; clear() in either onSuccess disposes every subscription held here,
     * including a request still pending.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private ArrayList<ProductResponse> serverListingData = new ArrayList<>();

    public void init(ProductContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void getProductlisting(ApiService apiService) {
        try {


            disposables.add(apiService.getProductsData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<ProductResponse>() {
                        @Override
                        public void onSuccess(ProductResponse response) {
                            view.productListing(response);
                            disposables.clear();

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("error", String.valueOf(e.getMessage()));
                            // An HTTP 400 brings the server's own error text; any other failure
                            // gets the network or server message.
                            if (NetworkUtil.isHttpStatusCode(e, 400) || NetworkUtil.isHttpStatusCode(e, 400)) {
                                ResponseBody body =  ((HttpException) e).response().errorBody();
                                // Reading the error text consumes the body; the finally block
                                // closes it whether string() returns or throws.
                                try {
                                    view.error(body.string());
                                } catch (IOException e1) {
                                    Timber.e(e1.getMessage());
                                } finally {
                                    if (body != null) {
                                        body.close();
                                    }
                                }
                            } else {
                                // An IOException is treated as a connection failure and gets the
                                // internet message; every other error gets the generic server
                                // message.
                                view.error(context.getString(e instanceof IOException ? R.string.internet_message : R.string.api_server_error));
                            }

                        }
                    }));
        } catch (Exception e) {
            // Catches only what is thrown while the chain is built and subscribed, such as an
            // exception from getProductsData itself; errors after that arrive in onError.
            e.printStackTrace();
            Timber.d(e.getMessage());

        }
    }


    @Override
    public void getExistingCustomer(String key, String action, String value, ApiService apiService) {
        // Builds the request body: a key of "order", in any letter case, sends value as order_id,
        // and any other key sends it as mob_no, with action added either way. Example: key
        // "Order", value "55", action "get" gives {order_id=55, action=get}. key must not be null,
        // since equalsIgnoreCase is called on it outside the try.
        HashMap<String, Object> params = new HashMap<>();
        if(key.equalsIgnoreCase("order")){
            params.put("order_id", value);
            params.put("action", action);
        }else {
            params.put("mob_no", value);
            params.put("action", action);
        }

        try {


            disposables.add(apiService.getExistingCustomer(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            view.success(response);
                            disposables.clear();

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.d("error", String.valueOf(e.getMessage()));
                            // Same handling as in getProductlisting: an HTTP 400 shows the
                            // server's error text, anything else the internet or server message.
                            if (NetworkUtil.isHttpStatusCode(e, 400) || NetworkUtil.isHttpStatusCode(e, 400)) {
                                ResponseBody body =  ((HttpException) e).response().errorBody();
                                try {
                                    view.error(body.string());
                                } catch (IOException e1) {
                                    Timber.e(e1.getMessage());
                                } finally {
                                    if (body != null) {
                                        body.close();
                                    }
                                }
                            } else {
                                view.error(context.getString(e instanceof IOException ? R.string.internet_message : R.string.api_server_error));
                            }

                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
            Timber.d(e.getMessage());

        }
    }
}
