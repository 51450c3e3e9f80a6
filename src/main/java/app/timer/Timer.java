package app.timer;

import android.os.SystemClock;

import java.util.Date;

import app.core.log.Logger;

/**
 * A timer like NSTimer in objective-c but on android.
 * 
 * auto remove on finalized.
 */
public class Timer {
	/** call back interface */
	public interface TimerListener {
		/**
		 * call back on a timer process tick
		 */
		void onTick(Timer timer, Object[] args);
	}

	private TimerListener listener;
	private long lastTime;

	private Thread thread;
	private Object[] args;
	private boolean running = true;
	private long lastFire;
	private long interval;
	private boolean repeat;

	/**
	 * do not new a timer, but call this create().
	 * 
	 * @param date start time
	 * @param interval in seconds
	 * @param repeat keep running after the first tick
	 */
	public Timer(Date date, float interval, TimerListener listener, Object[] args, boolean repeat) {
		super();
		// Seconds are scaled to milliseconds and cut to a whole number, so 1.5 becomes 1500 and
		// 0.0004 becomes 0, which makes the loop fire on every pass.
		this.interval = (long) (interval * 1000);
		this.listener = listener;
		this.args = args;
		this.repeat = repeat;
		// The first tick is measured from this time, so the date should be on the uptime clock, as
		// create() supplies it.
		lastFire = date.getTime();

		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (running) {
					lastTime = SystemClock.uptimeMillis();
					// Ticks only once at least interval ms have passed since lastFire, checked on
					// the uptime clock.
					if (lastTime - lastFire >= Timer.this.interval) {
						try {
							Timer.this.listener.onTick(Timer.this, Timer.this.args);
						} catch (Throwable ex) {
							Logger.error("NSTimer::run", ex);
						}
						if (!Timer.this.repeat) {
							stop();
						}
					}
					// lastFire is reset on every pass, even when no tick fired, so the next check
					// counts from this pass.
					lastFire = lastTime;
					try {
						// Sleeping the full interval means ticks land roughly one interval apart,
						// later if the listener is slow.
						Thread.sleep(Timer.this.interval);
					} catch (Throwable ex) {
					}
				}
			}

		});
		thread.start();
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			stop();
		} catch (Throwable ex) {
		}
		super.finalize();
	}
	
	/**
	 * create a timer
	 * 
	 * @param interval in seconds
	 * @param repeat keep running after the first tick
	 */
	public static Timer create(float interval, TimerListener listener, Object[] args, boolean repeat) {
		// Uses uptime, not wall-clock time, so that lastFire matches the clock read in the loop.
		return new Timer(new Date(SystemClock.uptimeMillis()), interval, listener, args, repeat);
	}
	
	/**
	 * immediately stop running
	 */
	public void stop() {
		// The loop sees this flag only at its next check, so a tick already under way can still
		// finish after stop().
		running = false;
		thread = null;
		listener = null;
		args = null;
	}
}
