/*
 * Single callback telling the caller that the splash screen is done.
 */
package app.advert.core.callback;

public interface SplashListener
{
    void onSplashFinished();
}
