/*
 * Holds the stored manuals in a list kept newest first, loaded from the database at construction,
 * plus an index marking the current manual that most lookups work on. Adding, replacing and
 * removing a manual update both the list and the database. Each of these writes or deletes the
 * manual row together with its animations, configs, index entries, links, PDF metadata, nested
 * entries, picture search entries and their hotspots; removal also deletes the manual's files
 * directory. The read methods wrap currentManual in RxJava chains, so they come back empty, as an
 * empty list or failing when no manual is current.
 */
package com.sysalio.driversguide.manual;

import android.content.Context;

import com.sysalio.driversguide.database.batch.ManualsDatabaseHelper;
import com.sysalio.driversguide.model.data.Animation;
import com.sysalio.driversguide.model.data.IndexEntry;
import com.sysalio.driversguide.model.data.ManualEntryItem;
import com.sysalio.driversguide.model.data.Manual;
import com.sysalio.driversguide.model.data.ManualEntry;
import com.sysalio.driversguide.model.data.ManualItem;
import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.model.data.PictureSearchEntry;
import com.sysalio.driversguide.model.data.VideoItem;
import com.sysalio.driversguide.ui.home.toc.TocSection;
import com.sysalio.driversguide.ui.home.toc.TocSectionComparator;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.FileUtils;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.regex.Pattern;

import timber.log.Timber;

public class ManualStore
{
    /**
     * Splits on runs of characters that are neither word characters nor apostrophes, so "driver's
     * seat-belt" gives "driver's", "seat" and "belt".
     */
    private static final Pattern WORD_SPLIT_PATTERN = Pattern.compile("[^\\w']+");

    private final List<Manual> manuals;
    private ManualsDatabaseHelper database;
    /**
     * Position in manuals of the current manual. Nothing here checks it against the list size;
     * manualAt turns an out-of-range value into an empty result.
     */
    private int currentIndex;

    public ManualStore(ManualsDatabaseHelper database)
    {
        this.database = database;
        this.manuals = new ArrayList<>(this.database.getManualDao().queryForAll());
        // Sorted newest first by creation date, which matches addManual putting each new manual at
        // index 0.
        Collections.sort(this.manuals, (lhs, rhs) -> rhs.getCreationDate().compareTo(lhs.getCreationDate()));
    }

    /**
     * Writes one level of entries, then recurses into each entry's sub-entries, so the whole tree
     * is stored. Recursion stops at entries whose sub-entry collection is empty.
     */
    private void insertManualEntries(Collection<ManualEntry> manualEntries)
    {
        database.getManualEntryDao().create(manualEntries);
        for (ManualEntry manualEntry : manualEntries)
        {
            insertManualEntries(manualEntry.getSubEntries());
        }
    }

    /**
     * Writes the manual row, then each kind of child collection. Hotspots are written per picture
     * search entry, after the entries themselves.
     */
    private void insertManualRecords(Manual manual)
    {
        database.getManualDao().create(manual);
        database.getAnimationDao().create(manual.getAnimations());
        database.getManualConfigDao().create(manual.getConfigs());
        database.getIndexEntryDao().create(manual.getIndexes());
        database.getManualLinkDao().create(manual.getLinks());
        database.getPdfMetadataDao().create(manual.getPdfLinks());
        insertManualEntries(manual.getSubEntries());

        database.getPictureSearchEntryDao().create(manual.getPictureSearchEntries());
        for (PictureSearchEntry pictureSearchEntry : manual.getPictureSearchEntries())
        {
            database.getPictureSearchHotspotDao().create(pictureSearchEntry.getHotspots());
        }
    }

    /**
     * Mirrors insertManualEntries: deletes one level, then recurses into each entry's sub-entries.
     */
    private void deleteManualEntries(Collection<ManualEntry> manualEntries)
    {
        database.getManualEntryDao().delete(manualEntries);
        for (ManualEntry manualEntry : manualEntries)
        {
            deleteManualEntries(manualEntry.getSubEntries());
        }
    }

    private void deleteManualRecords(Manual manual)
    {
        // Removes the same record kinds that insertManualRecords writes, reading them from the
        // manual's own collections.
        database.getManualDao().delete(manual);
        database.getAnimationDao().delete(manual.getAnimations());
        database.getManualConfigDao().delete(manual.getConfigs());
        database.getIndexEntryDao().delete(manual.getIndexes());
        database.getManualLinkDao().delete(manual.getLinks());
        database.getPdfMetadataDao().delete(manual.getPdfLinks());
        deleteManualEntries(manual.getSubEntries());

        database.getPictureSearchEntryDao().delete(manual.getPictureSearchEntries());
        for (PictureSearchEntry pictureSearchEntry : manual.getPictureSearchEntries())
        {
            database.getPictureSearchHotspotDao().delete(pictureSearchEntry.getHotspots());
        }
    }

