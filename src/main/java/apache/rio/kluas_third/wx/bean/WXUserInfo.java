/*
 * Read-only holder of a WeChat user's profile: openid, unionid, nickname, avatar URL and sex; sex
 * is an int, so it reads 0 when unset, while unset strings read null.
 */
package apache.rio.kluas_third.wx.bean;

/**
 * WeChat's answer for a user.
 */
public class WXUserInfo {
    private String openid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String unionid;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }
}
