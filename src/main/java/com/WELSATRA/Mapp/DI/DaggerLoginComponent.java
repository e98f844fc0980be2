/*
 * Implements LoginComponent by filling activity fields from one AppModule. The Builder supplies
 * the module, creating a default one when none was set, and the constructor wraps the module's
 * util and login presenter factories in caching providers. Each inject overload for the four
 * screens below hands the activity to a private helper that calls the matching members injector
 * with the providers' values. Splash receives only the util, while the three password screens
 * receive both the util and the login presenter.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.Activity.ChangePasswordActivity;
import com.WELSATRA.Mapp.Activity.ChangePasswordActivity_MembersInjector;
import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.PasswordActivity_MembersInjector;
import com.WELSATRA.Mapp.Activity.SetPasswordActivity;
import com.WELSATRA.Mapp.Activity.SetPasswordActivity_MembersInjector;
import com.WELSATRA.Mapp.Activity.SplashActivity;
import com.WELSATRA.Mapp.Activity.SplashActivity_MembersInjector;
import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.login.LoginActivity;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerLoginComponent implements LoginComponent {
    private Provider<SharedPrefUtils<String>> getUtilProvider;
    private Provider<LoginPresenter> getLoginPresenterProvider;

    private DaggerLoginComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Same as builder().build() with a default module.
     */
    public static LoginComponent create() {
        return new Builder().build();
    }

    private void initialize(final Builder builder) {
        // DoubleCheck keeps the first value it gets, so every activity injected through one
        // component instance shares the same SharedPrefUtils and LoginPresenter; another component
        // builds its own.
        this.getUtilProvider = DoubleCheck.provider(AppModule_GetUtilFactory.create(builder.appModule));
        this.getLoginPresenterProvider = DoubleCheck.provider(AppModule_GetLoginPresenterFactory.create(builder.appModule));
    }

    @Override
    public void inject(LoginActivity activity) {
    }

    @Override
    public void inject(SplashActivity activity) {
        injectSplashActivity(activity);
    }

    @Override
    public void inject(PasswordActivity activity) {
        injectPasswordActivity(activity);
    }

    @Override
    public void inject(SetPasswordActivity activity) {
        injectSetPasswordActivity(activity);
    }

    @Override
    public void inject(ChangePasswordActivity activity) {
        injectChangePasswordActivity(activity);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
        // The first get on a provider is what calls the module method, so values are made on first
        // injection rather than at build time.
        SplashActivity_MembersInjector.injectUtil(instance, getUtilProvider.get());
        return instance;
    }

    private PasswordActivity injectPasswordActivity(PasswordActivity instance) {
        PasswordActivity_MembersInjector.injectUtil(instance, getUtilProvider.get());
        PasswordActivity_MembersInjector.injectLoginPresenter(instance, getLoginPresenterProvider.get());
        return instance;
    }

    private SetPasswordActivity injectSetPasswordActivity(SetPasswordActivity instance) {
        SetPasswordActivity_MembersInjector.injectUtil(instance, getUtilProvider.get());
        SetPasswordActivity_MembersInjector.injectLoginPresenter(instance, getLoginPresenterProvider.get());
        return instance;
    }

    private ChangePasswordActivity injectChangePasswordActivity(ChangePasswordActivity instance) {
        ChangePasswordActivity_MembersInjector.injectUtil(instance, getUtilProvider.get());
        ChangePasswordActivity_MembersInjector.injectLoginPresenter(instance, getLoginPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public LoginComponent build() {
            // A module set through appModule is kept; otherwise a new AppModule is made here, so
            // the factories are never handed a null module.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerLoginComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // Passing null fails here at once with a NullPointerException instead of later in
            // build.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
