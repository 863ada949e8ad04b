/*
 * Keeps one AdLoaderHelper per app id in a static map, and makes a new j_2 for an activity on each
 * createLoader call.
 */
package app.advert.core.loader;

import android.app.Activity;

import e.f.c.b.j_2;

import java.util.HashMap;
import java.util.Map;

/**
 * One helper per ad SDK app id; it makes the SDK's loaders.
 */
public class AdLoaderHelper
{
    private static final Map<String, AdLoaderHelper> helpers = new HashMap<>();

    public static synchronized AdLoaderHelper getInstance(Activity activity, String appId)
    {
        // Synchronized because all callers share the static HashMap; a repeated app id gets the
        // same helper, which lives as long as the process.
        return helpers.computeIfAbsent(appId, id -> new AdLoaderHelper());
    }

    public j_2 createLoader(Activity activity)
    {
        // Each call builds a new j_2; nothing is cached.
        return new j_2(activity);
    }

    /**
     * The SDK asks for no runtime permission, so a loader needs nothing more before it loads.
     */
    public void prepare(Activity activity)
    {
    }
}
