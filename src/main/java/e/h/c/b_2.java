/*
 * Single-method interface, so a lambda can serve as the handler, receiving the button view that
 * was tapped.
 */
package e.h.c;

import android.view.View;

/**
 * A click on one of TipMessageDialog's buttons.
 */
public interface b_2 {
    void onClick(View v);
}
