/*
 * Loads and shows one advert described by an AdvertModel, by one of two routes chosen by its
 * advert type. For type 9, load() sizes an SDK request from the screen width and the model's
 * aspect ratio and keeps the first returned z in expressAd. showInto() then attaches listeners to
 * that z, adds the view passed to its three-argument a() callback to the container, and records
 * shows and clicks through AdTracker. Any other type is not fetched here: load() reports success
 * at once and showInto() lets AdTracker.showAdvert fill the container. Because showInto() reads
 * expressAd, the load callback must have fired before it is called.
 */
package app.advert.express;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import e.f.c.b.j_2;
import e.f.c.b.m;
import e.f.c.b.z;
import e.f.c.b.a.b_2;
import app.advert.core.callback.AdCallback;
import app.advert.core.loader.AdLoaderHelper;
import app.advert.core.util.AdTracker;
import app.advert.core.util.ScreenUtil;

import java.util.List;

public class ExpressAdLoader
{
    /**
     * Holds the first result of the last non-empty type-9 load and stays null until then; while it
     * is null, showInto() answers with onClosed().
     */
    public z expressAd;

    public AdvertModel advertModel;

    public Activity activity;

    /**
     * Set on the first call to the four-argument a() of the download listener, so that message is
     * logged once per loader; it is never reset.
     */
    public boolean downloadActiveLogged;

    public ExpressAdLoader(Activity activity, AdvertModel model)
    {
        this.activity = activity;
        this.advertModel = model;
    }

    public void load(AdCallback callback)
    {
        // With no model, nothing happens and the callback is never called.
        if (advertModel == null)
        {
            return;
        }

        // Only type 9 is fetched here; other types are drawn by AdTracker in showInto(), so
        // loading is reported as done straight away.
        if (advertModel.getAdvert_type() != 9)
        {
            if (callback != null)
                callback.onLoaded();
            return;
        }

        // The loader is created before prepare() runs; both calls look the helper up with the same
        // activity and advert_param_0.
        j_2 expressLoader = AdLoaderHelper.getInstance(activity, advertModel.getAdvert_param_0()).createLoader(activity);
        AdLoaderHelper.getInstance(activity, advertModel.getAdvert_param_0()).prepare(activity);

        float adWidth = (ScreenUtil.getScreenWidth(activity) / ScreenUtil.getDensity(activity));
        // The value is cast to int and the arithmetic stays integer, so the result is 70% rounded
        // down: 1080 px at density 3.0 gives 360, then 7*360/10 = 252.
        float expressViewWidth = 7 * ((int) (adWidth)) / 10;
        // Keeps the model's aspect ratio: a 600x300 model at width 252 gives 252*300/600 = 126.
        // The division is done in float, so a zero model width gives Infinity, which the cast
        // turns into Integer.MAX_VALUE (or 0 if the height is zero too).
        int expressViewHeight = (int) (expressViewWidth * advertModel.getHeight() / advertModel.getWidth());

        expressLoader.c(new b_2()
                .a(advertModel.getAdvert_param_1())
                .a(true)
                .a(1)
                .a(expressViewWidth, expressViewHeight)
                .a(600,900)
                .a(), new j_2.g_2()
        {
            @Override
            public void a(int code, String message)
            {
                Log.d("=========", "load error : " + code + ", " + message);
            }

            @Override
            public void a(List<z> ad)
            {
                // A null or empty list is dropped without a callback and leaves expressAd as it
                // was.
                if (ad == null || ad.size() == 0)
                {
                    return;
                }

                // Only the first element is kept; any other results are ignored.
                expressAd = ad.get(0);
                if (callback != null)
                    callback.onLoaded();
            }
        });
    }

    public void showInto(RelativeLayout container, AdCallback callback)
    {
        // A null model falls through to the else branch. For other types, a tap anywhere on the
        // container is tracked and forwarded to onClicked().
        if (advertModel != null && advertModel.getAdvert_type() != 9)
        {
            AdTracker.showAdvert(activity, advertModel, container);

            container.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AdTracker.onAdvertClick(activity, advertModel);
                    if (callback != null)
                        callback.onClicked();
                }
            });
        }
        else
        {
            // Listeners are attached before f() is called. With no loaded ad, the caller still
            // gets an end signal through onClosed().
            if (expressAd != null)
            {
                bindAd(expressAd, container, callback);
                expressAd.f();
            }
            else
            {
                if (callback != null)
                    callback.onClosed();
            }
        }
    }

    private void bindAd(z ad, RelativeLayout container, AdCallback callback)
    {
        // Both a(View, String, int) and a() are reported as onClosed(), and a(View, int) records a
        // click. The show is recorded in a(View, float, float), not in b(View, int), which only
        // logs.
        ad.a(new z.a()
        {
            @Override
            public void a(View ad, String msg, int code)
            {
                if (callback != null)
                    callback.onClosed();
            }

            @Override
            public void a(View ad, int type)
            {
                Log.d("=========", "广告被点击 ");
                AdTracker.onAdvertClick(activity, advertModel);
            }

            @Override
            public void b(View ad, int type)
            {
                Log.d("=========", "广告展示 ");
            }

            @Override
            public void a()
            {
                if (callback != null)
                    callback.onClosed();
                Log.d("=========", "广告关闭 ");
            }

            @Override
            public void a(View ad, float width, float height)
            {
                Log.d("=========", "渲染成功：rExpressView:" + width + "， height:" + height);

                // The view is centred at its own size, and the show is tracked only after the view
                // has been added.
                final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
                container.addView(ad, lp);

                AdTracker.onAdvertShow(activity, advertModel);
            }
        });

        // The download listener is attached only when a() returns 4; for any other value, binding
        // ends here.
        if (ad.a() != 4)
            return;

        //可选，下载监听设置
        ad.a(new m()
        {
            @Override
            public void a(long totalBytes, long currBytes, String fileName, String appName)
            {
                if (!downloadActiveLogged)
                {
                    downloadActiveLogged = true;
                    Log.d("=========", "下载中，点击暂停");
                }

            }

            @Override
            public void b(long totalBytes, long currBytes, String fileName, String appName)
            {
                Log.d("=========", "下载失败，点击重新下载");
            }

            @Override
            public void c(long totalBytes, long currBytes, String fileName, String appName)
            {
                Log.d("=========", "下载暂停，点击继续");
            }

            @Override
            public void m()
            {
                Log.d("=========", "点击开始下载");
            }

            @Override
            public void b(String fileName, String appName)
            {
                Log.d("=========", "安装完成，点击图片打开");
            }

            @Override
            public void a(long totalBytes, String fileName, String appName)
            {
                Log.d("=========", "点击安装");
            }
        });
    }
}
