/*
 * Supplies the texts and visibilities of the start disclaimer screen to data binding and opens its
 * linked content. Texts come from brand-formatted string resources, and their styling depends on
 * the default brand and on a China locale check. The two open actions start an activity only when
 * one can handle the intent.
 */
package com.sysalio.driversguide.ui.loading;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.Brands;
import com.sysalio.driversguide.model.data.Brand;
import com.sysalio.driversguide.ui.home.pdf.PdfViewerActivity;
import com.sysalio.driversguide.util.BrandStrings;
import com.sysalio.driversguide.util.DeviceUtils;
import com.sysalio.driversguide.util.StringFormatUtils;

public class DisclaimerViewModel extends BaseObservable {

  private final Context context;

  public DisclaimerViewModel(Context context) {
    this.context = context;
  }
  @Bindable
  public String getHeadline() {
    String title = BrandStrings.formatBrandAndApp(context, R.string.start_disclaimer_supported_car_headline);
    // For the MINI default brand, brand names are replaced in the text; any other brand gets title
    // case instead.
    return Brands.defaultBrand == Brand.MINI
        ? StringFormatUtils.replaceBrandNames(title)
        : StringFormatUtils.toTitleCase(title);
  }

  @Bindable
  public int getSupportedCarVisibility() {
    return DeviceUtils.isChinaLocale() ? android.view.View.VISIBLE : android.view.View.GONE;
  }

  @Bindable
  public String getTermsText() {
    // In a China locale a fixed terms and privacy label is returned without brand formatting.
    if (DeviceUtils.isChinaLocale()) {
      return context.getString(R.string.china_info_label_terms_of_use_and_privacy_policy);
    }

    String title = BrandStrings.formatWithBrandName(context, R.string.start_disclaimer_headline);
    return Brands.defaultBrand == Brand.MINI
        ? StringFormatUtils.replaceBrandNames(title)
        : StringFormatUtils.toTitleCase(title);
  }

  @Bindable
  public int getFtcVisibility() {
    // The FTC block is hidden when its string resource contains the marker IRRELEVANT.
    boolean shouldHideContact = context.getString(R.string.start_disclaimer_FTC_content).contains("IRRELEVANT");
    return shouldHideContact ? android.view.View.GONE : android.view.View.VISIBLE;
  }

  @Bindable
  public int getContactVisibility() {
    boolean shouldHideContact = BrandStrings.ftcLink(context).isEmpty();
    return shouldHideContact ? android.view.View.GONE : android.view.View.VISIBLE;
  }

  public void openPrivacyPolicy() {
    String title = context.getString(R.string.privacy_policy);
    Intent intent = PdfViewerActivity.Companion.createIntentForResId(context, R.raw.cn_privacy_policy, title);

    // resolveActivity returns null when nothing handles the intent, and skipping the start then
    // avoids ActivityNotFoundException.
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }

  public void openContactLink() {
    Uri uri = Uri.parse(BrandStrings.ftcLink(context));
    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
    if (intent.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(intent);
    }
  }
}