    /**
     * The database is changed first, then target's list slot is overwritten in place. The manual
     * keeps its position, so currentIndex still points at it.
     */
    private void replaceManual(Manual target, Manual newManual)
    {
        updateManualRecords(target, newManual);
        int existingIndex = manuals.indexOf(target);
        manuals.set(existingIndex, newManual);
    }

    /**
     * Old child rows, picture search rows included, are taken from target and deleted before
     * newManual's rows are written.
     */
    private void updateManualRecords(Manual target, Manual newManual)
    {
        // The manual row is updated in place; only the child rows are deleted and recreated.
        database.getManualDao().update(newManual);
        database.getAnimationDao().delete(target.getAnimations());
        database.getManualConfigDao().delete(target.getConfigs());
        database.getIndexEntryDao().delete(target.getIndexes());
        database.getManualLinkDao().delete(target.getLinks());
        database.getPdfMetadataDao().delete(target.getPdfLinks());
        deleteManualEntries(target.getSubEntries());

        database.getPictureSearchEntryDao().delete(target.getPictureSearchEntries());
        for (PictureSearchEntry pictureSearchEntry : target.getPictureSearchEntries())
        {
            database.getPictureSearchHotspotDao().delete(pictureSearchEntry.getHotspots());
        }

        database.getAnimationDao().create(newManual.getAnimations());
        database.getManualConfigDao().create(newManual.getConfigs());
        database.getIndexEntryDao().create(newManual.getIndexes());
        database.getManualLinkDao().create(newManual.getLinks());
        database.getPdfMetadataDao().create(newManual.getPdfLinks());
        insertManualEntries(newManual.getSubEntries());

        database.getPictureSearchEntryDao().create(newManual.getPictureSearchEntries());
        for (PictureSearchEntry pictureSearchEntry : newManual.getPictureSearchEntries())
        {
            database.getPictureSearchHotspotDao().create(pictureSearchEntry.getHotspots());
        }
    }

    public void updateManual(Manual updatedManual)
    {
        // manualList is a Single.just, so the search and the replacement both run within this
        // call. Every stored manual with the same VIN is replaced, and a VIN with no stored manual
        // changes nothing.
        manualList().flatMapObservable(Observable::fromIterable)
            .filter((Predicate<Manual>) manual -> manual.getVin().equals(updatedManual.getVin()))
            .subscribe(manual -> replaceManual(manual, updatedManual),
                    e -> Timber.e(e, "Failed to update manual"));
    }

    public void addManual(Manual manual)
    {
        // Index entries are sorted before they are stored, so the search methods read them in
        // IndexEntry's order.
        Collections.sort(manual.getIndexes(), IndexEntry::compareTo);
        insertManualRecords(manual);
        manuals.add(0, manual);
        // The manual just added becomes current.
        currentIndex = 0;
    }

    public void addManuals(List<Manual> newManuals)
    {
        for (Manual manual : newManuals)
        {
            // Each addManual puts its manual at index 0, so the last manual of newManuals ends up
            // first in the list and current.
            addManual(manual);
        }
    }

    public Single<Integer> manualCount()
    {
        return Single.just(manuals.size());
    }

    public Single<List<Manual>> manualList()
    {
        return Single.just(manuals);
    }

    public void removeManual(Context context, Manual manual)
    {
        // Keeps currentIndex on the same manual where it can. With current at 2, removing index 0
        // moves it to 1. Removing the current manual resets it to 0, and removing a later one
        // leaves it unchanged.
        int index = manuals.indexOf(manual);
        if (index < currentIndex) {
            currentIndex = Math.max(currentIndex - 1, 0);
        } else if (index == currentIndex) {
            currentIndex = 0;
        }
        // The list entry and database rows are removed before the manual's directory on disk.
        manuals.remove(manual);
        deleteManualRecords(manual);
        deleteManualFiles(context, manual);
    }

    public void removeManualById(Context context, String vin)
    {
        // hasManualWithSuffix only needs some VIN to be a suffix of vin, while findManual then
        // needs an exact VIN match. A lookup error goes to Timber.
        if (hasManualWithSuffix(vin).blockingGet())
        {
            findManual(vin).subscribe(manual -> removeManual(context, manual), Timber::e);
        }
    }

    public void removeAllManuals(Context context)
    {
        // Unlike removeManual, this keeps every manual listed and in the database; only their
        // video files and stored video paths are cleared.
        for (Manual manual : manuals)
        {
            purgeManual(context, manual);
        }
    }

