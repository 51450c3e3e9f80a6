/*
 * Builds the AppComponent, wrapping the given Application in the ApplicationModule that supplies
 * its Context.
 */
package com.sysalio.driversguide.di;

import android.app.Application;

public class AppComponentFactory {
    public static AppComponent createComponent(Application sut) {
        return AppComponent2.builder()
                .setClientModule(new ApplicationModule(sut))
                .build();
    }
}
