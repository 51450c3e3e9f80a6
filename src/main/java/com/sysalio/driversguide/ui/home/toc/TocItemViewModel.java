/*
 * Backs one table-of-contents row. It exposes the row's title and section icon to data binding
 * and, when the row is opened, maps the link to a TocSection and starts the screen for that
 * section. The section is worked out again from the link's target on every call, so the target
 * string alone decides both the icon and the destination.
 */
package com.sysalio.driversguide.ui.home.toc;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.model.data.ManualLink;
import com.sysalio.driversguide.ui.common.subentry.SubentriesActivity;
import com.sysalio.driversguide.ui.home.article.ArticleViewerActivity;
import com.sysalio.driversguide.ui.home.bookmark.BookmarkActivity;
import com.sysalio.driversguide.ui.home.pdf.PdfListActivity;
import com.sysalio.driversguide.util.BrandStrings;

public class TocItemViewModel extends BaseObservable {

    private ManualLink link;

    private Context context;

    TocItemViewModel(Context context, ManualLink link) {
        this.context = context;
        this.link = link;
    }

    /**
     * Returns without doing anything when the target matches no section keyword.
     */
    public void open() {
        TocSection section = TocSection.fromLink(link);
        if (section == null)
            return;
        Intent intent;
        switch (section) {
            case OWNERS_MANUAL:
            case QUICK_REFERENCE_GUIDE:
            case VIDEOS:
            case QUICK_LINKS:
                // The four browsable sections share one subentry screen, which is passed the
                // section so it can tell them apart.
                intent = SubentriesActivity.createIntent(context, link, section);
                context.startActivity(intent);
                break;
            case ADDITIONAL_VIDEOS:
                // External videos open as a plain VIEW intent on the target URI, and the system
                // picks the app that handles it; nothing starts when the resolved string is empty.
                intent = new Intent(Intent.ACTION_VIEW);
                String data = link.getTarget();
                if (data.isEmpty()) {
                    data = BrandStrings.additionalVideos(context);
                }
                if (!data.isEmpty()) {
                    intent.setData(Uri.parse(data));
                    context.startActivity(intent);
                }
                break;
            case INDICATOR_WARNING_LIGHTS:
            case FREQUENTLY_ASKED_QUESTIONS:
                // Warning lights and FAQ open directly in the article viewer with the link's title
                // and target, not through a subentry list.
                intent = ArticleViewerActivity.createIntent(context, link.getTitle(), "", link.getTarget());
                context.startActivity(intent);
                break;
            case PDF_MANUALS:
                intent = PdfListActivity.Companion.createIntent(context);
                context.startActivity(intent);
                break;
            case BOOKMARKS:
                intent = BookmarkActivity.createIntent(context);
                context.startActivity(intent);
                break;
        }
    }

    @Bindable
    public Drawable getIcon() {
        // Zero means no icon, so the binding gets null instead of a drawable lookup on resource 0.
        int iconRes = getIconRes();
        return iconRes == 0 ? null : ContextCompat.getDrawable(context, iconRes);
    }

    @Bindable
    public int getIconRes() {
        // A null link gives no icon here and an empty title in getTitle, so a row can bind before
        // its link is set.
        if (link == null)
            return 0;
        TocSection opt = TocSection.fromLink(link);
        return opt != null ? opt.getIconRes() : 0;
    }

    @Bindable
    public String getTitle() {
        return link == null ? "" : link.getTitle();
    }
}
