/*
 * start sets an end time on the elapsed-realtime clock and runs the first tick directly. Each tick
 * reports the time left and reposts itself on a main-looper Handler until none is left, then calls
 * onFinish. The finished flag, set by both cancel and onFinish, keeps the listener's onFinish to a
 * single call.
 */
package app.advert.core.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Ticks on the main thread, the first tick at once, then every interval until total has passed.
 * The listener's onFinish runs once: at the end, or at an earlier onFinish() call, and never after
 * cancel().
 */
public class CountdownTimer
{
    public interface TickListener
    {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final long total;
    private final long interval;
    private final TickListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long endTime;
    private boolean finished;

    private final Runnable tick = new Runnable()
    {
        @Override public void run()
        {
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
            // the end time holds.
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0)
            {
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            listener.onTick(left);
            // As Android's CountDownTimer: the time onTick took comes off the wait for the next tick.
            long tickTime = SystemClock.elapsedRealtime() - tickStart;
            // The wait is capped by left so that the last tick lands on the end; with interval
            // 1000, left 400 and an onTick that took 30 ms, the next tick waits 370 ms.
            handler.postDelayed(this, Math.max(Math.min(interval, left) - tickTime, 0));
        }
    };

    public CountdownTimer(long total, long interval, TickListener listener)
    {
        this.total = total;
        this.interval = interval;
        this.listener = listener;
    }

    public void start()
    {
        endTime = SystemClock.elapsedRealtime() + total;
        tick.run();
    }

    public void cancel()
    {
        handler.removeCallbacks(tick);
        finished = true;
    }

    public void onFinish()
    {
        if (finished)
            return;
        cancel();
        listener.onFinish();
    }
}
