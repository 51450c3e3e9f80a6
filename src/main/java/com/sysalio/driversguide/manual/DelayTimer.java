package com.sysalio.driversguide.manual;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A pausable timer which emits an event once it has been running for two minutes. While the list
 * of manual items is empty, the delay is cleared and resuming does not start the timer.
 */
public class DelayTimer {
    private static final long DELAY_MS = TimeUnit.MILLISECONDS.convert(2, TimeUnit.MINUTES);
    /**
     * Keeps a single Runnable instance so that removeCallbacks in pause() matches the exact object
     * that was posted.
     */
    private final Runnable timeoutTask = this::fire;
    private Handler handler;
    // The clock time at which the timer is scheduled to fire.
    private long scheduledTime = 0;
    private long remainingDelay;
    private boolean running = false;
    private Subject<Object> events;
    private Clock clock;

    /**
     * Constructor.
     *
     * @param context application context
     * @param store   to check for new manual items.
     */
    public DelayTimer(Context context, ManualStore store) {
        this(new Handler(context.getMainLooper()), store, SystemClock::uptimeMillis);
    }

    /**
     * Called by {@code handler} when we reach the scheduled time.
     */
    synchronized void fire() {
        running = false;
        // Setting this to -1 makes fire() one-shot: resume() will not restart the timer after it
        // has fired.
        remainingDelay = -1;
        events.onNext(new Object());
    }

    /**
     * Pause the timer.
     */
    public synchronized void pause() {
        if (running) {
            // Stores how much of the delay is still left, so resume() can reschedule from now.
            // This can be negative if the handler has not yet run a callback that was already due.
            remainingDelay = (scheduledTime - clock.currentTimeMillis());
            // Removing the callback is what actually stops the pending fire(). Only the flag
            // changes on the next line.
            handler.removeCallbacks(timeoutTask);
            running = false;
        }
    }

    /**
     * Resume the timer.
     */
    public synchronized void resume() {
        // A remaining delay of -1 means either the timer has already fired or the manual list is
        // empty, and in both cases resume does nothing. Pausing with an overdue delay below 0 also
        // stops resume from rescheduling.
        if (!running && remainingDelay >= 0) {
            scheduledTime = clock.currentTimeMillis() + remainingDelay;
            // postAtTime compares against uptimeMillis, so the clock passed in must use that same
            // time base. running is true only if the post succeeded.
            running = handler.postAtTime(timeoutTask, scheduledTime);
        }
    }

    /**
     * Constructor taking the handler, manual store and clock to use.
     *
     * @param handler handler to support posting the epoch event.
     * @param store   manual store.
     * @param clock   source of the current time.
     */
    DelayTimer(Handler handler, ManualStore store, Clock clock) {
        this.handler = handler;
        this.clock = clock;
        this.events = PublishSubject.create();

        // Once we have received news of the manual entries, set the delay: none while the list is
        // empty, otherwise the full delay.
        store.manualList()
                .map(List::isEmpty)
                .map(empty -> empty ? -1 : DELAY_MS)
                .subscribe(
                        delay -> remainingDelay = delay,
                        error -> timber.log.Timber.e(error, "Failed to start timer")
                );
    }

    public Observable<?> getEvents() {
        return events;
    }

    interface Clock {
        long currentTimeMillis();
    }
}
