/*
 * Drives a splash screen: onCreate has the subclass build its views, then either shows a cached
 * "open" advert at once or fetches adverts first, optionally after an agreement dialog whose two
 * buttons both start the fetch. Fetched adverts are parsed with Gson, stored with LitePal, then
 * looked up again by showSplashAd. The flags adShowing and paused gate scheduleNextStep, which
 * posts jumpToMain after splashDelay ms only when no advert is showing and the activity is in the
 * foreground. The countdown finish, skipSplash and onResume after a pause all lead into
 * scheduleNextStep, so the jump to the main page passes through that one check.
 */
package com.thl.thl_advertlibrary.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.thl.thl_advertlibrary.R;
import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.thl.thl_advertlibrary.network.bean.Fhad_BaseModel;
import com.zhy.http.okhttp.callback.StringCallback;

import app.advert.core.loader.AdLoaderHelper;
import vendor.advert.core.config.AdvertSetting;
import vendor.advert.core.listener.SplashAdListener;
import app.advert.core.network.AdRequest;
import app.advert.core.util.AdTracker;
import app.advert.core.util.CountdownTimer;
import e.f.c.b.a.b_2;
import e.f.c.b.j_2;

import java.util.List;

import okhttp3.Call;

import org.litepal.LitePal;

/**
 * 启动页面基类
 * <p>
 * 1.界面初始化
 * <p>
 * 2.若getShowMode()不为0，直接展示已缓存的广告；
 * 否则若needAgreement()为true，先弹出协议对话框，再请求网络数据；否则直接请求网络数据
 * <p>
 * 3.获取到数据后，保存
 * 根据数据在指定容器中展示广告，并开启倒计时
 * <p>
 * 4.广告展示结束或者手动点击跳过时进入App首页(默认有一个延迟时间，避免刚进入app就秒跳过)
 */

public abstract class Fhad_BaseSplashActivity extends Activity {

    /**
     * Set in onPause and cleared in onResume or skipSplash; while true, scheduleNextStep posts
     * nothing, and onResume reruns it so a jump missed in the background happens on return.
     */
    public boolean paused;   //应用是否处于暂停(后台)状态
    /**
     * Kept true while the agreement dialog or an advert is up, which blocks scheduleNextStep;
     * cleared by the countdown's finish callback or by skipSplash.
     */
    public boolean adShowing;  //展示广告中

    /**
     * Must be set by initView: it hosts adverts, takes clicks, and its handler posts the delayed
     * jump, so scheduleNextStep fails if it is still null.
     */
    public RelativeLayout adContainer;   //广告展示容器
    public Button skipButton;          //跳过按钮

    /**
     * Called first in onCreate, before skipButton gets its listener, so it must assign skipButton
     * and adContainer.
     */
    public abstract void initView();                               //初始化界面
    /**
     * Zero means fetch fresh adverts, with the optional agreement dialog; any other value shows
     * whatever is already cached without a request.
     */
    public abstract int getShowMode();                             //获取当前启动页的展示流程
    public abstract void setAgreementText(TextView textView, String content);   //设置自定义对话框文本内容
    public abstract void jumpToMain();                             //跳转到主页面

    //是否需要弹框显示协议，默认需要；子类可根据实际需求复写；
    public boolean needAgreement() {
        return true;
    }

    public j_2 adLoader;       // 第三方广告使用

    public CountdownTimer countDownTimer; //广告停留的倒计时

    /**
     * Run from onDestroy so the timer does not keep ticking against a destroyed activity.
     */
    private void cancelCountdown() {   //取消倒计时
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
    }

    //进入App主页面前，默认延时一段时间(单位：ms)，避免一进入App就直接跳过
    public int splashDelay = 200;

    /**
     * When an advert is cached the delay before jumpToMain drops to 0, since the advert itself
     * holds the screen; with none cached the splash is skipped at once.
     */
    public void showSplashAd() {
        AdvertModel advertModel = AdTracker.findAdvert("open");
        if (advertModel != null) {
            splashDelay = 0;
            if (advertModel.getAdvert_type() == 6) {
                adShowing = true;
                showType6Advert(advertModel);
            } else if (advertModel.getAdvert_type() == 9) {    // 第三方广告
                // No countdown runs in this branch, so adShowing stays true until skipSplash is
                // called.
                skipButton.setVisibility(View.GONE);
                adShowing = true;
                // adLoader must be assigned here, before showThirdPartyAd, whose posted runnable
                // calls it.
                adLoader = AdLoaderHelper.getInstance(this, advertModel.getAdvert_param_0()).createLoader(this);
                AdLoaderHelper.getInstance(this, advertModel.getAdvert_param_0()).prepare(this);
                showThirdPartyAd(advertModel);
            } else {      //展示其他类型的广告
                AdTracker.showAdvert(this, advertModel, adContainer);
                // 默认展示五秒
                startCountdown(5);
                adShowing = true;
                adContainer.setOnClickListener(v -> AdTracker.onAdvertClick(Fhad_BaseSplashActivity.this, advertModel));
            }
        } else {
            skipSplash();
        }
    }

