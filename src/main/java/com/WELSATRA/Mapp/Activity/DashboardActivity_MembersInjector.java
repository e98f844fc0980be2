/*
 * Fills DashboardActivity's productPresenter field from a Dagger Provider. injectMembers asks the
 * provider for an instance on each call and assigns it directly, which needs the field to be
 * package-visible in this same package.
 */
package com.WELSATRA.Mapp.Activity;

import com.WELSATRA.Mapp.product.presenter.ProductPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DashboardActivity_MembersInjector implements MembersInjector<DashboardActivity> {
  private final Provider<ProductPresenter> productPresenterProvider;

  public DashboardActivity_MembersInjector(Provider<ProductPresenter> productPresenterProvider) {
    this.productPresenterProvider = productPresenterProvider;
  }

  public static MembersInjector<DashboardActivity> create(
      Provider<ProductPresenter> productPresenterProvider) {
    return new DashboardActivity_MembersInjector(productPresenterProvider);
  }

  @Override
  public void injectMembers(DashboardActivity instance) {
    injectProductPresenter(instance, productPresenterProvider.get());
  }

  /**
   * Static helper that lets a component set the field with a presenter it has already obtained.
   */
  public static void injectProductPresenter(
      DashboardActivity instance, ProductPresenter productPresenter) {
    instance.productPresenter = productPresenter;
  }
}
