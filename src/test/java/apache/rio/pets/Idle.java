/*
 * Drives Robolectric's paused main looper from tests. until runs the queued main-thread tasks,
 * then sleeps 10 ms so that background threads can post results, and repeats until the condition
 * holds or 10 s of wall time pass. forMillis advances the looper clock and runs the tasks due in
 * that span.
 */
package apache.rio.pets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper while work on other threads (HTTP) comes back to it. */
public final class Idle {

    public static void until(BooleanSupplier done) {
        // The deadline uses wall time, not looper time, because the work being waited for runs on
        // real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void forMillis(long millis) {
        // Passing 0 runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
