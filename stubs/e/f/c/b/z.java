/*
 * Stand-in for the ad SDK's express ad (an ad service, not rebuilt): f() renders a placeholder of
 * the slot's express size (dp) and reports it rendered and shown; a tap on it reports a click.
 */
package e.f.c.b;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class z {
    /** Opens a page; 4 would be an app download. */
    public static final int INTERACTION_BROWSER = 2;

    public interface a {
        void a(View view, String message, int code);

        void a(View view, int type);

        void b(View view, int type);

        void a();

        void a(View view, float width, float height);
    }

    private final Context context;
    private final AdSlot slot;
    private a listener;
    private m downloadListener;

    z(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public int a() {
        return INTERACTION_BROWSER;
    }

    public void a(m downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void f() {
        float density = context.getResources().getDisplayMetrics().density;
        TextView view = c0.placeholder(context, Color.rgb(69, 90, 100));
        view.setWidth((int) (slot.expressWidth * density));
        view.setHeight((int) (slot.expressHeight * density));
        view.setOnClickListener(v -> listener.a(v, INTERACTION_BROWSER));
        listener.a(view, slot.expressWidth, slot.expressHeight);
        listener.b(view, INTERACTION_BROWSER);
    }
}
