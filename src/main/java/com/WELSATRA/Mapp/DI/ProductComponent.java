/*
 * Declares inject overloads for the two product activities, with values drawn from AppModule under
 * Singleton scope.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.Activity.DashboardActivity;
import com.WELSATRA.Mapp.product.SelectProductActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface ProductComponent {

    void inject(SelectProductActivity activity);

    void inject(DashboardActivity activity);
}