    public void purgeManual(Context context, Manual manual)
    {
        String vin = manual.getVin();
        File videosDir = FileUtils.getVideosDir(FileUtils.getPrefixedFilesDir(context, vin));
        FileUtils.deleteRecursively(videosDir);
        // deleteRecursively empties the directory, and this call removes the now-empty directory
        // itself.
        videosDir.delete();
        for (Animation animation : manual.getAnimations())
        {
            animation.setVideoPath(null);
        }
        // Saves the cleared video paths through updateManual, which matches this manual by its VIN
        // and rewrites its rows.
        updateManual(manual);
    }

    // True if the given text ends with the VIN of a stored manual
    public Single<Boolean> hasManualWithSuffix(String text)
    {
        // Emits true at the first VIN that text ends with. It emits false once every VIN is
        // checked, and also for an empty list.
        return manualList().toObservable()
                .flatMap((io.reactivex.functions.Function<List<Manual>, Observable<Manual>>) Observable::fromIterable)
                .map(Manual::getVin)
                .any((Predicate<String>) text::endsWith);
    }

    private Maybe<Manual> manualAt(int index)
    {
        // Guards against a currentIndex outside the list, including after the list has shrunk.
        return index >= 0 && index < manuals.size() ? Maybe.just(manuals.get(index)) : Maybe.empty();
    }

    private void deleteManualFiles(Context context, Manual manual)
    {
        String vin = manual.getVin();
        File htmlFolder = FileUtils.getPrefixedFilesDir(context, vin);
        FileUtils.deleteRecursively(htmlFolder);
        htmlFolder.delete();
    }

    public Maybe<Manual> currentManual()
    {
        return manualAt(currentIndex);
    }

    public Single<List<Manual>> manualsWithIds(List<String> vinList)
    {
        // Keeps the store's newest-first order, not the order of vinList; VINs without a manual
        // are skipped.
        return Observable.fromIterable(manuals).filter((Predicate<Manual>) manual -> vinList.contains(manual.getVin())).toList();
    }

    public Maybe<List<IndexEntry>> indexEntriesOfCurrent()
    {
        // Empty when no manual is current.
        return currentManual().map(Manual::getIndexes);
    }

    private Observable<IndexEntry> indexEntriesEqualToWord(String word)
    {
        // concatMap keeps the stored order of the entries.
        return indexEntriesOfCurrent().toObservable().concatMap((io.reactivex.functions.Function<List<IndexEntry>, Observable<IndexEntry>>) Observable::fromIterable)
                .filter((Predicate<IndexEntry>) entry -> {
            String title = entry.getSortTitle().toLowerCase();
            // Matches whole words only: for the word "oil", "engine oil level" matches but
            // "oiling" does not.
            String[] words = WORD_SPLIT_PATTERN.split(title);
            for (String s : words)
            {
                if (s.equalsIgnoreCase(word))
                {
                    return true;
                }
            }
            return false;
        });
    }

    private Observable<IndexEntry> indexEntriesMatchingWord(String word)
    {
        // Quoting makes the query literal text. The word-boundary anchors around it let a
        // multi-word query such as "tire pressure" match as a phrase inside a longer title.
        Pattern pattern = Pattern.compile("\\b" + Pattern.quote(word.toLowerCase()) + "\\b");
        return indexEntriesOfCurrent().toObservable().concatMap((io.reactivex.functions.Function<List<IndexEntry>, Observable<IndexEntry>>) Observable::fromIterable)
                .filter((Predicate<IndexEntry>) entry -> pattern.matcher(entry.getSortTitle().toLowerCase()).find());
    }

    private Observable<IndexEntry> indexEntriesMatchingAnyWord(String query)
    {
        // A query that starts with a separator, such as " oil", splits into "" and "oil". The
        // empty-word check below skips the first, since every title contains the empty string.
        String[] searchWords = WORD_SPLIT_PATTERN.split(query.toLowerCase());
        return indexEntriesOfCurrent().toObservable().concatMap((io.reactivex.functions.Function<List<IndexEntry>, Observable<IndexEntry>>) Observable::fromIterable)
                .filter((Predicate<IndexEntry>) entry -> {
            String entryTitle = entry.getSortTitle().toLowerCase();
            for (String word : searchWords)
            {
                // A plain substring test, so here "oil" does match "oiling".
                if (!word.isEmpty() && entryTitle.contains(word))
                {
                    return true;
                }
            }
            return false;
        });
    }

