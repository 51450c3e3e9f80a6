package com.sysalio.driversguide.util;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.squareup.picasso.Callback;
import com.squareup.picasso.RequestCreator;

/**
 * Picasso-related data binding wrapper adapters.
 */

public class PicassoBindingAdapters {

    /**
     * Set Picasso image source in view for databinding.
     *
     * @param view    The image view.
     * @param builder The picasso request to load into the view.
     */
    @BindingAdapter("picassoSrc")
    public static void setPicassoSource(final ImageView view, RequestCreator builder) {
        // A null request leaves the view's current image and visibility untouched.
        if (builder == null) {
            return;
        }

        builder.into(view, new Callback() {
            @Override
            public void onSuccess() {
                // The view is shown only on success. On failure it is hidden so that no broken
                // image remains.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError(Exception e) {
                view.setVisibility(View.GONE);
                timber.log.Timber.e(e);
            }
        });
    }
}
