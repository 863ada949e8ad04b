/*
 * Sends the ad server's two requests over one shared OkHttpClient. requestAdverts GETs the adverts
 * path and hands either the body or an error to a StringCallback on the activity's UI thread.
 * report sends a GET carrying event and location query parameters and only logs a failure. Both
 * enqueue, so they return at once and never block the caller.
 */
package app.advert.core.network;

import android.app.Activity;
import android.util.Log;

import com.thl.thl_advertlibrary.network.bean.AdvertModel;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import vendor.advert.core.config.AdvertSetting;

/**
 * Talks to the ad server at AdvertSetting.SERVER_URL.
 */
public class AdRequest
{
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * GETs the advert list; the callback answers on the main thread.
     */
    public static void requestAdverts(final Activity activity, final StringCallback callback)
    {
        // resolve works relative to SERVER_URL: a base path ending in a slash gets adverts
        // appended, while one without a slash has its last segment replaced.
        Request request = new Request.Builder().url(HttpUrl.get(AdvertSetting.SERVER_URL).resolve("adverts")).build();
        client.newCall(request).enqueue(new Callback()
        {
            @Override public void onFailure(Call call, IOException e)
            {
                activity.runOnUiThread(() -> callback.onError(call, e, 0));
            }

            @Override public void onResponse(Call call, Response response) throws IOException
            {
                try (ResponseBody body = response.body())
                {
                    if (!response.isSuccessful())
                    {
                        // A non-2xx status goes through onFailure, so the callback sees it as
                        // onError with an IOException naming the status code.
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    // The body is read here on OkHttp's thread while try-with-resources still
                    // holds it open; only the finished string crosses to the UI thread.
                    String text = body.string();
                    activity.runOnUiThread(() -> callback.onResponse(text, 0));
                }
            }
        });
    }

    /**
     * Reports an event ("show", "click") of an advert, in the background.
     */
    public static void report(String event, AdvertModel advert)
    {
        HttpUrl url = HttpUrl.get(AdvertSetting.SERVER_URL).resolve("report").newBuilder()
                .addQueryParameter("event", event)
                .addQueryParameter("location", advert.getAdvert_location()).build();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback()
        {
            @Override public void onFailure(Call call, IOException e)
            {
                Log.w("AdRequest", "report " + event + " failed", e);
            }

            @Override public void onResponse(Call call, Response response)
            {
                response.close();
            }
        });
    }
}
