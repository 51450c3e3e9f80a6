/*
 * Wraps one manual entry as a list item: title, subtitle and download state come from the entry,
 * and buildLaunchIntent uses the TOC section and the entry's sub entries to choose between opening
 * an article and opening a sub-entry list. createItems gives every entry the same section and
 * link, and the link's title later serves as the article toolbar title.
 */
package com.sysalio.driversguide.model.data;

import android.content.Context;
import android.content.Intent;

import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.ui.home.toc.TocSection;
import com.sysalio.driversguide.ui.home.toc.ownersmanual.OwnersManualSubentriesActivity;
import com.sysalio.driversguide.util.FileUtils;

import io.reactivex.Single;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A {@link ManualItem} which opens an article or its sub entries.
 */
public class ManualEntryItem extends ManualItem {
    private TocSection section;
    private ManualEntry entry;
    private ManualLink link;

    public ManualEntryItem(TocSection section, ManualEntry entry, ManualLink link) {
        this.section = section;
        this.entry = entry;
        this.link = link;
    }

    /**
     * Keeps the input order, one item per entry; an empty list gives an empty list.
     */
    public static List<ManualItem> createItems(List<ManualEntry> entries, TocSection section, ManualLink link) {
        List<ManualItem> items = new ArrayList<>(entries.size());
        for (ManualEntry entry : entries) {
            items.add(new ManualEntryItem(section, entry, link));
        }

        return items;
    }

    @Override
    public File getLocalFile(Context context) {
        // Null means nothing is on disk; otherwise the image path is resolved inside the HTML
        // directory of the files directory prefixed by the manual's VIN.
        if (!isDownloaded()) {
            return null;
        }
        String path = entry.getImagePath();
        File dir = FileUtils.getHtmlDir(FileUtils.getPrefixedFilesDir(context, entry.getManual().getVin()));
        return new File(dir, path);
    }

    @Override
    public boolean isDownloaded() {
        return entry.getImagePath() != null;
    }

    @Override
    public String getTitle() {
        return entry.getDescriptionText();
    }

    @Override
    public Single<Intent> buildLaunchIntent(Context context) {
        Intent intent = null;
        // In the owners manual, an entry with exactly one sub entry opens that child directly, and
        // an entry lacking an image path or description opens as an article titled by its parent.
        // Any other entry opens the sub-entry list.
        if (section == TocSection.OWNERS_MANUAL) {
            boolean hasOneChild = entry.getSubEntries().size() == 1;
            boolean missingDisplayInfo = (entry.getImagePath() == null || entry.getDescriptionText() == null);
            if (hasOneChild) {
                intent = buildIntent(context, entry.getSubEntries().get(0), false);
            } else if(missingDisplayInfo) {
                intent = buildIntent(context, entry, true);
            } else {
                intent = OwnersManualSubentriesActivity.newIntent(context, link, entry, section.getManualType());
            }
        } else if (entry.getSubEntries().size() <= 1) {
            intent = buildIntent(context, entry, false);
        }
        return intent != null ? Single.just(intent) : null;
    }

    @Override
    public String getSubtitle() {
        return entry.getName();
    }

    // The article name always comes from this item's own entry, even when opening a sub entry.
    private Intent buildIntent(Context context, ManualEntry entry, boolean useParentName) {
        // For example, opening the single child passes useParentName false, so the toolbar shows
        // the link title while the target is the child's.
        String toolbarTitle = (entry.getParentEntry() != null && useParentName)
                ? entry.getParentEntry().getName() : link.getTitle();
        return ArticleViewerActivity.createIntent(context, toolbarTitle, this.entry.getName(), entry.getTarget());
    }
}
