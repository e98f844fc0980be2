/*
 * Dagger members injector for ForgotPasswordActivity. It holds one provider for the string
 * SharedPrefUtils and one for LoginPresenter. injectMembers calls get() on each provider for every
 * injection and writes the package-visible fields directly. The static inject methods let a
 * component set either field on its own.
 */
package com.WELSATRA.Mapp.Activity;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordActivity_MembersInjector implements MembersInjector<ForgotPasswordActivity> {
  private final Provider<SharedPrefUtils<String>> utilProvider;

  private final Provider<LoginPresenter> loginPresenterProvider;

  public ForgotPasswordActivity_MembersInjector(
      Provider<SharedPrefUtils<String>> utilProvider,
      Provider<LoginPresenter> loginPresenterProvider) {
    this.utilProvider = utilProvider;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<ForgotPasswordActivity> create(
      Provider<SharedPrefUtils<String>> utilProvider,
      Provider<LoginPresenter> loginPresenterProvider) {
    return new ForgotPasswordActivity_MembersInjector(utilProvider, loginPresenterProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordActivity instance) {
    // get() is called on every injection, so whether instances are shared depends on the
    // providers' scope.
    injectUtil(instance, utilProvider.get());
    injectLoginPresenter(instance, loginPresenterProvider.get());
  }

  public static void injectUtil(
      ForgotPasswordActivity instance, SharedPrefUtils<String> util) {
    instance.sharedPrefUtils = util;
  }

  public static void injectLoginPresenter(
      ForgotPasswordActivity instance, LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }
}
