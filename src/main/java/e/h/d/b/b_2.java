/*
 * Converts dp to pixels by the screen density, rounding to the nearest pixel.
 */
package e.h.d.b;

import android.content.Context;

public class b_2 {

    /** dp to px. */
    public static int a(Context context, int dp) {
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, plus 0.5
        // gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
