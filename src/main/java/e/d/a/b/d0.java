/*
 * Debug-logs the array's elements joined by spaces, under the tag d0.
 */
package e.d.a.b;

import android.util.Log;
import android.text.TextUtils;

public class d0 {

    public static void b(Object[] message) {
        Log.d("d0", TextUtils.join(" ", message));
    }
}
