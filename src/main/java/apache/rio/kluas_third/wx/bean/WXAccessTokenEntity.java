/*
 * Read-only holder for the access token and openid that WeChat returns when a login code is
 * exchanged.
 */
package apache.rio.kluas_third.wx.bean;

/**
 * WeChat's answer to the code exchange.
 */
public class WXAccessTokenEntity {
    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
