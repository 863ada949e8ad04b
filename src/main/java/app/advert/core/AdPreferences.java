/*
 * Stores one timestamp in the fhad_advert preferences file. markUpdated writes the current
 * wall-clock time and markUpdateFailed writes 0. getLastUpdate reads the value back, also as 0
 * when the key is missing, so "never fetched" and "failed" look alike to
 * AdStatusChecker.isUpToDate.
 */
package app.advert.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the advert list was last fetched; a failed update clears it, so the next splash fetches again.
 */
public class AdPreferences
{
    private static final String KEY_LAST_UPDATE = "last_update";

    private static SharedPreferences preferences(Context context)
    {
        return context.getSharedPreferences("fhad_advert", Context.MODE_PRIVATE);
    }

    public static long getLastUpdate(Context context)
    {
        return preferences(context).getLong(KEY_LAST_UPDATE, 0);
    }

    public static void markUpdated(Context context)
    {
        preferences(context).edit().putLong(KEY_LAST_UPDATE, System.currentTimeMillis()).apply();
    }

    public static void markUpdateFailed(Context context)
    {
        preferences(context).edit().putLong(KEY_LAST_UPDATE, 0).apply();
    }
}
