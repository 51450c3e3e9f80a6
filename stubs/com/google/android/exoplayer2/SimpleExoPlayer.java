/*
 * Unlike ExoPlayer, where a prepared player goes through STATE_BUFFERING and reaches STATE_READY
 * only once media has loaded, a(source) here sets STATE_READY at once and tells listeners inside
 * the call, and a(boolean) tells no listener, though ExoPlayer also reports changes of
 * playWhenReady.
 */
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.t;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stand-in for ExoPlayer's SimpleExoPlayer (ExoPlayer is not served here). It renders no picture:
 * a(source) takes the file or URL the media source was made for and reads its length with
 * MediaMetadataRetriever (0 when that can't be read); while playing, the position runs with the
 * clock, and at the length the listeners get STATE_ENDED.
 */
public class SimpleExoPlayer implements Player {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventListener> listeners = new ArrayList<>();
    private final Runnable end = this::onEnded;
    private long durationMs;
    private long positionMs;
    private long startedAt = -1;
    private boolean playWhenReady;
    private int state = STATE_IDLE;

    private SimpleExoPlayer(Context context) {
        this.context = context;
    }

    /** Prepares the player for the given media source. */
    public void a(t mediaSource) {
        Uri uri = mediaSource.getUri();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                retriever.setDataSource(uri.toString(), new HashMap<>());
            } else {
                retriever.setDataSource(context, uri);
            }
            String length = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing length gives 0, as does a failed read below, whereas ExoPlayer reports an
            // unknown duration as C.TIME_UNSET.
            durationMs = length == null ? 0 : Long.parseLong(length);
        } catch (RuntimeException e) {
            durationMs = 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        setState(STATE_READY);
        schedule();
    }

    @Override
    public void a(boolean playWhenReady) {
        positionMs = A();
        this.playWhenReady = playWhenReady;
        startedAt = playWhenReady ? SystemClock.uptimeMillis() : -1;
        schedule();
    }

    @Override
    public void a(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public long A() {
        if (startedAt < 0 || state != STATE_READY) {
            return positionMs;
        }
        return Math.min(positionMs + SystemClock.uptimeMillis() - startedAt, durationMs);
    }

    @Override
    public long t() {
        return durationMs;
    }

    @Override
    public void a() {
        positionMs = A();
        startedAt = -1;
        handler.removeCallbacks(end);
        listeners.clear();
        state = STATE_IDLE;
    }

    private void schedule() {
        handler.removeCallbacks(end);
        if (playWhenReady && state == STATE_READY) {
            handler.postDelayed(end, Math.max(0, durationMs - A()));
        }
    }

    private void onEnded() {
        positionMs = durationMs;
        startedAt = -1;
        setState(STATE_ENDED);
    }

    private void setState(int state) {
        this.state = state;
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.a(playWhenReady, state);
        }
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(context);
        }
    }
}
