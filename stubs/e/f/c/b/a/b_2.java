/* Stand-in for the ad SDK (an ad service, not rebuilt): the builder of an AdSlot. */
package e.f.c.b.a;

import e.f.c.b.AdSlot;

public class b_2 {
    private final AdSlot slot = new AdSlot();

    public b_2 a(String codeId) {
        slot.codeId = codeId;
        return this;
    }

    public b_2 a(boolean supportDeepLink) {
        slot.supportDeepLink = supportDeepLink;
        return this;
    }

    public b_2 a(int count) {
        slot.count = count;
        return this;
    }

    public b_2 a(float expressWidth, float expressHeight) {
        slot.expressWidth = expressWidth;
        slot.expressHeight = expressHeight;
        return this;
    }

    public b_2 a(int imageWidth, int imageHeight) {
        slot.imageWidth = imageWidth;
        slot.imageHeight = imageHeight;
        return this;
    }

    public AdSlot a() {
        return slot;
    }
}
