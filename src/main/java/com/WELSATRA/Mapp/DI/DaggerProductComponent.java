/*
 * Implements ProductComponent by giving SelectProductActivity and DashboardActivity a
 * ProductPresenter from one AppModule, which the Builder supplies or creates by default. The
 * presenter provider is wrapped in DoubleCheck, so both activities injected through the same
 * component instance get one shared presenter, made on the first inject call.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.Activity.DashboardActivity_MembersInjector;
import com.WELSATRA.Mapp.product.SelectProductActivity;
import com.WELSATRA.Mapp.product.SelectProductActivity_MembersInjector;
import com.WELSATRA.Mapp.product.presenter.ProductPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerProductComponent implements ProductComponent {
    private Provider<ProductPresenter> getProductPresenterProvider;

    private DaggerProductComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Shorthand for building with a default module.
     */
    public static ProductComponent create() {
        return new Builder().build();
    }

    private void initialize(final Builder builder) {
        this.getProductPresenterProvider = DoubleCheck.provider(AppModule_GetProductPresenterFactory.create(builder.appModule));
    }

    @Override
    public void inject(SelectProductActivity activity) {
        injectSelectProductActivity(activity);
    }

    @Override
    public void inject(DashboardActivity activity) {
        injectDashboardActivity(activity);
    }

    private SelectProductActivity injectSelectProductActivity(SelectProductActivity instance) {
        SelectProductActivity_MembersInjector.injectProductPresenter(instance, getProductPresenterProvider.get());
        return instance;
    }

    private DashboardActivity injectDashboardActivity(DashboardActivity instance) {
        DashboardActivity_MembersInjector.injectProductPresenter(instance, getProductPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public ProductComponent build() {
            // Without a module set, a fresh AppModule is used; it is separate from any module held
            // by a LoginComponent, so presenters made here are not shared with that component.
            if (appModule == null) {
                this.appModule = new AppModule();
            }
            return new DaggerProductComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            // Rejects null right away with a NullPointerException.
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
