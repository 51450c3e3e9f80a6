/*
 * Runs on an IntentService worker thread to download one PDF, described by the metadata in the
 * intent, into the manual's PDF folder under a fresh random name, then store the file path on the
 * metadata and save it through the PDF cache. Progress for the download id goes to the registry's
 * BehaviorSubject as 0..999 while the body is read, and as 1000 on success. A cancel request
 * cancels the running OkHttp call, and the resulting IOException is then handled as a cancel
 * rather than a failure, with the partial file deleted.
 */
package com.sysalio.driversguide.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.PdfMetadata;
import com.sysalio.driversguide.net.ProgressResponseBody;
import com.sysalio.driversguide.util.FileUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

public class PdfDownloadService extends IntentService {

    ManualStore manualRepository;

    PdfMetadataCache pdfRepository;

    DownloadRegistry downloadRegistry;

    private UUID downloadId;

    private OkHttpClient httpClient;

    private File pdfFolder;

    private File pdfFolderBase;

    private BehaviorSubject<Integer> progressSubject;

    private PdfMetadata metadata;

    /**
     * Written by the cancel subscriber and read by the download thread, hence volatile; call is
     * shared the same way so the subscriber can cancel it.
     */
    private volatile boolean cancelled;

    private volatile Call call;

    public PdfDownloadService() {
        super("PdfDownloadService");
    }

    public static Intent createIntent(Context context, UUID downloadId, Manual manual, PdfMetadata pdf) {
        Intent intent = new Intent(context, PdfDownloadService.class);
        intent.putExtra("PdfDownloadService.uuid", downloadId);
        intent.putExtra("PdfDownloadService.vin", manual.getVin());
        // The PDF metadata goes under its own key, next to the VIN; onHandleIntent reads it back
        // from that key.
        intent.putExtra("PdfDownloadService.pdf", pdf);
        return intent;
    }

    /**
     * Example: 0.5 publishes (int)(0.5 * 999) = 499.
     */
    private void publishProgress(float progress) {
        // Scales the fraction to 0..999, so that only success publishes 1000.
        progressSubject.onNext((int) (progress * 999));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        DriversGuideApplication.appComponentOf(this).injectPdfDownloadService(this);

        // Example: 6 MB read with no content length gives 6 / 12 = 0.5, which publishes 499.
        ProgressResponseBody.ProgressListener progressListener = (bytesRead, contentLength, done) -> {
            // Assume 12 MB when the server sends no content length
            if (contentLength == -1) {
                contentLength = 12582912L;
            }
            if (done) {
                updateProgress(1.0f);
            } else {
                updateProgress(bytesRead / (float) contentLength);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        // The interceptor wraps each response body so the listener hears about bytes as writeAll
        // reads them.
        builder.addNetworkInterceptor(chain -> {
            Response originalResponse = chain.proceed(chain.request());
            Response.Builder responseBuilder = originalResponse.newBuilder();
            responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
            return responseBuilder.build();
        });

        httpClient = builder.build();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        downloadId = (UUID) intent.getSerializableExtra("PdfDownloadService.uuid");
        // The VIN extra is not read here; the VIN comes from the metadata's manual further on.
        metadata = (PdfMetadata) intent.getSerializableExtra("PdfDownloadService.pdf");
        progressSubject = downloadRegistry.getProgressSubject(downloadId);
        downloadPdf();
    }

    private void downloadPdf() {
        // A cancellation cancels the running call, which stops this download.
        cancelled = false;
        call = null;
        // The BehaviorSubject replays its current value at once, so a download cancelled before
        // this point sets the flag while call is still null.
        Disposable disposable = downloadRegistry.observeCancelled(downloadId).subscribe(isCancelled -> {
            if (isCancelled) {
                cancelled = true;
                Call current = call;
                if (current != null) {
                    current.cancel();
                }
            }
        }, error -> Timber.e(error, "Error retrieving download status")
        );

        File targetFile = null;
        try {
            pdfFolderBase = FileUtils.getPrefixedFilesDir(this, metadata.getManual().getVin());
            pdfFolder = prepareFolder();

            // A random name keeps the new file from clashing with PDFs already in the folder,
            // which prepareFolder leaves in place.
            String targetFileName = UUID.randomUUID().toString() + ".pdf";
            targetFile = new File(pdfFolder, targetFileName);
            downloadToFile(metadata, targetFile);

            // Report success
            progressSubject.onNext(1000);

            Timber.d("Successfully downloaded PDF");
            downloadRegistry.releaseFromService(downloadId);
        } catch (IOException e) {
            // A cancelled call makes execute or the body read throw IOException, so the flag
            // decides whether this is a cancel or a real failure.
            if (cancelled) {
                Timber.d("Service has been cancelled, returning early");
                downloadRegistry.releaseFromService(downloadId);
                deletePartialFile(targetFile);
                return;
            }
            Timber.e(e, "Failed to download pdfs");
            // The subject is ended with onError before the partial file is removed.
            handleError(e);
            deletePartialFile(targetFile);
        } catch (DownloadCancelledException e) {
            Timber.d("Service has been cancelled, returning early");
            downloadRegistry.releaseFromService(downloadId);
            deletePartialFile(targetFile);
        } finally {
            // Stops cancel updates from reaching this instance before it handles another intent.
            disposable.dispose();
        }
    }

    private void updateProgress(float progress) {
        // Clamping keeps a body larger than the assumed length at 999 until the success value is
        // published.
        publishProgress(Math.min(1.0f, progress));
    }

    private void deletePartialFile(File targetFile) {
        if (targetFile != null && targetFile.exists()) {
            targetFile.delete();
        }
    }

    private void downloadToFile(PdfMetadata pdf, File targetFile) throws IOException {
        // If a file with this name already exists, it returns without making a request or updating
        // the cache.
        if(!targetFile.createNewFile()) {
            Timber.e("Couldn't create PDF file");
            return;
        }

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(pdf.getUrl());
        Request request = requestBuilder.build();

        call = httpClient.newCall(request);
        // Covers a cancel that arrived before call was assigned: the subscriber found no call to
        // cancel, so it is cancelled here and execute then throws.
        if (cancelled) {
            call.cancel();
        }
        Response response = call.execute();
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }

        BufferedSink sink = Okio.buffer(Okio.sink(targetFile));
        sink.writeAll(response.body().source());
        sink.close();

        // The absolute path is stored on the metadata, then persisted through updatePdf.
        pdf.setFilePath(targetFile.getPath());

        pdfRepository.updatePdf(pdf);
    }

    private File prepareFolder() {
        File folder = FileUtils.getPdfsDir(pdfFolderBase);

        // An existing folder and its PDFs are kept; a failed mkdirs is only logged, and
        // createNewFile then fails with an IOException.
        if (!folder.exists()) {
            if (folder.mkdirs()) {
                Timber.d("PDF folder created");
            } else {
                Timber.w("PDF folder could not be created");
            }
        } else {
            Timber.d("PDF folder already exists");
        }

        return folder;
    }

    private void handleError(Exception e) {
        // After onError the subject takes no more values, so observers see the failure as final.
        progressSubject.onError(e);
        downloadRegistry.releaseFromService(downloadId);
    }

}
