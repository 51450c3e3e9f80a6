package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the PDF viewer library's view (the library is not served here), with the shrunk
 * member names the app calls: a(File) / a(InputStream) start a configuration, whose c/b/a(boolean)
 * swipe and double-tap options are kept, a(listener) sets the error listener and a() loads. Loading
 * reads the document and counts its pages (getPageCount); a document that can't be read or is no
 * PDF goes to the error listener. It draws no pages.
 */
public class PDFView extends RelativeLayout {

    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getPageCount() {
        return pageCount;
    }

    public Configurator a(File file) {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator a(InputStream stream) {
        return new Configurator(() -> stream);
    }

    interface Source {
        InputStream open() throws IOException;
    }

    public class Configurator {
        private final Source source;
        private com.github.barteksc.pdfviewer.i.c onError;
        boolean swipe;
        boolean horizontal;
        boolean doubleTap;

        Configurator(Source source) {
            this.source = source;
        }

        public Configurator c(boolean enableSwipe) {
            swipe = enableSwipe;
            return this;
        }

        public Configurator b(boolean swipeHorizontal) {
            horizontal = swipeHorizontal;
            return this;
        }

        public Configurator a(boolean enableDoubletap) {
            doubleTap = enableDoubletap;
            return this;
        }

        public Configurator a(com.github.barteksc.pdfviewer.i.c listener) {
            onError = listener;
            return this;
        }

        public void a() {
            try (InputStream in = source.open()) {
                String text = new String(readAll(in), StandardCharsets.ISO_8859_1);
                if (!text.startsWith("%PDF")) {
                    throw new IOException("not a PDF document");
                }
                int pages = 0;
                // Pages are counted by matching /Type /Page in the raw bytes, so pages inside
                // compressed object streams are missed. The library gets the count from its PDF
                // renderer.
                Matcher matcher = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])").matcher(text);
                while (matcher.find()) {
                    pages++;
                }
                pageCount = pages;
            } catch (IOException | RuntimeException e) {
                if (onError != null) {
                    onError.a(e);
                }
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
