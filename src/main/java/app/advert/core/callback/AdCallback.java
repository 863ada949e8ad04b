/*
 * Callbacks for one ad's life: the load result, a click and the close.
 */
package app.advert.core.callback;

public interface AdCallback
{
    void onLoaded();

    void onLoadFailed();

    void onClicked();

    void onClosed();
}