    private Observable<IndexEntry> indexEntriesEqualIgnoreCase(String word)
    {
        return indexEntriesOfCurrent().toObservable().concatMap((io.reactivex.functions.Function<List<IndexEntry>, Observable<IndexEntry>>) Observable::fromIterable)
                .filter((Predicate<IndexEntry>) entry -> entry.getSortTitle().toLowerCase().equalsIgnoreCase(word));
    }

    // Combines all matches and keeps one entry per sort title
    public Single<List<IndexEntry>> searchIndexEntries(String query)
    {
        // The four searches run in turn from strictest to loosest, so one entry can be emitted
        // several times. Groups open in the order their sort title first appears, so titles found
        // by the stricter searches come first. Within a group, reduce keeps the earlier entry when
        // a later one is equal and otherwise takes the later one. The list is only emitted after
        // all four sources complete.
        return Observable.concat(indexEntriesEqualIgnoreCase(query),
                indexEntriesMatchingWord(query),
                indexEntriesEqualToWord(query),
                indexEntriesMatchingAnyWord(query)).groupBy(IndexEntry::getSortTitle)
                .concatMap((io.reactivex.functions.Function<io.reactivex.observables.GroupedObservable<String, IndexEntry>, io.reactivex.ObservableSource<IndexEntry>>) group -> group
                        .reduce((BiFunction<IndexEntry, IndexEntry, IndexEntry>) (entry, other) -> entry.equals(other) ? entry : other)
                        .toObservable())
                .toList();
    }

    // Falls back to any gfxindex entry when no start entry exists
    public Single<PictureSearchEntry> startGfxIndexEntries()
    {
        // toSingle fails with NoSuchElementException when no manual is current or neither a
        // "start_gfxindex" nor a "gfxindex" entry exists. hasStartGfxEntries depends on that error
        // type.
        return currentManual().map(Manual::getPictureSearchEntries)
            .flatMapObservable(Observable::fromIterable)
            .filter((Predicate<PictureSearchEntry>) entry -> entry.getTargetSource().contains("start_gfxindex"))
            .firstElement()
            .switchIfEmpty((io.reactivex.MaybeSource<PictureSearchEntry>) observer -> gfxIndexEntries().subscribe(observer))
            .toSingle();
    }

    private Maybe<PictureSearchEntry> gfxIndexEntries()
    {
        return currentManual().map(Manual::getPictureSearchEntries)
            .flatMapObservable(Observable::fromIterable)
            .filter((Predicate<PictureSearchEntry>) entry -> entry.getTargetSource().contains("gfxindex"))
            .firstElement();
    }

    public Maybe<String> manualFileUrl(Context context, String fileName)
    {
        return currentManual()
                .map(Manual::getVin)
                .map(vin -> FileUtils.getPrefixedFilesDir(context, vin))
                .map(FileUtils::getHtmlDir)
                .map(htmlDir -> FileUtils.getHtmlFile(htmlDir, FileUtils.getBareFileName(fileName)))
                .map(File::getAbsolutePath)
                .map(FileUtils::toFileUrl)
                .map(url -> url + FileUtils.getFragment(fileName));
    }

