package com.WELSATRA.Mapp.network;

import com.WELSATRA.Mapp.Utility.Const;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Lazily built Retrofit for Constant.BASE_URL. The URL is read on every call, so changing
 * Constant.BASE_URL makes the next call build a new instance for it.
 */
public class ApiClient {

    private static Retrofit retrofit = null;
    /**
     * The base URL the cached instance was built with.
     */
    private static String retrofitBaseUrl = null;

    /**
     * synchronized so that two threads never build separate instances, and retrofit and
     * retrofitBaseUrl always change together.
     */
    public static synchronized Retrofit getClient() {
        // The URL is read once, so the check and the build see the same value. It must not be
        // null, and Retrofit requires it to end in "/".
        String baseUrl = Constant.BASE_URL;
        if (retrofit == null || !baseUrl.equals(retrofitBaseUrl)) {
            // Timeouts are in milliseconds, the same constants that WebInterface gives
            // HttpURLConnection. The write timeout reuses the socket value.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(Const.TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                    .readTimeout(Const.TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
                    .writeTimeout(Const.TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
                    .build();
            // The JakeWharton adapter, whose HttpException NetworkUtil and the presenters check.
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
            // This is recorded only after build succeeds. A throwing build leaves the previous
            // pair in place.
            retrofitBaseUrl = baseUrl;
        }
        return retrofit;
    }
}
