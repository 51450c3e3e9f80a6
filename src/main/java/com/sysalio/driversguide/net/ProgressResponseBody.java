package com.sysalio.driversguide.net;

import k.e0;
import k.x;

import l.b0;
import l.p;

/**
 * Response body wrapper that reports cumulative bytes read to a listener while the body is
 * consumed; type and length come straight from the wrapped body.
 */
public class ProgressResponseBody extends e0 {

    private final e0 delegate;
    private final ProgressResponseBody.ProgressListener listener;
    private l.h_2 source;

    public ProgressResponseBody(e0 delegate, ProgressResponseBody.ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public x c() {
        return delegate.c();
    }

    /**
     * The wrapped source is created once and cached, so every caller shares one counter and
     * progress is not counted twice.
     */
    @Override
    public l.h_2 e() {
        if (null == source) {
            source = p.a(wrapSource(delegate.e()));
        }
        return source;
    }

    @Override
    public long b() {
        return delegate.b();
    }

    private b0 wrapSource(b0 source) {
        return new l.k_2(source) {
            long totalRead = 0L;

            @Override
            public long b(l.f_2 sink, long byteCount) {
                long bytesRead = super.b(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted
                boolean done = -1 == bytesRead;
                totalRead += done ? 0 : bytesRead; // bytesRead is -1 if Source is done
                // The content length is read from the wrapped body on every call; it may be -1
                // when the length is unknown, so listeners must not divide by it blindly.
                listener.onProgress(totalRead, delegate.b(), done);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }
}
