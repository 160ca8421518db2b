/*
 * Shows one user's posts in a refreshable list, with a profile header and publish button only when
 * isSelf is set. Pages come from one of two HTTP calls, chosen by whether userId equals the
 * signed-in user's id. The adapter is created once, on the first createAdapter call. It forwards
 * voice actions to the host AbsDynamicActivity and registers this fragment for its playback
 * callbacks, which flip the adapter's voice-paused flag. Host lifecycle calls pause, resume and
 * destroy the adapter's video playback, so the host must forward onActivityResult, onPause,
 * onResume and onDestroy.
 */
package app.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter2.BaseListAdapter;
import app.dynamic.comments.DynamicAdapter;
import app.image.ImageLoader;
import app.listener.OnItemClickListener;
import app.media.PlaybackListener;
import app.session.UserSession;
import app.util2.ClickThrottle;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.dynamic.AbsDynamicActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DynamicEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;
import com.dorlenia.quelian.ui.DynamicDetailsActivity;
import com.dorlenia.quelian.ui.DynamicPublishActivity;
import com.dorlenia.quelian.ui.MyDyNamicActivity;

import java.util.List;

public class MineDynamicFragment extends OneShotHolder implements OnItemClickListener<DynamicEntity>, PlaybackListener {
    private CommonRefreshView refreshView;
    private DynamicAdapter adapter;
    private String tag;
    /**
     * Chooses both the layout and whether the header views and publish button are looked up; they
     * stay null when it is false.
     */
    private boolean isSelf;
    private int listType;
    private int listSubType;
    private String userId;
    private ImageView publishButton;

    private View headerView;
    private ImageView avatarView;
    private TextView nicknameView;
    private ImageView sexIconView;
    private ImageView vipIconView;
    private TextView ageView;
    private TextView signatureView;
    private View sexBackgroundView;
    private Drawable maleDrawable;
    private Drawable femaleDrawable;

    /**
     * No fields are assigned here; userId, listType, listSubType, isSelf and tag are set only in
     * bindArguments.
     */
    public MineDynamicFragment(Context context, ViewGroup parent, String userId, int listType, int listSubType, boolean isSelf, String tag) {
        super(context, parent, userId, listType, listSubType, isSelf, tag);
    }

    @Override
    public void onPlayStart() {
        // The play-state callbacks set voice-paused to true on start and resume, and to false on
        // pause, stop and end.
        if (adapter != null) {
            adapter.setVoicePaused(true);
        }
    }

    @Override
    protected int getLayoutId() {
        // A true isSelf gives the vertical layout with the header, and false gives the horizontal
        // one.
        return isSelf ? R.layout.content_mine_vertical : R.layout.content_mine_horizontal;
    }

