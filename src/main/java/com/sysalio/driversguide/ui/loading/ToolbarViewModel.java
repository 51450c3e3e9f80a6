/*
 * Holds toolbar texts, colors and sizes for data binding. Title and subtitle are trimmed when
 * stored, and whether a title is present decides both its visibility and which of two size
 * dimensions applies. The colors start from color resources, and replacing one notifies its
 * binding.
 */
package com.sysalio.driversguide.ui.loading;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import com.sysalio.driversguide.china.R;
import com.sysalio.driversguide.util.StringFormatUtils;

public class ToolbarViewModel extends BaseObservable {

  private Context context;
  private String subtitle;
  private String title;
  private int backgroundColor;
  private int titleColor;

  public ToolbarViewModel(Context context) {
    // Delegates with an empty subtitle and, through the next constructor, a null title.
    this(context, "");
  }

  public ToolbarViewModel(Context context, String subtitle) {
    this(context, subtitle, null);
  }

  public ToolbarViewModel(Context context, String subtitle, String title) {
    // Only non-null values are trimmed; null passes through, so a null title reads as absent.
    subtitle = subtitle != null ? subtitle.trim() : subtitle;
    title = title != null ? title.trim() : title;

    this.context = context;
    this.subtitle = subtitle;
    this.title = title;
    backgroundColor = ContextCompat.getColor(context, R.color.text_toolbar);
    titleColor = ContextCompat.getColor(context, R.color.primary);
  }

  // The numbers passed to notifyPropertyChanged are data binding property ids.
  public void setBackgroundColor(int backgroundColor) {
    this.backgroundColor = backgroundColor;
    notifyPropertyChanged(128);
  }

  public void setTitleColor(int titleColor) {
    this.titleColor = titleColor;
    notifyPropertyChanged(10);
  }

  @Bindable
  public int getBackgroundColor() {
    return backgroundColor;
  }

  @Bindable
  public int getTitleColor() {
    return titleColor;
  }

  public void setTitle(String title) {
    // Unlike the constructor, this trims without a null check, so a null argument throws
    // NullPointerException.
    this.title = title.trim();
    notifyPropertyChanged(132);
    notifyPropertyChanged(131);
    notifyPropertyChanged(121);
    notifyPropertyChanged(122);
  }

  public void setSubtitle(String subtitle) {
    this.subtitle = subtitle.trim();
    notifyPropertyChanged(130);
  }


  @Bindable
  public String getTitle() {
    return title;
  }

  @Bindable
  public int getTitleVisibility() {
    // Because the title is trimmed, a whitespace-only title such as "  " becomes "" and is hidden.
    return StringFormatUtils.isNullOrEmpty(title) ? View.GONE : View.VISIBLE;
  }

  int getTitleResource() {
    return R.string.font_toolbar_title;
  }


  @Bindable
  public float getTitleSize() {
    return context.getResources().getDimension(getTitleSizeResource());
  }
  int getTitleSizeResource() {
    // A null or empty title selects toolbar_title_size; any non-empty title selects
    // toolbar_title_size_small.
    return StringFormatUtils.isNullOrEmpty(title)
        ? R.dimen.toolbar_title_size
        : R.dimen.toolbar_title_size_small;
  }

  @Bindable
  public String getSubtitle() {
    return subtitle;
  }

  @Bindable
  public String getTitleText() { return context.getString(getTitleResource()); }
}
