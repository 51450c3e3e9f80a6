package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's default data source factory (ExoPlayer is not served here): the
 * stand-in player reads the media itself, so this only stands in the constructor call.
 */
public class o {
    public o(Context context, String userAgent) {
    }
}
