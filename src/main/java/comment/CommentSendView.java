/*
 * Builds the send request from the host's post and the optional reply target, then shows the bar
 * with the parsed text while the request runs. On the server's answer it removes the bar and
 * toasts the message, and on code 0 the host reloads its comments. setCommentText(),
 * setParseText() and setRemindBean() must come before show().
 */
package comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.DynamicCommentBean;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.ui.DynamicDetailsActivity;

import app.util2.ToastUtils;

/**
 * Sends a comment on the post of the screen (a reply when a remind comment is set) and shows a
 * "sending" bar over the screen until the server answers; then the screen's comments reload.
 */
public class CommentSendView {
    private final Context context;
    private final ViewGroup parent;
    private final TextView view;
    private String commentText;
    private String parseText;
    private DynamicCommentBean remindBean;

    public CommentSendView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        // Inflated without attaching, so show() decides when it enters the parent.
        this.view = (TextView) LayoutInflater.from(context).inflate(R.layout.view_comment_send, parent, false);
    }

    public void setCommentText(String commentText) {
        this.commentText = commentText;
    }

    public void setParseText(String parseText) {
        this.parseText = parseText;
    }

    public void setRemindBean(DynamicCommentBean remindBean) {
        this.remindBean = remindBean;
    }

    public void show() {
        // show() can run again for another send; this guard keeps the bar from being added twice.
        if (view.getParent() == null) {
            parent.addView(view);
        }
        view.setText("发送中: " + parseText);
        // The context must be the post's details screen, or this cast fails.
        final DynamicDetailsActivity host = (DynamicDetailsActivity) context;
        DynamicEntity dynamic = host.getDynamic();
        String toUid = remindBean != null ? remindBean.getUid() : dynamic.getUid();
        String commentId = "0";
        String parentId = "0";
        if (remindBean != null) {
            // A reply is filed under its thread's root: the remind comment itself when it is a
            // parent node, otherwise its parent node, while parentId names the comment answered. A
            // top-level comment sends "0" for both and goes to the post's author.
            commentId = remindBean.ismParentNode() ? remindBean.getId() : remindBean.getmParentNodeBean().getId();
            parentId = remindBean.getId();
        }
        CommonHttp.setComment(toUid, dynamic.getId(), commentText, commentId, parentId, "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                parent.removeView(view);
                ToastUtils.showToast(msg);
                if (code == 0) {
                    host.refreshComments();
                }
            }
        });
    }
}
