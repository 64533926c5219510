/*
 * Countdown timer driven by the main looper. start records a deadline and posts message 1. Each
 * handled message calls onTick with the time left and schedules the next one, subtracting the time
 * onTick took, until the deadline passes and onFinish runs. cancel, start, postpone and the
 * handler all synchronize on the instance, so onTick and onFinish run while holding its lock.
 */
package gsdk.impl.main.DEFAULT;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

public abstract class IntervalTimer {

    /**
     * Absolute end time on the SystemClock.elapsedRealtime clock, in milliseconds.
     */
    private long deadline;

    private final long millisInFuture;
    private final long interval;

    private boolean cancelled = false;
    private boolean running = false;

    public IntervalTimer(long millisInFuture, long interval) {
        this.millisInFuture = millisInFuture;
        this.interval = interval;
    }

    public final synchronized void cancel() {
        this.cancelled = true;
        this.running = false;
        handler.removeMessages(1);
    }

    public final synchronized IntervalTimer start() {
        this.cancelled = false;
        this.running = true;
        // A zero or negative duration calls onFinish at once on the calling thread, with no tick.
        if (millisInFuture <= 0) {
            this.running = false;
            onFinish();
        } else {
            deadline = SystemClock.elapsedRealtime() + millisInFuture;
            Message msg = handler.obtainMessage(1);
            // Sent with no delay, so the first onTick comes almost at once with nearly the full
            // millisInFuture left.
            handler.sendMessage(msg);
        }
        return this;
    }

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (IntervalTimer.this) {
                if (cancelled) {
                    return;
                }

                final long millisLeft = deadline - SystemClock.elapsedRealtime();

                if (millisLeft <= 0) {
                    // Cleared first, so an onFinish that starts the timer again leaves it running.
                    running = false;
                    onFinish();
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    final long delay;
                    final long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;

                    // less than one interval left: wait only until the deadline
                    if (millisLeft < interval) {
                        // Example: 300 ms left, interval 1000, onTick took 50 → delay 250, so the
                        // next message lands on the deadline and finishes.
                        final long tmp = millisLeft - lastTickDuration;
                        delay = tmp >= 0 ? tmp : 0;
                    } else {
                        // Example: interval 1000, onTick took 2500 → tmp -1500, then -500, then
                        // 500. Ticks missed during the slow onTick are skipped, not replayed.
                        long tmp = interval - lastTickDuration;

                        // is in [0,interval)? if not, skip to next interval
                        while (tmp < 0) {
                            tmp += interval;
                        }
                        delay = tmp;
                    }
                    this.sendMessageDelayed(this.obtainMessage(1), delay);
                }
            }
        }
    };

    /**
     * Replaces the deadline with now plus delayMillis rather than adding to it, and only while
     * running. The tick interval is unchanged.
     */
    public synchronized void postpone(long delayMillis) {
        if (running) {
            deadline = SystemClock.elapsedRealtime() + delayMillis;
        }
    }

    /**
     * Reads the flag without taking the lock.
     */
    public boolean isRunning() {
        return running;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

}
