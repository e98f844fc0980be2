package com.WELSATRA.Mapp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.WELSATRA.Mapp.R;
import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.network.ApiService;
import com.WELSATRA.Mapp.network.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Runs the login requests on the io scheduler and reports results to the view on the main
 * thread; init must set the view before any request. A failed request still reaches the
 * request's own callback (loginsuccess or otpverify), as status "error" with the message in
 * data, so the screens that dismiss their loading dialog there never keep it up.
 */
public class LoginPresenter implements LoginContract.LoginActionsListener {

    /**
     * The view and context must be set by init before any request. The context only supplies the
     * error strings.
     */
    LoginContract.View view;
    Context context;
    /**
     * Holds pending requests; each one removes itself once it has finished.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    public void init(LoginContract.View view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void login(String mobileNo, String storeId, ApiService apiService) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "login");
        params.put("mob_no", mobileNo);
        // The store is sent only when it is known.
        if (!TextUtils.isEmpty(storeId))
            params.put("store_id", storeId);
        send(apiService.login(params), false);
    }

    @Override
    public void passwordVerify(String mobileNo, String password, ApiService apiService) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "login");
        params.put("mob_no", mobileNo);
        params.put("pass_word", password);
        send(apiService.checkPassword(params), false);
    }

    @Override
    public void otpVerify(String mobileNo, String storeId, String otp, ApiService apiService) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mob_no", mobileNo);
        // Unlike login, store_id is always sent here, even when it is empty.
        params.put("store_id", storeId);
        params.put("otp", otp);
        send(apiService.checkOTP(params), true);
    }

    private void send(Single<LoginResponse> request, final boolean otp) {
        // This runs synchronously before the request is subscribed, on whatever thread called the
        // action.
        view.startProgress();
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                    @Override
                    public void onSuccess(LoginResponse response) {
                        // remove also disposes the observer, which has no effect once it has
                        // finished. It keeps the set from growing with each request.
                        disposables.remove(this);
                        deliver(response, otp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        disposables.remove(this);
                        Timber.e(e, "Login request failed");
                        // IOException covers no connection and timeouts. Everything else, HTTP
                        // errors and parse failures included, gets the server-error text.
                        String message = context.getString(e instanceof IOException ? R.string.internet_message : R.string.api_server_error);
                        // As in ProductPresenter, an HTTP 400 carries the server's own error text.
                        if (NetworkUtil.isHttpStatusCode(e, 400)) {
                            try {
                                // If reading the error body fails, the generic message picked
                                // above is kept.
                                message = ((HttpException) e).response().errorBody().string();
                            } catch (IOException e1) {
                                Timber.e(e1.getMessage());
                            }
                        }
                        // The order is error(), then deliver, which calls endProgress before the
                        // callback, as the View contract states.
                        view.error(message);
                        JsonObject reply = new JsonObject();
                        reply.addProperty("status", "error");
                        reply.addProperty("data", message);
                        reply.addProperty("message", message);
                        // The reply is built through Gson because LoginResponse has no setters.
                        // storeID and masterID stay null.
                        deliver(new Gson().fromJson(reply, LoginResponse.class), otp);
                    }
                }));
    }

    private void deliver(LoginResponse response, boolean otp) {
        // The dialog is dismissed before the callback, so a callback that opens another screen
        // leaves none behind.
        view.endProgress();
        if (otp)
            view.otpverify(response);
        else
            view.loginsuccess(response);
    }
}
