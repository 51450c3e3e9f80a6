/*
 * Decides when a ping should be sent using two records: a marker file in SdkState.filesPath that
 * forces a ping on the next start, and a last-ping time in the "Mint" shared preferences. File
 * work runs on this class's executor. shouldSendPing waits for the file check, then compares the
 * elapsed time against the configured ping interval, and it saves a new ping time only when the
 * interval check answers true.
 */
package app.telemetry;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

class PingTracker {
    private static final TaskExecutor executor = new TaskExecutor();

    /* set a flag that causes us to send the ping on next startup */
    protected static void createForcePingFlag(){
        // The work is queued rather than run here, so the file may not exist yet when this method
        // returns.
        executor.getExecutorService().submit(
            new Runnable() {
                @Override
                public void run() {
                    File setForceSendPing = new File(SdkState.filesPath + "/.setForceSendPingOnNextStart");
                    if (!setForceSendPing.exists()) {
                        try {
                            setForceSendPing.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        );
    }

    protected static synchronized void savePingTime(Context context) {
        if( context == null ) return;
        SharedPreferences prefs = context.getSharedPreferences("Mint", 0);
        if( prefs == null ) return;
        prefs.edit()
             .putLong("LASTPINGTIME", System.currentTimeMillis())
             .apply();
    }

    protected static boolean shouldSendPing(Context context) {
        Future<Boolean> forceCheckTask = executor.getExecutorService().submit(
            new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    boolean shouldSendPing = false;
                    File setForceSendPing = new File(SdkState.filesPath + "/.setForceSendPingOnNextStart");
                    // The marker is deleted once it has been read, so each flag forces exactly one
                    // ping.
                    if (setForceSendPing.exists()) {
                        setForceSendPing.delete();
                        shouldSendPing = true;
                    }
                    return shouldSendPing;
                }
            }
        );

        boolean forceCheck;
        boolean shouldSend = false;

        try {
            // Blocks the caller until the file task finishes; an interrupt or a task failure
            // counts as no forced ping.
            forceCheck = forceCheckTask.get();
        } catch (InterruptedException | ExecutionException e) {
            forceCheck = false;
        }

        if (forceCheck) {
          return true;
        }

        // Without a context or preferences the last ping time is unknown, so the answer is true
        // and no time is saved.
        if (context == null) return true;

        SharedPreferences prefs = context.getSharedPreferences("Mint", 0);
        if (prefs == null) return true;

        long lastPingTime = prefs.getLong("LASTPINGTIME", 0);
        // For example, with a 3600-second interval a ping 3,601,000 ms ago exceeds 3,600,000 ms
        // and gives true. A missing time reads as 0, so the check passes.
        if ((System.currentTimeMillis() - lastPingTime) > (SdkState.settings.pingIntervalSeconds.intValue() * 1000)) {
            shouldSend = true;
        }

        if (shouldSend) {
            savePingTime(context);
        }
        return shouldSend;
    }

    protected static synchronized long getLastPingTime(Context context) {
        if(context == null) return 0;
        SharedPreferences prefs = context.getSharedPreferences("Mint", 0);
        if(prefs == null) return 0;

        long lastPingTime = prefs.getLong("LASTPINGTIME", 0);
        return lastPingTime;
    }
}
