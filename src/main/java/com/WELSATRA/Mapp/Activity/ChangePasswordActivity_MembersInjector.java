/*
 * Fills ChangePasswordActivity's two injected fields from providers: the constructor or create
 * keeps the providers, and injectMembers asks each one for an instance and assigns it through the
 * static helpers, sharedPrefUtils first and loginPresenter second.
 */
package com.WELSATRA.Mapp.Activity;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;
import com.WELSATRA.Mapp.login.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChangePasswordActivity_MembersInjector implements MembersInjector<ChangePasswordActivity> {
  private final Provider<SharedPrefUtils<String>> utilProvider;

  private final Provider<LoginPresenter> loginPresenterProvider;

  public ChangePasswordActivity_MembersInjector(
      Provider<SharedPrefUtils<String>> utilProvider,
      Provider<LoginPresenter> loginPresenterProvider) {
    this.utilProvider = utilProvider;
    this.loginPresenterProvider = loginPresenterProvider;
  }

  public static MembersInjector<ChangePasswordActivity> create(
      Provider<SharedPrefUtils<String>> utilProvider,
      Provider<LoginPresenter> loginPresenterProvider) {
    return new ChangePasswordActivity_MembersInjector(utilProvider, loginPresenterProvider);
  }

  @Override
  public void injectMembers(ChangePasswordActivity instance) {
    // Each call draws values from the providers again; whether these are new or shared instances
    // depends on how the providers are scoped.
    injectUtil(instance, utilProvider.get());
    injectLoginPresenter(instance, loginPresenterProvider.get());
  }

  // Assigns the field directly, which compiles only while sharedPrefUtils in the activity is not
  // private.
  public static void injectUtil(
      ChangePasswordActivity instance, SharedPrefUtils<String> util) {
    instance.sharedPrefUtils = util;
  }

  public static void injectLoginPresenter(
      ChangePasswordActivity instance, LoginPresenter loginPresenter) {
    instance.loginPresenter = loginPresenter;
  }
}
