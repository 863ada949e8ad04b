/*
 * Judges whether the fetch time stored by AdPreferences is still fresh.
 */
package app.advert.core.util;

/**
 * Stored adverts count as up to date for a day after a successful fetch.
 */
public class AdStatusChecker
{
    public static final long UPDATE_INTERVAL_MS = 24 * 60 * 60 * 1000L;

    public static boolean isUpToDate(long lastUpdate)
    {
        long age = System.currentTimeMillis() - lastUpdate;
        // 0 (never fetched, or the last fetch failed) and a future time from a clock set back both
        // count as stale; a fetch 23 hours old is fresh, one 25 hours old is not.
        return lastUpdate > 0 && age >= 0 && age < UPDATE_INTERVAL_MS;
    }
}
