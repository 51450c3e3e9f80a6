package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's Player interface (ExoPlayer is not served here), under the shrunk member
 * names the app calls: a(boolean) starts or pauses playback, a(listener) adds a listener, A() is the
 * position and t() the length in milliseconds, a() releases the player.
 */
public interface Player {

    /**
     * ExoPlayer's STATE_BUFFERING, 2, is left out.
     */
    int STATE_IDLE = 1;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void a(boolean playWhenReady);

    void a(EventListener listener);

    long A();

    long t();

    void a();

    /** a(playWhenReady, playbackState) is called when the playback state changes. */
    interface EventListener {
        default void a(boolean playWhenReady, int playbackState) {
        }
    }
}
