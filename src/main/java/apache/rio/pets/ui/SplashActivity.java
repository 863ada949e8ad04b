/*
 * Fills in the hooks of Fhad_BaseSplashActivity: which layout and views hold the advert and skip
 * button, the show mode, how the agreement text is set, and where to go when the splash ends.
 */
package apache.rio.pets.ui;

import android.content.Intent;
import android.widget.TextView;

import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;

/**
 * The app's start: the agreement, then the "open" advert, then MainActivity.
 */
public class SplashActivity extends Fhad_BaseSplashActivity {

    @Override
    public void initView() {
        setContentView(R.layout.fhad_splash_advert);
        adContainer = findViewById(R.id.fhad_rl_content);
        skipButton = findViewById(R.id.fhad_iv_delete);
    }

    @Override
    public int getShowMode() {
        return 0;
    }

    @Override
    public void setAgreementText(TextView textView, String content) {
        textView.setText(content);
    }

    @Override
    public void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        // finish takes the splash off the back stack, so Back from MainActivity leaves the app
        // instead of returning here.
        finish();
    }
}
