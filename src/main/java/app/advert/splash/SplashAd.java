/*
 * Runs a splash screen. It inflates the splash layout into the given container, shows the advert
 * stored under the "open" key, and calls onSplashFinished() when that advert ends or cannot be
 * shown. If the stored adverts are not up to date, they are first fetched with AdRequest, parsed
 * with Gson and saved with LitePal. Depending on its type, the advert is either drawn by AdTracker
 * under a five-second countdown or fetched by an SDK loader whose events arrive in
 * SplashAdListener. Apart from the no-container case, finishing always goes through
 * scheduleFinish(), which does nothing while adShown or dismissed is set and otherwise posts
 * finishSplash() on contentLayout.
 */
package app.advert.splash;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.network.bean.Fhad_BaseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import e.f.c.b.j_2;
import e.f.c.b.a.b_2;
import app.advert.core.AdPreferences;
import app.advert.core.callback.SplashListener;
import app.advert.core.loader.AdLoaderHelper;
import app.advert.core.network.AdRequest;
import app.advert.core.util.AdStatusChecker;
import app.advert.core.util.AdTracker;
import app.advert.core.util.CountdownTimer;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

public class SplashAd
{
    /**
     * Blocks scheduleFinish() while true. It is set when an advert starts and cleared by skip(),
     * by the end of the countdown, or by the SDK's a() close event.
     */
    public boolean adShown;

    public Activity activity;

    public boolean dismissed;

    public CountdownTimer timer;

    public ViewGroup container;

    public SplashListener listener;

    public View adView;

    public Button skipButton;

    public RelativeLayout contentLayout;

    /**
     * Static, so every SplashAd shares it; each constructor call replaces it.
     */
    public static AdvertModel openAdvert;

    /**
     * The delay before finishSplash() runs: 200 ms until skip() or showAd() sets it to 0.
     */
    public int delayMillis = 200;

    public j_2 splashLoader;

    public SplashAd(Activity activity, ViewGroup adContainer, SplashListener listener)
    {
        this.activity = activity;
        this.container = adContainer;
        this.listener = listener;
        openAdvert = AdTracker.findAdvert("open");
    }

    private void finishSplash()
    {
        cancelTimer();
        listener.onSplashFinished();
    }

    private void cancelTimer()
    {
        if (timer != null)
        {
            timer.cancel();
            timer.onFinish();
        }
    }

    /**
     * Clears both guards and the delay, so scheduleFinish() always posts finishSplash() for the
     * next loop turn. This is used by the skip button, by fetch errors and by SDK failures.
     */
    public void skip()
    {
        dismissed = false;
        adShown = false;
        delayMillis = 0;
        scheduleFinish();
    }

    public void show()
    {
        // Without a listener, nothing can be told that the splash is done, so nothing is shown.
        if (listener == null)
            return;

        if (container == null)
        {
            listener.onSplashFinished();
            return;
        }

        // With a non-null root, inflate() attaches the layout and returns that root, so adView is
        // the container itself and both lookups search inside it.
        adView = LayoutInflater.from(activity).inflate(R.layout.fhad_splash_advert, container);
        skipButton = adView.findViewById(R.id.fhad_iv_delete);
        skipButton.setOnClickListener(v -> skip());
        contentLayout = adView.findViewById(R.id.fhad_rl_content);

        // Fresh stored adverts are shown directly; otherwise they are fetched first.
        if (AdStatusChecker.isUpToDate(AdPreferences.getLastUpdate(activity)))
        {
            showAd(activity);
        }
        else
        {
            loadSplash(activity);
        }
    }

