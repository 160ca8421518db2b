package app.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.util2.ClipboardUtil;

/**
 * Carries out a share once the target is chosen (the choice itself is made in GridPickerDialog).
 * No messenger SDK is linked: "url" copies the link to the clipboard, every other target opens the
 * system share sheet (ACTION_SEND chooser) with the text, description and link.
 */
public class ShareDialog {
    private Activity activity;
    private String text;
    private String desc;
    private String avatar;
    private String url;

    public ShareDialog() {
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Kept with the share content; the system share sheet carries text only.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(String type, ShareInfo info) {
        if (info != null) {
            text = info.getText();
            desc = info.getDesc();
            url = info.getUrl();
        }
        if (activity == null) {
            return;
        }
        if ("url".equals(type)) {
            ClipboardUtil.copyToClipboard(activity, url);
            return;
        }
        StringBuilder content = new StringBuilder();
        for (String part : new String[]{text, desc, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (content.length() > 0) {
                    content.append('\n');
                }
                content.append(part);
            }
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(text)) {
            send.putExtra(Intent.EXTRA_SUBJECT, text);
        }
        send.putExtra(Intent.EXTRA_TEXT, content.toString());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
