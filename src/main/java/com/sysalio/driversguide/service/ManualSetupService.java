/*
 * Downloads a vehicle manual's content and graphics archives, unpacks them alongside a bundled
 * HTML archive, parses the XML into a Manual model, renders each XML page to an HTML file and
 * stores the result; it can instead convert manuals saved in a legacy serialized list. A migration
 * flag in the intent picks the path: downloadManual chains createVinFolder, downloadContent,
 * parseManual, convertHtml and a folder swap, while migrateLegacyData runs migrateManual per
 * legacy manual through the same parse and convert steps. Progress goes to a per-UUID subject from
 * the download registry on a 0 to 1000 scale, each stage owning a sub-range, and failures end the
 * subject with an error. A registry subscription sets a cancel flag that checkCancelled turns into
 * an exception between steps and inside loops. Fields such as vin, metadata, manual and the
 * progress window are set early in a run and read by later steps.
 */
package com.sysalio.driversguide.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.torvatec.ba.common.models.BABookmark;
import com.torvatec.ba.common.models.BAManual;
import com.torvatec.ba.common.models.BAPackage;
import com.sysalio.driversguide.DriversGuideApplication;
import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.manual.BookmarkStore;
import com.sysalio.driversguide.manual.ManualStore;
import com.sysalio.driversguide.manual.PdfMetadataCache;
import com.sysalio.driversguide.net.ProgressResponseBody;
import com.sysalio.driversguide.xml.SequenceCounter;
import com.sysalio.driversguide.xml.XmlReaderFactory;
import com.sysalio.driversguide.xml.animation.AnimationParser;
import com.sysalio.driversguide.xml.animation.TargetListParser;
import com.sysalio.driversguide.manual.toc.TocHandler;
import com.sysalio.driversguide.xml.manualconfig.ManualConfigParser;
import com.sysalio.driversguide.parsing.picturesearch.GraphicIndexReader;
import com.sysalio.driversguide.parsing.picturesearch.PictureSearchXmlParser;
import com.sysalio.driversguide.html.HtmlSource;
import com.sysalio.driversguide.html.ManualHtmlHandler;
import com.sysalio.driversguide.html.ManualHtmlHandler2;
import com.sysalio.driversguide.manual.index.ManualIndexParser;
import com.sysalio.driversguide.manual.section.SectionParser;
import com.sysalio.driversguide.model.data.Bookmark;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.model.data.ManualMetadata;
import com.sysalio.driversguide.ui.home.toc.TocSection;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.FileUtils;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.inject.Inject;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.OkHttpClient;

import okio.Okio;

import org.joda.time.DateTime;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each intent runs on the IntentService worker thread one after another, so the blocking network,
 * file and repository calls below stay off the main thread, and the instance fields carry one
 * run's state.
 */
public class ManualSetupService extends IntentService {

    /**
     * Keys passed to manual.findPath to look up the file of each optional manual part; a null
     * result makes the matching parse step skip that part.
     */
    private static final String TIPS_TPO = "tpo";
    private static final String QUICK_LINKS_QL = "ql";
    private static final String ANIMATIONS_ANIM = "anim";
    private static final String INTEGRATED_LEVEL_IWL = "iwl";
    private static final String FAQ_FAQ = "faq";
    private static final String SPECIAL_AOG1 = "aog";
    private static final String GRAPHICS_INDEX = "gfxindex";

    /**
     * Intent extra keys shared by createIntent, createMigrationIntent and onHandleIntent.
     */
    private static final String KEY_UUID = "ManualSetupService.uuid";
    private static final String KEY_VIN = "ManualSetupService.vin";
    private static final String KEY_METADATA = "ManualSetupService.metadata";
    private static final String KEY_MIGRATION = "ManualSetupService.migration";

    /**
     * Identifies this run in the DownloadRegistry: it selects the progress subject, the cancel
     * stream and the entry released when the run ends.
     */
    private UUID manualUuid;

    private OkHttpClient httpClient;

    private String vin;

    @Inject
    ManualStore manualRepository;
    @Inject
    BookmarkStore bookmarkRepository;
    @Inject
    DownloadRegistry downloadTracker;
    @Inject
    PdfMetadataCache cosyRepository;
    @Inject
    Authenticator authenticator;

    /**
     * Subject for this run, taken from the registry; values run from 1 up to 1000 on success, and
     * reportError ends it with onError instead.
     */
    private BehaviorSubject<Integer> progress;
    /**
     * True when a manual with the same VIN is already stored; it sends the download into a "-tmp"
     * folder and makes the run update the stored manual rather than add one.
     */
    private boolean manualExists;
    private Manual manual;
    private ManualMetadata metadata;
    private boolean migration;
    /**
     * The current download window read by the OkHttp progress listener; downloadContent moves it
     * before each downloadFile call, while other methods take same-named parameters that shadow
     * these fields.
     */
    private int progressStart;
    private int progressEnd;
    /**
     * Written by the registry cancel subscription and checked by checkCancelled.
     */
    private boolean cancelled;
    private int screenWidth;
    private float screenDensity;

    public ManualSetupService() {
        super("ManualSetupService");
    }