    public void loadSplash(final Activity activity)
    {
        AdRequest.requestAdverts(activity, new StringCallback()
        {
            @Override public void onError(Call call, Exception e, int id)
            {
                Log.e("", "adad e" + e.getStackTrace());
                AdPreferences.markUpdateFailed(activity);
                skip();
            }

            @Override public void onResponse(String response, int id)
            {
                Fhad_BaseModel<List<AdvertModel>> model = new Gson().fromJson(response, new TypeToken<Fhad_BaseModel<List<AdvertModel>>>() {}.getType());

                // An empty result ends through scheduleFinish() with the current delayMillis, 200
                // ms unless it was already changed, rather than through skip().
                if (model == null || model.getData().size() <= 0)
                {
                    AdPreferences.markUpdateFailed(activity);
                    scheduleFinish();
                }
                else
                {
                    // Adverts are saved before showAd() runs, and the update is marked only after
                    // showAd() returns.
                    LitePal.saveAll(model.getData());
                    showAd(activity);
                    AdPreferences.markUpdated(activity);
                }
            }
        });
    }

    public void showAd(final Activity activity)
    {
        // Retries the lookup when the constructor found nothing.
        if (openAdvert == null)
        {
            openAdvert = AdTracker.findAdvert("open");
        }

        if (openAdvert == null)
        {
            AdPreferences.markUpdateFailed(activity);
            skip();
        }
        else
        {
            container.setVisibility(View.VISIBLE);
            // Once an advert is handled, later finishes happen without delay.
            delayMillis = 0;

            if (openAdvert.getAdvert_type() == 6)
            {
                adShown = true;
                onModelReady(openAdvert);
            }
            else if (openAdvert.getAdvert_type() == 9)
            {
                // The skip button is hidden for SDK adverts, so only SplashAdListener events can
                // end this path.
                skipButton.setVisibility(View.GONE);

                adShown = true;
                splashLoader = AdLoaderHelper.getInstance(this.activity, openAdvert.getAdvert_param_0()).createLoader(this.activity);
                AdLoaderHelper.getInstance(this.activity, openAdvert.getAdvert_param_0()).prepare(this.activity);
                loadExpressAd(this.activity, openAdvert);
            }
            else
            {
                AdTracker.showAdvert(activity, openAdvert, contentLayout);
                startCountdown(5);
                adShown = true;
                // The countdown ends the splash after five seconds; a tap on the content only
                // records a click.
                contentLayout.setOnClickListener(v -> AdTracker.onAdvertClick(activity, openAdvert));
            }
        }
    }

    /**
     * This reads contentLayout, so show() must have run with a non-null container first.
     */
    public void scheduleFinish()
    {
        if (adShown || dismissed)
        {
            return;
        }

        contentLayout.postDelayed(() -> finishSplash(), delayMillis);
    }

    private void startCountdown(int seconds)
    {
        timer = new CountdownTimer(seconds * 1000, 1000, new CountdownTimer.TickListener()
        {
            @Override public void onTick(long millisUntilFinished)
            {
                // Whole seconds left, rounded down: 4300 ms shows "4s".
                long seconds = millisUntilFinished / 1000;
                skipButton.setText(seconds + "s");
            }

            @Override public void onFinish()
            {
                // adShown is cleared first; otherwise scheduleFinish() would return without
                // finishing.
                adShown = false;
                scheduleFinish();
            }
        });

        timer.start();
    }

    private void onModelReady(AdvertModel model)
    {
    }

    private void loadExpressAd(Activity activity, final AdvertModel model)
    {
        // Posted so that contentLayout has been laid out; its measured width and height size the
        // SDK request.
        contentLayout.post(() ->
        {
            int sdkContainerHeight = contentLayout.getHeight();
            int sdkContainerWidth = contentLayout.getWidth();

            b_2 builder = new b_2().a(model.getAdvert_param_1()).a(true)
                    .a(sdkContainerWidth, sdkContainerHeight);
            //拉取广告
            splashLoader.a(builder.a(), new SplashAdListener(this, activity, model), 5000);
        });
    }

    /**
     * These static accessors give SplashAdListener the views it fills.
     */
    public static Button getSkipButton(SplashAd splashAd)
    {
        return splashAd.skipButton;
    }

    public static RelativeLayout getContentLayout(SplashAd splashAd)
    {
        return splashAd.contentLayout;
    }
}
