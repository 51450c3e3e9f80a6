/*
 * One shared collector and one shared log are handed out; each event method uses only its first
 * argument, writes it at debug level to the Android log under the tag "Webtrends", and never
 * throws the declared exception.
 */
package com.webtrends.mobile.analytics;

import java.util.Map;

/**
 * Stand-in for the Webtrends analytics SDK, which no served registry has: the event collector,
 * with only the members the com.torvatec.ba code calls. It sends nothing anywhere: each event is
 * written to the Android log.
 */
public class WebtrendsDataCollector {

    private static final WebtrendsDataCollector INSTANCE = new WebtrendsDataCollector();
    private static final Log LOG = new Log();

    public static WebtrendsDataCollector getInstance() {
        return INSTANCE;
    }

    public static Log getLog() {
        return LOG;
    }

    public void onScreenView(String path, String description, String type, Map<String, String> customData,
            String group) throws IllegalWebtrendsParameterValueException {
        log("screen view " + path);
    }

    public void onButtonClick(String path, String description, String type, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("button click " + path);
    }

    public void onApplicationStart(String name, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("application start " + name);
    }

    public void onApplicationError(String name, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("application error " + name);
    }

    public void onApplicationTerminate(String name, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("application terminate " + name);
    }

    public void onActivityStart(String name, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("activity start " + name);
    }

    public void onActivityPause(String name, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("activity pause " + name);
    }

    public void onActivityEnd(String name, Map<String, String> customData)
            throws IllegalWebtrendsParameterValueException {
        log("activity end " + name);
    }

    private static void log(String event) {
        android.util.Log.d("Webtrends", event);
    }

    /** The collector's log. */
    public static class Log {
        public void e(String message) {
            android.util.Log.e("Webtrends", String.valueOf(message));
        }
    }
}
