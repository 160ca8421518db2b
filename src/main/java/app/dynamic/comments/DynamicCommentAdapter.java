/*
 * Shows a dynamic post and its comments as one RecyclerView list, with a header row at adapter
 * position 0 followed by each top-level comment and then its loaded replies, flattened in order.
 * getItemCount, getItemAt and getItemViewType share one mapping in which adapter position p is
 * flat index p - 1. Each bind saves the row's adapter position into the bean, and the like, voice
 * and scroll code uses that saved position to refresh single rows. Refreshes that pass the
 * "payload" marker rebind only the changing state: likes, play icons, reply toggles and tags.
 * Voice playback state is kept in playingComment and reported through CommentActionListener.
 * Context is cast to DynamicDetailsActivity, AbsDynamicCommentActivity or AbsDynamicActivity,
 * depending on the path, so it must be an instance of each type that is reached.
 */
package app.dynamic.comments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.custom.DrawableTextView;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;
import com.dorlenia.quelian.dynamic.AbsDynamicCommentActivity;
import com.dorlenia.quelian.entity.DynamicCommentBean;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;
import com.dorlenia.quelian.ui.DynamicDetailsActivity;

import app.adapter2.BaseListAdapter;
import app.session.UserSession;
import app.util2.ClickThrottle;
import app.util2.OnlineStatus;
import app.util2.StringResources;
import app.util2.ToastUtils;
import app.util2.AppLogger;
import router.Navigator;
import app.image.ImageLoader;
import app.text.ContentTextFormatter;

import java.util.List;

/**
 * Uses data, context, inflater, recyclerView and itemClickListener from BaseListAdapter; data
 * holds only the top-level comments, and replies are reached through each comment's reply list.
 */
public class DynamicCommentAdapter extends BaseListAdapter<DynamicCommentBean> {
    /**
     * The post shown in the header row; the header's like and comment controls and the owner
     * checks all read it.
     */
    private DynamicEntity dynamic;
    /**
     * When true, tapping the header's author area does not open the author's profile page.
     */
    private boolean readOnly;

