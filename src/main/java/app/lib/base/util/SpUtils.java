/*
 * Reads a typed value from the share_data preferences file.
 */
package app.lib.base.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static final String FILE_NAME = "share_data";

    /** The stored value of the default's type, or the default. */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // The default's runtime type picks the getter, so it has to match how the key was stored;
        // a stored value of a different type makes SharedPreferences throw ClassCastException.
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // Any other default, null included, falls through to getString, so it must be a String or
        // null.
        return sp.getString(key, (String) defaultObject);
    }
}
