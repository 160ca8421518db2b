/*
 * Shows one post with its comments and lets the user comment, reply and play the post's media.
 * start packs the post as JSON into the intent. initView parses it back, builds the comment
 * adapter around that object and loads page one of the comments. The adapter reports taps, reply
 * folding and voice actions through the two listener interfaces implemented here, and the
 * show*Content methods fill a container with the post's images, video or voice button. Loading
 * more replies appends them to the parent comment's own reply list and redraws the whole adapter.
 */
package com.dorlenia.quelian.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.dynamic.AbsDynamicCommentActivity;
import com.dorlenia.quelian.entity.DynamicCommentBean;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.views.view.VideoView;

import java.util.ArrayList;
import java.util.List;

import app.dynamic.comments.DynamicCommentAdapter;
import app.dynamic.comments.ImageListAdapter;
import app.listener.OnItemClickListener;
import app.util2.DensityUtils;
import app.util2.ToastUtils;

/**
 * A post with its comments: the post on top (media by type), then each comment with its replies.
 * "dynamic" carries the post, "id" its id; "readOnly" keeps the author's page from opening.
 */
public class DynamicDetailsActivity extends AbsDynamicCommentActivity implements
        OnItemClickListener<DynamicCommentBean>, DynamicCommentAdapter.CommentActionListener {
    /**
     * Parsed from the "dynamic" extra in initView. The adapter is handed this same object, and
     * refreshComments writes the comment total back into it.
     */
    private DynamicEntity dynamic;
    private DynamicCommentAdapter adapter;

    /**
     * The post travels as a JSON string, so the details screen works on a parsed copy, not on the
     * caller's object. initView itself does not read the "id" extra.
     */
    public static void start(Context context, DynamicEntity dynamic, boolean readOnly) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("id", dynamic.getId());
        intent.putExtra("dynamic", JSON.toJSONString(dynamic));
        intent.putExtra("readOnly", readOnly);
        context.startActivity(intent);
    }

    public static void start(Context context, DynamicEntity dynamic) {
        start(context, dynamic, false);
    }

    /**
     * Opens the same details screen as start, with readOnly false.
     */
    public static void forward(Context context, DynamicEntity dynamic) {
        start(context, dynamic, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dynamic_details;
    }

    @Override
    protected boolean isFullScreenLayout() {
        return false;
    }

    @Override
    protected void initView() {
        // The base setup runs before the title and list are set. SupportNonPublicField lets
        // fastjson fill fields that have no public setter.
        super.initView();
        setTitleText("动态详情");
        dynamic = JSON.parseObject(getIntent().getStringExtra("dynamic"), DynamicEntity.class, Feature.SupportNonPublicField);
        adapter = new DynamicCommentAdapter(this, dynamic, getIntent().getBooleanExtra("readOnly", false));
        adapter.setOnItemClickListener(this);
        adapter.setCommentListener(this);
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.tv_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All nulls make a plain comment on the post rather than a reply to a comment.
                showCommentDialog(false, null, null, null);
            }
        });
        refreshComments();
    }

    /**
     * Loads the first page of comments again (after a comment was sent too).
     */
    public void refreshComments() {
        // Always asks for page 1, so each refresh replaces the list instead of appending to it.
        CommonHttp.getDynamicCommentList(dynamic.getId(), 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A non-zero code is a refusal: its message is shown and the current list stays as
                // it was.
                if (code != 0) {
                    ToastUtils.showToast(msg);
                    return;
                }
                List<DynamicCommentBean> comments = parse(info);
                // The total counts each loaded comment plus its reply count. For example, three
                // comments with 2, 0 and 1 replies give 6.
                int count = 0;
                for (DynamicCommentBean c : comments) {
                    count += 1 + c.getReplys();
                }
                dynamic.setComments(String.valueOf(count));
                adapter.setData(comments);
            }
        });
    }

    /**
     * Parses each JSON string into a bean, keeping server order. An empty array gives an empty
     * list.
     */
    private static List<DynamicCommentBean> parse(String[] info) {
        List<DynamicCommentBean> list = new ArrayList<>();
        for (String item : info) {
            list.add(JSON.parseObject(item, DynamicCommentBean.class, Feature.SupportNonPublicField));
        }
        return list;
    }

    public DynamicEntity getDynamic() {
        return dynamic;
    }

    /**
     * Tapping someone's comment answers it.
     */
    @Override
    public void onItemClick(DynamicCommentBean bean, int position) {
        // Without user info the name is empty, so the hint is only the prefix and a space.
        String name = bean.getUserinfo() != null ? bean.getUserinfo().getUserNickname() : "";
        showCommentDialog(false, name, "回复 " + name, bean);
    }

    /**
     * Three-column grid of the post's thumbnails. A null thumbs list shows an empty grid, and a
     * tap previews the full list from the tapped position.
     */
    public void showImageContent(FrameLayout container) {
        container.removeAllViews();
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        final ImageListAdapter images = new ImageListAdapter(this);
        images.setItems(dynamic.getThumbs() != null ? dynamic.getThumbs() : new ArrayList<String>());
        images.setOnItemClickListener(new OnItemClickListener<String>() {
            @Override
            public void onItemClick(String item, int position) {
                previewThumbs(dynamic.getThumbs(), position, null);
            }
        });
        grid.setAdapter(images);
        container.addView(grid, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void showVideoContent(FrameLayout container) {
        container.removeAllViews();
        // videoView is inherited from the base class. Destroying the previous player before making
        // a new one keeps repeated calls from leaving an old player alive.
        if (videoView != null) {
            videoView.destroy();
        }
        videoView = new VideoView(this);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(220)));
        // Playback starts as soon as the view is added, at a fixed height of 220dp.
        videoView.setPlayUrl(dynamic.getHref());
        videoView.play();
    }

    public void showVoiceContent(FrameLayout container) {
        container.removeAllViews();
        final TextView voice = new TextView(this);
        voice.setGravity(Gravity.CENTER_VERTICAL);
        voice.setPadding(DensityUtils.dp2px(16), DensityUtils.dp2px(10), DensityUtils.dp2px(16), DensityUtils.dp2px(10));
        voice.setBackgroundResource(R.color.global);
        voice.setTextColor(getResources().getColor(R.color.white));
        // The label shows the clip length in seconds; for example, 12 gives "▶ 12s".
        voice.setText("▶ " + dynamic.getLength() + "s");
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while playing pauses. Otherwise the countdown on this label starts first,
                // then the clip plays.
                if (isVoicePlaying()) {
                    pauseVoice();
                } else {
                    startVoiceTimer(dynamic.getLength(), voice);
                    playVoice(dynamic.getVoice());
                }
            }
        });
        container.addView(voice, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onShowReplies(final DynamicCommentBean bean) {
        // Replies belong to a top-level comment: a reply row is mapped to its parent, so asking
        // for more on any row loads for that parent.
        final DynamicCommentBean parent = bean.getmParentNodeBean() != null ? bean.getmParentNodeBean() : bean;
        final List<DynamicCommentBean> loaded = parent.getReplylist();
        // The id of the last loaded reply marks where to continue. "0" asks from the start when
        // none are loaded.
        String last = loaded == null || loaded.isEmpty() ? "0" : loaded.get(loaded.size() - 1).getId();
        CommonHttp.getCommentReply(parent.getId(), last, 1, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code != 0) {
                    ToastUtils.showToast(msg);
                    return;
                }
                // New replies go into the parent's own list object. With no list, nothing is
                // added, but the adapter still redraws.
                if (loaded != null) {
                    loaded.addAll(parse(info));
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Folds the replies back to the first one.
     */
    @Override
    public void onHideReplies(DynamicCommentBean bean) {
        // Only a bean with a parent node is handled; a top-level comment passed here changes
        // nothing.
        DynamicCommentBean parent = bean.getmParentNodeBean();
        if (parent != null && parent.getReplylist() != null) {
            List<DynamicCommentBean> replies = parent.getReplylist();
            // Drops every reply after the first; for example, five loaded replies become one.
            replies.subList(1, replies.size()).clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Comment beans carry no clip address: a comment's voice only stops the post's clip.
     */
    @Override
    public void onVoiceStart(DynamicCommentBean bean, TextView icon) {
        // Stops the post's clip so it does not play over the comment's.
        stopVoice();
    }

    @Override
    public void onVoiceResume(DynamicCommentBean bean) {
    }

    @Override
    public void onVoicePause(DynamicCommentBean bean) {
        // Pausing a comment's voice pauses the shared player.
        pauseVoice();
    }

    @Override
    public void onVoiceEnd(DynamicCommentBean bean) {
        // Ending a comment's voice stops the shared player as well.
        stopVoice();
    }
}
