package com.sysalio.driversguide;

import com.squareup.picasso.PicassoProvider;
import com.sysalio.driversguide.standin.StandInAndroidKeyStore;

import org.robolectric.Robolectric;

/**
 * What Android gives the app before its code runs and Robolectric doesn't: the content providers of
 * the manifest (Picasso's, which gives Picasso.get() its context) and the device key store (a
 * stand-in, stubs/com/sysalio/driversguide/standin).
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    public static void prepare() {
        StandInAndroidKeyStore.install();
        // The authority is the application id followed by ".com.squareup.picasso", as Picasso's
        // provider declares it in the merged manifest.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.sysalio.driversguide.china.com.squareup.picasso");
    }
}
