/*
 * Sends usage analytics to the Webtrends collector: page views, application and activity lifecycle
 * events, and timed interactions. Every public collect method first checks BAMobile.TRACKING and
 * does nothing when it is false. initialize must run first, because it builds the shared
 * customData map that page view and lifecycle events pass along. Page view and interaction paths
 * take the form Android/home/<model>/..., with no_model used when BAMobile.MODEL_CODE is null.
 */
package com.torvatec.ba.common;

import android.content.Context;
import android.util.Log;

import com.webtrends.mobile.analytics.IllegalWebtrendsParameterValueException;
import com.webtrends.mobile.analytics.WebtrendsConfigurator;
import com.webtrends.mobile.analytics.WebtrendsDataCollector;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsHelper {

  public static final String INTERACTION_BACK = "interaction_back";
  
	public static final String INTERACTION_CLICK = "click";
  
  public static final String INTERACTION_HOME = "interaction_home";

  public static final String INTERACTION_NAVI = "interaction_navi";

  public static final String INTERACTION_INFO = "interaction_info";
  
  
  public static final String DOWNLOAD_ANIM_START = "DL_animation_start";
  
  public static final String DOWNLOAD_ANIM_FINISH = "DL_animation_finish";
  
  public static final String DOWNLOAD_ANIM_FAIL = "DL_animation_fail";

  public static final String DOWNLOAD_ANIM_CANCEL = "DL_animation_cancel";
  
  public static final String TIME_FINISH = "time_to_DL_finish";
  
  public static final String TIME_FAIL = "time_to_DL_fail";
  
  public static final String TIME_CANCEL = "time_to_DL_cancel";

  /**
   * Path segments for page views and interaction sources. PATH_HOME is dropped from the view or
   * source segment, because it already appears as the fixed second segment of every path.
   */
  public static final String PATH_HOME = "home";

  public static final String PATH_GUIDE = "reference_guide";

  public static final String PATH_IWL = "warn_control_symbols";

  public static final String PATH_MANUAL = "owners_manual";
  
  public static final String PATH_QUICKLINKS = "quicklinks";
  
  public static final String PATH_ANIMATIONS = "animation";
  
  public static final String PATH_ADDITIONAL_VIDEOS = "additional_videos";
  
  public static final String PATH_BOOKMARKS = "bookmarks";
  
  public static final String PATH_SEARCH = "search";

  public static final String PATH_SMARTSCAN = "smart_scan";

  public static final String PATH_PICTURE_SEARCH = "picture_search";
  
  public static final String PATH_FAQ = "faq";
  
  /**
   * Resolves to smart_scan/info_box, so a page view with this path has a view part that spans two
   * segments.
   */
  public static final String PATH_INFO_BOX = PATH_SMARTSCAN + "/" + "info_box";

  public static final String ANIM_VIDEO = "view";
  
  public static final String DOWNLOAD_START = "download_start";

  public static final String DOWNLOAD_FAIL = "download_fail";

  public static final String DOWNLOAD_CANCEL = "download_cancel";

  public static final String DOWNLOAD_FINISH = "download_finish";


  /**
   * Index 0 is sent as the event type of page views, and index 1 as the event type of interaction
   * clicks.
   */
  private static final String[] EVENT_TYPES = { "page_view", "interaction" };

  /**
   * Set by collectOnInteractionStart and stays 0 until the first start. It is shared by all
   * callers, so only the most recent start is measured.
   */
  private static long startTime;

  /**
   * Custom data key and value strings. Unlike the constants above, they are not final, so any
   * caller can reassign them.
   */
  public static String ANIM_STREAMING = "streaming";
  public static String ANIM_NAME = "animation_name";
  public static String SYMBOL_ID = "symbol_id";
  
  
  private static final String DCSEXT = "dcsext";
  
  /**
   * Built by initialize and null until then. Page view and lifecycle methods send this one map
   * with their events.
   */
  private static Map<String, String> customData ;

  private AnalyticsHelper() {

  }

  /**
   * The map is created before ConfigureDC, so it exists even if configuration throws. Any
   * exception here is only logged, not rethrown.
   */
  public static void initialize(Context context) {
    if(BAMobile.TRACKING) {
      try {
        customData = new HashMap<String, String>();
        
        // fixed client IP sent along with every webtrends event
        customData.put("DCSCIP", "192.168.0.1");
        WebtrendsConfigurator.ConfigureDC(context);
        Log.d("Webtrends", "Initialized");
      } catch (Exception e) {
        Log.d("Webtrends", "Failed to configure webtrends.\nReason: " + e.getMessage());
      }
    }
  }


  /**
   * Merges customData into the caller's map, which is modified in place, or into a new map if
   * null; shared entries overwrite caller keys of the same name. It needs initialize to have run,
   * because the merge reads customData.
   */
  public static void collectOnPageViewWithDatas(String actionPath, HashMap<String, String> customdatas) {
    if(BAMobile.TRACKING) {
      String model = "";
      if (BAMobile.MODEL_CODE == null) {
        model = "no_model";
      } else {
        model = BAMobile.MODEL_CODE;
      }
      String view = actionPath;
      // Example: actionPath home with MODEL_CODE null gives the path Android/home/no_model/ with
      // an empty last segment, while the group keeps the raw value: Android;no_model;home.
      if (PATH_HOME.equals(actionPath)) {
        view = "";
      }
      // Example: actionPath search with model F30 gives the path Android/home/F30/search and the
      // group Android;F30;search.
      String path = "Android/" + PATH_HOME + "/" + model + "/" + view;
      String group = "Android" + ";" + model + ";" + actionPath;
      if(customdatas == null){
        customdatas = new HashMap<String, String>();
      }
      customdatas.putAll(customData);
      try {
          WebtrendsDataCollector.getInstance().onScreenView(path, "", EVENT_TYPES[0], customdatas, group);
        Log.d("AnalyticsHelper", "OnPageView " + path);
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }
  
  /**
   * Builds the path and group the same way as collectOnPageViewWithDatas, but sends the shared
   * customData without merging.
   */
  public static void collectOnPageView(String actionPath) {
    if(BAMobile.TRACKING) {
      String model = "";
      if (BAMobile.MODEL_CODE == null) {
        model = "no_model";
      } else {
        model = BAMobile.MODEL_CODE;
      }
      String view = actionPath;
      if (PATH_HOME.equals(actionPath)) {
        view = "";
      }
      String path = "Android/" + PATH_HOME + "/" + model + "/" + view;
      String group = "Android" + ";" + model + ";" + actionPath;
      try {
          WebtrendsDataCollector.getInstance().onScreenView(path, "", EVENT_TYPES[0], customData, group);
        Log.d("AnalyticsHelper", "OnPageView");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }

  /**
   * This method and the five lifecycle methods after it differ only in the collector call. Each
   * passes groupName and the shared customData straight through and logs failures through the
   * collector's own log.
   */
  public static void collectOnApplicationStart(String groupName) {
    if(BAMobile.TRACKING) {
      try {
        WebtrendsDataCollector.getInstance().onApplicationStart(groupName, customData);
        Log.d("AnalyticsHelper", "OnApplicationStart");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }

  public static void collectOnApplicationError(String groupName) {
    if(BAMobile.TRACKING) {
      try {
        WebtrendsDataCollector.getInstance().onApplicationError(groupName, customData);
        Log.d("AnalyticsHelper", "OnApplicationError");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }

  public static void collectOnApplicationTerminate(String groupName) {
    if(BAMobile.TRACKING) {
      try {
        WebtrendsDataCollector.getInstance().onApplicationTerminate(groupName, customData);
        Log.d("AnalyticsHelper", "OnApplicationTerminate");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }
  
  
  public static void collectOnActivityStart(String groupName) {
    if(BAMobile.TRACKING) {
      try {
        WebtrendsDataCollector.getInstance().onActivityStart(groupName, customData);
        Log.d("AnalyticsHelper", "OnActivityStart");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }

  public static void collectOnActivityPause(String groupName) {
    if(BAMobile.TRACKING) {
      try {
        WebtrendsDataCollector.getInstance().onActivityPause(groupName, customData);
        Log.d("AnalyticsHelper", "OnActivityPause");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }

  public static void collectOnActivityEnd(String groupName) {
    if(BAMobile.TRACKING) {
      try {
        WebtrendsDataCollector.getInstance().onActivityEnd(groupName, customData);
        Log.d("AnalyticsHelper", "OnActivityEnd");
      } catch (IllegalWebtrendsParameterValueException e) {
        WebtrendsDataCollector.getLog().e(e.getMessage());
      }
    }
  }
  

  
  
  
  /**
   * Sends an interaction click and starts the timer that getInteractionTime reads. It builds its
   * own two-entry map instead of using customData, and source must be non-null because of the
   * equals call.
   */
  public static void collectOnInteractionStart(String source, String eventName, boolean showModelCode) {
    try {
      if(BAMobile.TRACKING) {
        String model = "";
        if (BAMobile.MODEL_CODE == null) {
          model = "no_model";
        } else {
          model = BAMobile.MODEL_CODE;
        }
        // Example: source home, eventName view and showModelCode false give Android/home/view.
        // Source animation, showModelCode true and model null give
        // Android/home/no_model/animation/view.
        if (showModelCode) {
          model = model + "/";
        } else {
          model = "";
        }
        if (PATH_HOME.equals(source)) {
          source = "";
        }
        String serverEventPath = "Android/" + PATH_HOME + "/" + model + ((!source.equals("")) ? (source + "/") : "") + eventName;
        // The timestamp is taken before sending, so the timer is already running even if the send
        // throws.
        startTime = System.currentTimeMillis();
        HashMap<String, String> customdatas = new HashMap<String, String>();
        customdatas.put("DCSCIP", "192.168.0.1");
        customdatas.put("WT.dl", "60");
        
        WebtrendsDataCollector.getInstance().onButtonClick(serverEventPath, "", EVENT_TYPES[1], customdatas);
        Log.d("AnalyticsHelper", "Start:" + serverEventPath + " " + eventName + " ::" + EVENT_TYPES[1]);
      }

    } catch (IllegalWebtrendsParameterValueException e) {
      WebtrendsDataCollector.getLog().e(e.getMessage());
    }
  }




  /**
   * Builds the same path as collectOnInteractionStart but leaves startTime untouched. The two
   * fixed entries are written into the caller's map, which is modified in place and overridden on
   * those keys; a null map is replaced by a new one.
   */
  public static void collectOnInteractionEnd(String source, String eventName, boolean showModelCode , HashMap<String, String> hash) {
    try {
      if(BAMobile.TRACKING) {String model = "";
        if (BAMobile.MODEL_CODE == null) {
          model = "no_model";
        } else {
          model = BAMobile.MODEL_CODE;
        }
        if (showModelCode) {
          model = model + "/";
        } else {
          model = "";
        }
        if (PATH_HOME.equals(source)) {
          source = "";
        }
        if (!source.equals("")) {
          source = source + "/";
        }
        String serverEventPath = "Android/" + PATH_HOME + "/" + model + source + eventName;
        if(hash == null){
          hash = new HashMap<String, String>();
        }
        hash.put("DCSCIP", "192.168.0.1");
        hash.put("WT.dl", "60");
        WebtrendsDataCollector.getInstance().onButtonClick(serverEventPath, "", EVENT_TYPES[1], hash);
        Log.d("AnalyticsHelper", "End: " + serverEventPath + " " + source + " " + EVENT_TYPES[1]);
      }

    } catch (IllegalWebtrendsParameterValueException e) {
      WebtrendsDataCollector.getLog().e(e.getMessage());
    }
  }


  /**
   * Returns the whole seconds since the last collectOnInteractionStart, truncated by integer
   * division, so 2999 ms gives "2". Returns an empty string when tracking is off.
   */
  public static String getInteractionTime() {

    if (BAMobile.TRACKING) {
      long time = (System.currentTimeMillis() - startTime) / 1000;
      Log.d("AnalyticsHelper webtrend interaction time ", "time:" + time);
      return String.valueOf(time);
    } else {
      return "";
    }
  }
}
