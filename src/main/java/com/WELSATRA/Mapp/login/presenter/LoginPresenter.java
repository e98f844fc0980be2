package com.WELSATRA.Mapp.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.login.model.StoreResponse;
import com.WELSATRA.Mapp.network.ApiService;
import com.WELSATRA.Mapp.network.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * Runs the login requests on the io scheduler and reports results to the view on the main
 * thread; init must set the view before any request.
 *
 * Every request calls startProgress() first and endProgress() before its result. A failure
 * calls error(message), then endProgress(), then still calls the request's own callback
 * (loginsuccess or otpverify) with status "error" and the message in data, so screens that only
 * dismiss their loading dialog in those callbacks never keep it up. No callback gets null.
 */
public class LoginPresenter implements LoginContract.LoginActionsListener {

    private static final String NETWORK_ERROR = "Unable to reach the server. Please check your internet connection and try again.";
    private static final String SERVER_ERROR = "Something went wrong. Please try again.";

    LoginContract.View view;
    /**
     * Holds pending requests; each one removes itself once it has finished.
     */
    CompositeDisposable disposables = new CompositeDisposable();
    private final Gson gson = new Gson();

    public void init(LoginContract.View view, Context context) {
        this.view = view;
    }

    @Override
    public void login(String mobileNo, String storeId, ApiService apiService) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "login");
        params.put("mob_no", nonNull(mobileNo));
        // The store is sent only when it is known.
        if (!TextUtils.isEmpty(storeId)) {
            params.put("store_id", storeId);
        }
        startProgress();
        try {
            disposables.add(apiService.login(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            disposables.remove(this);
                            if (view != null) {
                                view.endProgress();
                                view.loginsuccess(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposables.remove(this);
                            LoginResponse response = failure(e);
                            if (view != null) {
                                view.loginsuccess(response);
                            }
                        }
                    }));
        } catch (Exception e) {
            LoginResponse response = failure(e);
            if (view != null) {
                view.loginsuccess(response);
            }
        }
    }

    @Override
    public void passwordVerify(String mobileNo, String password, ApiService apiService) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action", "login");
        params.put("mob_no", nonNull(mobileNo));
        params.put("pass_word", nonNull(password));
        startProgress();
        try {
            disposables.add(apiService.checkPassword(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            disposables.remove(this);
                            if (view != null) {
                                view.endProgress();
                                view.loginsuccess(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposables.remove(this);
                            LoginResponse response = failure(e);
                            if (view != null) {
                                view.loginsuccess(response);
                            }
                        }
                    }));
        } catch (Exception e) {
            LoginResponse response = failure(e);
            if (view != null) {
                view.loginsuccess(response);
            }
        }
    }

    @Override
    public void otpVerify(String mobileNo, String storeId, String otp, ApiService apiService) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("mob_no", nonNull(mobileNo));
        params.put("store_id", nonNull(storeId));
        params.put("otp", nonNull(otp));
        startProgress();
        try {
            disposables.add(apiService.checkOTP(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<LoginResponse>() {
                        @Override
                        public void onSuccess(LoginResponse response) {
                            disposables.remove(this);
                            if (view != null) {
                                view.endProgress();
                                view.otpverify(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposables.remove(this);
                            LoginResponse response = failure(e);
                            if (view != null) {
                                view.otpverify(response);
                            }
                        }
                    }));
        } catch (Exception e) {
            LoginResponse response = failure(e);
            if (view != null) {
                view.otpverify(response);
            }
        }
    }

    @Override
    public void getStoreListing(ApiService apiService) {
        startProgress();
        try {
            disposables.add(apiService.getStoreData()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableSingleObserver<StoreResponse>() {
                        @Override
                        public void onSuccess(StoreResponse response) {
                            disposables.remove(this);
                            if (view != null) {
                                view.endProgress();
                                view.storeListing(response);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            disposables.remove(this);
                            // Only error() and endProgress(): there is no stand-in store list.
                            failure(e);
                        }
                    }));
        } catch (Exception e) {
            failure(e);
        }
    }

    private void startProgress() {
        if (view != null) {
            view.startProgress();
        }
    }

    /**
     * Reports a failed request through error() and endProgress(), and returns the LoginResponse
     * to hand to the request's own callback: the server's 400 reply when it is a login reply,
     * otherwise status "error" with the message in data and message.
     */
    private LoginResponse failure(Throwable e) {
        Timber.e(e, "Login request failed");
        String message = SERVER_ERROR;
        String body = null;
        // As in ProductPresenter, an HTTP 400 carries the server's own error text.
        if (NetworkUtil.isHttpStatusCode(e, 400)) {
            ResponseBody errorBody = ((HttpException) e).response().errorBody();
            try {
                if (errorBody != null) {
                    body = errorBody.string();
                }
            } catch (IOException e1) {
                Timber.e(e1.getMessage());
            } finally {
                if (errorBody != null) {
                    errorBody.close();
                }
            }
        } else if (e instanceof IOException) {
            message = NETWORK_ERROR;
        }
        if (!TextUtils.isEmpty(body)) {
            message = body;
        }
        if (view != null) {
            view.error(message);
            view.endProgress();
        }
        return errorResponse(body, message);
    }

    private LoginResponse errorResponse(String body, String message) {
        if (!TextUtils.isEmpty(body)) {
            try {
                LoginResponse parsed = gson.fromJson(body, LoginResponse.class);
                if (parsed != null && parsed.getStatus() != null && parsed.getData() != null
                        && !parsed.getStatus().equalsIgnoreCase("200")) {
                    return parsed;
                }
            } catch (Exception ignored) {
                // Not a JSON login reply: fall back to the plain message below.
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", "error");
        json.addProperty("data", message);
        json.addProperty("message", message);
        return gson.fromJson(json, LoginResponse.class);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
