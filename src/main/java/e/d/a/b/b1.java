/*
 * Shows a short toast through App.context; it works only after App.onCreate has run.
 */
package e.d.a.b;

import android.widget.Toast;

import apache.rio.kluas_base.base.App;

public class b1 {

    public static void b(CharSequence text) {
        Toast.makeText(App.context, text, Toast.LENGTH_SHORT).show();
    }
}
