/*
 * Stand-in for the ad SDK (an ad service, not rebuilt): what b_2 builds, the slot that j_2 fills.
 * Sizes: express in dp, image in px.
 */
package e.f.c.b;

public class AdSlot {
    public String codeId;
    public boolean supportDeepLink;
    public int count = 1;
    public float expressWidth, expressHeight;
    public int imageWidth, imageHeight;
}
