/*
 * Runs on an IntentService worker thread to download every animation of the manual whose VIN
 * arrives in the intent, save each file in the manual's videos folder, record its relative path on
 * the animation and persist the manual. Progress goes to the registry's BehaviorSubject for the
 * download id on a 0 to 1000 scale: the files share 0..998, each body read is mapped into its own
 * slice, and 1000 means success. A cancel flag from the registry is checked after each file, and
 * success, I/O failure and cancellation each release the service's hold on the registry entry.
 */
package com.sysalio.driversguide.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.AnimationPlayback;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.net.ProgressResponseBody;
import com.sysalio.driversguide.util.AnimationFiles;
import com.sysalio.driversguide.util.FileUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import okio.BufferedSink;
import okio.Okio;

import timber.log.Timber;

public class AnimationDownloadService extends IntentService {

    /**
     * Set through AnimationDownloadServiceInjector; onHandleIntent uses both fields, so they must
     * be set before an intent is handled.
     */
    ManualStore manualRepository;

    DownloadRegistry downloadRegistry;

    /**
     * Looked up per intent; its current value is where each file's progress slice begins.
     */
    private BehaviorSubject<Integer> progressSubject;

    private UUID downloadId;

    /**
     * Mirrors the registry's cancel subject and is read only by checkCancelled, between files.
     */
    private boolean cancelled;

    private OkHttpClient httpClient;

    private File animationFolder;

    private File vinFolder;

    private Manual manual;

    /**
     * Bounds of the slice for the file being fetched; the shared progress listener maps each
     * body's fraction into them.
     */
    private int startProgress;

    private int endProgress;

    public AnimationDownloadService() {
        super("AnimationDownloadService");
    }

    /**
     * Only the id and the VIN travel in the intent; the handler reloads the manual from the store
     * by VIN.
     */
    public static Intent createIntent(Context context, UUID downloadId, Manual manual) {
        Intent intent = new Intent(context, AnimationDownloadService.class);
        intent.putExtra("AnimationDownloadService.uuid", downloadId);
        intent.putExtra("AnimationDownloadService.vin", manual.getVin());
        return intent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DriversGuideApplication.appComponentOf(this).injectAnimationDownloadService(this);

        // One listener serves every request made by this client, so it takes the current slice
        // from startProgress and endProgress rather than from the request.
        ProgressResponseBody.ProgressListener progressListener = (bytesRead, contentLength, done) -> {
            // Assume 12 MB when the server sends no content length
            if (contentLength == -1) {
                contentLength = 12582912L;
            }
            if (done) {
                updateProgress(1.0f);
            } else {
                // Example: 3 MB read of an announced 6 MB gives 0.5; with the assumed length a
                // larger body goes past 1.0, which updateProgress clamps.
                updateProgress(bytesRead / (float) contentLength);
            }
        };

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        // The network interceptor wraps each response body, so reading it during writeAll reports
        // bytes to the listener.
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
        downloadId = (UUID) intent.getSerializableExtra("AnimationDownloadService.uuid");
        String vin = intent.getStringExtra("AnimationDownloadService.vin");
        progressSubject = downloadRegistry.getProgressSubject(downloadId);

        // Blocking is acceptable because onHandleIntent runs off the main thread, and the download
        // below is synchronous as well.
        manual = manualRepository.findManual(vin).blockingGet();

        downloadAnimations();
    }

    private void updateProgress(float progress) {
        // Clamping to 1 keeps a body larger than the assumed length from pushing past the end of
        // its slice.
        publishProgress(startProgress, endProgress, Math.min(1.0f, progress));
    }

    private void publishProgress(int start, int end, float progress) {
        // Example: slice 332..664 at 0.5 publishes 332 + 332 * 0.5 = 498.
        progressSubject.onNext((int) (start + (end - start) * progress));
    }

