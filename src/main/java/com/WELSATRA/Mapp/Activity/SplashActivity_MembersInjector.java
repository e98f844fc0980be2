/*
 * Sets SplashActivity's sharedPrefUtils field. injectMembers asks the single provider for a value
 * once per injected instance and assigns it through injectUtil, which writes the package-private
 * field directly.
 */
package com.WELSATRA.Mapp.Activity;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<SharedPrefUtils<String>> utilProvider;

  public SplashActivity_MembersInjector(Provider<SharedPrefUtils<String>> utilProvider) {
    this.utilProvider = utilProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<SharedPrefUtils<String>> utilProvider) {
    return new SplashActivity_MembersInjector(utilProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectUtil(instance, utilProvider.get());
  }

  public static void injectUtil(SplashActivity instance, SharedPrefUtils<String> sharedPrefUtils) {
    instance.sharedPrefUtils = sharedPrefUtils;
  }
}
