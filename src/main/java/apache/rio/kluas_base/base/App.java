/*
 * Keeps the application object in a static Context for helpers that have none, and starts LitePal
 * as soon as the process starts.
 */
package apache.rio.kluas_base.base;

import android.app.Application;
import android.content.Context;

import org.litepal.LitePal;

public class App extends Application {

    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        LitePal.initialize(this);
    }
}
