/*
 * Result-or-error callback; the result is typed Object, so callers cast it.
 */
package app.lib.third.wx;

public interface WxCallback {
    void onSuccess(Object result);

    void onFailure(Exception e);
}
