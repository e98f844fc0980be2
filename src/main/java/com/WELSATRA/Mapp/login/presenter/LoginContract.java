package com.WELSATRA.Mapp.login.presenter;

import com.WELSATRA.Mapp.login.model.LoginResponse;
import com.WELSATRA.Mapp.login.model.StoreResponse;
import com.WELSATRA.Mapp.network.ApiService;

/**
 * This class only groups the view and action interfaces of the login screens.
 */
public class LoginContract {

    /**
     * Callbacks the presenter invokes on the main thread once a request finishes. A failed
     * request calls error(), then endProgress(), then the request's own callback
     * (loginsuccess or otpverify) with status "error" and the message in data.
     */
    public interface View {
        /**
         * send calls this on the caller's thread before subscribing, so it always comes before any
         * reply.
         */
        void startProgress();
        void endProgress();
        void error(String errorMsg);
        void invalidCredsError();
        void validateCreds();
        void storeListing(StoreResponse response);
        /**
         * This is called exactly once per login or passwordVerify call, whether the request
         * succeeds or fails.
         */
        void loginsuccess(LoginResponse response);
        void otpverify(LoginResponse response);
    }

    /**
     * Requests the view can start; each takes the ApiService to call.
     */
    public interface LoginActionsListener {
        /**
         * loginStatus.php: action=login, mob_no, and store_id when storeId is not empty;
         * answers through loginsuccess.
         */
        void login(String mobileNo, String storeId, ApiService apiService);
        /**
         * login.php: action=login, mob_no, pass_word; answers through loginsuccess.
         */
        void passwordVerify(String mobileNo, String password, ApiService apiService);
        /**
         * verifyOtp.php: mob_no, store_id, otp; answers through otpverify.
         */
        void otpVerify(String mobileNo, String storeId, String otp, ApiService apiService);
    }
}
