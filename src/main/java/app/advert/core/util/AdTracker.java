/*
 * Glue between stored adverts and the screen. findAdvert queries LitePal by location. showAdvert
 * adds a full-size ImageView, loads the image on a new thread and reports a show. onAdvertClick
 * reports the click and, for any type other than 9, opens the link with ACTION_VIEW. Reports go
 * through AdRequest.report and do not wait for the server.
 */
package app.advert.core.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;

import app.advert.core.network.AdRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.litepal.LitePal;

/**
 * Finds stored adverts, draws own adverts and reports their shows and clicks to the ad server.
 */
public class AdTracker
{
    /**
     * The newest stored advert for the location, or null.
     */
    public static AdvertModel findAdvert(String location)
    {
        return LitePal.where("advert_location = ?", location).findLast(AdvertModel.class);
    }

    /**
     * Fills the container with the advert's image (param_0), fetched in the background.
     */
    public static void showAdvert(Activity activity, AdvertModel advert, ViewGroup container)
    {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The image is fetched on its own thread because network access is not allowed on the main
        // thread; the view is added first and stays empty until the bitmap arrives, or for good if
        // the load fails.
        new Thread(() ->
        {
            try (InputStream in = new URL(advert.getAdvert_param_0()).openStream())
            {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it can't decode, which leaves the view blank;
                // setImageBitmap has to run on the UI thread.
                activity.runOnUiThread(() -> image.setImageBitmap(bitmap));
            }
            catch (IOException e)
            {
                Log.w("AdTracker", "advert image " + advert.getAdvert_param_0(), e);
            }
        }).start();
        // The show is reported as soon as the view is added, whether or not the image later loads.
        onAdvertShow(activity, advert);
    }

    public static void onAdvertShow(Activity activity, AdvertModel advert)
    {
        AdRequest.report("show", advert);
    }

    /**
     * Reports the click; an own advert also opens its link (param_1).
     */
    public static void onAdvertClick(Activity activity, AdvertModel advert)
    {
        AdRequest.report("click", advert);
        if (advert.getAdvert_type() != 9)
        {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(advert.getAdvert_param_1())));
        }
    }
}
