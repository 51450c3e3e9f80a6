/*
 * Wraps an OkHttp ResponseBody so that reading it reports progress to a ProgressListener, while
 * content type and length pass straight through from the delegate. The first source() call builds
 * one buffered source over a ForwardingSource. Its read() adds up the bytes and calls the listener
 * after each read, including the final read that signals the end.
 */
package com.sysalio.driversguide.net;

import okhttp3.ResponseBody;
import okhttp3.MediaType;

import okio.Source;
import okio.Okio;

public class ProgressResponseBody extends ResponseBody {

    private final ResponseBody delegate;
    private final ProgressResponseBody.ProgressListener listener;
    /**
     * Created lazily and then reused, so later source() calls keep the same running total instead
     * of restarting at zero.
     */
    private okio.BufferedSource source;

    public ProgressResponseBody(ResponseBody delegate, ProgressResponseBody.ProgressListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public okio.BufferedSource source() {
        if (null == source) {
            source = Okio.buffer(wrapSource(delegate.source()));
        }
        return source;
    }

    @Override
    public long contentLength() {
        return delegate.contentLength();
    }

    private Source wrapSource(Source source) {
        return new okio.ForwardingSource(source) {
            long totalRead = 0L;

            @Override
            public long read(okio.Buffer sink, long byteCount) throws java.io.IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted
                boolean done = -1 == bytesRead;
                totalRead += done ? 0 : bytesRead; // bytesRead is -1 if Source is done
                // Reported after every read. For example, 4096 of 10000 bytes gives (4096, 10000,
                // false), and the closing read repeats the total with done set to true.
                // contentLength can be -1 when the length is unknown, so listeners must not divide
                // by it blindly.
                listener.onProgress(totalRead, delegate.contentLength(), done);
                return bytesRead;
            }
        };
    }

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }
}
