/*
 * Adds comment entry to a dynamic-feed activity. A keyboard panel of paged buttons with a radio
 * indicator is built lazily and measured, and its height is handed to a VideoInputDialog fragment.
 * Panel input, deletes and the send button are routed through commentDialog, the dialog currently
 * shown. Every such route is a no-op while commentDialog is null, which is the case after
 * clearCommentDialog. sendComment informs the comment list, then shows a CommentSendView bar only
 * once permissions are granted. The inherited videoView is paused, resumed and destroyed along
 * with the activity.
 */
package com.dorlenia.quelian.dynamic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import app.adapter2.KeyboardPagerAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.DynamicCommentBean;
import com.dorlenia.quelian.views.view.VideoView;

import comment.CommentListDialog;
import comment.CommentSendView;

import app.dialog2.VideoInputDialog;

import app.listener.CommentInputListener;
import app.callback.PermissionCallback;

import app.util2.ActivityHelper;
import app.util2.PermissionGroups;

public abstract class AbsDynamicCommentActivity extends AbsDynamicActivity implements CommentInputListener {
    protected CommentListDialog commentList;
    protected VideoInputDialog commentDialog;
    protected ActivityHelper presenter;
    protected CommentSendView commentBar;
    private View commentPanel;
    /**
     * Natural height of the keyboard panel, valid only after createCommentPanel has run.
     */
    private int panelHeight;

    private View createCommentPanel() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_input_keyboard, null);
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the measured height is the
        // panel's unconstrained content height.
        view.measure(0, 0);
        panelHeight = view.getMeasuredHeight();
        // Routes the panel's send button to this activity's onClick.
        view.findViewById(R.id.btn_send).setOnClickListener(this);
        final RadioGroup indicator = view.findViewById(R.id.group);
        ViewPager pager = view.findViewById(R.id.panel);
        // Keeps up to 10 pages on each side of the current one alive, so paging does not rebuild
        // them.
        pager.setOffscreenPageLimit(10);
        KeyboardPagerAdapter adapter = new KeyboardPagerAdapter(context, this);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ((RadioButton) indicator.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        int c = adapter.getCount();
        for (int i = 0; i < c; i++) {
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.rb_item, indicator, false);
            // Gives each button a distinct id, which RadioGroup uses to keep only one button
            // checked; the +10000 offset keeps them apart from small ids.
            radioButton.setId(i + 10000);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            indicator.addView(radioButton);
        }
        return view;
    }

    @Override
    protected void init() {
        super.init();
        presenter = new ActivityHelper(this);
    }

    @Override
    public void onCommentInput(String content, int emoticonCount) {
        if (commentDialog != null) {
            commentDialog.appendInput(content, emoticonCount);
        }
    }

    @Override
    public void onCommentCancel() {
        if (commentDialog != null) {
            commentDialog.deleteInput();
        }
    }

    /**
     * Builds the panel on first use and returns the same instance after that.
     */
    public View getCommentPanel() {
        if (commentPanel == null) {
            commentPanel = createCommentPanel();
        }
        return commentPanel;
    }

    public void showCommentDialog(boolean openFace, String nickname, String contentHint, DynamicCommentBean commnetBean) {
        // The panel must exist before the dialog is built, because panelHeight is only measured
        // during creation.
        if (commentPanel == null) {
            commentPanel = createCommentPanel();
        }
        VideoInputDialog videoInputDialog = new VideoInputDialog();
        videoInputDialog.setReplyInfo(nickname, contentHint);
        Bundle args = new Bundle();
        args.putBoolean("videoOpenFace", openFace);
        args.putInt("videoFaceHeight", panelHeight);
        args.putParcelable("videoCommnetBean", commnetBean);
        videoInputDialog.setArguments(args);
        // Each call replaces the previous dialog reference, so panel input goes to the newest
        // dialog.
        commentDialog = videoInputDialog;
        videoInputDialog.show(getSupportFragmentManager(), "VideoInputDialogFragment");
    }

    public void dismissCommentList() {
        if (commentList != null) {
            commentList.dismissList();
        }
    }

    /**
     * After this, panel input, deletes and send clicks are ignored until another dialog is shown.
     */
    public void clearCommentDialog() {
        commentDialog = null;
    }

    public void sendComment(final String commentText, final String parse, final DynamicCommentBean remind) {
        // The list is told about the send before, and regardless of, the permission result.
        if (commentList != null) {
            commentList.onSend();
        }
        // presenter is set in init, so before init nothing past this point runs.
        if (presenter == null) {
            return;
        }
        presenter.requestPermissions(PermissionGroups.getVoiceCallPermissions(), new PermissionCallback() {
            @Override
            public void onGranted() {
                if (commentDialog != null) {
                    commentDialog.hideInput();
                }
                // The bar is created once, attached to the R.id.content view, and reused for later
                // sends with fresh text.
                if (commentBar == null) {
                    commentBar = new CommentSendView(context, (ViewGroup) findViewById(R.id.content));
                }
                commentBar.setCommentText(commentText);
                commentBar.setParseText(parse);
                commentBar.setRemindBean(remind);
                commentBar.show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            if (commentDialog != null) {
                commentDialog.send();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.destroy();
        }
        // Nulling the field makes any later pause or resume skip the destroyed view.
        videoView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pausePlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resumePlay();
        }
    }
}