    public Single<ManualLink> manualLinkById(String targetId)
    {
        return currentManual().map(Manual::getLinks)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<ManualLink>) link -> link.getTarget() != null && link.getTarget().equals(targetId))
                .firstOrError();
    }

    public Single<ManualEntry> manualEntryById(int targetId)
    {
        return currentManual().map(Manual::getSubEntries)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<ManualEntry>) entry -> entry.getUid() == targetId)
                .firstOrError();
    }

    public Single<List<ManualItem>> entriesForCategory(TocSection category, ManualLink link)
    {
        // The videos section is built from the manual's animations; every other section is drawn
        // from its top-level entries.
        if (category == TocSection.VIDEOS) {
            return currentManual().map(Manual::getAnimations).toObservable()
                .concatMap((io.reactivex.functions.Function<List<Animation>, Observable<Animation>>) Observable::fromIterable)
                .map(VideoItem::new).cast(ManualItem.class).toList();
        } else {
            return currentManual().map(Manual::getSubEntries).toObservable()
                .concatMap((io.reactivex.functions.Function<List<ManualEntry>, Observable<ManualEntry>>) Observable::fromIterable)
                .filter((Predicate<ManualEntry>) entry -> {
                    String target = entry.getTarget();
                    // An entry without a target belongs only to the owner's manual section. Other
                    // entries are picked when the section keyword appears in their target.
                    if (target == null) {
                        return category == TocSection.OWNERS_MANUAL;
                    } else {
                        return target.contains(category.getKeyword());
                    }
                })
                .map(entry -> new ManualEntryItem(category, entry, link))
                .cast(ManualItem.class)
                .toList();
        }
    }

    public Single<Boolean> hasAnimations()
    {
        return currentManual().map(Manual::getAnimations)
                .flatMapObservable(Observable::fromIterable)
                .all((Predicate<Animation>) anim -> anim.getVideoPath() != null);
    }

    public Single<Boolean> hasManuals()
    {
        return manualCount().map(count -> count > 0);
    }

    public Single<Boolean> hasStartGfxEntries()
    {
        return startGfxIndexEntries().map(entry -> true).onErrorReturn(e -> {
            // A missing entry means false, any other error is rethrown
            if (!(e instanceof NoSuchElementException)) {
                // Exceptions.propagate throws, so the following throw is never reached; it only
                // gives the lambda a way to end without returning a value.
                io.reactivex.exceptions.Exceptions.propagate(e);
                throw null;
            }
            return false;
        });
    }

    public Single<Manual> findManual(String manualId)
    {
        // Searches the whole list, not only the current manual.
        return Observable.fromIterable(this.manuals)
                .filter((Predicate<Manual>) manual -> manual.getVin().equals(manualId))
                .firstOrError()
                .onErrorReturn(e -> {
                    Timber.e(e);
                    return null;
                });
    }

    public Single<Animation> animationsContaining(String lowercaseVideoId)
    {
        return currentManual().map(Manual::getAnimations)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<Animation>) animation -> animation.getVideoName().contains(lowercaseVideoId))
                .firstOrError();
    }

    public void selectManual(String vin) {
        Observable.fromIterable(manuals)
                .filter((Predicate<Manual>) manual -> manual.getVin().equals(vin))
                .firstOrError()
                .map(manuals::indexOf)
                .subscribe(idx -> currentIndex = idx,
                        e -> Timber.e(e, "Failed to find index for manual (%s)", vin));
    }

    public Single<PictureSearchEntry> frontViewEntries()
    {
        // When no entry has a front view, falls back to the first "gfxindex" entry. It fails with
        // NoSuchElementException if that is missing too.
        return currentManual().map(Manual::getPictureSearchEntries)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<PictureSearchEntry>) PictureSearchEntry::hasFrontView)
                .firstElement()
                .switchIfEmpty((io.reactivex.MaybeSource<PictureSearchEntry>) observer -> gfxIndexEntries().subscribe(observer))
                .toSingle();
    }

    public Single<PictureSearchEntry> rearViewEntries()
    {
        // Same fallback and failure as frontViewEntries, for the rear view.
        return currentManual().map(Manual::getPictureSearchEntries)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<PictureSearchEntry>) PictureSearchEntry::hasRearView)
                .firstElement()
                .switchIfEmpty((io.reactivex.MaybeSource<PictureSearchEntry>) observer -> gfxIndexEntries().subscribe(observer))
                .toSingle();
    }

    public Single<PictureSearchEntry> panoramicViewEntries()
    {
        // Same fallback and failure as frontViewEntries, for the panoramic view.
        return currentManual().map(Manual::getPictureSearchEntries)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<PictureSearchEntry>) PictureSearchEntry::hasPanoramicView)
                .firstElement()
                .switchIfEmpty((io.reactivex.MaybeSource<PictureSearchEntry>) observer -> gfxIndexEntries().subscribe(observer))
                .toSingle();
    }

    public Single<List<ManualLink>> manualLinks()
    {
        return currentManual().map(Manual::getLinks).flatMapObservable(Observable::fromIterable)
                .filter((Predicate<ManualLink>) link -> TocSection.fromLink(link) != null)
                .toSortedList((Comparator<ManualLink>) (o1, o2) -> {
                    TocSection section1 = TocSection.fromLink(o1);
                    TocSection section2 = TocSection.fromLink(o2);
                    return new TocSectionComparator().compare(section1, section2);
                });
    }

    public Single<PictureSearchEntry> pictureEntriesStartingWith(String startsWith)
    {
        // Drops any fragment: "pic_12.html#door" becomes "pic_12.html".
        final String prefix = startsWith.split("#")[0];
        return currentManual().map(Manual::getPictureSearchEntries)
                .flatMapObservable(Observable::fromIterable)
                .filter((Predicate<PictureSearchEntry>) pictureSearchEntry -> pictureSearchEntry.getTargetSource()
                        .startsWith(prefix))
                .firstOrError();
    }

    public Maybe<Boolean> manualFilesExist(Context context)
    {
        // The result is whatever BrandStrings.isDemoVin reports for the current VIN; empty when no
        // manual is current.
        return currentManual().map(Manual::getVin)
                .map(manualVin -> BrandStrings.isDemoVin(context, manualVin));
    }

}