    public DynamicCommentAdapter(Context context, DynamicEntity dynamic, boolean readOnly) {
        super(context);
        this.dynamic = dynamic;
        this.readOnly = readOnly;
        // A tap on a comment or reply row passes its bean to itemClickListener, unless the comment
        // was written by the current user; in that case a toast is shown instead.
        onCommentClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DynamicCommentBean bean = (DynamicCommentBean) v.getTag();
                if (bean == null) {
                    return;
                }

                String uid = bean.getUid();
                if (!TextUtils.isEmpty(uid) && uid.equals(UserSession.getInstance().getUid())) {
                    ToastUtils.showToastRes(R.string.self_reply_self_comment);
                    return;
                }
                // The index argument is always 0 here, so listeners must use the bean and not the
                // index.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(bean, 0);
                }
            }
        };
        // These like icons are shared by every comment row and by the header's like button.
        likedIcon = ContextCompat.getDrawable(context, R.drawable.ico_liked);
        unlikedIcon = ContextCompat.getDrawable(context, R.drawable.ico_unlike);
        // The one callback for all comment-like requests; it applies the server's islike and nums
        // values to likingComment and then redraws only that row.
        likeCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                // If the code is non-zero, data is empty or no comment is pending, the server
                // message is shown as a toast.
                if (code == 0 && data.length > 0 && likingComment != null) {
                    final JSONObject object = JSON.parseObject(data[0]);
                    int isLike = object.getIntValue("islike");
                    String likes = object.getString("nums");
                    if (likingComment != null) {
                        likingComment.setIslike(isLike);
                        likingComment.setLikes(likes);
                        // The "payload" marker makes bindComment skip name, content and avatar and
                        // redraw only the like state.
                        notifyItemChanged(likePosition, "payload");
                    }
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        };
        // Toggles a like on another user's comment; the target and its row are kept in fields
        // because likeCallback has no other way to reach them.
        onLikeClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) tag;

                String uid = bean.getUid();
                if (!TextUtils.isEmpty(uid) && uid.equals(UserSession.getInstance().getUid())) {
                    ToastUtils.showToastRes(R.string.self_like_self_comment);
                    return;
                }

                // mPosition is the adapter position saved by onBindViewHolder, header offset
                // included, so a row must be bound before it can be liked.
                likePosition = bean.getmPosition();
                likingComment = bean;
                // likingComment and likePosition hold only the most recently tapped comment while
                // requests are pending.
                CommonHttp.setCommentLike(bean.getId(), likeCallback);
            }
        };
        // Attached to a reply row's "show replies" control; it forwards the bean to
        // commentListener.onShowReplies.
        onReplyClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (commentListener != null) {
                    commentListener.onShowReplies((DynamicCommentBean) tag);
                }
            }
        };
        // Attached to the "hide replies" control; before the replies collapse, it ends any voice
        // that belongs to one of them.
        onExpandClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) object;
                // 如果正在播放的语音是这个 item 父节点下的回复，则回调 onVoiceEnd 结束语音
                if (playingComment != null) {
                    DynamicCommentBean parentBean = bean.getmParentNodeBean();
                    if (parentBean != null) {
                        List<DynamicCommentBean> replyList = parentBean.getReplylist();
                        if (replyList != null && replyList.size() > 0) {
                            for (DynamicCommentBean replyBean : replyList) {
                                if (playingComment.getId().equals(replyBean.getId())) {
                                    if (commentListener != null) {
                                        commentListener.onVoiceEnd(playingComment);
                                    }
                                    // Clearing playingComment means the next voice tap takes the
                                    // "nothing playing" branch and starts fresh.
                                    playingComment = null;
                                    break;
                                }
                            }
                        }
                    }
                }
                // onHideReplies is called whether or not a voice was ended.
                if (commentListener != null) {
                    commentListener.onHideReplies(bean);
                }
            }
        };
        // Handles play and pause for voice comments and replies, with at most one playingComment
        // at a time. Tapping the same item toggles pause and resume. Tapping another item ends the
        // current one and starts the new one. If nothing is playing, the tapped item starts.
        onVoiceClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object == null) {
                    return;
                }
                DynamicCommentBean bean = (DynamicCommentBean) object;
                if (playingComment != null) {
                    // Comments are matched by id rather than by reference, so the same comment
                    // still matches after setData replaces its bean objects.
                    if (playingComment.getId()
                            .equals(bean.getId())) {
                        if (bean.ismVoicePlaying()) {
                            bean.setmVoicePlaying(false);
                            if (commentListener != null) {
                                commentListener.onVoicePause(playingComment);
                            }
                        } else {
                            bean.setmVoicePlaying(true);
                            if (commentListener != null) {
                                commentListener.onVoiceResume(playingComment);
                            }
                        }
                    } else {
                        // 结束正在播放的语音，改为播放点击的这条
                        TextView icon = (TextView) ((ViewGroup) v).getChildAt(0);
                        // The old item's flag is cleared and its row redrawn before the new item
                        // starts, so only one row shows the stop icon.
                        playingComment.setmVoicePlaying(false);
                        notifyItemChanged(playingComment.getmPosition(), "payload");
                        if (commentListener != null) {
                            commentListener.onVoiceEnd(playingComment);
                            commentListener.onVoiceStart(bean, icon);
                        }
                        bean.setmVoicePlaying(true);
                        playingComment = bean;
                    }
                } else {
                    // The click target is the voiceitem view; its first child is passed to
                    // onVoiceStart as the icon, so the layouts must put a TextView there.
                    TextView icon = (TextView) ((ViewGroup) v).getChildAt(0);
                    bean.setmVoicePlaying(true);
                    playingComment = bean;
                    if (commentListener != null) {
                        commentListener.onVoiceStart(bean, icon);
                    }
                }

                // Redraws the tapped row so its play or stop icon matches the new mVoicePlaying
                // value.
                notifyItemChanged(bean.getmPosition(), "payload");
            }
        };
        voicePlayingIcon = ContextCompat.getDrawable(context, R.drawable.ic_comment_voice_stop);
        voiceStoppedIcon = ContextCompat.getDrawable(context, R.drawable.ic_comment_voice_play);
    }

    /**
     * Scrolls to the position saved at the comment's last bind, then rebinds the rows from there
     * with the "payload" marker.
     */
    public void scrollToCommentItem(DynamicCommentBean comment, int nextScrollPos) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(comment.getmPosition());
        }
        notifyItemRangeChanged(comment.getmPosition(), getItemCount(), "payload");
    }

    /**
     * Ordinals are used as view types; the header uses HEADER.ordinal() - 1, which is -1, so
     * ordinal 0 is never returned by getItemViewType.
     */
    enum VIEW_TYPE {
        HEADER,   // 头部
        COMMENT,  // 评论
        REPLY,    // 回复
        VOICE_COMMENT,  // 语音评论
        VOICE_REPLY,    // 语音回复
    }


    /**
     * Shared holder for comment and reply rows; the row's tag is what onCommentClick reads.
     */
    class CommentBaseHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        TextView contentTv;

        public CommentBaseHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.nicheng);
            contentTv = itemView.findViewById(R.id.content);
            itemView.setOnClickListener(onCommentClick);
        }

        /**
         * The tag is set before the payload check because partial rebinds can move a bean to a
         * different holder. Name and content are written only on a full bind, which has a null
         * payload.
         */
        void bindComment(DynamicCommentBean bean, Object payload) {
            itemView.setTag(bean);
            if (payload != null) {
                return;
            }
            UserEntity user = bean.getUserinfo();
            if (user != null) {
                nameTv.setText(user.getUserNickname());
            }
            if (contentTv != null && bean.getContent() != null) {
                // The date is appended after two spaces and passed to ContentTextFormatter
                // together with the content; nothing is written when the content is null.
                contentTv.setText(ContentTextFormatter.format(bean.getContent(), "  " + bean.getDatetime()));
            }
        }
    }

    /**
     * Top-level text comment row; it adds the avatar and the like button.
     */
    class CommentHolder extends CommentBaseHolder {
        DrawableTextView likeTv;
        ImageView avatar;

        private CommentHolder(View v) {
            super(v);
            likeTv = v.findViewById(R.id.roll22_like);
            likeTv.setOnClickListener(onLikeClick);
            avatar = v.findViewById(R.id.headimg);
        }

        @Override
        void bindComment(DynamicCommentBean bean, Object payload) {
            super.bindComment(bean, payload);

            // The avatar is loaded only on a full bind, so like-only refreshes do not reload the
            // image.
            if (payload == null) {
                UserEntity user = bean.getUserinfo();
                if (user != null) {
                    AppLogger.log("--------" + user.getUserNickname());
                    ImageLoader.loadAvatar(context, user.getAvatar(), avatar);
                }
            }
            // The like tag, icon and count are refreshed on every bind, including "payload"
            // rebinds from likeCallback.
            likeTv.setTag(bean);
            boolean like = bean.getIslike() == 1;
            likeTv.setTopDrawable(like ? likedIcon : unlikedIcon);
            likeTv.setText(bean.getLikes());
        }
    }

    /**
     * Top-level voice comment row; it inherits the like and avatar binding from CommentHolder and
     * adds length, time and the play or stop icon.
     */
    private class VoiceCommentHolder extends CommentHolder {
        TextView secondTv;
        TextView timeTv;
        ImageView voiceIcon;
        ImageView playIcon;

        View voiceItem;

        AnimationDrawable voicePlaying;

        private VoiceCommentHolder(View v) {
            super(v);
            secondTv = v.findViewById(R.id.voiceseconds);
            timeTv = v.findViewById(R.id.time);
            voiceIcon = v.findViewById(R.id.voice_play_ani);

            playIcon = v.findViewById(R.id.voice_play_icon);
            voiceItem = v.findViewById(R.id.voiceitem);
            voiceItem.setOnClickListener(onVoiceClick);

            // The voice_play_ani image in the layout must hold an AnimationDrawable, or this cast
            // throws when the holder is created.
            voicePlaying = (AnimationDrawable) voiceIcon.getDrawable();
        }

        @Override
        void bindComment(DynamicCommentBean bean, Object payload) {
            super.bindComment(bean, payload);
            voiceItem.setTag(bean);

            if (payload == null) {
                secondTv.setText(bean.getLength() + "s");
                timeTv.setText(bean.getDatetime());
            }
            // This runs on partial binds as well, which is how onVoiceClick and stopVoice update
            // the icon.
            if (bean.ismVoicePlaying()) {
                playIcon.setImageDrawable(voicePlayingIcon);
            } else {
                playIcon.setImageDrawable(voiceStoppedIcon);
            }
        }
    }

    /**
     * Reply row; its all-replies area shows either a "show replies" control or a "hide replies"
     * control, depending on the parent comment's state.
     */
    class ReplyHolder extends CommentBaseHolder {
        View replysV;
        View showReplysV;
        View hideReplysV;
        TextView showReplysTv;

        private ReplyHolder(View v) {
            super(v);
            replysV = v.findViewById(R.id.ll_all_replys);
            showReplysV = v.findViewById(R.id.ll_show_replys);
            hideReplysV = v.findViewById(R.id.ll_hide_replys);
            showReplysTv = v.findViewById(R.id.show_replys);

            showReplysV.setOnClickListener(onReplyClick);
            hideReplysV.setOnClickListener(onExpandClick);
        }

        @Override
        void bindComment(DynamicCommentBean bean, Object payload) {
            // super returns early only from its own body on a payload, so the expand and collapse
            // state below is also refreshed on partial rebinds.
            super.bindComment(bean, payload);

            showReplysV.setTag(bean);
            hideReplysV.setTag(bean);
            DynamicCommentBean parentBean = bean.getmParentNodeBean();

            if (bean.needShowExpand(parentBean)) {
                if (replysV.getVisibility() != View.VISIBLE) {
                    replysV.setVisibility(View.VISIBLE);
                }
                if (hideReplysV.getVisibility() == View.VISIBLE) {
                    // INVISIBLE, not GONE, keeps the space, so the show and hide controls can swap
                    // without shifting the row's layout.
                    hideReplysV.setVisibility(View.INVISIBLE);
                }
                if (showReplysV.getVisibility() != View.VISIBLE) {
                    showReplysV.setVisibility(View.VISIBLE);
                }
                // The show_replys format string takes the parent comment's reply count.
                showReplysTv.setText(String.format(StringResources.getString(R.string.show_replys), parentBean.getReplys()));
            } else if (bean.needShowCollapsed(parentBean)) {
                if (replysV.getVisibility() != View.VISIBLE) {
                    replysV.setVisibility(View.VISIBLE);
                }
                if (showReplysV.getVisibility() == View.VISIBLE) {
                    showReplysV.setVisibility(View.INVISIBLE);
                }
                if (hideReplysV.getVisibility() != View.VISIBLE) {
                    hideReplysV.setVisibility(View.VISIBLE);
                }
            } else {
                // Rows that need neither control hide the whole area with GONE.
                if (replysV.getVisibility() == View.VISIBLE) {
                    replysV.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Voice reply row; it keeps ReplyHolder's expand and collapse handling and adds voice length,
     * time and the play or stop icon.
     */
    private class VoiceReplyHolder extends ReplyHolder {
        TextView secondTv;
        TextView timeTv;
        ImageView playIcon;

        View voiceItem;

        private VoiceReplyHolder(View v) {
            super(v);

            secondTv = v.findViewById(R.id.voiceseconds);
            timeTv = v.findViewById(R.id.time);
            playIcon = v.findViewById(R.id.voice_play_icon);
            voiceItem = v.findViewById(R.id.voiceitem);
            voiceItem.setOnClickListener(onVoiceClick);
        }

        @Override
        void bindComment(DynamicCommentBean bean, Object payload) {
            super.bindComment(bean, payload);
            voiceItem.setTag(bean);

            if (payload == null) {
                secondTv.setText(bean.getLength() + "s");
                timeTv.setText(bean.getDatetime());
            }
            if (bean.ismVoicePlaying()) {
                playIcon.setImageDrawable(voicePlayingIcon);
            } else {
                playIcon.setImageDrawable(voiceStoppedIcon);
            }

        }
    }

    /**
     * Header row for the post. The author, media and follow details are set on a full bind, while
     * the like count, comment count and empty tip are also refreshed on partial binds.
     */
    class DynamicHeaderHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView nameTv;
        private TextView titleTv;
        private TextView dateTv;
        private FrameLayout mediaV;
        private FrameLayout attachV;
        private DrawableTextView likeTv;
        private DrawableTextView commentTv;
        private View commentBtn;

        private Drawable avatarPlaceholder;
        private Drawable avatarErrorPlaceholder;
        private View previewV;
            private View followV;
        private ImageView closeV;
        private View moreV;
        private ImageView vipIcon;
        private View authV;
        private TextView onlineTv;
        private View ageV;
        private TextView ageTv;
        private ImageView sexIcon;
        private TextView cityTv;
        private TextView previewTv;
        private View emptyTipV;

        private int unlikedColor;
        private int likedColor;
        private String followedText;
        private String unfollowText;

        /**
         * A "follow" payload only hides closeV. Any other non-null payload skips the author and
         * media section and refreshes only the counts, like icon and empty tip.
         */
        void bindHeader(Object payload) {
            if ("follow".equals(payload)) {
                hideFollowButton();
            } else {
                if (payload == null) {
                    UserEntity user = dynamic.getUserInfo();
                    // getUserInfo() is used without a null check, so a full bind needs the post to
                    // carry user info.
                    ImageLoader.load(context, user.getAvatar(), avatar);
                    nameTv.setText(user.getUserNickname());
                    if (TextUtils.isEmpty(dynamic.getTitle())) {
                        titleTv.setVisibility(View.GONE);
                    } else {
                        titleTv.setVisibility(View.VISIBLE);
                        titleTv.setText(dynamic.getTitle());
                    }
                    dateTv.setText(dynamic.getDatetime());

                    if (user.getIsVip() == 1) {
                        vipIcon.setVisibility(View.VISIBLE);
                    } else {
                        vipIcon.setVisibility(View.GONE);
                    }

                    authV.setVisibility(user.getIsAuth() == 1 ? View.VISIBLE : View.GONE);
                    onlineTv.setText(OnlineStatus.getStatusText(user.getOnline()));

                    cityTv.setText(dynamic.getUserInfo().getCity());

                    // Type 1 shows images in mediaV, type 2 shows video in attachV and type 3
                    // shows voice in mediaV; any other type adds no media.
                    if (dynamic.getType() == 1) {
                        ((DynamicDetailsActivity) context).showImageContent(mediaV);
                    } else if (dynamic.getType() == 2) {
                        ((DynamicDetailsActivity) context).showVideoContent(attachV);
                    } else if (dynamic.getType() == 3) {
                        ((DynamicDetailsActivity) context).showVoiceContent(mediaV);
                    }

                    // A sex value of 1 selects the male style; every other value, including
                    // unknown ones, selects the female style.
                    if (user.getSex() == 1) {
                        ageV.setBackground(ContextCompat.getDrawable(DynamicCommentAdapter.this.context, R.drawable.bg_gradient_male));
                        sexIcon.setImageResource(R.drawable.man_white);
                    } else {
                        ageV.setBackground(ContextCompat.getDrawable(DynamicCommentAdapter.this.context, R.drawable.bg_gradient_woman));
                        sexIcon.setImageResource(R.drawable.woman_white);
                    }
                    ageTv.setText(user.getAge() + "");

                    // For the current user's own post, follow is made invisible and the more
                    // control is shown; for other posts, only more is hidden.
                    if (dynamic.getUid().equals(UserSession.getInstance().getUid())) {
                        if (followV.getVisibility() == View.VISIBLE) {
                            followV.setVisibility(View.INVISIBLE);
                        }
                        if (moreV.getVisibility() != View.VISIBLE) {
                            moreV.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (moreV.getVisibility() == View.VISIBLE) {
                            moreV.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Every full bind ends with closeV hidden.
                    hideFollowButton();
                }
                // The empty-comments tip depends on the top-level comment list only, so it is
                // refreshed even on partial binds.
                if (data.size() == 0) {
                    emptyTipV.setVisibility(View.VISIBLE);
                } else {
                    emptyTipV.setVisibility(View.GONE);
                }
                likeTv.setText(dynamic.getLikes() + "");
                commentTv.setText(dynamic.getComments());

                if (dynamic.getIsLike() == 1) {
                    likeTv.setLeftDrawable(likedIcon);
                } else {
                    likeTv.setLeftDrawable(unlikedIcon);
                }
            }
        }

        /**
         * Hides closeV; this is the whole effect of a "follow" payload.
         */
        void hideFollowButton() {
            closeV.setVisibility(View.GONE);
        }

        /**
         * Looks up the header views and sets their click handlers once for the holder's lifetime;
         * the handlers read the dynamic field when tapped.
         */
        private DynamicHeaderHolder(View itemView) {
            super(itemView);
            previewV = itemView.findViewById(R.id.preview_header);
            avatar = itemView.findViewById(R.id.headimg);
            nameTv = itemView.findViewById(R.id.nicheng);
            cityTv = itemView.findViewById(R.id.preview_canyuaddress);
            titleTv = itemView.findViewById(R.id.content);
            likeTv = itemView.findViewById(R.id.lay_like);
            dateTv = itemView.findViewById(R.id.time);
            commentTv = itemView.findViewById(R.id.lay_comment);
            mediaV = itemView.findViewById(R.id.container);
            attachV = itemView.findViewById(R.id.lay_attachment);
            followV = itemView.findViewById(R.id.preview_follow);
            moreV = itemView.findViewById(R.id.preview_more);
            closeV = itemView.findViewById(R.id.close_btn);
            vipIcon = itemView.findViewById(R.id.authv222);
            ageV = itemView.findViewById(R.id.lay_age);
            ageTv = itemView.findViewById(R.id.age);
            authV = itemView.findViewById(R.id.autvv22);
            onlineTv = itemView.findViewById(R.id.xiaxian);
            previewTv = itemView.findViewById(R.id.preview_header_tv);
            previewTv.setVisibility(View.GONE);
            commentBtn = itemView.findViewById(R.id.tv_make_comment);
            emptyTipV = itemView.findViewById(R.id.empty);
            sexIcon = itemView.findViewById(R.id.sex_icon);

            avatarPlaceholder = ContextCompat.getDrawable(context, R.drawable.user_pic_default);
            avatarErrorPlaceholder = ContextCompat.getDrawable(context, R.drawable.user_pic_fail);
            followedText = StringResources.getString(R.string.followed);
            unfollowText = StringResources.getString(R.string.follow);
            likedColor = ContextCompat.getColor(context, R.color.white);
            unlikedColor = ContextCompat.getColor(context, R.color.gray1);

            // Toggles the like on the post unless it belongs to the current user, then redraws row
            // 0 as a partial bind with the server's islike and nums values.
            likeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String duid = dynamic.getUid();
                    if (!TextUtils.isEmpty(duid) && duid.equals(UserSession.getInstance().getUid())) {
                        ToastUtils.showToastRes(R.string.self_like_self_comment);
                        return;
                    }
                    CommonHttp.addLike(dynamic.getId(), new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] data) {
                            if (code == 0) {
                                JSONObject object = JSON.parseObject(data[0]);
                                int isLike = object.getIntValue("islike");
                                int likes = object.getIntValue("nums");
                                dynamic.setIsLike(isLike);
                                dynamic.setLikes(likes);
                                notifyItemChanged(0, "payload");
                            } else {
                                ToastUtils.showToast(msg);
                            }
                        }
                    });
                }
            });
            commentBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isNotFastClick returning false means this is a rapid repeat tap, so the
                    // dialog is not opened again.
                    if (!ClickThrottle.isNotFastClick()) {
                        return;
                    }
                    ((AbsDynamicCommentActivity) context).showCommentDialog(false,
                            dynamic.getId(), dynamic.getUid(), null);
                }
            });

            commentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!ClickThrottle.isNotFastClick()) {
                        return;
                    }
                    ((AbsDynamicCommentActivity) context).showCommentDialog(false,
                            dynamic.getId(), dynamic.getUid(), null);
                }
            });
            previewV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In read-only mode, tapping the author area does nothing.
                    if (!readOnly) {
                        Navigator.openUserPage(context, dynamic.getUid());
                    }
                }
            });

            // Closing and following are handed to the host activity, which must be an
            // AbsDynamicActivity.
            closeV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AbsDynamicActivity) context).closeDynamic(dynamic);
                }
            });

            followV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AbsDynamicActivity) context).followUser(dynamic);
                }
            });
            moreV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

        }
    }

    // 评论与其回复按顺序平铺，找出 position 对应的条目
    private DynamicCommentBean getItemAt(int position) {
        // For example, with data [A with replies a1 and a2, B with none], the flat order is A, a1,
        // a2, B. Index 2 returns a2, and index 4 or higher returns null.
        int count = data.size();
        int currPos = 0;
        for (int i = 0; i < count; i++) {
            DynamicCommentBean parentBean = data.get(i);
            // Each top-level comment takes one slot before its replies; a null reply list counts
            // as no replies.
            if (currPos == position) {
                return parentBean;
            }
            currPos++;
            List<DynamicCommentBean> replyList = data.get(i).getReplylist();
            if (replyList != null) {
                int replySize = replyList.size();
                for (int j = 0; j < replySize; j++) {
                    if (position == currPos) {
                        return replyList.get(j);
                    }
                    currPos++;
                }
            }
        }
        return null;
    }

    /**
     * Same as scrollToCommentItem, but for a reply; both rely on the position saved at the last
     * bind.
     */
    public void scrollToReplyItem(DynamicCommentBean replyBean, int nextScrollPos) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(replyBean.getmPosition());
        }
        notifyItemRangeChanged(replyBean.getmPosition(), getItemCount(), "payload");
    }

    /**
     * Stops the current voice, redraws its row and tells the listener. playingComment stays set,
     * so a later tap on the same item takes the same-item branch.
     */
    public void stopVoiceAndNotify() {
        if (playingComment != null) {
            playingComment.setmVoicePlaying(false);
            notifyItemChanged(playingComment.getmPosition(), "payload");

            if (commentListener != null) {
                commentListener.onVoiceEnd(playingComment);
            }
        }
    }

    /**
     * Clears the playing state and redraws the row without calling onVoiceEnd, so any
     * listener-side playback is not told to stop here.
     */
    public void stopVoice() {
        if (playingComment != null) {
            playingComment.setmVoicePlaying(false);
            notifyItemChanged(playingComment.getmPosition(), "payload");
        }
        playingComment = null;
    }

    /**
     * Tells the host activity that the list is being reset, and drops the playing reference before
     * the new beans arrive.
     */
    @Override
    public void setData(List<DynamicCommentBean> data) {
        ((AbsDynamicActivity) context).onCommentListReset();

        playingComment = null;
        super.setData(data);
    }

    /**
     * This count must match getItemAt's flat layout plus the header: for [A with 2 replies, B with
     * none], it returns 3 + 1 + 1 = 5.
     */
    @Override
    public int getItemCount() {
        int commentCount = data.size();
        int count = 0;
        for (int i = 0; i < commentCount; i++) {
            ++count;
            List<DynamicCommentBean> replies = data.get(i).getReplylist();
            if (replies != null) {
                count += replies.size();
            }
        }
        // The extra slot is the header at position 0, which is why an empty comment list still
        // shows one row.
        ++count;
        return count;
    }

    /**
     * Top-level comments become COMMENT or VOICE_COMMENT and non-voice replies become REPLY; a
     * position with no bean also falls through to REPLY.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE.HEADER.ordinal() - 1;
        }
        DynamicCommentBean bean = getItemAt(position - 1);
        if (bean != null) {
            if (bean.ismParentNode()) {
                return bean.isVoice() ? VIEW_TYPE.VOICE_COMMENT.ordinal() : VIEW_TYPE.COMMENT.ordinal();
            } else {
                if (bean.isVoice()) {
                    return VIEW_TYPE.VOICE_REPLY.ordinal();
                }
            }
        }
        return VIEW_TYPE.REPLY.ordinal();
    }

    /**
     * All binding happens in this payload-aware overload. RecyclerView passes an empty payload
     * list for a full bind, and only the first payload is used.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }

        if (holder instanceof DynamicHeaderHolder) {
            ((DynamicHeaderHolder) holder).bindHeader(payload);
        } else {
            DynamicCommentBean bean = getItemAt(position - 1);
            if (bean != null) {
                // Saves the adapter position, header offset included, that the click, like, voice
                // and scroll code later use for notifyItemChanged.
                bean.setmPosition(position);
                // VoiceCommentHolder is a CommentHolder and VoiceReplyHolder is a ReplyHolder, so
                // these two checks cover all four row holders.
                if (holder instanceof CommentHolder) {
                    ((CommentHolder) holder).bindComment(bean, payload);
                } else if (holder instanceof ReplyHolder) {
                    ((ReplyHolder) holder).bindComment(bean, payload);
                }
            }
        }
    }

    /**
     * Left empty because RecyclerView calls the payload overload above, which does all the
     * binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    /**
     * The view types map one-to-one to layouts; the final branch handles VOICE_REPLY and any other
     * value.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE.HEADER.ordinal() - 1) {
            holder = new DynamicHeaderHolder(inflater.inflate(R.layout.head_dynamic, parent, false));
        } else if (viewType == VIEW_TYPE.COMMENT.ordinal()) {
            holder = new CommentHolder(inflater.inflate(R.layout.list_comment_item, parent, false));
        } else if (viewType == VIEW_TYPE.REPLY.ordinal()) {
            holder = new ReplyHolder(inflater.inflate(R.layout.list_reply_item, parent, false));
        } else if (viewType == VIEW_TYPE.VOICE_COMMENT.ordinal()) {
            holder = new VoiceCommentHolder(inflater.inflate(R.layout.list_voice_comment_item, parent, false));
        } else {
            holder = new VoiceReplyHolder(inflater.inflate(R.layout.list_voice_reply_item, parent, false));
        }
        return holder;
    }


    private View.OnClickListener onLikeClick;

    private View.OnClickListener onCommentClick;
    private View.OnClickListener onReplyClick;
    private View.OnClickListener onExpandClick;



    /**
     * Adapter position and bean of the comment whose like request was sent last; likeCallback
     * reads both.
     */
    private int likePosition;
    private DynamicCommentBean likingComment;

    private HttpCallback likeCallback;

    private Drawable likedIcon;
    private Drawable unlikedIcon;

    private View.OnClickListener onVoiceClick;
    /**
     * The voice comment or reply most recently started. The voice handlers set and clear it, and
     * so do stopVoice and setData.
     */
    private DynamicCommentBean playingComment;
    private Drawable voicePlayingIcon;
    private Drawable voiceStoppedIcon;


    /**
     * Can be null; every call site checks it before use.
     */
    private CommentActionListener commentListener;

    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    /**
     * Reply expand and collapse and voice playback are delegated through this interface.
     * onVoiceStart also receives the icon view found in the tapped item.
     */
    public interface CommentActionListener {
        void onShowReplies(DynamicCommentBean bean);
        void onHideReplies(DynamicCommentBean bean);
        void onVoiceStart(DynamicCommentBean bean, TextView icon);
        void onVoiceResume(DynamicCommentBean bean);
        void onVoicePause(DynamicCommentBean bean);
        void onVoiceEnd(DynamicCommentBean bean);
    }
}
