/*
 * Sets the two @Inject fields of SetPasswordActivity from a pair of providers. create only builds
 * the injector. injectMembers calls get() on each provider and passes the result to a static
 * helper, shared preferences first and then the presenter. Each helper writes its field directly,
 * so those fields in SetPasswordActivity cannot be private.
 */
package com.WELSATRA.Mapp.Activity;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SetPasswordActivity_MembersInjector implements MembersInjector<SetPasswordActivity> {
  private final Provider<SharedPrefUtils<String>> utilProvider;

  private final Provider<LoginPresenter> loginPresenterProvider;

  public SetPasswordActivity_MembersInjector(Provider<SharedPrefUtils<String>> utilProvider, Provider<LoginPresenter> loginPresenterProvider) {
    this.utilProvider = utilProvider;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<SetPasswordActivity> create(Provider<SharedPrefUtils<String>> utilProvider, Provider<LoginPresenter> loginPresenterProvider) {
    return new SetPasswordActivity_MembersInjector(utilProvider, loginPresenterProvider);
  }

  @Override
  public void injectMembers(SetPasswordActivity instance) {
    // get() is called on every injection, so whether two screens share one instance depends on the
    // provider's scope.
    injectUtil(instance, utilProvider.get());
    injectLoginPresenter(instance, loginPresenterProvider.get());
  }

  public static void injectUtil(SetPasswordActivity instance, SharedPrefUtils<String> sharedPrefUtils) {
    instance.sharedPrefUtils = sharedPrefUtils;
  }

  public static void injectLoginPresenter(SetPasswordActivity instance, LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }
}
