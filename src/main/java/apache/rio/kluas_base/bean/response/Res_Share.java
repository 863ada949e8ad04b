/*
 * Read-only holder for a share from a server response; with no setters here, a field that nothing
 * fills reads null.
 */
package apache.rio.kluas_base.bean.response;

/**
 * A share as the server gives it: the page, its title and text, and the URL of its icon.
 */
public class Res_Share {
    private String url;
    private String title;
    private String description;
    private String icon;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
