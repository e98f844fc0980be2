/*
 * Wraps one AppModule so that each get call returns its SharedPrefUtils of String, throwing a
 * NullPointerException with the given message when the module yields null; create builds the
 * wrapper.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.Utility.SharedPrefUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_GetUtilFactory implements Factory<SharedPrefUtils<String>> {

    private final AppModule module;

    public AppModule_GetUtilFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public SharedPrefUtils<String> get() {
        return Preconditions.checkNotNull(
                module.getUtil(),
                "Cannot return null from a non-@Nullable @Provides method");
    }


    public static Factory<SharedPrefUtils<String>> create(AppModule module) {
        return new AppModule_GetUtilFactory(module);
    }
}
