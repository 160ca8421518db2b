/*
 * Shows the profile of a user passed in the launching intent under the "user" extra: avatar,
 * nickname, price line, sex badge, city and age. It then either plays that user's video or, when
 * there is none, hides the player and shows the avatar as a cover. Chat and call buttons hand the
 * user or its id to Navigator and CallInitiator. The videoView field set in initView is shared
 * with onPause and onResume, which pause and resume playback with the activity lifecycle.
 */
package com.dorlenia.quelian.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bar.R;

import app.session.UserSession;
import app.util2.CallInitiator;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.VideoEntity;
import com.dorlenia.quelian.views.view.VideoView;
import router.Navigator;
import app.image.ImageLoader;

public class ShowUserActivity extends AbsActivity {
    private UserEntity user;
    private VideoView videoView;
    private boolean wasPlaying;

    @Override
    protected void initView() {
        super.initView();
        // The parcelable is read once here, and nearly every later line dereferences it, so the
        // activity requires the "user" extra to be present.
        user = getIntent().getParcelableExtra("user");
        ImageView imageView = findViewById(R.id.image);
        ImageLoader.displayAvatar(context, user.getAvatar(), imageView);
        TextView nameText = findViewById(R.id.name);
        nameText.setText(user.getUserNickname());
        TextView desText = findViewById(R.id.des);
        // A video value of 0 hides the price line; any other value is placed between the fixed
        // prefix and per-minute suffix, e.g. 30 gives the prefix, then 30, then the suffix.
        if (user.getVideoValue() == 0) {
            desText.setVisibility(View.GONE);
        } else {
            desText.setText("速配真实视频" + user.getVideoValue() + "钻石/分钟");
        }
        View sexBackView = findViewById(R.id.iv_sex_back);
        ImageView sexView = findViewById(R.id.iv_sex);
        // Sex 1 selects the male icon and background; every other value, including 0, falls to the
        // female pair. The null checks let layouts without these two views still bind.
        if (user.getSex() == 1) {
            if (sexView != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_sex_male_white);
                sexView.setImageDrawable(drawable);
            }
            if (sexBackView != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_round_sex_male);
                sexBackView.setBackground(drawable);
            }
        } else {
            if (sexView != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.ic_sex_female_white);
                sexView.setImageDrawable(drawable);
            }
            if (sexBackView != null) {
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_round_sex_female);
                sexBackView.setBackground(drawable);
            }
        }
        TextView cityText = findViewById(R.id.tv_city);
        // Only a showCity value of 1 hides the city; any other value shows it, and the string
        // concatenation turns a null city into the text "null".
        if (user.getShowCity() != 1) {
            cityText.setVisibility(View.VISIBLE);
            cityText.setText("" + user.getCity());
        } else {
            cityText.setVisibility(View.GONE);
        }
        TextView ageText = findViewById(R.id.tv_age);
        if (ageText != null) {
            ageText.setText("" + user.getAge());
        }
        videoView = findViewById(R.id.video_view);
        videoView.setVideoAutoWH();
        VideoEntity entity = user.getVideo();
        // With no video entity the player is hidden and the avatar fills the cover image, so the
        // media area is never left empty.
        if (entity != null) {
            videoView.setPlayUrl(entity.getHref());
            videoView.play();
        } else {
            videoView.setVisibility(View.GONE);
            ImageView imageView1 = findViewById(R.id.cover);
            ImageLoader.display(context, user.getAvatar(), imageView1);
        }
        findViewById(R.id.btn_chat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                Navigator.startChat(context, user, "FROM_USER_HOME");
            }
        });
        findViewById(R.id.btn_call_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user == null) {
                    return;
                }
                CallInitiator.startVideoCall(getActivity(), user.getId());
            }
        });
        ImageView leftImage = findViewById(R.id.left_image);
        ImageView rightImage = findViewById(R.id.right_image);
        // The left image shows the signed-in user's avatar from UserSession and the right one the
        // viewed user's, so a session user must exist when this screen opens.
        ImageLoader.displayAvatar(context, UserSession.getInstance().getUser().getAvatar(), leftImage);
        ImageLoader.displayAvatar(context, user.getAvatar(), rightImage);
        findViewById(R.id.btn_call_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallInitiator.startVoiceCall(getActivity(), user.getId());
            }
        });
        // This second video button starts the same call as btn_call_video, with the same user id.
        findViewById(R.id.btn_call_video1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallInitiator.startVideoCall(getActivity(), user.getId());
            }
        });
    }

    /**
     * Playback is paused only if it is currently running, and that fact is recorded in wasPlaying.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            wasPlaying = true;
            videoView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs when the player was hidden for lack of a video, since videoView is set
        // either way.
        if (videoView != null && !videoView.isPlaying()) {
            wasPlaying = false;
            videoView.onResume();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_user_layout;
    }
}
