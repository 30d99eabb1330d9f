/*
 * Dependency-injection module that supplies an AppContext built from the Application given at
 * construction.
 */
package com.yy.appmodel;

import android.app.Application;

import com.yy.androidlib.di.Bean;

public class AppModule {

    private Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Bean
    AppContext contextHolder() {
        return new AppContext(application);
    }
}
