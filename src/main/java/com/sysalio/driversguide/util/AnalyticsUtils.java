package com.sysalio.driversguide.util;

import android.content.Context;
import android.os.Build;

import com.adobe.mobile.Analytics;
import com.sysalio.driversguide.analytics.AnalyticsEvent;
import com.sysalio.driversguide.analytics.MenuTitle;
import com.sysalio.driversguide.analytics.NavSection;
import com.sysalio.driversguide.analytics.TrackingProperty;
import com.sysalio.driversguide.manual.ManualStore;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Static helpers for Adobe Analytics. track never throws when the parameters fail to build: the
 * error is logged through Timber and no action is sent.
 */
public class AnalyticsUtils {

  private static final DateTimeFormatter FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd");

  /**
   * Tracks an adobe analytics event.
   *
   * @param context      The context used to resolve the menu target.
   * @param manualStore  Passed on to resolve the menu target and its title.
   * @param eventEnum    The event to fire some Analytics for.
   * @param navSection   The event's current nav section
   * @param eventContext A Map of contextual data sent along with the event.
   */
  public static void track(final Context context, final ManualStore manualStore,
                           final AnalyticsEvent eventEnum,
                           NavSection navSection, final Map<String, Object> eventContext) {
    // The event's own context is merged last, so its keys override the basic parameters built
    // here.
    buildParams(context, manualStore, navSection)
            .map((Function<Map<String, Object>, Map<String, Object>>) new MapMergeFunction(eventContext))
            .subscribe(
                    (params) -> Analytics.trackAction(eventEnum.getEventIds(), params),
                    throwable -> Timber.e(throwable, "Failed to track %s", eventEnum.getEventIds()));
  }

  /**
   * @return The provided map with the parameter added to it.
   */
  public static Map<String, Object> putParam(Map<String, Object> map, String key, Object param) {
    // Mutates and returns the same map so that calls can be chained or used as mapping results.
    map.put(key, param);
    return map;
  }

  /**
   * A new map is built on each call, so separate track calls share no parameter state.
   * AppSectorMapper gets this same instance, and the map it returns is what track sends.
   */
  private static io.reactivex.Single<Map<String, Object>> buildParams(
          Context context, ManualStore manualStore, final NavSection navSection) {

    // navSection must not be null, because its label is read here before anything is subscribed.
    Map<String, Object> params = new HashMap<>();

    /* Basic information */
    putParam(params, TrackingProperty.APP_LANGUAGE.getValue(), Locale.getDefault().getDisplayName(Locale.ENGLISH));
    // The nav section label goes under two property keys.
    putParam(params, TrackingProperty.CONTENT_GROUP.getValue(), navSection.getLabel());
    putParam(params, TrackingProperty.PROP_CONTENT_GROUP.getValue(), navSection.getLabel());

    /* Device Information */
    putParam(params, TrackingProperty.DEVICE.getValue(), getDeviceName());

    // The params map is filled only after the menu target resolves; nothing is emitted if it never
    // does.
    return navSection.resolveMenuTarget(context, manualStore)
            .flatMap((Function<MenuTitle, io.reactivex.SingleSource<String>>) menuTitle -> menuTitle.observeTitle(manualStore))
            .map(new AppSectorMapper(params)); // adds the app sector
  }

  private static String getDeviceName() {
    // The raw build values are joined by one space and nothing is trimmed. A model that already
    // begins with the manufacturer shows that name twice.
    return Build.MANUFACTURER + " " + Build.MODEL;
  }
}
