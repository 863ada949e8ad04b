/*
 * Holds the styles for selected and unselected tabs. The two a overloads set colours and sizes and
 * return this, so they can be chained. apply then styles a single tab according to its selected
 * flag.
 */
package e.h.d.a.e;

import android.view.View;
import android.widget.TextView;

/**
 * The colour and text size (sp) of the selected tab and of the others.
 */
public class a {

    private int selectColor;
    private int unselectColor;
    private float selectSize;
    private float unselectSize;

    public a a(int selectColor, int unselectColor) {
        this.selectColor = selectColor;
        this.unselectColor = unselectColor;
        return this;
    }

    public a a(float selectSize, float unselectSize) {
        this.selectSize = selectSize;
        this.unselectSize = unselectSize;
        return this;
    }

    public void apply(View tab, boolean selected) {
        // The cast throws ClassCastException unless the tab is a TextView.
        TextView text = (TextView) tab;
        text.setTextColor(selected ? selectColor : unselectColor);
        // setTextSize takes sp, so 14 becomes 14 × scaledDensity px; a size that was never set
        // stays 0.
        text.setTextSize(selected ? selectSize : unselectSize);
    }
}
