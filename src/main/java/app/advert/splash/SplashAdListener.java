/*
 * Receives the splash SDK loader's events for one SplashAd and turns them into calls on it. Both
 * a(int, String) and a(), and a null c0, end the splash through skip(). Otherwise the c0's view
 * replaces the content layout's children. Its own listener then tracks clicks and shows through
 * AdTracker and ends the splash through scheduleFinish() or skip().
 */
package app.advert.splash;

import android.app.Activity;
import android.view.View;

import androidx.annotation.MainThread;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import e.f.c.b.c0;
import e.f.c.b.j_2;
import app.advert.core.util.AdTracker;

public class SplashAdListener implements j_2.i_2
{
    public final SplashAd splashAd;

    public final Activity activity;

    public final AdvertModel advertModel;

    public SplashAdListener(SplashAd splashAd, Activity activity, AdvertModel advertModel)
    {
        this.splashAd = splashAd;
        this.activity = activity;
        this.advertModel = advertModel;
    }

    @Override
    @MainThread
    public void a(int type, String errorMsg)
    {
        splashAd.skip();
    }

    @Override
    @MainThread
    public void a()
    {
        splashAd.skip();
    }

    @Override
    @MainThread
    public void a(c0 ad)
    {
        if (ad == null)
        {
            this.splashAd.skip();
            return;
        }

        View view = ad.b();
        //展示广告，并设置广告状态监听
        SplashAd.getContentLayout(this.splashAd).removeAllViews();
        SplashAd.getContentLayout(this.splashAd).addView(view);
        ad.a(new c0.a()
        {
            @Override
            public void a(View view, int type)
            {
                AdTracker.onAdvertClick(activity, advertModel);
            }

            @Override
            public void b(View view, int type)
            {
                AdTracker.onAdvertShow(activity, advertModel);
            }

            @Override
            public void a()
            {
                // Clearing adShown first lets scheduleFinish() pass its guard, though it still
                // waits while dismissed is set; b() below instead forces the end through skip().
                SplashAdListener.this.splashAd.adShown = false;
                SplashAdListener.this.splashAd.scheduleFinish();
            }

            @Override
            public void b()
            {
                SplashAdListener.this.splashAd.skip();
            }
        });
    }
}
