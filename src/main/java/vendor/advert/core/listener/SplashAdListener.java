/*
 * Relays the splash SDK's callbacks to Fhad_BaseSplashActivity. Both failure callbacks skip the
 * splash. When the ad loads, its view replaces the container's contents, and an interaction
 * listener reports clicks and shows through AdTracker. When the ad ends, the listener either
 * schedules the activity's next step or skips.
 */
package vendor.advert.core.listener;

import android.view.View;

import com.thl.thl_advertlibrary.activity.Fhad_BaseSplashActivity;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import app.advert.core.util.AdTracker;
import e.f.c.b.c0;
import e.f.c.b.j_2;

/**
 * SDK splash events for a type 9 advert on Fhad_BaseSplashActivity; every failure skips the splash.
 */
public class SplashAdListener implements j_2.i_2 {

    private final Fhad_BaseSplashActivity activity;
    private final AdvertModel advertModel;

    public SplashAdListener(Fhad_BaseSplashActivity activity, AdvertModel advertModel) {
        this.activity = activity;
        this.advertModel = advertModel;
    }

    @Override
    public void a(int code, String message) {
        activity.skipSplash();
    }

    @Override
    public void a() {
        activity.skipSplash();
    }

    @Override
    public void a(c0 splashAd) {
        // Emptied first, so the SDK view becomes the only child; AdvertTest waits for a child
        // count of exactly one.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(splashAd.b());
        // The listener keeps activity and advertModel, so reports always carry the model this
        // listener was built with.
        splashAd.a(new c0.a() {
            @Override
            public void a(View view, int type) {
                AdTracker.onAdvertClick(activity, advertModel);
            }

            @Override
            public void b(View view, int type) {
                AdTracker.onAdvertShow(activity, advertModel);
            }

            @Override
            public void a() {
                // adShowing is cleared before scheduleNextStep runs, so the scheduled step does
                // not see the ad as still showing.
                activity.adShowing = false;
                activity.scheduleNextStep();
            }

            @Override
            public void b() {
                // Unlike a(), this path leaves the splash at once, without scheduling.
                activity.skipSplash();
            }
        });
    }
}