    /**
     * Builds the download intent; the extras are read back by onHandleIntent, where the absent
     * migration extra defaults to false so the download path runs.
     */
    public static Intent createIntent(Context context, UUID vinUUID, String vin, ManualMetadata metadata) {
        Intent intent = new Intent(context, ManualSetupService.class);
        intent.putExtra(KEY_UUID, vinUUID);
        intent.putExtra(KEY_VIN, vin);
        intent.putExtra(KEY_METADATA, metadata);

        return intent;
    }

    /**
     * Returns an emptied folder for the current vin: the real prefixed folder for a new manual, or
     * a sibling with a "-tmp" suffix when the manual exists, so the stored copy stays usable until
     * replaceFolder swaps the new one in.
     */
    private File createVinFolder() {

        File vinFolder = FileUtils.getPrefixedFilesDir(this, vin);

        if (manualExists) {
            vinFolder = new File(vinFolder.getParent(), vinFolder.getName()+"-tmp");
            timber.log.Timber.d("Using temporary vin folder");
        }

        // An existing folder is purged of past files rather than recreated; a missing one is
        // created, and mkdir's result is not checked.
        if (vinFolder.exists()) {
            FileUtils.deleteRecursively(vinFolder);
            timber.log.Timber.d("Vin folder purged of past files");
        }
        else {
            vinFolder.mkdir();
            timber.log.Timber.d("Vin folder created");
        }
        return vinFolder;
    }

    /**
     * Parses the quick-links section with level 2, sharing the chapter counter with the other
     * section parsers so numbering continues across them; a manual without the part is skipped.
     */
    private void parseQuickLinks(File baseDir, XmlReaderFactory factory, SequenceCounter chapterCounter) throws IOException, ParserConfigurationException, SAXException {
        SectionParser parser = new SectionParser(factory, chapterCounter);
        String path = manual.findPath(QUICK_LINKS_QL);
        if (path != null) {
            parser.parse(FileUtils.openFile(baseDir, path), manual, 2);
        }
    }

    /**
     * Runs the full download pipeline and maps each outcome onto the progress subject: on success
     * the stored manual is added or updated and 1000 is sent; on a stage failure reportError ends
     * the subject; on cancellation the registry entry is released without an error.
     */
    private void downloadManual() {
        // Keeps the cancel flag current for the whole run; checkCancelled reads it between the
        // stages below.
        io.reactivex.disposables.Disposable cancelSub = downloadTracker.observeCancelled(manualUuid)
                .subscribe(b -> cancelled = b,
                        e -> timber.log.Timber.e(e, "Error cancelling download"));
        try {
            File vinFolder = createVinFolder();
            checkCancelled();

            // First visible progress value; downloading then fills 1 to 950, parsing 950 to 970,
            // HTML conversion 970 to 998 and the XML purge reports 999.
            progress.onNext(1);

            // Each stage catches its own checked exceptions so the log says which stage failed;
            // the return skips all later stages, so a half-built manual is never stored.
            try {
                downloadContent(vinFolder, 1, 950);
            }
            catch(IOException e) {
                timber.log.Timber.e(e, "Failed to download and unzip content");
                reportError(e);
                return;
            }

            checkCancelled();

            try {
                parseManual(vinFolder, 950, 970);
            }
            catch(ParserConfigurationException|SAXException|IOException e) {
                timber.log.Timber.e(e, "Failed to complete manual parsing");
                reportError(e);
                return;
            }

            checkCancelled();

            try {
                convertHtml(vinFolder, 970, 998);
            }
            catch(IOException |SAXException|ParserConfigurationException e) {
                timber.log.Timber.e(e, "Failed to complete HTML conversion");
                reportError(e);
                return;
            }

            checkCancelled();
            // The XML sources are only needed for parsing and conversion, so they are deleted
            // before the folder is swapped into place.
            File xmlDir = FileUtils.getXmlDir(vinFolder);
            FileUtils.deleteRecursively(xmlDir);
            progress.onNext(999);
            xmlDir.delete();
            timber.log.Timber.d("Purged xml folder");

            checkCancelled();
            // The work so far went into the "-tmp" folder; replaceFolder moves it onto the real
            // VIN folder and clears Picasso's cache for the images in it.
            if (manualExists) {
                replaceFolder(vinFolder, FileUtils.getPrefixedFilesDir(this, manual.getVin()));
            }

            timber.log.Timber.d("Download Complete");
            if (manualExists) {
                manualRepository.updateManual(manual);
            }
            else {
                manualRepository.addManual(manual);
            }

            // Reloads the PDF metadata cache after the manual is stored.
            cosyRepository.reload();

            progress.onNext(1000);
            downloadTracker.releaseFromService(manualUuid);
        } catch (DownloadCancelledException e) {
            timber.log.Timber.d("Service has been cancelled, returning early");
            cancelSub.dispose();
            downloadTracker.releaseFromService(manualUuid);
        } catch (Exception e) {
            timber.log.Timber.e(e, "Unexpected exception during download");
            cancelSub.dispose();
            reportError(e);
        }
    }

