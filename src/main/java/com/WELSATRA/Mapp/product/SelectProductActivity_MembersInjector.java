/*
 * Sets the activity's productPresenter field from a Dagger provider. injectMembers asks the
 * provider for a presenter on each run and passes it to the static injectProductPresenter, which
 * only assigns the field. Direct assignment works because the field has package access and this
 * class is in the activity's package.
 */
package com.WELSATRA.Mapp.product;

import com.WELSATRA.Mapp.product.presenter.ProductPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectProductActivity_MembersInjector implements MembersInjector<SelectProductActivity> {
  private final Provider<ProductPresenter> productPresenterProvider;

  public SelectProductActivity_MembersInjector(Provider<ProductPresenter> productPresenterProvider) {
    this.productPresenterProvider = productPresenterProvider;
  }

  public static MembersInjector<SelectProductActivity> create(
      Provider<ProductPresenter> productPresenterProvider) {
    return new SelectProductActivity_MembersInjector(productPresenterProvider);
  }

  @Override
  public void injectMembers(SelectProductActivity instance) {
    injectProductPresenter(instance, productPresenterProvider.get());
  }

  public static void injectProductPresenter(SelectProductActivity instance,
      ProductPresenter productPresenter) {
    instance.productPresenter = productPresenter;
  }
}
