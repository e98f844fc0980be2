/*
 * Wraps one AppModule so that each get call asks it for a ProductPresenter, throwing a
 * NullPointerException with the given message if the module returns null; create builds an
 * instance from the module.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.product.presenter.ProductPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetProductPresenterFactory implements Factory<ProductPresenter> {
    private final AppModule module;

    public AppModule_GetProductPresenterFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public ProductPresenter get() {
        return Preconditions.checkNotNull(
                module.getProductPresenter(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ProductPresenter> create(AppModule module) {
        return new AppModule_GetProductPresenterFactory(module);
    }
}
