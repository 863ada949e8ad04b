/*
 * Share content that starts from fixed WxConstants values for the home page URL, slogan and full
 * slogan; with no setters here, those defaults are what the getters return, and toString
 * serializes all three fields with Gson.
 */
package apache.rio.kluas_third.qq.bean;

import com.google.gson.Gson;

import app.wx.constants.WxConstants;

/**
 * What a share shows; by default the app's home page and slogan. toString() gives its JSON.
 */
public class ShareBean {
    private String url = WxConstants.homepageUrl;
    private String title = WxConstants.shareSlogan;
    private String description = WxConstants.shareSloganFull;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
