/*
 * Stand-in for the ad SDK's splash ad (an ad service, not rebuilt): a placeholder of the slot's image
 * size with its own "跳过"; once its listener is set it reports itself shown, and it ends with
 * "time over" after TIME_OVER_MS unless clicked or skipped first.
 */
package e.f.c.b;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class c0 {
    public static final long TIME_OVER_MS = 3000;

    public interface a {
        void a(View view, int type);

        void b(View view, int type);

        void a();

        void b();
    }

    private final FrameLayout view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private a listener;
    private final Runnable timeOver = () -> listener.b();

    c0(Context context, AdSlot slot) {
        view = new FrameLayout(context);
        view.setMinimumWidth(slot.imageWidth);
        view.setMinimumHeight(slot.imageHeight);
        view.addView(placeholder(context, Color.rgb(106, 27, 154)), new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView skip = placeholder(context, Color.BLACK);
        skip.setText("跳过");
        skip.setPadding(24, 12, 24, 12);
        view.addView(skip, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.a(v, z.INTERACTION_BROWSER);
        });
        skip.setOnClickListener(v -> {
            handler.removeCallbacks(timeOver);
            listener.a();
        });
    }

    public View b() {
        return view;
    }

    public void a(a listener) {
        this.listener = listener;
        listener.b(view, z.INTERACTION_BROWSER);
        handler.postDelayed(timeOver, TIME_OVER_MS);
    }

    static TextView placeholder(Context context, int color) {
        TextView view = new TextView(context);
        view.setBackgroundColor(color);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setText("广告");
        return view;
    }
}