    private void showThirdPartyAd(AdvertModel advertModel) {
        // Posted so it runs after layout, when getWidth and getHeight return the container's real
        // size instead of 0.
        adContainer.post(() -> {
            int height = adContainer.getHeight();
            int width = adContainer.getWidth();
            b_2 adSize = new b_2()
                    .a(advertModel.getAdvert_param_1())
                    .a(true)
                    .a(width, height);
            adLoader.a(adSize.a(), new SplashAdListener(Fhad_BaseSplashActivity.this, advertModel),
                    5000);
        });
    }

    private void showType6Advert(AdvertModel advertModel) {
    }


    private void startCountdown(int time) {
        // Seconds become milliseconds, so startCountdown(5) runs for 5000 ms with a tick every
        // 1000 ms.
        countDownTimer = new CountdownTimer(time * 1000,
                1000, new CountdownTimer.TickListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 4999 ms left shows "4s".
                long second = millisUntilFinished / 1000;
                skipButton.setText(second + "s");
            }

            @Override
            public void onFinish() {
                // Clearing adShowing first lets the check in scheduleNextStep pass.
                adShowing = false;
                scheduleNextStep();
            }
        });
        countDownTimer.start();
    }

    public void requestAdvertData() {
        //请求更新广告列表
        AdRequest.requestAdverts(this, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request still reaches the main page, with no delay.
                skipSplash();   //请求失败时直接进入App首页
            }

            @Override
            public void onResponse(String response, int id) {
                // The data list is saved so that the lookup in showSplashAd can find the "open"
                // entry.
                Fhad_BaseModel<List<AdvertModel>> listFhad_baseModel = new Gson().fromJson(response, new TypeToken<Fhad_BaseModel<List<AdvertModel>>>() {
                }.getType());
                LitePal.saveAll(listFhad_baseModel.getData());
                showSplashAd();  //拿到缓存数据就展示数据
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();   //界面初始化
        skipButton.setOnClickListener((v) -> skipSplash());
        if (getShowMode() != 0) {        // 直接展示已缓存的广告
            showSplashAd();
        } else if (needAgreement()) { //先弹出协议对话框，再请求广告数据
            // Set before the dialog so an onResume while the dialog is open cannot jump past it.
            adShowing = true;
            String content = getString(R.string.fhad_app_agreement);
            final String appName = AdvertSetting.APP_NAME;
            // The app name is passed for each of the four format arguments.
            String finalText = String.format(content, appName, appName, appName, appName);
            View view = LayoutInflater.from(this).inflate(R.layout.fhad_dialog_agreement,
                    null, false);
            TextView contentText = view.findViewById(R.id.fhad_tv_agreement);
            setAgreementText(contentText, finalText);  //设置协议文案
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            builder.setPositiveButton("同意", (dialog, which) -> requestAdvertData());
            builder.setNegativeButton("仅浏览", (dialog, which) -> requestAdvertData());
            // Not cancelable, so the only way past is one of the two buttons, and both request
            // advert data.
            builder.setCancelable(false);
            builder.show();
        } else {      //无需协议，直接请求广告数据
            requestAdvertData();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();  //取消倒计时
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only after a real pause; the first onResume after onCreate finds paused false and does
        // nothing.
        if (paused) {
            paused = false;
            scheduleNextStep();
        }
    }

    public void scheduleNextStep() {
        if (!adShowing && !paused) {  //不在广告展示中且处于前台状态要跳转
            adContainer.postDelayed(() -> jumpToMain(), splashDelay);
        }
    }

    /**
     * Clears both flags and the delay so the jump goes through at once, even mid-advert.
     */
    public void skipSplash() {   // 跳过单击事件直接delay为0
        paused = false;
        adShowing = false;
        splashDelay = 0;
        scheduleNextStep();
    }
}
