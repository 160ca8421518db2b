package com.dorlenia.quelian.dynamic;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.DynamicDetailsActivity;
import com.dorlenia.quelian.views.view.VideoView;

import java.util.ArrayList;
import java.util.List;

import app.adapter2.BaseListAdapter;
import app.dialog.ImagePreviewDialog;
import app.media.PlaybackListener;
import app.player.AudioPlayer;
import app.session.UserSession;
import app.util2.ShareHelper;
import app.util2.ToastUtils;
import callback.ResultCallback2;

/**
 * Base of the screens that show posts. It holds what their lists forward to it: likes, follows,
 * comments, sharing, image preview, the video being watched and the one voice clip that plays.
 */
public abstract class AbsDynamicActivity extends AbsActivity {
    protected AbsActivity activity;
    protected VideoView videoView;

    private AudioPlayer voicePlayer;
    private String voiceUrl;
    private PlaybackListener playbackListener;
    private CountDownTimer voiceTimer;
    private TextView voiceTimeText;
    private int voiceLength;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses' initView calls this through super.initView().
     */
    @Override
    protected void initView() {
        init();
    }

    protected void init() {
        voicePlayer = new AudioPlayer(this);
        voicePlayer.setOnPlayEndListener(new AudioPlayer.PlayEndListener() {
            @Override
            public void onPlayEnd() {
                voiceUrl = null;
                stopVoiceTimer();
                if (playbackListener != null) {
                    playbackListener.onPlayEnd();
                }
            }
        });
    }

    // Voice

    public void setPlaybackListener(PlaybackListener listener) {
        this.playbackListener = listener;
    }

    /**
     * Plays the clip from its start.
     */
    public void startVoice(String url) {
        if (voicePlayer == null) {
            return;
        }
        voiceUrl = url;
        if (playbackListener != null) {
            playbackListener.onPlayStart();
        }
        voicePlayer.play(url);
        if (voiceUrl != null && voiceTimeText != null) {
            startTimer(voiceLength);
        }
    }

    public void prepareVoice(String url) {
        startVoice(url);
    }

    /**
     * Continues the clip where it was paused; another clip starts from its beginning.
     */
    public void playVoice(String url) {
        if (voicePlayer != null && voicePlayer.isPaused() && url != null && url.equals(voiceUrl)) {
            voicePlayer.resume();
            startTimer(voiceLength);
            if (playbackListener != null) {
                playbackListener.onPlayResume();
            }
        } else {
            startVoice(url);
        }
    }

    public void resumeVoice(String url) {
        playVoice(url);
    }

