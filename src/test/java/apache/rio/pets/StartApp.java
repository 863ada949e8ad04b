/*
 * Runs a full cold start as a single test. It starts an AdServer on the port in SERVER_URL,
 * launches SplashActivity and accepts the agreement. It then waits for the open advert's image and
 * steps the looper until the splash starts MainActivity. Finally it builds that activity from the
 * intent, prints its tabs and renders its window to a PNG. Results are printed rather than
 * asserted, so the run is meant to be inspected.
 */
package apache.rio.pets;

import static org.robolectric.Shadows.shadowOf;

import adserver.AdServer;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import apache.rio.pets.ui.MainActivity;
import apache.rio.pets.ui.SplashActivity;
import app.advert.core.util.AdTracker;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import java.io.FileOutputStream;
import java.io.OutputStream;
import okhttp3.HttpUrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import vendor.advert.core.config.AdvertSetting;

/**
 * The app's start under Robolectric, its host here (mvn test -Dtest=StartApp): the ad server
 * stand-in at AdvertSetting.SERVER_URL, the splash, its agreement and "open" advert, then the
 * pets screen, saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The port is taken from the configured URL, so the app's requests reach this server
        // without changing SERVER_URL.
        AdServer server = AdServer.start(HttpUrl.get(AdvertSetting.SERVER_URL).port());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The agreement dialog appears during setup, so it is already the latest dialog.
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("Agreement: " + ((TextView) dialog.findViewById(
                    com.thl.thl_advertlibrary.R.id.fhad_tv_agreement)).getText());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            System.out.println("Pressed 同意");
            // Waits until the first child is an ImageView whose image has loaded; the cast fails
            // if an SDK view is shown instead.
            Idle.until(() -> splash.adContainer.getChildCount() > 0
                    && ((ImageView) splash.adContainer.getChildAt(0)).getDrawable() != null);
            AdvertModel open = AdTracker.findAdvert("open");
            System.out.println("Advert: image " + open.getAdvert_param_0() + ", link " + open.getAdvert_param_1());
            Intent main;
            String label = "";
            // runToNextTask runs one main-looper task and advances the clock to it, so each
            // countdown tick can be seen; the loop ends when the splash starts an activity.
            while ((main = shadowOf(splash).getNextStartedActivity()) == null) {
                // The assignment inside equals compares the old label with the new text and stores
                // it, so each label prints only when it changes.
                if (!label.equals(label = splash.skipButton.getText().toString())) {
                    System.out.println("Skip button: " + label);
                }
                shadowOf(Looper.getMainLooper()).runToNextTask();
            }
            // MainActivity is built from the intent the splash started, so it receives exactly
            // what the splash sent.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            // Runs the tasks posted during setup, without advancing time.
            Idle.forMillis(0);
            // The indicator's first child is the tab strip, whose children are the TextView tabs.
            ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.moretab_indicator)).getChildAt(0);
            for (int i = 0; i < tabs.getChildCount(); i++) {
                System.out.println("Main screen tab: " + ((TextView) tabs.getChildAt(i)).getText());
            }
            View root = activity.getWindow().getDecorView();
            // Sized from the laid-out window; the NATIVE graphics mode makes draw produce real
            // pixels.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            // The path is relative to the working directory.
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            // The server stops even when a step fails.
            server.stop();
        }
    }
}
