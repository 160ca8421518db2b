package app.model;

/**
 * A share target; its key is the type reported on selection.
 */
public class ShareItem {
    private int iconRes;
    private String title;
    private String key;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getType() {
        return key;
    }
}