    /**
     * Called between steps and inside the unzip and conversion loops, so a cancel request takes
     * effect at the next check rather than mid-file.
     */
    private void checkCancelled() {
        if (cancelled) {
            throw new DownloadCancelledException();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection must happen before the client is built, because the authenticator below is an
        // injected field.
        DriversGuideApplication.appComponentOf(this).injectManualSetupService(this);

        // Turns byte counts from ProgressResponseBody into a fraction of the current download
        // window; an unknown length of -1 is treated as 2048*1024 bytes, so 1 MiB read reports
        // 0.5, and updateDownloadProgress caps larger fractions at 1.
        ProgressResponseBody.ProgressListener progressListener = (bytesRead, contentLength, done) -> {
            if (contentLength == -1) {
                contentLength = 2048*1024;
            }
            if (done) {
                updateDownloadProgress(1f);
            }
            else {
                updateDownloadProgress((float) bytesRead / contentLength);
            }
        };

        // Long 60-second timeouts suit large archive downloads; the injected authenticator answers
        // authentication challenges.
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(60L, TimeUnit.SECONDS);
        builder.writeTimeout(60L, TimeUnit.SECONDS);
        builder.connectTimeout(60L, TimeUnit.SECONDS);
        builder.authenticator(authenticator);
        // A network interceptor wraps every response body, so any request made through this
        // client, including the vehicle image, drives the progress listener as its body is read.
        builder.addNetworkInterceptor(chain -> {
            Response originalResponse = chain.proceed(chain.request());
            Response.Builder responseBuilder = originalResponse.newBuilder();
            responseBuilder.body(new ProgressResponseBody(originalResponse.body(), progressListener));
            return responseBuilder.build();
        });

        httpClient = builder.build();
    }

    /**
     * Picks the migration or download path from the intent; screen width and density are captured
     * first because convertHtml passes them to the HTML handler on both paths.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        migration = intent.getBooleanExtra(KEY_MIGRATION, false);
        manualUuid = (UUID) intent.getSerializableExtra(KEY_UUID);

        progress = downloadTracker.getProgressSubject(manualUuid);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenDensity = metrics.density;

        if (migration) {
            migrateLegacyData();
        }
        else {
            vin = intent.getStringExtra(KEY_VIN);
            metadata = (ManualMetadata) intent.getSerializableExtra(KEY_METADATA);
            // Blocks on the repository's manual list and checks whether any stored manual has this
            // VIN; the call is safe to block because it runs on the worker thread.
            manualExists = manualRepository.manualList().flatMapObservable(Observable::fromIterable).map(Manual::getVin).any(vv -> vv.equals(vin)).blockingGet();
            downloadManual();
        }
    }

    /**
     * Downloads and unpacks the archives into the VIN folder within the progress window given; the
     * content download takes the first 30% of the range and graphics the next 54.8%, so with 1 to
     * 950 the range is 949, content reports 1 to 285 and graphics 285 to 805.
     */
    private void downloadContent(File vinFolder, int progressStart, int progressEnd) throws IOException {

        File contentZip = FileUtils.getContentZip(vinFolder);
        File graphicsZip = FileUtils.getGraphicsZip(vinFolder);

        checkCancelled();

        // The unzip sub-ranges start from whatever the progressEnd field holds on entry; content
        // unzipping spans 2% of the range and graphics unzipping the next 12%.
        int unzipStart = this.progressEnd;
        float range = progressEnd - progressStart;
        int unzipEnd = (int) (unzipStart + 0.02f * range);

        // content
        if (metadata.getContentUrl() != null) {
            timber.log.Timber.d("Downloading content zip");
            this.progressStart = progressStart;
            this.progressEnd = (int) (progressStart + 0.3f * range);
            // The "&smartview=1" suffix is appended to the content URL as given, so the URL must
            // already carry a query string.
            downloadFile(metadata.getContentUrl() + "&smartview=1", contentZip);

            checkCancelled();

            timber.log.Timber.d("Unzipping content zip");
            unzipFile(contentZip, vinFolder, unzipStart, unzipEnd);

            checkCancelled();
        }

        // vehicle image
        if (metadata.getManualId() != null) {
            // A failed image download is only logged inside saveCosyImage, so a manual without an
            // image still completes.
            File vehicleImage2021 = FileUtils.getVehicleImage2021(vinFolder);
            saveCosyImage(metadata.getManualId(), vehicleImage2021);
        }

        // graphics
        if (metadata.getGraphicsUrl() != null) {
            timber.log.Timber.d("Downloading graphic zip");
            this.progressStart = this.progressEnd;
            this.progressEnd = (int) (this.progressStart + 0.548f * range);
            downloadFile(metadata.getGraphicsUrl(), graphicsZip);

            checkCancelled();

            timber.log.Timber.d("Unzipping graphic zip");
            unzipFile(graphicsZip, vinFolder, unzipEnd, (int)(unzipEnd + range*0.12f));

            checkCancelled();
        }

        // html
        timber.log.Timber.d("Unzipping html zip");
        // The HTML archive is bundled with the app and unpacked without per-entry progress, since
        // unzipStream passes a count of 0.
        unzipStream(FileUtils.openHtmlZip(this), FileUtils.getHtmlDir(vinFolder));

        // With the window 1 to 950 this sends (int)(1 + 949 * 0.99) = 940 once all unzipping is
        // done.
        reportProgress(progressStart, progressEnd, 0.99f);

        // dump zips
        timber.log.Timber.d("Deleting zips");
        // The archives are no longer needed once unpacked; delete failures are ignored.
        contentZip.delete();
        graphicsZip.delete();
        reportProgress(progressStart, progressEnd, 1.0f);
    }

    /**
     * Builds the intent for the legacy conversion; it carries no VIN or metadata because
     * migrateManual sets both from each legacy record.
     */
    public static Intent createMigrationIntent(Context context, UUID vinUUID) {
        Intent intent = new Intent(context, ManualSetupService.class);
        intent.putExtra(KEY_UUID, vinUUID);
        intent.putExtra(KEY_MIGRATION, true);
        return intent;
    }

    /**
     * Parses the index file into the manual; it runs last in parseManual and only when content was
     * downloaded.
     */
    private void parseOverview(File vinFolder, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        new ManualIndexParser(factory).parse(FileUtils.openFile(vinFolder, manual.getWwwIndexPath()), manual);
    }

    /**
     * Converts every manual in the legacy serialized list into the current model and stores them
     * with their bookmarks in one batch; on success the legacy list file is deleted, on failure
     * the legacy folders and list are discarded.
     */
    private void migrateLegacyData() {
        io.reactivex.disposables.Disposable cancelSub = downloadTracker.observeCancelled(manualUuid)
                .subscribe(b -> cancelled = b,
                        e -> timber.log.Timber.e(e, "Error cancelling download"));

        List<BAManual> manuals;
        try {
            manuals = readLegacyManuals();
        }
        catch (Exception e) {
            timber.log.Timber.e(e, "unable to deserialize data, purging all file data");
            FileUtils.deleteRecursively(getFilesDir());
            cancelSub.dispose();
            reportError(e);
            return;
        }

        try {
            int vinsPurged = 0;
            // Demo VIN folders are deleted first and left out of the count, so the progress range
            // is split only among the manuals that will be converted.
            for (Integer vinResId : BrandStrings.demoVinIdList()) {
                vinsPurged += purgeVinFiles(manuals, getString(vinResId));
            }

            int vinCount = manuals.size() - vinsPurged;

            List<Manual> converted = new ArrayList<>();
            for (int ii = 0; ii < manuals.size(); ii++) {
                BAManual baManual = manuals.get(ii);
                if (!BrandStrings.isDemoVin(getApplicationContext(), baManual.vin)) {
                    // converted.size() gives the manual's position among non-demo manuals, which
                    // picks its slice of the 0 to 1000 range; migrateManual leaves the result in
                    // the manual field, which is then collected.
                    migrateManual(baManual, converted.size(), vinCount);
                    converted.add(manual);

                    // Bookmarks are stored for each manual as it converts, while the manuals
                    // themselves are stored together after the loop.
                    bookmarkRepository.addBookmarks(convertBookmarks(manual.getVin(), baManual.bookmarks));
                }
            }
            manualRepository.addManuals(converted);
        } catch (DownloadCancelledException e1) {
            timber.log.Timber.d("migration has been cancelled, throwing away legacy data");
            discardLegacyData(manuals);
            cancelSub.dispose();
            downloadTracker.releaseFromService(manualUuid);
            return;
        } catch (Exception e) {
            timber.log.Timber.e(e, "Unexpected exception during migration, throwing away legacy data");
            discardLegacyData(manuals);
            cancelSub.dispose();
            reportError(e);
            return;
        }
        FileUtils.getVinsXml(this).delete();
        progress.onNext(1000);
        downloadTracker.releaseFromService(manualUuid);
    }

    /**
     * Builds the Manual from metadata, then fills it by running the XML parsers in a fixed order
     * over the unpacked files, reporting 10% of the window after each step. The shared counter
     * starting at 1 numbers chapters across the special, audio overview, quick links, FAQ and IWL
     * sections in that order, so reordering the calls changes the numbering. Every XML step is
     * skipped when there is no content URL; the PDF link depends only on the PDF list.
     */
    private void parseManual(File vinFolder, int progressStart, int progressEnd) throws IOException, ParserConfigurationException, SAXException {

        XmlReaderFactory factory = new XmlReaderFactory();
        SequenceCounter counter = new SequenceCounter(1);

        // The builder copies metadata fields one to one under their own names, for example the
        // version into the tbid and the asset URL into the integration level, and stamps the
        // creation time.
        Manual.ManualBuilder builder = new Manual.ManualBuilder();
        builder.withVin(vin);
        builder.withBrand(metadata.getTitle());
        builder.withCodeModel(metadata.getCodeModel());
        builder.withContentUrl(metadata.getContentUrl());
        builder.withGraphicUrl(metadata.getGraphicsUrl());
        builder.withTbid(metadata.getVersion());
        builder.withBuildVersion(metadata.getDate());
        builder.withIntegrationLevel(metadata.getAssetUrl());
        builder.withCreationDate(DateTime.now());
        builder.withPdfLinks(metadata.getPdfs());
        manual = builder.build();

        if (metadata.getContentUrl() != null) {
            checkCancelled();
            // The config parser runs before the steps that look up part paths on the manual
            // through findPath and the www paths.
            parseStructure(vinFolder, factory);
            reportProgress(progressStart, progressEnd, 0.1f);

            checkCancelled();
            parseTips(vinFolder, factory);
            reportProgress(progressStart, progressEnd, 0.2f);

            parseSpecial(vinFolder, factory, counter);
            reportProgress(progressStart, progressEnd, 0.3f);

            // The videos link goes in after the TOC links from parseSpecial, so any TOC entry for
            // the same section is replaced by this one.
            addVideosLink();
            checkCancelled();
            parseGraphics(vinFolder, factory);
            reportProgress(progressStart, progressEnd, 0.4f);

            parseAudioOverview(vinFolder, factory, counter);
            reportProgress(progressStart, progressEnd, 0.5f);

            parseQuickLinks(vinFolder, factory, counter);
            reportProgress(progressStart, progressEnd, 0.6f);

            parseFaq(vinFolder, factory, counter);
            reportProgress(progressStart, progressEnd, 0.7f);

            parseIwl(vinFolder, factory, counter);
            reportProgress(progressStart, progressEnd, 0.8f);

            parseAnimations(vinFolder, factory);
            reportProgress(progressStart, progressEnd, 0.9f);

            parseOverview(vinFolder, factory);
        }
        // The PDF link is added even when no content was downloaded; metadata.getPdfs() must be
        // non-null, which is why migrateManual sets an empty list.
        if (metadata.getPdfs().size() > 0) {
            TocSection pdfSection = TocSection.PDF_MANUALS;
            ManualLink pdfLink = new ManualLink(pdfSection.getId(), manual);
            pdfLink.setTarget(pdfSection.getKeyword());
            pdfLink.setTitle(getString(R.string.pdf_manuals));
            manual.getLinks().add(pdfLink);
        }
        reportProgress(progressStart, progressEnd, 1.0f);
        timber.log.Timber.d("Completed manual parsing");
    }

    /**
     * Called from the OkHttp progress listener, using the download window held in the fields at
     * that moment.
     */
    private void updateDownloadProgress(float fraction) {
        reportProgress(progressStart, progressEnd, Math.min(1f, fraction));
    }

    /**
     * Maps a fraction onto the given window and truncates; for example 0.5 of 950 to 970 sends
     * 960.
     */
    private void reportProgress(int progressStart, int progressEnd, float progressFraction) {
        progress.onNext((int) (progressStart + (progressEnd - progressStart)*progressFraction));
    }

    /**
     * Ends the progress subject with the error and releases the registry entry, so no further
     * progress can be sent for this run.
     */
    private void reportError(Exception e) {
        progress.onError(e);
        downloadTracker.releaseFromService(manualUuid);
    }

    /**
     * The value passed as vin29 is used directly as the request URL; any failure, including a
     * non-success status, is logged and swallowed so the caller carries on.
     */
    private void saveCosyImage(String vin29, File imageFile) {
        Request request = new Request.Builder().url(vin29).build();

        try {
            Response response = httpClient.newCall(request).execute();
            if (!response.isSuccessful()) throw new IOException("No cosy image for VIN. Unexpected code " + response);

            // Output stream
            okio.BufferedSink sink = Okio.buffer(Okio.sink(imageFile));

            // Write to disk
            sink.writeAll(Objects.requireNonNull(response.body()).source());
            sink.close();
        }
        catch (Exception e) {
            timber.log.Timber.e("Could not save CoSy image: %s", e.getLocalizedMessage());
        }
    }

    /**
     * The ZipFile is opened only to count entries for the progress fraction; the entries are then
     * read in order from a separate stream over the same file.
     */
    private void unzipFile(File archive, File corpus, int progressFrom, int progressTo) throws IOException {
        try (ZipFile zipArchive = new ZipFile(archive); FileInputStream is = new FileInputStream(archive)) {
            unzipStreamWithProgress(is, corpus, progressFrom, progressTo, zipArchive.size());
        }
    }

    private void unzipStream(InputStream stream, File corpus) throws IOException {
        unzipStreamWithProgress(stream, corpus, 0, 0, 0);
    }

    /**
     * Extracts every entry under corpus, creating parent folders as needed and checking for
     * cancellation before each entry. A count of 0 turns progress reporting off; otherwise after
     * entry ii it reports ii/count of the window, so with 200 entries over 10 to 29 the 100th
     * entry sends 19.
     */
    private void unzipStreamWithProgress(InputStream stream, File corpus, int progressFrom, int progressTo, int count) throws IOException {
        if (!corpus.exists()) corpus.mkdir();
        ZipInputStream zis = new ZipInputStream(stream);

        String path = corpus.getAbsolutePath() + File.separatorChar;
        // The trailing separator in the canonical prefix stops a sibling folder whose name merely
        // begins with the corpus name from passing the check below.
        String canonicalCorpus = corpus.getCanonicalPath() + File.separator;
        boolean report = count != 0;
        int ii = 0;

        ZipEntry ze;
        while ((ze = zis.getNextEntry()) != null) {

            // Counts directory entries as well as files, matching the ZipFile.size() total used as
            // the denominator.
            ii++;

            checkCancelled();

            if (!ze.isDirectory()) {

                byte[] buffer = new byte[4096];

                File target = new File(path, ze.getName());

                // reject entries that would be written outside the target folder
                if (!target.getCanonicalPath().startsWith(canonicalCorpus)) {
                    throw new IOException("Zip entry outside target folder: " + ze.getName());
                }

                if (!target.getParentFile().exists()) {
                    target.getParentFile().mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(target);

                BufferedOutputStream bos = new BufferedOutputStream(fos, 4096);

                int count2;

                // Reads the current entry until -1, which ZipInputStream returns at the end of
                // that entry rather than the end of the archive.
                while ((count2 = zis.read(buffer, 0, 4096)) != -1) {
                    bos.write(buffer, 0, count2);
                }

                bos.flush();
                bos.close();
            }
            else {
                createDirectory(path, ze.getName());
            }

            if (report) {
                reportProgress(progressFrom, progressTo, (float)ii / count);
            }
        }
    }

    /**
     * Streams the response body straight into dest through Okio, so the file is never held whole
     * in memory; non-success statuses throw, which downloadManual turns into a reported error.
     */
    private void downloadFile(String src, File dest) throws IOException {
        Request request = new Request.Builder().url(src).build();

        Response response = httpClient.newCall(request).execute();
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

        // Output stream
        okio.BufferedSink sink = Okio.buffer(Okio.sink(dest));

        // Write to disk
        sink.writeAll(response.body().source());
        sink.close();
    }

    /**
     * Parses the TOC file into the manual with the shared chapter counter, after the tips and
     * before the other numbered sections.
     */
    private void parseSpecial(File vinFolder, XmlReaderFactory factory, SequenceCounter chapterCounter) throws IOException, ParserConfigurationException, SAXException {
        new TocHandler(factory, chapterCounter).parse(FileUtils.openFile(vinFolder, manual.getWwwTocPath()), manual);
    }

    /**
     * Adds a link to the brand's additional-videos URL, first removing any link that
     * TocSection.fromLink maps to the additional-videos section so the manual ends with exactly
     * one; an empty URL leaves the links unchanged.
     */
    private void addVideosLink() {
        String title = getString(R.string.additional_videos_title);
        String url = BrandStrings.additionalVideos(getBaseContext());
        if (url.isEmpty()) {
            return;
        }
        // Removal goes through the iterator so the list can be changed while it is being walked.
        for (Iterator<ManualLink> iterator = manual.getLinks().iterator(); iterator.hasNext();) {
            ManualLink link = iterator.next();
            TocSection section = TocSection.fromLink(link);
            if (section == TocSection.ADDITIONAL_VIDEOS) {
                iterator.remove();
            }
        }
        ManualLink link = new ManualLink();
        link.setManual(manual);
        link.setTitle(title);
        link.setTarget(url);
        manual.getLinks().add(link);
    }

    /**
     * Parses the FAQ section with level 3 and the shared counter; skipped when the manual has no
     * FAQ part.
     */
    private void parseFaq(File vinFolder, XmlReaderFactory factory, SequenceCounter chapterCounter) throws IOException, ParserConfigurationException, SAXException {
        SectionParser parser = new SectionParser(factory, chapterCounter);
        String filename = manual.findPath(FAQ_FAQ);
        if (filename != null) {
            parser.parse(FileUtils.openFile(vinFolder, filename), manual, 3);
        }
    }

    /**
     * The entry name is appended to a path that already ends in a separator; existing directories
     * are left as they are.
     */
    private void createDirectory(String path, String name) {
        File directory = new File(path + name);
        if (!directory.isDirectory()) {
            directory.mkdirs();
        }
    }

    private void parseStructure(File vinFolder, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        new ManualConfigParser(factory).parse(FileUtils.openWwwConfig(vinFolder), manual);
    }

    private void parseTips(File vinFolder, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        // Uses a different SectionParser that takes no chapter counter, so tips do not consume
        // chapter numbers.
        new com.sysalio.driversguide.xml.section.SectionParser(factory).parse(FileUtils.openFile(vinFolder, manual.findPath(TIPS_TPO)), manual);
    }

    /**
     * Reads the list of animation targets, then parses each target file; skipped when the manual
     * has no animation part.
     */
    private void parseAnimations(File vinFolder, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        TargetListParser targetListParser = new TargetListParser(factory);
        String animationsList = manual.findPath(ANIMATIONS_ANIM);
        if (animationsList != null) {
            parseAnimationTargets(vinFolder, targetListParser.parse(FileUtils.openFile(vinFolder, animationsList)), factory);
        }
    }

    /**
     * Each index entry may carry a "#" fragment, which is cut off so only the file part is opened;
     * for "pics.xml#p3" the file "pics.xml" is parsed and its name is passed along as well.
     */
    private void parseGraphicIndex(File corpus, List<String> graphicIndex, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        PictureSearchXmlParser parser = new PictureSearchXmlParser(factory);

        for (String indexUrl : graphicIndex) {
            String filename = indexUrl.split("#")[0];
            parser.parse(FileUtils.openFile(corpus, filename), filename, manual);
        }
    }

    /**
     * Collects graphic index entries from the gfxindex file, then parses each listed file into the
     * manual's picture search data.
     */
    private void parseGraphics(File vinFolder, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        List<String> graphicIndex = new ArrayList<String>();
        GraphicIndexReader graphicIndexReader = new GraphicIndexReader(factory);
        String filename = manual.findPath(GRAPHICS_INDEX);
        if (filename != null) {
            graphicIndexReader.parse(FileUtils.openFile(vinFolder, filename), graphicIndex);
            parseGraphicIndex(vinFolder, graphicIndex, factory);
        }
    }

    /**
     * Parses the audio overview section with level 1 and the shared counter, the first of the four
     * numbered section types.
     */
    private void parseAudioOverview(File vinFolder, XmlReaderFactory factory, SequenceCounter chapterCounter) throws IOException, ParserConfigurationException, SAXException {
        SectionParser parser = new SectionParser(factory, chapterCounter);
        String filename = manual.findPath(SPECIAL_AOG1);
        if (filename != null) {
            parser.parse(FileUtils.openFile(vinFolder, filename), manual, 1);
        }
    }

    /**
     * As with the graphic index, any "#" fragment is cut off before the target file is opened.
     */
    private void parseAnimationTargets(File vinFolder, List<String> targets, XmlReaderFactory factory) throws IOException, ParserConfigurationException, SAXException {
        AnimationParser parser = new AnimationParser(factory);
        for (String target : targets) {
            parser.parse(FileUtils.openFile(vinFolder, target.split("#")[0]), manual);
        }
    }

    /**
     * Parses the IWL section with level 4 and the shared counter, the last numbered section step.
     */
    private void parseIwl(File vinFolder, XmlReaderFactory factory, SequenceCounter chapterCounter) throws IOException, ParserConfigurationException, SAXException {
        SectionParser parser = new SectionParser(factory, chapterCounter);
        String filename = manual.findPath(INTEGRATED_LEVEL_IWL);
        if (filename != null) {
            parser.parse(FileUtils.openFile(vinFolder, filename), manual, 4);
        }
    }

    /**
     * Renders every file in the XML folder to an HTML file of the same base name in the HTML
     * folder. IWL files use ManualHtmlHandler; all others use ManualHtmlHandler2, which also gets
     * the manual and the screen metrics. Progress is sent after each file as ii/total, so four
     * files over 970 to 998 send 970, 977, 984 and 991.
     */
    private void convertHtml(File vinFolder, int progressStart, int progressEnd) throws IOException, ParserConfigurationException, SAXException {
        File htmlDirectory = FileUtils.getHtmlDir(vinFolder);

        if (!htmlDirectory.exists()) {
            htmlDirectory.mkdirs();
        }

        File[] xmlFiles = FileUtils.getXmlDir(vinFolder).listFiles();
        // listFiles returns null when the folder is missing or unreadable; an empty array makes
        // the loop skip, which also avoids dividing by a total of 0.
        if (xmlFiles == null) xmlFiles = new File[0];

        float total = xmlFiles.length;

        // The localized bookmark popup text is handed to the handlers as the autolink prefix.
        String autolinkPrefix = getString(R.string.popup_bookmark_set);

        XmlReaderFactory readerFactory = new XmlReaderFactory();
        for (int ii = 0; ii < xmlFiles.length; ii++) {
            File xml = xmlFiles[ii];
            checkCancelled();
            HtmlSource manualHtmlHandler;
            if (FileUtils.isIwlFile(xml)) {
                manualHtmlHandler = new ManualHtmlHandler(DeviceUtils.isTablet(this), autolinkPrefix);
            }
            else {
                manualHtmlHandler = new ManualHtmlHandler2(xml.getName(), manual, DeviceUtils.isTablet(this), screenWidth, screenDensity, autolinkPrefix);
            }

            // A new reader is made for each file so no handler state carries over between pages.
            XMLReader xmlReader = readerFactory.createXmlReader();
            xmlReader.setContentHandler(manualHtmlHandler);

            try (FileInputStream is = new FileInputStream(xml)) {
                xmlReader.parse(new InputSource(is));
            }

            File popupLinkHtmlFile = FileUtils.getHtmlFile(htmlDirectory, FileUtils.getFileNameWithoutExtension(xml));
            FileWriter fw = new FileWriter(popupLinkHtmlFile);
            BufferedWriter bw = new BufferedWriter(fw, 2048);

            // getHtml is read only after parsing completes, and an existing HTML file of the same
            // name is overwritten.
            bw.write(manualHtmlHandler.getHtml());
            bw.flush();
            bw.close();

            reportProgress(progressStart, progressEnd, ii/total);
        }
        timber.log.Timber.d("Completed conversion of html files");
    }

    /**
     * Any existing destination is set aside before the rename, removed once the rename succeeds and
     * restored if it fails. Picasso's cache is then cleared for
     * every file under the destination so that stale images are not shown.
     */
    private void replaceFolder(File src, File dest) {
        File backup = new File(dest.getParent(), dest.getName() + "-old");
        if (backup.exists()) {
            FileUtils.deleteRecursively(backup);
            backup.delete();
        }
        // The rename is tried only when dest exists; movedAside tells the steps below whether
        // there is a backup to delete or restore.
        boolean movedAside = dest.exists() && dest.renameTo(backup);
        if (src.renameTo(dest)) {
            if (movedAside) {
                FileUtils.deleteRecursively(backup);
                backup.delete();
            }
        }
        else if (movedAside) {
            backup.renameTo(dest);
        }
        // Runs whatever the outcome, so the cache is cleared for whichever folder ends up at dest.
        purgeImages(dest);
    }

    /**
     * Walks the tree depth first and invalidates each file in Picasso's cache; a null listing, for
     * a missing folder or a plain file, ends that branch.
     */
    private void purgeImages(File directory) {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                purgeImages(file);
            }
            else {
                Picasso.get().invalidate(file);
            }
        }
    }

