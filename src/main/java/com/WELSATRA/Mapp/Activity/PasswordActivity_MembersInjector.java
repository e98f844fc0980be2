/*
 * Dagger members injector that sets PasswordActivity's two @Inject fields from providers.
 * injectMembers takes a new value from each provider on every call, sharedPrefUtils first and then
 * loginPresenter. The static inject methods assign the fields directly, so both fields must stay
 * visible within the package.
 */
package com.WELSATRA.Mapp.Activity;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PasswordActivity_MembersInjector implements MembersInjector<PasswordActivity> {
  private final Provider<SharedPrefUtils<String>> utilProvider;
  private final Provider<LoginPresenter> loginPresenterProvider;

  public PasswordActivity_MembersInjector(
      Provider<SharedPrefUtils<String>> utilProvider,
      Provider<LoginPresenter> loginPresenterProvider) {
    this.utilProvider = utilProvider;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<PasswordActivity> create(
      Provider<SharedPrefUtils<String>> utilProvider,
      Provider<LoginPresenter> loginPresenterProvider) {
    return new PasswordActivity_MembersInjector(utilProvider, loginPresenterProvider);
  }

  /**
   * Called from onCreate through the login component; each provider's get() is called once per
   * injection.
   */
  @Override
  public void injectMembers(PasswordActivity instance) {
    injectUtil(instance, utilProvider.get());
    injectLoginPresenter(instance, loginPresenterProvider.get());
  }

  public static void injectUtil(PasswordActivity instance, SharedPrefUtils<String> util) {
    instance.sharedPrefUtils = util;
  }

  public static void injectLoginPresenter(PasswordActivity instance,
      LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }
}
