/*
 * Adapts a list of DynamicEntity posts for a RecyclerView and builds one of four row kinds from
 * the entity type: 1 is an image grid, 2 a video, 3 a voice clip, and any other value a plain
 * post. A single VideoView is inflated once and moved between rows. Video rows register their
 * DynamicVideoViewContainer by position, and autoPlayVideo, run when scrolling settles, attaches
 * the player to whichever container fits on screen. Voice playback is tracked through
 * playingEntity, playingView and each entity's voice-playing flag, and row refreshes use a payload
 * so that only the volatile parts rebind. Like, follow, share, preview and expand actions cast
 * context to AbsDynamicActivity, so the adapter must be created with such an activity.
 */
package app.dynamic.comments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.session.UserSession;
import app.util2.DensityUtils;
import app.util2.ScreenUtil;
import app.util2.StringResources;

import com.wildma.idcardcamera.R;
import com.dorlenia.quelian.custom.DrawableTextView;
import com.dorlenia.quelian.custom.DynamicVideoViewContainer;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.views.view.VideoView;

import router.Navigator;

import app.image.ImageLoader;

import app.listener.OnItemClickListener;
import callback.ResultCallback2;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseListAdapter<DynamicEntity> {

    /**
     * Subtracted from on-screen y positions, so it marks the screen y where the visible list area
     * starts; listBottomOffset is added in the bottom-edge tests as space lost at the bottom of
     * the screen.
     */
    private int listTopOffset;
    private int listBottomOffset;
    /**
     * Keyed by adapter position and filled on full binds of video rows. A position that is bound
     * again overwrites its entry, and only clear() empties the map.
     */
    private SparseArray<DynamicVideoViewContainer> videoContainers;

    /**
     * Set in onAttachedToRecyclerView, so autoPlayVideo must not run before the adapter is
     * attached.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Lets the first onScrolled event trigger autoPlayVideo. RecyclerView also reports onScrolled
     * when a layout changes the visible range, so playback can start before the user scrolls.
     */
    private boolean firstScroll = true;

    /**
     * The one player shared by all video rows. attachTo moves it into a container, and setData
     * pulls it out of its current parent.
     */
    private VideoView videoView;
    /**
     * True while a video is expanded. It is set on a frame click and kept in sync by
     * LargePlayCallback, and while it is true autoPlayVideo returns at once so the player is not
     * moved.
     */
    private boolean videoFullscreen;
    /**
     * Bounds used when a video frame is sized from its cover image: 200dp tall, and the screen
     * width minus 40dp wide.
     */
    private int videoMaxHeight;
    private int videoMaxWidth;

    private VoiceListener voiceListener;
    /**
     * The entity whose voice clip was started last. playingView is the container that was clicked
     * for it, and checkVoiceVisibility measures that container's position.
     */
    private DynamicEntity playingEntity;
    private View playingView;

    /**
     * When false, updateFollowState leaves the follow button as it is in every row.
     */
    private boolean showFollowButton;
    /**
     * 100dp. The bottom-edge tests in autoPlayVideo double it, which matches videoMaxHeight as the
     * assumed video height.
     */
    private int thumbMaxSize;
    /**
     * 22dp of slack: checkVoiceVisibility treats a voice row as gone only once its top is more
     * than this far above the list top.
     */
    private int cornerOffset;
    private int screenHeight;

    private String followedText;
    private String unfollowedText;
    private Drawable followedDrawable;
    private Drawable unfollowedDrawable;
    private Drawable unlikedDrawable;
    private Drawable likedDrawable;

    private int whiteColor;
    private int grayColor;

    /**
     * Resolves dp sizes, drawables and strings once, so binds don't repeat these lookups. The uid
     * argument is not stored.
     */
    public DynamicAdapter(Context context, String uid, int listTopOffset, int
            listBottomOffset, boolean showFollowButton) {
        super(context);
        this.unlikedDrawable = context.getDrawable(R.mipmap.bar_ic_like_dark);
        this.likedDrawable = context.getDrawable(R.mipmap.bar_ic_like_light);
        this.thumbMaxSize = DensityUtils.dpToPx(100);
        this.cornerOffset = DensityUtils.dpToPx(22);
        this.listTopOffset = listTopOffset;
        this.listBottomOffset = listBottomOffset;
        this.showFollowButton = showFollowButton;
        this.screenHeight = ScreenUtil.getInstance().getScreenHeight();
        // Inflated with no parent, so the view stays unattached until a container adopts it
        // through attachTo.
        videoView = (VideoView) LayoutInflater.from(context).inflate(R.layout.video_view, null);
        // The player reports its own large or small mode here, which also ends the fullscreen
        // guard when it returns to small.
        videoView.setLargePlayCallback(new VideoView.LargePlayCallback() {
            @Override
            public void largePlay(boolean large) {
                videoFullscreen = large;
            }
        });
        videoContainers = new SparseArray<>();
        videoMaxHeight = DensityUtils.dpToPx(200);
        // For example, on a 1080px-wide screen where 40dp is 120px, the widest video frame is
        // 960px.
        videoMaxWidth = ScreenUtil.getInstance().getScreenWidth() - DensityUtils.dpToPx(40);

        followedDrawable = ContextCompat.getDrawable(context, R.mipmap.bar_unselected_20);
        unfollowedDrawable = ContextCompat.getDrawable(context, R.mipmap.follow_ic_normal);
        followedText = StringResources.getString(R.string.bar_follow_yes);
        unfollowedText = StringResources.getString(R.string.bar_follow_normal);

        whiteColor = ContextCompat.getColor(context, R.color.white);
        grayColor = ContextCompat.getColor(context, R.color.gray1);
    }

    /**
     * Pauses rather than stops: playingEntity is kept, so a later click on the same row resumes
     * through onVoiceResume. It is called before a thumbnail preview and before a video is
     * expanded.
     */
    private void stopVoicePlay() {
        if (playingEntity == null) {
            return;
        }
        if (playingEntity.ismVoicePlaying()) {
            playingEntity.setmVoicePlaying(false);
            if (voiceListener != null) {
                voiceListener.onVoicePause(playingEntity);
            }
            // The "payload" rebind goes only to the row at the position stored on the entity by
            // VoiceViewHolder.bindBase. BaseViewHolder skips its full bind, and the voice
            // animation follows the cleared flag.
            notifyItemChanged(playingEntity.getmPosition(), "payload");
        }
    }

    /**
     * Scroll-specific pause and resume are used by autoPlayVideo, kept apart from the host
     * lifecycle and user pause calls below.
     */
    private void pauseVideoOnScroll() {
        if (videoView != null) {
            videoView.scrollPausePlay();
        }
    }

    private void resumeVideoOnScroll() {
        if (videoView != null) {
            videoView.scrollResumePlay();
        }
    }

    // Stops the playing voice clip once its item has scrolled above the top of the list.
    private void checkVoiceVisibility() {
        if (playingView == null || playingEntity == null) {
            return;
        }
        int[] location = new int[2];
        playingView.getLocationOnScreen(location);
        // Worked example with listTopOffset 200 and cornerOffset 66px: a top at screen y 150 gives
        // 16 and keeps playing, while a top at 120 gives -14 and stops.
        int playingViewDis = location[1] - listTopOffset + cornerOffset;
        if (playingViewDis < 0) {
            playingEntity.setmVoicePlaying(false);
            if (voiceListener != null) {
                voiceListener.onVoiceStop(playingEntity);
            }
            notifyItemChanged(playingEntity.getmPosition(), "payload");
            // Unlike stopVoicePlay, this drops the playing entity, so the next click on any voice
            // row starts fresh through onVoicePlay.
            playingEntity = null;
        }
    }

    public void setVideoBack(boolean back) {
        if (videoView != null) {
            videoView.setBack(back);
        }
    }

    /**
     * Forwards the host's pause and resume to the player. This is separate from pauseVideo and
     * resumeVideo, which call pausePlay and resumePlay.
     */
    public void pauseVideoOnHostPause() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    public void resumeVideoOnHostResume() {
        if (videoView != null) {
            videoView.onResume();
        }
    }

    public void pauseVideo() {
        if (videoView != null) {
            videoView.pausePlay();
        }
    }

    // Moves the shared player into the first video item that lies inside the visible area,
    // otherwise pauses it.
    public void autoPlayVideo() {
        if (videoFullscreen) {
            return;
        }
        // Nothing to place until some video row has been fully bound.
        if (videoContainers.size() <= 0) {
            return;
        }
        int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
        int secondVisiblePos;
        // The second candidate is the next item, clamped to the last index so the data.get below
        // stays in range.
        if (firstVisiblePos == data.size() - 1) {
            secondVisiblePos = firstVisiblePos;
        } else {
            secondVisiblePos = firstVisiblePos + 1;
        }
        int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
        DynamicEntity firstDynamic = data.get(firstVisiblePos);
        DynamicEntity secondDynamic = data.get(secondVisiblePos);
        // Both candidates are videos. The first wins while its top is below the list top.
        // Otherwise the second plays only if its bottom fits above the bottom bar.
        if (firstDynamic.getType() == 2 && secondDynamic.getType() == 2) {
            DynamicVideoViewContainer firstVideo = videoContainers.get(firstVisiblePos);
            DynamicVideoViewContainer secondVideo = videoContainers.get(secondVisiblePos);
            // The container may be missing when the first position has not had a full bind. In
            // that case nothing is changed.
            if (firstVideo != null) {
                int firstVideoOffset = firstVideo.getLocation()[1] - listTopOffset;
                if (firstVideoOffset > 0) {
                    // If this container already holds a playing player, only the scroll pause is
                    // undone. Otherwise the player moves here and starts the entity's href.
                    if (!firstVideo.isPlaying()) {
                        firstVideo.attachTo(videoView);
                        DynamicEntity param = firstVideo.getDynamicBean();
                        videoView.setPlayUrl(param.getHref());
                        videoView.play();
                    } else {
                        resumeVideoOnScroll();
                    }
                } else {
                    // The bottom is the top plus 2 * thumbMaxSize. With screenHeight 2340,
                    // listBottomOffset 150 and thumbMaxSize 300px, a top at 1500 gives -90 and
                    // plays, while a top at 1700 gives 110 and pauses.
                    int secondVideoOffset = secondVideo.getLocation()[1] + thumbMaxSize * 2 +
                            listBottomOffset - screenHeight;
                    if (secondVideoOffset < 0) {
                        if (!secondVideo.isPlaying()) {
                            secondVideo.attachTo(videoView);
                            DynamicEntity param = secondVideo.getDynamicBean();
                            videoView.setPlayUrl(param.getHref());
                            videoView.play();
                        } else {
                            resumeVideoOnScroll();
                        }
                    } else {
                        pauseVideoOnScroll();
                    }
                }
            }
        } else if (firstDynamic.getType() == 2) {
            DynamicVideoViewContainer firstVideo = videoContainers.get(firstVisiblePos);
            int firstVideoOffset = firstVideo.getLocation()[1] - listTopOffset;
            if (firstVideoOffset > 0) {
                if (!firstVideo.isPlaying()) {
                    firstVideo.attachTo(videoView);
                    DynamicEntity param = firstVideo.getDynamicBean();
                    videoView.setPlayUrl(param.getHref());
                    videoView.play();
                } else {
                    resumeVideoOnScroll();
                }
            } else {
                pauseVideoOnScroll();
            }
        } else if (secondDynamic.getType() == 2) {
            DynamicVideoViewContainer secondVideo = videoContainers.get(secondVisiblePos);
            int secondVideoTopOffset = secondVideo.getLocation()[1] - listTopOffset;
            int secondVideoBottomOffset = secondVideo.getLocation()[1] + thumbMaxSize * 2 +
                    listBottomOffset - screenHeight;
            if (secondVideoTopOffset > 0 && secondVideoBottomOffset < 0) {
                if (!secondVideo.isPlaying()) {
                    secondVideo.attachTo(videoView);
                    DynamicEntity param = secondVideo.getDynamicBean();
                    videoView.setPlayUrl(param.getHref());
                    videoView.play();
                } else {
                    resumeVideoOnScroll();
                }
            } else {
                pauseVideoOnScroll();
            }
        } else if (lastVisiblePos != -1 && lastVisiblePos != secondVisiblePos) {
            DynamicEntity lastDynamic = data.get(lastVisiblePos);
            if (lastDynamic.getType() == 2) {
                DynamicVideoViewContainer lastVideo = videoContainers.get(lastVisiblePos);
                int lastVideoTopOffset = lastVideo.getLocation()[1] - listTopOffset;
                int lastVideoBottomOffset = lastVideo.getLocation()[1] + thumbMaxSize * 2 +
                        listBottomOffset - screenHeight;
                if (lastVideoTopOffset > 0 && lastVideoBottomOffset < 0) {
                    if (!lastVideo.isPlaying()) {
                        lastVideo.attachTo(videoView);
                        DynamicEntity param = lastVideo.getDynamicBean();
                        videoView.setPlayUrl(param.getHref());
                        videoView.play();
                    } else {
                        resumeVideoOnScroll();
                    }
                } else {
                    pauseVideoOnScroll();
                }
            } else {
                pauseVideoOnScroll();
            }
        } else {
            pauseVideoOnScroll();
        }
    }

    @Override
    public void clear() {
        if (videoView != null) {
            videoView.pausePlay();
            videoView.onDetchWindow();
        }
        if (videoContainers != null) {
            videoContainers.clear();
        }
        super.clear();
    }

    public void destroyVideo() {
        if (videoView != null) {
            videoView.destroy();
        }
    }

    public void resumeVideo() {
        if (videoView != null) {
            videoView.resumePlay();
        }
    }

    @Override
    public void setData(List<DynamicEntity> data) {
        if (videoView != null) {
            videoView.stopPlay();
            ViewParent viewParent = videoView.getParent();
            if (viewParent != null) {
                ViewGroup parent = (ViewGroup) viewParent;
                parent.removeView(videoView);
            }
            videoView.onDetchWindow();
        }
        resetVoiceState();
        if (playingEntity != null) {
            playingEntity = null;
        }
        super.setData(data);
    }

    public void scrollToTop() {
        // Does nothing when the list is empty or recyclerView, the base-class field, is null.
        if (recyclerView != null && data.size() > 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    /**
     * True calls voicePlayPause and false calls voicePauseResume on the shared player. List items'
     * voice flags are not touched.
     */
    public void setVoicePaused(boolean paused) {
        if (paused) {
            if (videoView != null) {
                videoView.voicePlayPause();
            }
        } else {
            if (videoView != null) {
                videoView.voicePauseResume();
            }
        }
    }

    /**
     * Same as stopVoicePlay except that it reports onVoiceStop. It keeps playingEntity, which
     * setData clears afterwards.
     */
    public void resetVoiceState() {
        if (playingEntity == null) {
            return;
        }
        if (playingEntity.ismVoicePlaying()) {
            playingEntity.setmVoicePlaying(false);
            if (voiceListener != null) {
                voiceListener.onVoiceStop(playingEntity);
            }
            notifyItemChanged(playingEntity.getmPosition(), "payload");
        }
    }

    @Override
    public int getItemViewType(int position) {
        DynamicEntity entity = data.get(position);
        if (entity.getType() == 1) {
            return 1;
        } else if (entity.getType() == 2) {
            return 2;
        } else if (entity.getType() == 3) {
            return 3;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The cast needs a LinearLayoutManager or a subclass; any other manager throws
        // ClassCastException here.
        this.layoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once scrolling settles, the player is placed again and a voice row that has left
                // the top is stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlayVideo();
                    checkVoiceVisibility();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (firstScroll) {
                    firstScroll = false;
                    autoPlayVideo();
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position,
                                 List payloads) {
        Object payload;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        } else {
            payload = null;
        }
        // bindBase is overridden by each holder subclass, so every branch reaches the holder's own
        // version.
        if (holder instanceof ThumbViewHolder) {
            final ThumbViewHolder thumbViewHolder = (ThumbViewHolder) holder;
            thumbViewHolder.bindBase(data.get(position), position, payload);
        } else if (holder instanceof VideoViewHolder) {
            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
            videoViewHolder.bindBase(data.get(position), position, payload);
        } else if (holder instanceof VoiceViewHolder) {
            final VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
            voiceViewHolder.bindBase(data.get(position), position, payload);
        } else {
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            baseViewHolder.bindBase(data.get(position), position, payload);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ThumbViewHolder(inflater.inflate(R.layout.list_item_dynamic_thumb,
                    parent, false));
        } else if (viewType == 2) {
            return new VideoViewHolder(inflater.inflate(R.layout.list_item_dynamic_video,
                    parent, false));
        } else if (viewType == 3) {
            return new VoiceViewHolder(inflater.inflate(R.layout.list_item_dynamic_voice,
                    parent, false));
        }
        return new BaseViewHolder(inflater.inflate(R.layout.list_item_dynamic, parent, false));
    }

    /**
     * onVoicePlay also gets the clicked container's second child as a TextView, so the host can
     * update it while the clip plays.
     */
    public interface VoiceListener {

        void onVoicePlay(DynamicEntity dynamic, TextView timeText);

        void onVoiceResume(DynamicEntity dynamic);

        void onVoicePause(DynamicEntity dynamic);

        void onVoiceStop(DynamicEntity dynamic);
    }

    /**
     * Every method defaults to doing nothing. onPlayVideo and onPreviewImages forward to
     * onVideoReady and onImagePreview, so implementers may override either name.
     */
    public interface OnDynamicActionListener {
        default void onAvatarClick(DynamicEntity entity) {}
        default void onCommentClick(DynamicEntity entity) {}
        default void onLikeClick(DynamicEntity entity, TextView view) {}
        default void onShareClick(DynamicEntity entity) {}
        default void onVideoReady(FrameLayout container, View playButton, VideoView videoView) {}
        default void onPlayVideo(FrameLayout container, View controller, VideoView videoView) { onVideoReady(container, controller, videoView); }
        default void onImagePreview(ArrayList<String> images, int position, ResultCallback2<Boolean> callback) {}
        default void onPreviewImages(ArrayList<String> images, int position, ResultCallback2<Boolean> callback) { onImagePreview(images, position, callback); }
    }

    /**
     * Joins both interfaces. onVoicePlay with a TextView forwards to onVoicePrepare, and
     * onVoiceResume forwards to the one-argument onVoicePlay.
     */
    public interface DynamicActionCallback extends OnDynamicActionListener, VoiceListener {
        default void onUserClick(DynamicEntity entity) { onAvatarClick(entity); }
        default void onVoicePlay(DynamicEntity dynamic, TextView timeText) { onVoicePrepare(dynamic, timeText); }
        default void onVoiceResume(DynamicEntity dynamic) { onVoicePlay(dynamic); }
        default void onVoicePause(DynamicEntity dynamic) {}
        default void onVoiceStop(DynamicEntity dynamic) {}
        default void onVoicePlay(DynamicEntity dynamic) {}
        default void onVoicePrepare(DynamicEntity dynamic, TextView timeText) {}
        default void onVoiceReset(DynamicEntity dynamic) {}
    }

    private OnDynamicActionListener dynamicActionListener;

    /**
     * A listener that also implements DynamicActionCallback is installed as the voice listener
     * too.
     */
    public void setDynamicActionListener(OnDynamicActionListener listener) {
        dynamicActionListener = listener;
        if (listener instanceof DynamicActionCallback) setVoiceListener((DynamicActionCallback) listener);
    }

    /**
     * Both methods only install the callback as the voice listener.
     */
    public void setActionListener(DynamicActionCallback callback) { setVoiceListener(callback); }

    public void setActionCallback(DynamicActionCallback callback) { setVoiceListener(callback); }

    public void clearData() { clear(); }

    public void refreshItems() { notifyDataSetChanged(); }

    /**
     * Shows a three-column image grid. The thumbs field holds the bound entity, so the click
     * listener created once in the constructor reads the current post.
     */
    private class ThumbViewHolder extends BaseViewHolder {

        private TextView hiddenText;
        RecyclerView thumbList;
        ImageListAdapter thumbAdapter;
        private DynamicEntity thumbs;

        @Override
        void bindBase(DynamicEntity dynamic, int position, Object payload) {
            super.bindBase(dynamic, position, payload);
            thumbs = dynamic;
            // Images reload only on full binds, so payload refreshes keep the grid as it is.
            if (payload == null) {
                if (thumbAdapter != null) {
                    thumbAdapter.setItems(dynamic.getThumbs());
                }
            }
        }

        private ThumbViewHolder(View itemView) {
            super(itemView);
            hiddenText = itemView.findViewById(R.id.hidden_text_in_list_item_dynamic);
            hiddenText.setVisibility(View.INVISIBLE);
            thumbList = itemView.findViewById(R.id.recycler_view_dynamic);
            thumbList.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager
                    .VERTICAL, false));
            GridSpacingDecoration decoration = new GridSpacingDecoration(context, 0, 3.0F, 3.0F);
            decoration.setIncludeEdge(true);
            thumbList.addItemDecoration(decoration);
            // Every ACTION_UP also clicks the whole row. Returning false leaves the event to the
            // grid, so image taps still reach thumbAdapter.
            thumbList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        itemView.performClick();
                    }
                    return false;
                }
            });
            thumbAdapter = new ImageListAdapter(context);
            thumbAdapter.setOnItemClickListener(new OnItemClickListener<String>() {

                @Override
                public void onItemClick(String item, int position) {
                    // The video and voice are paused before the preview opens, and the video
                    // resumes when the activity reports back through the callback.
                    pauseVideo();
                    stopVoicePlay();
                    ((AbsDynamicActivity) context).previewThumbs(thumbs.getThumbs(), position, new
                            ResultCallback2<Boolean>() {
                                @Override
                                public void onResult(Boolean result) {
                                    resumeVideo();
                                }
                            });
                }
            });
            thumbList.setAdapter(thumbAdapter);
        }
    }

    private class VideoViewHolder extends BaseViewHolder {

        private FrameLayout videoFrame;
        private View coverView;
        private DynamicVideoViewContainer videoContainer;
        private ImageView thumbImage;
        private View overlayView;
        private int boundPosition;
        private DynamicEntity boundEntity;
        private TextView hiddenText;

        @Override
        void bindBase(DynamicEntity dynamic, int position, Object payload) {
            super.bindBase(dynamic, position, payload);
            boundEntity = dynamic;
            boundPosition = position;
            // On a full bind the container is rebound to the new entity and registered by
            // position. The cover and overlay are reset to visible, and the cover image is loaded
            // asynchronously.
            if (payload == null) {
                videoContainer.setDynamicBean(dynamic);
                // Removes the shared player if it was left here by a previous entity, so a
                // recycled row does not show the old video.
                if (videoContainer.getChildCount() > 0) {
                    videoContainer.removeAllViews();
                }
                videoContainers.put(position, videoContainer);
                if (thumbImage != null) {
                    if (thumbImage.getVisibility() == View.INVISIBLE) {
                        thumbImage.setVisibility(View.VISIBLE);
                    }
                    thumbImage.setImageDrawable(null);
                }
                if (overlayView != null) {
                    if (overlayView.getVisibility() == View.INVISIBLE) {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                }
                ImageLoader.loadDrawable(context, dynamic.getVideoThumb(), new ImageLoader
                        .ImageLoadCallback() {
                    @Override
                    public void onLoaded(Drawable drawable) {
                        float dw = drawable.getIntrinsicWidth();
                        float dh = drawable.getIntrinsicHeight();
                        // The result is applied only while the holder is still bound to the
                        // entity the load was requested for.
                        if (boundEntity != dynamic) {
                            return;
                        }
                        if (boundEntity != null) {
                            // Stores the cover's intrinsic size on the entity before the frame is
                            // sized.
                            boundEntity.setmVideoWidth(dw);
                            boundEntity.setmVideoHeight(dh);
                        }
                        if (videoFrame != null) {
                            // Height is fixed first. For a 1280x720 cover with 600px height: vw =
                            // 1066, which is wider than a 960px maximum, so vw = 960 and vh = 540.
                            // A 720x1280 cover gives 337x600.
                            int vh = videoMaxHeight;
                            int vw = (int) (vh * dw / dh);
                            if (dw > dh && vw > videoMaxWidth) {
                                vw = videoMaxWidth;
                                vh = (int) (vw * (dh / dw));
                            }
                            ViewGroup.LayoutParams layoutParams = videoFrame.getLayoutParams();
                            layoutParams.width = vw;
                            layoutParams.height = vh;
                            videoFrame.requestLayout();
                        }
                        if (thumbImage != null) {
                            thumbImage.setImageDrawable(drawable);
                        }
                    }

                    // A failed load keeps whatever frame size and blank cover the row already had.
                    @Override
                    public void onFailed() {

                    }
                });
            }
        }

        private VideoViewHolder(View itemView) {
            super(itemView);
            hiddenText = itemView.findViewById(R.id.hidden_text_in_list_item_dynamic);
            hiddenText.setVisibility(View.INVISIBLE);
            videoFrame = itemView.findViewById(R.id.container);
            coverView = itemView.findViewById(R.id.video_cover);
            videoContainer = itemView.findViewById(R.id.container_view);
            thumbImage = itemView.findViewById(R.id.big_thumb);
            overlayView = itemView.findViewById(R.id.video_opaque_cover);
            // Pauses the voice and sets the fullscreen guard before expanding. A container that is
            // already playing is paused; otherwise the player is attached and started first. The
            // list then scrolls to bring the row into view.
            videoFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopVoicePlay();
                    if (videoContainer.isPlaying()) {
                        videoView.pausePlay();
                        videoFullscreen = true;
                        ((AbsDynamicActivity) context).expandVideo(videoFrame, coverView,
                                videoView);
                    } else {
                        videoFullscreen = true;
                        videoContainer.attachTo(videoView);
                        DynamicEntity dynamic = videoContainer.getDynamicBean();
                        videoView.setPlayUrl(dynamic.getHref());
                        videoView.play();
                        ((AbsDynamicActivity) context).expandVideo(videoFrame, coverView,
                                videoView);
                    }
                    recyclerView.smoothScrollToPosition(boundPosition);
                }
            });
            // Stop and pause show the cover and overlay again, while start and resume hide them.
            // INVISIBLE keeps their layout space.
            videoContainer.setPlayEventListener(new DynamicVideoViewContainer.PlayEventListener() {
                @Override
                public void onStopPlay() {
                    if (thumbImage != null) {
                        if (thumbImage.getVisibility() != View.VISIBLE) {
                            thumbImage.setVisibility(View.VISIBLE);
                        }
                    }
                    if (overlayView != null) {
                        if (overlayView.getVisibility() != View.VISIBLE) {
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPausePlay() {
                    if (thumbImage != null) {
                        if (thumbImage.getVisibility() != View.VISIBLE) {
                            thumbImage.setVisibility(View.VISIBLE);
                        }
                    }
                    if (overlayView != null) {
                        if (overlayView.getVisibility() != View.VISIBLE) {
                            overlayView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onResumePlay() {
                    if (thumbImage != null) {
                        if (thumbImage.getVisibility() == View.VISIBLE) {
                            thumbImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (overlayView != null) {
                        if (overlayView.getVisibility() == View.VISIBLE) {
                            overlayView.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onStartPlay() {
                    if (thumbImage != null) {
                        if (thumbImage.getVisibility() == View.VISIBLE) {
                            thumbImage.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (overlayView != null) {
                        if (overlayView.getVisibility() == View.VISIBLE) {
                            overlayView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
        }
    }

    private class VoiceViewHolder extends BaseViewHolder {

        private View voiceContainer;
        private ImageView voiceIcon;
        private TextView voiceLength;
        private AnimationDrawable voiceAnimation;
        private TextView hiddenText;

        @Override
        void bindBase(DynamicEntity dynamic, int position, Object payload) {
            super.bindBase(dynamic, position, payload);
            // The container's tag feeds voiceClickListener, and the stored position feeds every
            // notifyItemChanged for this entity.
            voiceContainer.setTag(dynamic);
            dynamic.setmPosition(position);
            if (payload == null) {
                voiceLength.setText(dynamic.getLength() + "s");
            }
            // Runs on every bind, including payload ones, so a flag change shows as soon as the
            // row is notified.
            if (dynamic.ismVoicePlaying()) {
                if (voiceAnimation != null) {
                    voiceAnimation.start();
                }
            } else {
                if (voiceAnimation != null) {
                    // Returns the icon to its first frame before stopping, so a stopped row always
                    // looks the same.
                    voiceAnimation.selectDrawable(0);
                    voiceAnimation.stop();
                }
            }
        }

        private VoiceViewHolder(View itemView) {
            super(itemView);
            hiddenText = itemView.findViewById(R.id.hidden_text_in_list_item_dynamic);
            hiddenText.setVisibility(View.INVISIBLE);
            voiceContainer = itemView.findViewById(R.id.dynamic_voice_container);
            voiceIcon = itemView.findViewById(R.id.imageView18);
            voiceLength = itemView.findViewById(R.id.dynamic_voice_time);
            // Requires the layout to give this icon an AnimationDrawable.
            voiceAnimation = (AnimationDrawable) voiceIcon.getDrawable();
            voiceContainer.setOnClickListener(voiceClickListener);
        }
    }

    private class BaseViewHolder extends RecyclerView.ViewHolder {

        private View ownerArea;
        private View followArea;
        private View avatarLayout;
        private ImageView avatarImage;
        private TextView nicknameText;
        private TextView cityText;
        private TextView timeText;
        private TextView contentText;
        private ImageView followButton;
        private DrawableTextView likeButton;
        private TextView commentText;
        private TextView hiddenText;
        private ImageView genderIcon;
        View genderContainer;
        TextView ageText;
        ImageView vipIcon;

        void bindBase(DynamicEntity dynamic, int position, Object payload) {
            // A "follow" payload refreshes only the follow button and returns, leaving like and
            // comment counts as they were.
            if ("follow".equals(payload)) {
                updateFollowState(dynamic);
                return;
            }
            if (payload == null) {
                // Tags every clickable view with the entity, because the shared listeners read the
                // post from the tag.
                itemView.setTag(dynamic);
                likeButton.setTag(dynamic);
                followButton.setTag(dynamic);
                avatarLayout.setTag(dynamic);
                followArea.setTag(dynamic);
                ownerArea.setTag(dynamic);
                UserEntity ui = dynamic.getUserInfo();
                // A sex value of 1 picks the first style; every other value gets the second.
                if (ui.getSex() == 1) {
                    genderContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_gender_male));
                    genderIcon.setImageResource(R.mipmap.pro_ic_boy_big);
                } else {
                    genderContainer.setBackground(ContextCompat.getDrawable(context, R.mipmap.bg_gender_female));
                    genderIcon.setImageResource(R.mipmap.pro_ic_girl_big);
                }
                ageText.setText(ui.getAge() + "");
                if (ui.getIsVip() == 1) {
                    vipIcon.setVisibility(View.VISIBLE);
                } else {
                    vipIcon.setVisibility(View.GONE);
                }
                ImageLoader.load(context, ui.getAvatar(), avatarImage);
                nicknameText.setText(ui.getUserNickname());
                cityText.setText(dynamic.getUserInfo().getCity());
                timeText.setText(dynamic.getDatetime());
                if (TextUtils.isEmpty(dynamic.getTitle())) {
                    contentText.setVisibility(View.GONE);
                } else {
                    contentText.setVisibility(View.VISIBLE);
                    contentText.setText(dynamic.getTitle());
                }
                // The share area is visible only on the signed-in user's own posts. INVISIBLE
                // keeps the header layout steady.
                if (dynamic.getUid().equals(UserSession.getInstance().getUserId())) {
                    if (ownerArea.getVisibility() != View.VISIBLE) {
                        ownerArea.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (ownerArea.getVisibility() == View.VISIBLE) {
                        ownerArea.setVisibility(View.INVISIBLE);
                    }
                }
                updateFollowState(dynamic);
            }
            // Like state and counts refresh on every bind, so any payload other than "follow"
            // updates them. An isLike of 0 shows the unliked icon, and any other value the liked
            // one.
            if (dynamic.getIsLike() == 0) {
                likeButton.setLeftDrawable(unlikedDrawable);
            } else {
                likeButton.setLeftDrawable(likedDrawable);
            }
            likeButton.setText(dynamic.getLikes() + "");
            commentText.setText(dynamic.getComments());
        }

        /**
         * Hides the button on one's own posts. Otherwise an isAttent of 1 shows the followed icon
         * and any other value the follow icon.
         */
        void updateFollowState(DynamicEntity dynamic) {
            if (showFollowButton) {
                if (dynamic.getUid().equals(UserSession.getInstance().getUserId())) {
                    if (followButton.getVisibility() == View.VISIBLE) {
                        followButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (followButton.getVisibility() != View.VISIBLE) {
                        followButton.setVisibility(View.VISIBLE);
                    }
                    if (dynamic.getUserInfo().getIsAttent() == 1) {
                        followButton.setImageResource(R.mipmap.bar_unselected_20);
                    } else {
                        followButton.setImageResource(R.mipmap.follow_ic_normal);
                    }
                }
            }
        }

        private BaseViewHolder(View itemView) {
            super(itemView);
            hiddenText = itemView.findViewById(R.id.hidden_text_in_list_item_dynamic);
            hiddenText.setVisibility(View.INVISIBLE);
            avatarLayout = itemView.findViewById(R.id.layout_avatar_in_dynamic);
            avatarImage = itemView.findViewById(R.id.avatar_in_list_item_dynamic);
            nicknameText = itemView.findViewById(R.id.tv_nickname);
            cityText = itemView.findViewById(R.id.tv_region);
            timeText = itemView.findViewById(R.id.time);
            contentText = itemView.findViewById(R.id.content);
            followButton = itemView.findViewById(R.id.dynamic_attention);
            likeButton = itemView.findViewById(R.id.tv_like);
            commentText = itemView.findViewById(R.id.tv_comment);
            followArea = itemView.findViewById(R.id.dynamic_follow_area);
            ownerArea = itemView.findViewById(R.id.dynamic_follow);
            genderIcon = itemView.findViewById(R.id.pro_img_sex);
            // likeButton toggles the like, followButton and followArea the follow, and ownerArea
            // (shown on one's own posts only) shares the post.
            // Each listener reads the entity from the view's tag, which is set in bindBase.
            itemView.setOnClickListener(itemClickListener2);
            likeButton.setOnClickListener(likeClickListener);
            followButton.setOnClickListener(followClickListener);
            avatarLayout.setOnClickListener(avatarClickListener);
            followArea.setOnClickListener(followClickListener);
            ownerArea.setOnClickListener(shareClickListener);
            genderContainer = itemView.findViewById(R.id.pro_box_sex);
            ageText = itemView.findViewById(R.id.pro_tv_age);
            vipIcon = itemView.findViewById(R.id.pro_iv_vip);
        }
    }

    private View.OnClickListener itemClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            if (dynamic != null && itemClickListener != null) {
                // The position argument is always 0, not the adapter position.
                itemClickListener.onItemClick(dynamic, 0);
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            ((AbsDynamicActivity) context).share(dynamic);
        }
    };

    private View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            ((AbsDynamicActivity) context).comment(dynamic);
        }
    };

    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            ((AbsDynamicActivity) context).toggleFollow(dynamic);
        }
    };

    private View.OnClickListener likeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            ((AbsDynamicActivity) context).toggleLike(dynamic);
        }
    };

    private View.OnClickListener avatarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the profile only for other users, so tapping one's own avatar does nothing.
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            if (dynamic != null && !dynamic.getUid().equals(UserSession.getInstance()
                    .getUserId())) {
                Navigator.openProfile(context, dynamic.getUid());
            }
        }
    };

    /**
     * Handles three cases. With nothing started, it plays. Clicking the started row again toggles
     * pause and resume. Clicking a different row stops the old clip and plays the new one.
     */
    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicEntity dynamic = (DynamicEntity) v.getTag();
            if (playingEntity == null) {
                // Relies on the container's second child being the time TextView.
                ViewGroup parent = (ViewGroup) v;
                TextView playingText = (TextView) parent.getChildAt(1);
                dynamic.setmVoicePlaying(true);
                playingEntity = dynamic;
                playingView = v;
                if (voiceListener != null) {
                    voiceListener.onVoicePlay(dynamic, playingText);
                }
            } else {
                // 列表中点击的自己
                if (playingEntity.getId().equals(dynamic.getId())) {
                    // Toggles only the flag and the callback; playingEntity stays the same.
                    if (dynamic.ismVoicePlaying()) {
                        dynamic.setmVoicePlaying(false);
                        if (voiceListener != null) {
                            voiceListener.onVoicePause(playingEntity);
                        }
                    } else {
                        dynamic.setmVoicePlaying(true);
                        if (voiceListener != null) {
                            voiceListener.onVoiceResume(playingEntity);
                        }
                    }
                } else {
                    // The old row is rebound so its animation stops, and it is reported as stopped
                    // before the new clip is announced and becomes the playing entity.
                    ViewGroup parent = (ViewGroup) v;
                    TextView playingText = (TextView) parent.getChildAt(1);
                    if (playingEntity.ismVoicePlaying()) {
                        playingEntity.setmVoicePlaying(false);
                        notifyItemChanged(playingEntity.getmPosition(), "payload");
                    }
                    if (voiceListener != null) {
                        voiceListener.onVoiceStop(playingEntity);
                    }
                    if (voiceListener != null) {
                        voiceListener.onVoicePlay(dynamic, playingText);
                    }
                    dynamic.setmVoicePlaying(true);
                    playingEntity = dynamic;
                    playingView = v;
                }
            }
            // Rebinds the clicked row with a payload, so its animation follows the updated flag.
            notifyItemChanged(dynamic.getmPosition(), "payload");
        }
    };
}
