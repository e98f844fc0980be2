/*
 * Wraps one AppModule so that each get call asks it for a LoginPresenter, rejecting a null result
 * with a NullPointerException carrying the given message; create is the static way to build one.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetLoginPresenterFactory implements Factory<LoginPresenter> {
    private final AppModule module;

    public AppModule_GetLoginPresenterFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public LoginPresenter get() {
        return Preconditions.checkNotNull(
                module.getLoginPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LoginPresenter> create(AppModule module) {
        return new AppModule_GetLoginPresenterFactory(module);
    }
}
