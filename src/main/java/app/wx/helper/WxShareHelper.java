/*
 * Sends login, web page share and payment requests to the WeChat app through the OpenSDK, and
 * downloads images for share thumbnails. Each entry point creates and registers an IWXAPI, reports
 * onFailure when WeChat is not installed, fills in an SDK request and calls sendReq. Results come
 * back later as SDK responses, not through these methods, except when pay's sendReq returns false.
 * shareWebpage reads its content from a stored JSON preference, while shareWebpageAsync takes it
 * from a Res_Share and downloads the icon on a new thread.
 */
package app.wx.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import apache.rio.kluas_base.base.App;
import apache.rio.kluas_base.bean.response.Res_Share;
import apache.rio.kluas_third.R;
import apache.rio.kluas_third.qq.bean.ShareBean;
import apache.rio.kluas_third.wx.bean.WxPayBean;

import app.lib.base.util.SpUtils;
import app.lib.third.wx.WxCallback;
import app.wx.constants.WxConstants;
import app.lib.third.wx.util.BitmapUtil;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 微信的各项操作入口
 */
public class WxShareHelper {

    public static final String emptyString = "";

    /**
     * Alias of downloadBitmap; it blocks on network I/O, which Android forbids on the main thread.
     */
    public static Bitmap loadBitmap(String url) {
        return downloadBitmap(url);
    }

    public static String makeTransaction(String type) {
        return buildTransaction(type);
    }
    public static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to type, so "img" at 1234 ms gives "img1234"; a
        // null type yields just "1234". Two calls in the same millisecond with the same type give
        // equal ids.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 下载bitmap图片信息
     *
     * @param url
     * @return
     */
    public static Bitmap downloadBitmap(String url) {
        // Stays null when the URL is malformed, when any I/O step throws, or when the bytes cannot
        // be decoded, so callers must check for null.
        Bitmap bitmap = null;
        URL mUrl = null;
        try {
            // 获取图片
            mUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (mUrl == null) {
            return bitmap;
        }

        try {
            // 下载网络上的图片
            final HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null rather than throwing when the data is not an image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 微信授权方式
     *
     * @param context
     */
    public static void login(Context context, WxCallback callback) {
        // The true argument asks the SDK to check the app signature when it talks to WeChat.
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "", true);
        //注册到微信
        iwxapi.registerApp("");
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "";
        req.state = "";//应用端校验
        if (iwxapi != null) {
            // Checked before sendReq so the caller gets an immediate failure rather than a request
            // that goes nowhere.
            if (!iwxapi.isWXAppInstalled()) {
                callback.onFailure(new Exception(""));
                return;
            }
            // The callback is not called on this path; the login outcome comes back later as a
            // BaseResp.
            iwxapi.sendReq(req);
        }
    }


    /**
     * 微信分享内容操作
     *
     * @param context
     */
    public static void shareWebpage(Context context, int type, WxCallback callback) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "", true);
        iwxapi.registerApp("");
        if (iwxapi != null) {
            if (!iwxapi.isWXAppInstalled()) {
                callback.onFailure(new Exception(""));
                return;
            }
            // Reads share data stored as JSON under a preference key, with a new ShareBean's
            // toString as the default, and Gson parses whichever string comes back.
            String jsonData = (String) SpUtils.get(
                    App.context, "", new ShareBean().toString());
            ShareBean bean = new Gson().fromJson(jsonData, ShareBean.class);
            //初始化一个 WXWebpageObject，填写分享的网页地址
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = bean.getUrl();
            WXMediaMessage msg = new WXMediaMessage(webpage);

            msg.title = bean.getTitle();
            msg.description = bean.getDescription();

            // Scales the launcher icon to a thumbSize square and recycles the full-size source,
            // since only the scaled copy is encoded into thumbData.
            Bitmap bmpTemp = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
            Bitmap bmp = Bitmap.createScaledBitmap(bmpTemp, WxConstants.thumbSize, WxConstants.thumbSize, true);
            bmpTemp.recycle();
            msg.thumbData = BitmapUtil.toByteArray(bmp, true);

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // With an empty prefix the transaction id is just the current millisecond count.
            request.transaction = buildTransaction("");
            request.message = msg;
            // type goes straight through as the SDK scene, which picks where the page is shared.
            request.scene = type;

            iwxapi.sendReq(request);
        }
    }

    /**
     * 微信分享内容异步传递
     *
     * @param context
     */
    public static void shareWebpageAsync(final Context context,
                                         final Res_Share share, final int type, final WxCallback callback) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "", true);
        iwxapi.registerApp("");
        if (iwxapi != null) {
            if (!iwxapi.isWXAppInstalled()) {
                callback.onFailure(new Exception(""));
                return;
            }
            // A new thread is needed because loadBitmap does blocking network I/O; sendReq is then
            // called from this background thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //初始化一个 WXWebpageObject，填写分享的网页地址
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = share.getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);

                    msg.title = share.getTitle();
                    msg.description = share.getDescription();

                    Bitmap bmp = loadBitmap(share.getIcon());
                    if (bmp != null) {  //图标下载失败时不带缩略图分享
                        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bmp, WxConstants.thumbSize, WxConstants.thumbSize, true);
                        bmp.recycle();
                        msg.thumbData = BitmapUtil.toByteArray(thumbBitmap, true);
                    }

                    SendMessageToWX.Req request = new SendMessageToWX.Req();
                    request.transaction = makeTransaction("");
                    request.message = msg;
                    request.scene = type;

                    iwxapi.sendReq(request);
                }

            }).start();
        }
    }

    /**
     * 微信支付方式
     *
     * @param context
     */
    public static void pay(Context context, WxPayBean bean, WxCallback callback) {
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "", true);
        iwxapi.registerApp("");
        if (iwxapi != null) {
            if (!iwxapi.isWXAppInstalled()) {
                callback.onFailure(new Exception(""));
                return;
            }
            // Every field is copied from the prepared WxPayBean as is, because the signature in
            // sign covers these values and any change would make it not match.
            PayReq request = new PayReq();
            request.appId = bean.getAppid();
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();

            request.packageValue = bean.getPackage();
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.sign = bean.getSign();
            // A false return is the only case where pay reports a result at once; on true the
            // outcome arrives later as an SDK response.
            if (!iwxapi.sendReq(request)) {//无法拉起微信支付
                callback.onFailure(new Exception(""));
            }
        }
    }

}