    private void downloadAnimations() {
        // The cancel subject is a BehaviorSubject, so its current value arrives as soon as this
        // subscribes.
        Disposable disposable = downloadRegistry.observeCancelled(downloadId).subscribe(isCancelled -> cancelled = isCancelled,
                error -> Timber.e(error, "Error retrieving download status")
        );

        try {
            vinFolder = FileUtils.getPrefixedFilesDir(this, manual.getVin());
            animationFolder = prepareAnimationFolder();

            List<AnimationPlayback> reference = buildAnimationList();
            // Files fill 0..998, which leaves 1000 free to act as the success signal.
            downloadFiles(reference, 0, 998);

            // Persist manual animation paths
            manualRepository.updateManual(manual);

            // Report success
            progressSubject.onNext(1000);

            Timber.d("Successfully downloaded all animations");
            // Released only after 1000 is published, so a UI that still holds the entry sees the
            // final value.
            downloadRegistry.releaseFromService(downloadId);
        } catch (IOException e) {
            Timber.e(e, "Failed to download animations");
            handleError(e);
        } catch (DownloadCancelledException e) {
            Timber.d("Service has been cancelled, returning early");
            downloadRegistry.releaseFromService(downloadId);
        } finally {
            // Disposing stops cancel updates from reaching this instance once this download is
            // over.
            disposable.dispose();
        }
    }

    private void handleError(Exception e) {
        // After onError the subject accepts no further values, so observers see the failure as
        // final.
        progressSubject.onError(e);
        downloadRegistry.releaseFromService(downloadId);
    }

    private List<AnimationPlayback> buildAnimationList() {
        // One playback reference per animation, in the manual's order.
        List<AnimationPlayback> result = new ArrayList<>(manual.getAnimations().size());

        for (Animation animation : manual.getAnimations()) {
            result.add(AnimationFiles.toAnimationReference(animation));
        }

        return result;
    }

    private void downloadFiles(List<AnimationPlayback> animations, int startAt, int endAt) throws IOException {
        // Each file gets an equal share of the progress range
        int progressPerFile = (int) (1.0f / manual.getAnimations().size() * (endAt - startAt));

        // Example: 3 animations over 0..998 give (int)(998 / 3) = 332 per file, so the slices are
        // 0..332, 332..664 and 664..996. With no animations the loop never runs, so the per-file
        // value is never used.
        for (AnimationPlayback entry : animations) {
            // Each slice starts at the last published value, and a finished body publishes its
            // slice end, so progress carries on from where the previous file stopped.
            startProgress = progressSubject.getValue();
            endProgress = startProgress + progressPerFile;

            // The local file name comes from getSubtitle() and the URL from getVideoName().
            File targetFile = new File(animationFolder, entry.getSubtitle());
            targetFile.createNewFile();

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(entry.getVideoName());
            Request request = requestBuilder.build();

            Response response = httpClient.newCall(request).execute();
            // A non-2xx reply ends the whole run as an IOException; files already written stay on
            // disk, but updateManual is never reached.
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            BufferedSink sink = Okio.buffer(Okio.sink(targetFile));
            sink.writeAll(response.body().source());
            sink.close();

            // Removes the VIN folder's path so the stored path is relative to it, e.g.
            // <vinFolder>/sub/name becomes /sub/name.
            final String relPath = targetFile.getPath().replace(vinFolder.getPath(), "");
            entry.getAnimation().setVideoPath(relPath);

            // Checked only after a file is fully written, so a cancel takes effect at the next
            // file boundary.
            checkCancelled();
        }
    }

    private void checkCancelled() {
        if (cancelled) {
            throw new DownloadCancelledException();
        }
    }

    private File prepareAnimationFolder() {
        File folder = FileUtils.getVideosDir(vinFolder);

        // An existing folder is deleted recursively, only a missing one goes through mkdirs, and a
        // failed mkdirs is only logged.
        if (folder.exists()) {
            FileUtils.deleteRecursively(folder);
            Timber.d("Animation folder purged of past files");
        } else {
            if (folder.mkdirs()) {
                Timber.d("Animation folder created");
            } else {
                Timber.w("Animation folder could not be created");
            }
        }

        return folder;
    }

}
