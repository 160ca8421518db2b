package app.share;

/**
 * What to share: text, description, image and link.
 */
public class ShareInfo {
    private String text;
    private String desc;
    private String imageUrl;
    private String url;

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getText() {
        return text;
    }

    public String getDesc() {
        return desc;
    }

    public String getUrl() {
        return url;
    }
}
