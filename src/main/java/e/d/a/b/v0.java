/*
 * Converts pixels to dp, rounded to the nearest whole number.
 */
package e.d.a.b;

import apache.rio.kluas_base.base.App;

public class v0 {

    /** px to dp. */
    public static int b(float px) {
        // Adding 0.5 before the cast rounds: at density 2.0, 300 px gives 150 and 301 px gives
        // 151.
        return (int) (px / App.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
