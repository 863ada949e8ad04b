/*
 * Checks how the WeChat helpers turn SDK answers and calls into callback results, under
 * Robolectric. Each test passes the one callback, which only appends to successes or failures,
 * then asserts on those lists; JUnit makes a new test instance per test, so both lists start
 * empty. The login test makes a MockWebServer the HTTPS proxy and builds each answer from its
 * request, so the assertions prove the user-info call used the token call's answer.
 */
package app.wx.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import apache.rio.kluas_base.bean.response.Res_Share;
import apache.rio.kluas_third.wx.bean.WXUserInfo;
import apache.rio.kluas_third.wx.bean.WxPayBean;
import apache.rio.pets.Idle;
import app.lib.third.wx.WxCallback;
import app.lib.third.wx.util.BitmapUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class WxHelperTest {
    /**
     * Copy-on-write lists, because the login test reads successes while the callback may append
     * from another thread.
     */
    final List<Object> successes = new CopyOnWriteArrayList<>();
    final List<Exception> failures = new CopyOnWriteArrayList<>();
    final WxCallback callback = new WxCallback() {
        public void onSuccess(Object result) { successes.add(result); }
        public void onFailure(Exception e) { failures.add(e); }
    };

    /** WeChat's two web endpoints on this machine, reached as the JVM's https proxy. */
    static class WeChatStandIn extends Dispatcher {
        /**
         * With useHttps(..., true), the server reads plain requests until peek() gives
         * UPGRADE_TO_SSL_AT_END, then does the TLS handshake with the held certificate; returning
         * that policy ends the tunnel right after the CONNECT.
         */
        @Override
        public MockResponse peek() {
            return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
        }

        @Override
        public MockResponse dispatch(RecordedRequest request) {
            HttpUrl url = request.getRequestUrl();
            // The CONNECT gets an empty 200; requests that arrive inside the tunnel are matched by
            // path.
            if (request.getMethod().equals("CONNECT")) {
                return peek();
            } else if (url.encodedPath().equals("/sns/oauth2/access_token")) {
                // Code c0de gives access_token token-c0de and openid openid-c0de, and the
                // user-info answer then names the user "user of token-c0de".
                String code = url.queryParameter("code");
                return new MockResponse().setBody("{\"access_token\":\"token-" + code + "\",\"openid\":\"openid-" + code + "\"}");
            } else if (url.encodedPath().equals("/sns/userinfo")) {
                return new MockResponse().setBody("{\"openid\":\"" + url.queryParameter("openid")
                        + "\",\"nickname\":\"user of " + url.queryParameter("access_token") + "\"}");
            }
            return new MockResponse().setResponseCode(404);
        }
    }

    /**
     * Returns the same response with its error code set, so a response can be built inline in the
     * call.
     */
    static BaseResp answer(BaseResp resp, int errCode) {
        resp.errCode = errCode;
        return resp;
    }

    @Test
    public void loginResponseExchangesItsCodeThenFetchesTheUser() throws Exception {
        // The certificate names api.weixin.qq.com so hostname checks pass. The default
        // HttpsURLConnection socket factory is then replaced by one that trusts only this
        // certificate.
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("api.weixin.qq.com").build();
        MockWebServer weChat = new MockWebServer();
        weChat.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        weChat.setDispatcher(new WeChatStandIn());
        weChat.start();
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(new HandshakeCertificates.Builder()
                .addTrustedCertificate(certificate.certificate()).build().sslSocketFactory());
        System.setProperty("https.proxyHost", weChat.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(weChat.getPort()));
        try {
            SendAuth.Resp login = new SendAuth.Resp();
            login.code = "c0de";
            WxLoginHelper.handleResp(answer(login, BaseResp.ErrCode.ERR_OK), callback);
            Idle.until(() -> !successes.isEmpty());
            WXUserInfo user = (WXUserInfo) successes.get(0);
            assertEquals("openid-c0de", user.getOpenid());
            assertEquals("user of token-c0de", user.getNickname());
        } finally {
            // Restores the global proxy and trust settings; left set, later tests in this JVM
            // would go through a stopped proxy that trusts only the test certificate.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            weChat.shutdown();
        }
    }

    @Test
    public void shareAndPaySucceedOtherAnswersFailWithTheirCode() {
        // No wait follows, so these expect handleResp to call back before it returns; the failure
        // indexes below follow the order of codes.
        WxLoginHelper.handleResp(answer(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_OK), callback);
        WxLoginHelper.handleResp(answer(new PayResp(), BaseResp.ErrCode.ERR_OK), callback);
        assertEquals(2, successes.size());
        // In the WeChat SDK these constants are -2 to -5; 7 matches none of them and must still
        // fail with its number.
        int[] codes = {BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_SENT_FAILED,
                BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_UNSUPPORT, 7};
        for (int code : codes) {
            WxLoginHelper.handleResp(answer(new SendMessageToWX.Resp(), code), callback);
        }
        // A cancel leaves its code out of the message, while the other failures end with theirs.
        assertFalse(failures.get(0).getMessage().contains("-2"));
        assertTrue(failures.get(1).getMessage().endsWith("-3"));
        assertTrue(failures.get(2).getMessage().endsWith("-4"));
        assertEquals("该设备不支持此操作！-5", failures.get(3).getMessage());
        assertTrue(failures.get(4).getMessage().endsWith("7"));
    }

    @Test
    public void withoutTheWeChatAppEachActionFails() {
        // With no WeChat app installed under Robolectric, each call must fail at once through the
        // callback, even with a blank Res_Share and WxPayBean.
        Context context = RuntimeEnvironment.getApplication();
        WxShareHelper.login(context, callback);
        WxShareHelper.shareWebpage(context, SendMessageToWX.Req.WXSceneSession, callback);
        WxShareHelper.shareWebpageAsync(context, new Res_Share(), SendMessageToWX.Req.WXSceneTimeline, callback);
        WxShareHelper.pay(context, new WxPayBean(), callback);
        assertEquals(4, failures.size());
        assertTrue(successes.isEmpty());
    }

    /**
     * NATIVE graphics mode makes bitmap encoding and decoding real, so the PNG bytes and the
     * decoded size are genuine.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void downloadBitmapReadsAServedImageOrGivesNull() throws Exception {
        MockWebServer server = new MockWebServer();
        byte[] png = BitmapUtil.toByteArray(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), true);
        // Queued responses go out in order, whatever the path. loadBitmap's request gets the 30×20
        // PNG and downloadBitmap's gets the text, which the test expects to give null, so an extra
        // request in loadBitmap would shift them.
        server.enqueue(new MockResponse().setBody(new Buffer().write(png)));
        server.enqueue(new MockResponse().setBody("no image"));
        server.start();
        Bitmap bitmap = WxShareHelper.loadBitmap(server.url("/icon.png").toString());
        assertEquals(30, bitmap.getWidth());
        assertEquals(20, bitmap.getHeight());
        assertNull(WxShareHelper.downloadBitmap(server.url("/text").toString()));
        server.shutdown();
    }
}
