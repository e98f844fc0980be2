package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;
import com.WELSATRA.Mapp.product.presenter.ProductPresenter;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

/**
 * Provides the objects the committed Dagger components inject. The generated code is committed, so
 * no annotation processor runs on these annotations.
 */
@Module
public class AppModule {

    /**
     * Each provider is scoped as a singleton, so every injection point in one component gets the
     * same instance.
     */
    @Provides
    @Singleton
    SharedPrefUtils<String> getUtil() {
        return new SharedPrefUtils<>();
    }

    @Provides
    @Singleton
    LoginPresenter getLoginPresenter() {
        return new LoginPresenter();
    }

    @Provides
    @Singleton
    ProductPresenter getProductPresenter() {
        return new ProductPresenter();
    }
}
