/*
 * Lists the five activities whose fields are filled from AppModule, one inject overload each;
 * Singleton marks the component's scope, under which each scoped value is made once per component
 * instance.
 */
package com.WELSATRA.Mapp.DI;

import com.WELSATRA.Mapp.Activity.ChangePasswordActivity;
import com.WELSATRA.Mapp.Activity.PasswordActivity;
import com.WELSATRA.Mapp.Activity.SetPasswordActivity;
import com.WELSATRA.Mapp.Activity.SplashActivity;
import com.WELSATRA.Mapp.login.LoginActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class})
public interface LoginComponent {

    void inject(LoginActivity activity);

    void inject(SplashActivity activity);

    void inject(PasswordActivity activity);

    void inject(SetPasswordActivity activity);

    void inject(ChangePasswordActivity activity);
}
