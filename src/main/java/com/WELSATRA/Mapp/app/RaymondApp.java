package com.WELSATRA.Mapp.app;

import android.app.Application;

import com.WELSATRA.Mapp.DI.AppModule;
import com.WELSATRA.Mapp.DI.DaggerLoginComponent;
import com.WELSATRA.Mapp.DI.DaggerProductComponent;
import com.WELSATRA.Mapp.DI.LoginComponent;
import com.WELSATRA.Mapp.DI.ProductComponent;
import com.WELSATRA.Mapp.Utility.SharedPreference;

import timber.log.Timber;

/**
 * The application: builds both Dagger components once, so every activity injected by them shares
 * the same util and presenters.
 */
public class RaymondApp extends Application {

    /**
     * Both components stay null until onCreate has run.
     */
    private LoginComponent loginComponent;
    private ProductComponent productComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static prefs are ready before any activity reads them.
        SharedPreference.SharedPreference(this);
        // Planting a second tree would log every line twice.
        if (Timber.treeCount() == 0) {
            Timber.plant(new Timber.DebugTree());
        }
        // Each component is given its own AppModule instance.
        loginComponent = DaggerLoginComponent.builder().appModule(new AppModule()).build();
        productComponent = DaggerProductComponent.builder().appModule(new AppModule()).build();
    }

    public LoginComponent getLoginComponent() {
        return loginComponent;
    }

    public ProductComponent getProductComponent() {
        return productComponent;
    }
}
