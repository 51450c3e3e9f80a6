package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.o;

/**
 * Stand-in for ExoPlayer's progressive media source (ExoPlayer is not served here): it only keeps
 * the Uri it was made for. new t.a(dataSourceFactory).a(uri) makes one.
 */
public class t {

    private final Uri uri;

    private t(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The media source factory. */
    public static final class a {
        /**
         * The data source factory is not kept, unlike ExoPlayer's factory, which loads media
         * through it.
         */
        public a(o dataSourceFactory) {
        }

        public t a(Uri uri) {
            return new t(uri);
        }
    }
}
