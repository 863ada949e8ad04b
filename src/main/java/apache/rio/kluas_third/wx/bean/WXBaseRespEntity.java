/*
 * Read-only holder for the single code string of a login response.
 */
package apache.rio.kluas_third.wx.bean;

/**
 * The code of a login response (SendAuth.Resp).
 */
public class WXBaseRespEntity {
    private String code;

    public String getCode() {
        return code;
    }
}
