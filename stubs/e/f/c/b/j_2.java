/*
 * Stand-in for the ad SDK's loader (an ad service, not rebuilt): no network. It answers on the main
 * thread from the slot: an empty code id gets the error callback, else placeholder ads (z, c0).
 */
package e.f.c.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class j_2 {
    public static final int ERROR_NO_CODE_ID = 40004;

    public interface g_2 {
        void a(int code, String message);

        void a(List<z> ads);
    }

    public interface i_2 {
        void a(int code, String message);

        void a();

        void a(c0 ad);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public j_2(Context context) {
        this.context = context;
    }

    /** Express ads: slot.count of them. */
    public void c(AdSlot slot, g_2 listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.a(ERROR_NO_CODE_ID, "empty code id");
                return;
            }
            List<z> ads = new ArrayList<>();
            for (int i = 0; i < slot.count; i++) {
                ads.add(new z(context, slot));
            }
            listener.a(ads);
        });
    }

    /** A splash ad; it answers at once, well within timeoutMs. */
    public void a(AdSlot slot, i_2 listener, int timeoutMs) {
        handler.post(() -> {
            if (TextUtils.isEmpty(slot.codeId)) {
                listener.a(ERROR_NO_CODE_ID, "empty code id");
            } else {
                listener.a(new c0(context, slot));
            }
        });
    }
}
