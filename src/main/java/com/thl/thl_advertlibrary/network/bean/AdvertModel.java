/*
 * Read-only fields whose param_0 and param_1 change meaning with advert_type, so readers must
 * check the type before using them.
 */
package com.thl.thl_advertlibrary.network.bean;

/**
 * One advert of the ad server's list, stored by LitePal. advert_location is where it shows ("open",
 * "quit"). Type 9 is an SDK ad (param_0 app id, param_1 code id); other types are own adverts
 * (param_0 image URL, param_1 link). width and height give its aspect ratio.
 */
public class AdvertModel {
    private String advert_location;
    private int advert_type;
    private String advert_param_0;
    private String advert_param_1;
    /**
     * The aspect ratio is width over height, e.g. 720 by 1280 gives 0.5625; both read 0 when
     * unset, so a division must check them.
     */
    private int width;
    private int height;

    public String getAdvert_location() {
        return advert_location;
    }

    public int getAdvert_type() {
        return advert_type;
    }

    public String getAdvert_param_0() {
        return advert_param_0;
    }

    public String getAdvert_param_1() {
        return advert_param_1;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
