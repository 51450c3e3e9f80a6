/*
 * Tracks sessions by storing the current UTC time in seconds, together with the session id, in
 * default shared preferences. On a later activity start, that stored pair is turned into a session
 * event. sendPending reads and clears the pair, then compares it with PingTracker's last ping
 * time. All state is static, and init must supply the Application before any save or send. The
 * synchronized methods serialize use of the shared editor.
 */
package app.telemetry;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

class SessionTracker {
    private static Application application;
    private static SharedPreferences preferences;
    /**
     * Created once and reused for every write; initPreferences must run before it is used.
     */
    private static SharedPreferences.Editor editor;
    private static final TaskExecutor executor = new TaskExecutor();

    /**
     * A saved start time in UTC seconds and its session id; a zero time or an empty id means
     * nothing is pending.
     */
    private static class SessionRecord {
        long timestamp = 0;
        String sessionId = "";

        public SessionRecord(long timestamp, String sessionId) {
            this.timestamp = timestamp;
            this.sessionId = sessionId;
        }
    }

    static void recordSession() {
        saveTimestamp();
    }

    static void flushPending() {
        sendPending();
    }

    static void saveTimestampAsync() {
        executor.getExecutorService().submit(
            new Runnable() {
                @Override
                public void run() {
                    recordSession();
                }
            }
        );
    }

    private static synchronized void sendPending() {
        // The record is cleared before it is checked, so each saved session is sent at most once,
        // even when nothing is sent.
        SessionRecord record = loadAndClearRecord();
        long timestamp = record.timestamp;
        String sessionId = record.sessionId;
        if (timestamp == 0 || TextUtils.isEmpty(sessionId))
            return;
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = c.getTimeInMillis() / 1000L;
        long lastPing = PingTracker.getLastPingTime(application.getApplicationContext()) / 1000L;
        // If a ping came after the saved time, the event is sent and the ping time is left as it
        // is. Otherwise the event is sent only after more than 300 seconds: a time saved at 1000
        // is sent when now is 1301. In that case the ping time is also renewed and the session is
        // marked as started.
        if (lastPing > timestamp) {
            EventSender.create(application.getApplicationContext(), timestamp, sessionId).send();
        } else if (now - timestamp > 300L) {
            EventSender.create(application.getApplicationContext(), timestamp, sessionId).send();
            PingTracker.savePingTime(application.getApplicationContext());
            EventSender.getSession().setStarted(true);
        }
    }

    private static synchronized SessionRecord loadAndClearRecord() {
        initPreferences(application.getApplicationContext());
        Long timestamp = preferences.getLong("LASTMINTTIMESTAMP", 0);
        String sessionId = preferences.getString("LASTMINTTIMESESSIONID", "");
        editor.putLong("LASTMINTTIMESTAMP", 0)
              .putString("LASTMINTTIMESESSIONID", "")
              .apply();
        return new SessionRecord(timestamp, sessionId);
    }

    private static synchronized void saveTimestamp() {
        initPreferences(application.getApplicationContext());
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long timestamp = c.getTimeInMillis() / 1000L;
        String sessionId = SessionIds.getCurrent();
        editor.putLong("LASTMINTTIMESTAMP", timestamp)
              .putString("LASTMINTTIMESESSIONID", sessionId)
              .apply();
    }

    /**
     * Only the first Application passed in is kept; later calls change nothing.
     */
    static void init(Application app) {
        if (application == null) {
            application = app;
        }
    }

    static void onActivityStarted(final Activity activity) {
        if( activity == null ) return;
        executor.getExecutorService().submit(
            new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor: it records the activity, logs a view under the
                    // activity's class name, then sends any pending session.
                    SdkState.activityInfo = ActivityInfo.from(activity);
                    SdkConfig.logView(activity.getClass().getName(), (HashMap) null);
                    flushPending();
                }
            }
        );
    }

    @SuppressLint("CommitPrefEdits")
    private static synchronized void initPreferences( Context context ) {
        // Preferences come from the first context passed in; later contexts are ignored.
        if(preferences == null) preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(editor == null) editor = preferences.edit();
    }
}
