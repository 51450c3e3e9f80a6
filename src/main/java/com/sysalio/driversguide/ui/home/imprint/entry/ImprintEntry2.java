/*
 * Describes one content row of the imprint screen and turns its resource ids into text and a tap
 * target when asked. getTitle prefers an explicit string, returns null for a zero title id, and
 * otherwise lets the ImprintEntryType choose which brand values fill the title's format arguments.
 * getSubtitle resolves the subtitle id the same way. getIntent prefers an activity class over a
 * URL resource. createEmailIntent is independent of both and builds a support mail chooser whose
 * subject and body are filled from brand and device data.
 */
package com.sysalio.driversguide.ui.home.imprint.entry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.DeviceUtils;

class ImprintEntry2 extends ImprintEntryContent {

    private String title;
    /**
     * Zero means the entry has no title, unless title is set.
     */
    private int titleRes;
    private int urlRes;
    /**
     * Null makes getTitle skip the switch and resolve titleRes with no format arguments.
     */
    private ImprintEntryType type;
    private int subtitleRes;
    private Class<? extends Activity> activityClass;

    ImprintEntry2(int subtitleRes) {
        this.subtitleRes = subtitleRes;
    }

    ImprintEntry2(int subtitleRes, int titleRes, ImprintEntryType type) {
        this.subtitleRes = subtitleRes;
        this.titleRes = titleRes;
        this.type = type;
    }

    /**
     * Format arguments go in this order: brand and app name joined by a space, Android version
     * name, a fixed app version string, locale tag, then device name.
     */
    private String buildEmailBody(Context context) {


        return context.getString(
                R.string.contact_support_email_body_html_android,
                BrandStrings.brandName(context) + " " + BrandStrings.appName(context),
                DeviceUtils.getAndroidVersionName(), "2.5.9", DeviceUtils.getLocaleTag(), DeviceUtils.getDeviceName());
    }

    private String buildEmailSubject(Context context) {

        return context.getString(
                R.string.contact_support_email_subject,
                BrandStrings.brandName(context),
                BrandStrings.appName(context), "Android");
    }

    @Override
    public EntryViewType getType() {
        return EntryViewType.CONTENT_TYPE;
    }

    Intent createEmailIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // ACTION_SENDTO with a bare mailto: URI leaves only mail apps as targets; the recipient
        // comes from EXTRA_EMAIL instead of the URI.
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{BrandStrings.contactSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, buildEmailSubject(context));
        // The HTML body is converted to styled text, so mail apps receive formatting rather than
        // raw tags.
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(buildEmailBody(context)));

        // The chooser shows the app picker titled with the support link caption, rather than
        // opening a stored default app.
        Intent chooser = Intent.createChooser(
                intent,
                context.getString(R.string.main_info_contact_support_link_caption)
        );
        return chooser;
    }


    String getTitle(Context context) {
        if (title != null) {
            return title;
        }
        if (titleRes == 0) {
            return null;
        }
        String appName;
        String brandName;
        String emailAddress;
        if (type != null) {
            switch (type) {
                case APP_VERSION:
                    // Appends a fixed version and build suffix to the resolved title, separated by
                    // a space.
                    appName = context.getString(titleRes) + " 2.5.9 (20000408)";
                    return appName;
                case PRODUCT:
                    brandName = BrandStrings.brandName(context);
                    appName = BrandStrings.appName(context);
                    emailAddress = BrandStrings.customerServiceEmail(context);
                    return context.getString(titleRes, brandName, appName, emailAddress);
                case LIABILITY_BRAND_TITLE:
                    return context.getString(titleRes, BrandStrings.liabilityBrandTitle(context));
                case LEGAL_ENTITY:
                    return context.getString(titleRes, BrandStrings.legalEntity(context));

                case IMPRINT_CONTACT_INFO:
                    // Email, telephone and hours are only filled in when the brand's imprint
                    // content id is this particular row string; any other brand gets the title
                    // resource with no arguments.
                    if (BrandStrings.imprintContentId() == R.string.main_info_disclaimer_imprint_content_row) {
                        return context.getString(titleRes, BrandStrings.imprintEmail(context),
                                BrandStrings.imprintTelephone(context), BrandStrings.imprintHours(context));


                    }
                    return context.getString(titleRes);


            }


        }
        // Only reached when type is null, because each of the five enum cases returns.
        return context.getResources().getString(titleRes);
    }

    String getSubtitle(Context context) {
        if (subtitleRes == 0) {
            return null;
        }
        return context.getResources().getString(subtitleRes);
    }

    Intent getIntent(Context context) {
        // An activity class wins; the URL id is only read when it is null, and null comes back
        // when neither is set.
        if (activityClass != null) {
            return new Intent(context, activityClass);
        }

        if (urlRes != 0) {
            String string = context.getResources()
                    .getString(urlRes);
            return new Intent(Intent.ACTION_VIEW, Uri.parse(string));
        }
        return null;
    }
}