    @Override
    public void initViews() {
        maleDrawable = context.getDrawable(R.mipmap.icon_sex_male_white);
        femaleDrawable = context.getDrawable(R.mipmap.icon_sex_female_white);

        // The header shows the signed-in session user, not the user named by userId.
        final UserEntity user = UserSession.getInstance().getUser();
        headerView = findViewById(R.id.layout_mine);
        if (isSelf) {
            publishButton = findViewById(R.id.iv_publish);
            publishButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Request code 1000 is the one onActivityResult checks before reloading. The
                    // cast throws ClassCastException unless the host is MyDyNamicActivity.
                    Intent intent = new Intent(context, DynamicPublishActivity.class);
                    ((MyDyNamicActivity) context).startActivityForResult(intent, 1000);
                }
            });
            sexBackgroundView = findViewById(R.id.background);
            avatarView = findViewById(R.id.sdv_mine_head);
            nicknameView = findViewById(R.id.tv_mine_nickname);
            vipIconView = findViewById(R.id.iv_mine_vip);
            sexIconView = findViewById(R.id.iv_mine_sex);
            avatarView = findViewById(R.id.sdv_mine_head);
            signatureView = findViewById(R.id.tv_mine_signature);
            ageView = findViewById(R.id.tv_mine_age);

            ImageLoader.display(context, user.getAvatar(), avatarView);
            nicknameView.setText(user.getUserNickname());
            // Only an isVip value of 0 hides the badge; any other value shows it.
            if (user.getIsVip() == 0) {
                vipIconView.setVisibility(View.GONE);
            } else {
                vipIconView.setVisibility((View.VISIBLE));
            }
            // Only sex value 1 picks the male icon and background; 0, 2 or any other value falls
            // to the female branch.
            if (user.getSex() == 1) {
                sexIconView.setImageDrawable(maleDrawable);
                sexBackgroundView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_mine_male));
            } else {
                sexIconView.setImageDrawable(femaleDrawable);
                sexBackgroundView.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_bg_mine_female));
            }
            signatureView.setText(user.getSignature());
            // Concatenating with an empty string turns the age into text before it is shown.
            ageView.setText("" + user.getAge());
        }

        refreshView = findViewById(R.id.refresh_view);
        // The comparison runs on userId, so userId must be non-null by this point; the same test
        // picks the HTTP call in loadData.
        if (userId.equals(UserSession.getInstance().getUserId())) {
            refreshView.setEmptyLayoutId(R.layout.layout_empty_dynamic_mine);
        } else {
            refreshView.setEmptyLayoutId(R.layout.layout_empty_dynamic_other);
        }
        refreshView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<DynamicEntity>() {
            @Override
            public BaseListAdapter<DynamicEntity> createAdapter() {
                // Later createAdapter calls return the same adapter, so the listeners and the
                // playback-listener registration are attached only once.
                if (adapter == null) {
                    adapter = new DynamicAdapter(context, userId, listType, listSubType, false);
                    adapter.setOnItemClickListener(MineDynamicFragment.this);
                    adapter.setVoiceListener(new DynamicAdapter.VoiceListener() {
                        @Override
                        public void onVoiceResume(DynamicEntity item) {
                            ((AbsDynamicActivity) context).playVoice(item.getVoice());
                        }

                        @Override
                        public void onVoicePause(DynamicEntity item) {
                            ((AbsDynamicActivity) context).stopVoice();
                        }

                        @Override
                        public void onVoicePlay(DynamicEntity item, TextView v) {
                            ((AbsDynamicActivity) context).startVoiceTimer(item.getLength(), v);
                            ((AbsDynamicActivity) context).startVoice(item.getVoice());
                        }

                        @Override
                        public void onVoiceStop(DynamicEntity item) {
                            ((AbsDynamicActivity) context).resetVoice();
                        }
                    });
                    ((AbsDynamicActivity) context).setPlaybackListener(MineDynamicFragment.this);
                }
                return adapter;
            }

            @Override
            public void loadData(int page, int pageSize, final CommonRefreshView.DataHelper.DataCallback<DynamicEntity> callback) {
                HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>> listCallback =
                        new HttpEntityCallBack<BaseEntity<ListEntity<DynamicEntity>>>() {
                            @Override
                            public void onError(int code, String info) {
                                // After the base error handling, the refresh view is told this
                                // page failed.
                                super.onError(code, info);
                                callback.onFailure();
                            }

                            @Override
                            public void onSuccess(BaseEntity<ListEntity<DynamicEntity>> response, String info) {
                                // The page list is unwrapped twice: the response's data is a
                                // ListEntity, whose data is the list.
                                List<DynamicEntity> list = response.getData().getData();
                                callback.onSuccess(list);
                            }
                        };
                // getMineList lists only the signed-in user's posts; another user's come from getHomeList.
                if (userId.equals(UserSession.getInstance().getUserId())) {
                    HttpUtils.getDyNamicgetMineList(page, pageSize, listCallback);
                } else {
                    HttpUtils.getHomeList(userId, page, pageSize, listCallback);
                }
            }

            @Override
            public void onLoaded(List<DynamicEntity> list, int page) {
                // A 500 ms delay runs after the page is handed over. Then the list scrolls to the
                // top and video auto-play starts. The adapter check repeats because the runnable
                // runs later.
                refreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.scrollToTop();
                            adapter.autoPlayVideo();
                        }
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void bindArguments(Object... arguments) {
        super.bindArguments(arguments);
        // Arguments are read by position and cast. Passing them in another order than userId,
        // listType, listSubType, isSelf, tag, which is the order the constructor hands them to
        // super, throws ClassCastException.
        userId = (String) arguments[0];
        listType = (int) arguments[1];
        listSubType = (int) arguments[2];
        isSelf = (boolean) arguments[3];
        tag = (String) arguments[4];
    }

    public void refreshData() {
        // A refresh starts only when takeFirstRun() returns true, and only once the views exist.
        if (takeFirstRun()) {
            if (refreshView != null) {
                refreshView.refresh();
            }
        }
    }

    /**
     * Handed on by the host: a post published from iv_publish (request code 1000) reloads the list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            refreshView.refresh();
        }
    }

    @Override
    public void onItemClick(DynamicEntity item, int position) {
        // Taps that ClickThrottle treats as too fast are dropped, so a double tap opens the
        // details screen once.
        if (!ClickThrottle.isNotFastClick()) {
            return;
        }
        DynamicDetailsActivity.start(context, item, true);
    }

    @Override
    public void onPlayPause() {
        if (adapter != null) {
            adapter.setVoicePaused(false);
        }
        if (adapter != null) {
            adapter.resetVoiceState();
        }
    }

    @Override
    public void onDestroy() {
        // Video is destroyed before the base teardown runs.
        if (adapter != null) {
            adapter.destroyVideo();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The adapter is marked as backgrounded before its video pauses, and onResume clears the
        // mark before resuming. Voice state is also reset on pause.
        super.onPause();
        if (adapter != null) {
            adapter.setVideoBack(true);
            adapter.pauseVideoOnHostPause();
        }
        if (adapter != null) {
            adapter.resetVoiceState();
        }
    }

    @Override
    public void onPlayEnd() {
        if (adapter != null) {
            adapter.setVoicePaused(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            adapter.setVideoBack(false);
            adapter.resumeVideoOnHostResume();
        }
    }

    @Override
    public void onPlayStop() {
        if (adapter != null) {
            adapter.setVoicePaused(false);
        }
    }

    @Override
    public void onPlayResume() {
        if (adapter != null) {
            adapter.setVoicePaused(true);
        }
    }
}