    /**
     * Deletes the files-dir folder of every legacy manual whose VIN equals vinToPurge and returns
     * how many list entries matched, which the caller subtracts from the conversion count.
     */
    private int purgeVinFiles(List<BAManual> manuals, String vinToPurge) {

        int vinsPurged = 0;

        for(BAManual baManual : manuals){
            if(baManual.vin.equals(vinToPurge)){
                vinsPurged++;
                File vinFile = FileUtils.getFileInFilesDir(this, baManual.vin);
                if (vinFile.exists()) {
                    FileUtils.deleteRecursively(vinFile);
                    vinFile.delete();
                }
            }
        }

        return vinsPurged;
    }

    /**
     * Converts one legacy manual into its own slice of the 0 to 1000 range: with 3 manuals the
     * step is 1000/3 = 333, so index 1 covers 333 to 666, parsing spans (int)(333 + 66.6) = 399 to
     * (int)(333 + 166.5) = 499 and conversion 499 to 632. It sets the vin and metadata fields,
     * moves the legacy folder into place and reruns the parse and convert steps on it.
     */
    private void migrateManual(BAManual legacy, int index, int count) throws IOException, ParserConfigurationException, SAXException {
        int progressTotal = 1000;
        int progressStep = progressTotal / count;
        int progressStart = progressTotal / count * index;
        int progressEnd = progressTotal / count*(index+1);

        timber.log.Timber.d("Parsing legacy metadata");

        String contentUrl = null;
        String graphicsUrl = null;
        // The package type decides which URL each legacy package supplies; if several share a
        // type, the last one wins, and a missing type leaves its URL null.
        for(BAPackage pack : legacy.packages) {
            if ("content".equals(pack.type)) {
                contentUrl = pack.url;
            } else if ("graphic".equals(pack.type)) {
                graphicsUrl = pack.url;
            }
        }

        // Sets the shared vin field read by createVinFolder and parseManual.
        vin = legacy.vin;

        ManualMetadata.ManualMetadataBuilder builder = new ManualMetadata.ManualMetadataBuilder();
        builder.withCodeModel(legacy.derivative);
        builder.withContentUrl(contentUrl);
        builder.withGraphicsUrl(graphicsUrl);
        builder.withVersion("");
        builder.withAssetUrl("");
        metadata = builder.build();
        // The legacy manuals carry no PDF packages; the manual builder and parseManual need a list.
        metadata.setPdfs(new ArrayList<>());

        checkCancelled();

        // move over the vin folder
        timber.log.Timber.d("Transferring legacy vin folder");
        // manualExists is never set on the migration path, so this is the real prefixed folder,
        // which replaceFolder then replaces with the legacy folder's contents.
        File vinFolder = createVinFolder();
        replaceFolder(FileUtils.getFileInFilesDir(this, vin), vinFolder);
        reportProgress(progressStart, progressEnd, 0.1f);

        checkCancelled();

        // replace the old html
        timber.log.Timber.d("Purging html folder");
        // Old HTML from the legacy folder is removed and the bundled HTML archive is unpacked
        // fresh before conversion writes the new pages.
        File htmlDir = FileUtils.getHtmlDir(vinFolder);
        FileUtils.deleteRecursively(htmlDir);

        checkCancelled();

        timber.log.Timber.d("Unziping html folder");
        unzipStream(FileUtils.openHtmlZip(this), htmlDir);
        reportProgress(progressStart, progressEnd, 0.2f);

        checkCancelled();

        // series of steps to recreate the html
        timber.log.Timber.d("Parsing manual");
        parseManual(vinFolder, (int)(progressStart + progressStep*0.2f), (int)(progressStart + progressStep*0.5f));

        checkCancelled();

        timber.log.Timber.d("Parsing xml to html");
        convertHtml(vinFolder, (int)(progressStart + progressStep*0.5f), (int)(progressStart + progressStep*0.9f));

        checkCancelled();

        timber.log.Timber.d("purging xml folder");
        File xmlDir = FileUtils.getXmlDir(vinFolder);
        FileUtils.deleteRecursively(xmlDir);
        xmlDir.delete();

        checkCancelled();
        reportProgress(progressStart, progressEnd, 0.99f);
    }

