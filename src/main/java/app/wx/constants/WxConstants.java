/*
 * Holds constants for the WeChat helpers: two OAuth endpoint prefixes that callers complete by
 * appending query values, a thumbnail edge length and share slogans.
 */
package app.wx.constants;

/**
 * 微信相关常量
 *
 */
public class WxConstants {

    public static final String emptyStringA = "";
    public static final String emptyStringB = "";

    /**
     * 使用code换取用户token的API链接
     */
    public static final String accessTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code&appid=";
    /**
     * Ends at access_token= so getWxUserInfo appends the token and then &openid=.
     */
    public static final String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=";

    public static final String emptyStringE = "";
    public static final String emptyStringF = "";

    /**
     * Used in pixels as both width and height when share thumbnails are scaled, so those
     * thumbnails come out square.
     */
    public static final int thumbSize = 150;
    public static final int zeroInt = 0;
    public static final int oneInt = 1;

    public static final String homepageUrl = "http://www.baidu.com";
    public static final String shareSloganFull = "宠物猫狗交流，你的好友都在使用！";
    public static final String shareSlogan = "宠物猫狗交流，你的好友都在使用";
}