    public void pauseVoice() {
        if (voicePlayer == null || voiceUrl == null) {
            return;
        }
        voicePlayer.pause();
        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }
        if (playbackListener != null) {
            playbackListener.onPlayPause();
        }
    }

    public void stopVoice() {
        if (voicePlayer == null || voiceUrl == null) {
            return;
        }
        voicePlayer.release();
        voiceUrl = null;
        stopVoiceTimer();
        if (playbackListener != null) {
            playbackListener.onPlayStop();
        }
    }

    public void resetVoice() {
        stopVoice();
    }

    public boolean isVoicePlaying() {
        return voiceUrl != null && voicePlayer != null && !voicePlayer.isPaused();
    }

    /**
     * The label counts the clip's seconds down while it plays and shows its length again after.
     */
    public void startVoiceTimer(int length, TextView timeText) {
        stopVoiceTimer();
        voiceLength = length;
        voiceTimeText = timeText;
        if (isVoicePlaying()) {
            startTimer(length);
        }
    }

    public void startVoiceCountdown(int length, TextView timeText) {
        startVoiceTimer(length, timeText);
    }

    public void bindVoiceLength(int length, TextView timeText) {
        startVoiceTimer(length, timeText);
    }

    private void startTimer(int seconds) {
        if (voiceTimeText == null) {
            return;
        }
        if (voiceTimer != null) {
            voiceTimer.cancel();
        }
        voiceTimer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                voiceLength = (int) Math.ceil(millisUntilFinished / 1000.0);
                if (voiceTimeText != null) {
                    voiceTimeText.setText(voiceLength + "s");
                }
            }

            @Override
            public void onFinish() {
            }
        };
        voiceTimer.start();
    }

    private void stopVoiceTimer() {
        if (voiceTimer != null) {
            voiceTimer.cancel();
            voiceTimer = null;
        }
        voiceTimeText = null;
    }

    // Post actions

    public void toggleLike(final DynamicEntity dynamic) {
        // Liking one's own post is refused, as on the post's page.
        if (!TextUtils.isEmpty(dynamic.getUid()) && dynamic.getUid().equals(UserSession.getInstance().getUid())) {
            ToastUtils.showToastRes(R.string.self_like_self_comment);
            return;
        }
        CommonHttp.addLike(dynamic.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0 && info.length > 0) {
                    JSONObject object = JSON.parseObject(info[0]);
                    dynamic.setIsLike(object.getIntValue("islike"));
                    dynamic.setLikes(object.getIntValue("nums"));
                    refreshDynamic(dynamic, "payload");
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    public void toggleFollow(final DynamicEntity dynamic) {
        HttpUtils.setAttent(this, dynamic.getUid(), new ResultCallback2<AttentEntity>() {
            @Override
            public void onResult(AttentEntity entity) {
                dynamic.getUserInfo().setIsAttent(entity.getIsAttent());
                refreshDynamic(dynamic, "follow");
            }
        });
    }

    public void followUser(DynamicEntity dynamic) {
        toggleFollow(dynamic);
    }

    /**
     * Comments are written on the post's page.
     */
    public void comment(DynamicEntity dynamic) {
        DynamicDetailsActivity.forward(this, dynamic);
    }

    public void share(DynamicEntity dynamic) {
        JSONObject params = new JSONObject();
        params.put("dynamicId", dynamic.getId());
        ShareHelper.share("dynamic", params, dynamic.getTitle(), null, null);
    }

    public void closeDynamic(DynamicEntity dynamic) {
        finish();
    }

    /**
     * A new comment list drops the clip that a comment row was playing.
     */
    public void onCommentListReset() {
        stopVoice();
    }

    public void previewThumbs(List<String> thumbs, int position, final ResultCallback2<Boolean> callback) {
        ImagePreviewDialog dialog = new ImagePreviewDialog();
        dialog.setImagePath(thumbs.get(position));
        dialog.show(getSupportFragmentManager(), "ImagePreviewDialog");
        getSupportFragmentManager().executePendingTransactions();
        if (dialog.getDialog() != null) {
            dialog.getDialog().setOnDismissListener(d -> {
                if (callback != null) {
                    callback.onResult(true);
                }
            });
        }
    }

    public void previewImages(ArrayList<String> images, int position, ResultCallback2<Boolean> callback) {
        previewThumbs(images, position, callback);
    }

    /**
     * The tapped video plays in its row; the cover over it goes away and the screen's pause/resume
     * reach it.
     */
    public void expandVideo(FrameLayout frame, View cover, VideoView view) {
        videoView = view;
        if (cover != null) {
            cover.setVisibility(View.GONE);
        }
        view.resumePlay();
    }

    public void playVideo(FrameLayout frame, View cover, VideoView view) {
        expandVideo(frame, cover, view);
    }

    /**
     * Redraws the rows showing this post in every list of the screen.
     */
    private void refreshDynamic(DynamicEntity dynamic, String payload) {
        refreshDynamic(getWindow().getDecorView(), dynamic, payload);
    }

    private void refreshDynamic(View view, DynamicEntity dynamic, String payload) {
        if (view instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) view).getAdapter();
            if (adapter instanceof BaseListAdapter) {
                int index = ((BaseListAdapter<?>) adapter).getData().indexOf(dynamic);
                if (index >= 0) {
                    adapter.notifyItemChanged(index, payload);
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshDynamic(group.getChildAt(i), dynamic, payload);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVoice();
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

    @Override
    protected void onDestroy() {
        stopVoice();
        if (voicePlayer != null) {
            voicePlayer.release();
        }
        super.onDestroy();
    }
}