    /**
     * Joins each legacy bookmark's file and id into one target, so file "a.html" with id "x1"
     * gives "a.html#x1".
     */
    private List<Bookmark> convertBookmarks(String vin, List<BABookmark> legacyBookmarks) {
        List<Bookmark> bookmarks = new ArrayList<>();
        for(BABookmark old : legacyBookmarks){
            String target = old.file + "#" + old.id;
            Bookmark bookmark = new Bookmark(vin, old.title, target);
            bookmarks.add(bookmark);
        }
        return bookmarks;
    }

    /**
     * Reads the legacy list with Java object deserialization from the file FileUtils.getVinsXml
     * names; the unchecked cast fails only when the list's elements are used, not here.
     */
    public List<BAManual> readLegacyManuals() throws IOException, ClassNotFoundException {
        File vins_file = FileUtils.getVinsXml(this);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = new FileInputStream(vins_file);
            ois = new ObjectInputStream(fis);
            List<BAManual> manuals = (List<BAManual>)ois.readObject();
            return manuals;
        } finally {
            if (fis != null) {
                fis.close();
            }
            if (ois != null) {
                ois.close();
            }
        }
    }

    /**
     * Deletes the unprefixed legacy folder of each manual and then the legacy list file.
     */
    private void discardLegacyData(List<BAManual> manuals) {
        for(BAManual baManual : manuals){
            File vinFolder = new File(getFilesDir(), baManual.vin);
            if(vinFolder.exists()){
                if(vinFolder.isDirectory()){
                    FileUtils.deleteRecursively(vinFolder);
                }
            vinFolder.delete();
            }
        }
        FileUtils.getVinsXml(this).delete();
    }
}
