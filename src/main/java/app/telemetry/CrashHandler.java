package app.telemetry;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * "global" class that extends  {@link java.lang.Thread.UncaughtExceptionHandler}
 * and gets triggered if any exception or error happens in the app
 *
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultExceptionHandler;

    /**
     * constructor, takes a current thread handler as parameter
     * and assigns it to defaultExceptionHandler
     *
     * @param defaultHandler  current thread default UncaughtExceptionHandler
     */
    public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        defaultExceptionHandler = defaultHandler;
    }

    /**
     * intercepts and handles all crashes
     * creates a new crash report and uses {@link ReportSender} to send it
     * after that stores the report and continues crash handling
     * through the default uncaughtException() method
     *
     * @param thread current thread
     * @param e exception
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        StringWriter stackTrace = new StringWriter();
        e.printStackTrace(new PrintWriter(stackTrace));

        String crashLog = stackTrace.toString();

        // The crash log goes in as the report body; the byte arguments are passed through as they
        // stand.
        CrashReport crash = new CrashReport((byte) 0,
                                            crashLog,
                                            (byte) 1,
                                            null);

        // send report
        for (Recipient r : SdkState.recipients.getAll()) {
            // Each recipient gets its own sender, built from a fresh serialization of the same
            // report.
            new ReportSender(r, (byte) 1, crash.serialize(), null).send();
        }

        // The crashed flag is set only after sending, so the stored copy carries it and the sent
        // copies do not.
        crash.setCrashed(true);
        // The report is flushed right away because the process is about to die.
        ReportStore.save(String.valueOf(crash.serialize()));
        ReportStore.flush();
        // Forces a ping on the next start, since this run ends before it can ping normally.
        PingTracker.createForcePingFlag();

        ExceptionListener userExceptionHandler = SdkConfig.exceptionListener;
        if (userExceptionHandler != null) {
            // The listener gets the throwable wrapped in an Exception, so it must unwrap the cause
            // to see the original.
            userExceptionHandler.onException(new Exception(e));
        }

        try {
            // The pause gives the senders and the async flag-file task up to three seconds before
            // the process ends.
            Thread.sleep(3000);
        }
        catch (InterruptedException interruptedEx) {
            interruptedEx.printStackTrace();
        }

        // Handing off to the previous handler keeps the platform's crash handling; a null previous
        // handler would throw here.
        defaultExceptionHandler.uncaughtException(thread, e);
    }

}
