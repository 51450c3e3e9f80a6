package com.github.barteksc.pdfviewer.i;

/**
 * Stand-in for the PDF viewer's load-error listener (see PDFView), under the shrunk name the app
 * implements.
 */
public interface c {
    void a(Throwable t);
}
