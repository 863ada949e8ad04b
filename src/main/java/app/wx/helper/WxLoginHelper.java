/*
 * Turns a WeChat SDK response into a callback outcome and, for a successful login, chains two HTTP
 * requests on a pool thread. handleResp routes by error code: an OK auth response hands its code
 * to getWxUserToken. That method fetches an access token and openid, then getWxUserInfo fetches
 * the profile and passes it to onSuccess. Other OK response types report success at once, and each
 * non-OK code ends in onFailure. Both HTTP handlers parse the response body as JSON with Gson.
 */
package app.wx.helper;

import android.util.Log;

import apache.rio.kluas_third.wx.bean.WXAccessTokenEntity;
import apache.rio.kluas_third.wx.bean.WXBaseRespEntity;
import apache.rio.kluas_third.wx.bean.WXUserInfo;

import app.lib.third.thread.ThreadPoolManager;
import app.lib.third.wx.WxCallback;
import app.wx.constants.WxConstants;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import e.d.a.b.d0;

/**
 * 处理微信的各项回调流程
 */
public class WxLoginHelper {

    public static final String tag = "";


    public static void handleResp(BaseResp baseResp, final WxCallback callback) {
        new Exception("testlogin").printStackTrace();

        int type = baseResp.getType();
        String result = "";
        switch (type) {
            case ConstantsAPI.COMMAND_SENDAUTH: // 登录授权
                result = "";
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: // 分享
                result = "";
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX: // 支付
                result = "";
                break;
            default:
                result = "";
                break;
        }
        Log.d(tag,"handlerResp,result :"+result);
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result += "";
                // Only auth responses carry a code. The response is serialized to JSON and read
                // back as WXBaseRespEntity so the code field can be read without casting to the
                // SDK's auth response class.
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
                    String json = new Gson().toJson(baseResp);
                    WXBaseRespEntity wxBaseRespEntity = new Gson().fromJson(json, WXBaseRespEntity.class);
                    String code = wxBaseRespEntity.getCode();
                    getWxUserToken("", "", code, callback);
                } else {
                    callback.onSuccess(result);
                }
                // Returns so that a success never falls through to onFailure below; for auth, the
                // caller hears nothing until the HTTP chain finishes.
                return;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result += "";
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                result += "";
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = "该设备不支持此操作！";
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result += "";
                break;
            default:
                result += "";
                break;
        }
        // Messages for cancellation get no code; every other failure has errCode appended, so a
        // code of -5 ends the message with -5.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_USER_CANCEL) {
            result += "" + baseResp.errCode;
        }
        callback.onFailure(new Exception(result));
    }

    /**
     * 获取微信用户信息由code换取
     *
     * @param accessCode
     */
    public static void getWxUserToken(String appId, String appSecret, String accessCode, final WxCallback callback) {
        // Builds the token URL by appending appid, secret and code in that order; the values are
        // concatenated as given, with no URL encoding.
        String accessUrl = WxConstants.accessTokenUrl;
        accessUrl += appId;
        accessUrl += "&secret=" + appSecret;
        accessUrl += "&code=" + accessCode;
        // 日志中隐去secret
        d0.b(new Object[]{tag, "getWxUserToken,url :" + appId + "&secret=***&code=" + accessCode});
        // The handler gets the response body; a null parse or a missing access_token means an
        // empty or error body, and the raw body becomes the failure message.
        HttpRequestTask accessTokenRequest = new HttpRequestTask(accessUrl,
                msg -> {
                WXAccessTokenEntity accessToken = new Gson().fromJson(msg, WXAccessTokenEntity.class);
                if (accessToken == null || accessToken.getAccess_token() == null) {  //空响应或错误响应
                    callback.onFailure(new Exception(msg));
                    return;
                }
                // Token success does not reach the caller; token and openid are handed to the
                // second request, which ends the chain.
                getWxUserInfo(accessToken.getAccess_token(), accessToken.getOpenid(), callback);
        });
        // Submitted to the shared pool so the network call does not run on the calling thread.
        ThreadPoolManager.getInstance().getExecutor().execute(accessTokenRequest);
    }

    /**
     * 获取微信的个人信息
     *
     * @param access_token
     * @param openId
     */
    public static void getWxUserInfo(String access_token, String openId , final WxCallback callback) {
        String userInfoUrl = WxConstants.userInfoUrl;
        userInfoUrl += access_token;
        userInfoUrl += "&openid=" + openId;
        // 日志中隐去access_token
        d0.b(new Object[]{tag, "getWxUserInfo,url :" + WxConstants.userInfoUrl + "***&openid=" + openId});
        HttpRequestTask userInfoRequest = new HttpRequestTask(userInfoUrl,
                msg -> {

                // The parsed WXUserInfo, or null if Gson gets an empty body, becomes the success
                // value of the whole login.
                WXUserInfo userInfo = new Gson().fromJson(msg, WXUserInfo.class);
                d0.b(new Object[]{tag, "getWxUserInfo,msg :" + msg});
                callback.onSuccess(userInfo);
        });
        ThreadPoolManager.getInstance().getExecutor().execute(userInfoRequest);
    }


}
