/*
 * Runnable that does a blocking GET, so it belongs on a worker thread; the callback runs on that
 * same thread.
 */
package app.wx.helper;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * GETs a URL where it runs and hands the body to its callback; a failure is logged.
 */
public class HttpRequestTask implements Runnable {

    public interface Callback {
        void onResponse(String msg);
    }

    private final String url;
    private final Callback callback;

    public HttpRequestTask(String url, Callback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String body;
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next return the whole stream as one token; an empty body has
            // no token, hence the empty string.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            body = scanner.hasNext() ? scanner.next() : "";
        } catch (IOException e) {
            Log.e("HttpRequestTask", "GET failed", e);
            // On an IOException the callback is not called at all.
            return;
        }
        callback.onResponse(body);
    }
}
