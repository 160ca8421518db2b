/*
 * Shows HomeEntity rows, each with an avatar, online status, nickname, signature, age and a gender
 * badge. It also keeps each row's follow flag in step with AttentEntity events posted on the
 * default EventBus. onCreateViewHolder inflates item_home, and onBindViewHolder passes the row's
 * entity and index to HomeViewHolder.bind. bind stores the index as the row's tag, and the click
 * handler reads that tag back to fetch the entity it hands to itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.EventBusListAdapter;
import app.image.ImageLoader;
import app.util2.OnlineStatus;

import cn.bar.R;

import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.HomeEntity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Row adapter for HomeEntity items. It registers on the default EventBus when constructed and
 * stays registered until it is detached from its RecyclerView, and while attached it is registered
 * only when that RecyclerView is in a window.
 */
public class HomeAdapter2 extends EventBusListAdapter<HomeEntity> {

    /**
     * When non-null, this text is shown as every row's status instead of the status derived from
     * each entity's online value.
     */
    private String onlineText;
    public HomeAdapter2(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread, so the data list and notifyDataSetChanged are only touched there.
     * Every row whose id equals the event's uid gets the new follow flag, duplicate rows included.
     * The list is redrawn once, and only if at least one row matched, so an event for a user not
     * in the list changes nothing. Each row's id must be non-null, because equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AttentEntity attentEntity) {
        boolean isRefresh = false;
        for (HomeEntity d_Home : getData()) {
            if (d_Home.getId().equals(attentEntity.getUid())) {
                d_Home.setIsAttent(attentEntity.getIsAttent());
                isRefresh = true;
            }
        }
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates HomeViewHolder, so this check just guards the cast.
        if (holder instanceof HomeViewHolder) {
            ((HomeViewHolder) holder).bind(data.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HomeViewHolder(inflater.inflate(R.layout.item_home, parent, false));
    }

    /**
     * Looks up the row's views once per inflated item_home and rebinds them for whichever entity
     * the recycled view shows next.
     */
    class HomeViewHolder extends RecyclerView.ViewHolder {
        ImageView  avatarView;
        ImageView  genderIcon;
        TextView   nameText, ageText, signatureText, statusText;
        LinearLayout genderLayout;
        RelativeLayout contentLayout;

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
            statusText      = itemView.findViewById(R.id.textonline);
            contentLayout   = itemView.findViewById(R.id.content);
            avatarView      = itemView.findViewById(R.id.ivHead);
            genderIcon      = itemView.findViewById(R.id.ivGender);
            genderLayout    = itemView.findViewById(R.id.layoutGender);
            nameText        = itemView.findViewById(R.id.tvName);
            ageText         = itemView.findViewById(R.id.tvAge);
            signatureText   = itemView.findViewById(R.id.tvSign);

            // The position comes from the tag bind sets, so it is the index at the last bind. A
            // view not yet bound has no tag, and its click is ignored. Without an
            // itemClickListener the click does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    Object tag = v.getTag();
                    if (tag == null) {return;}
                    int position = (int) tag;
                    if (itemClickListener != null) {
                        HomeEntity item = data.get(position);
                        itemClickListener.onItemClick(item,position);
                    }
                }
            });
        }

        void bind(HomeEntity homeInfo, int position){
            // The position goes on itemView rather than avatarView, because avatarView's tag holds
            // the load token below.
            itemView.setTag(position);
            // The avatar is cleared and loads asynchronously; a result for an earlier bind of this
            // holder is dropped. After setting it, contentLayout is raised again so it stays drawn
            // over the avatar. A failed load leaves the avatar empty.
            final Object avatarToken = new Object();
            avatarView.setTag(avatarToken);
            avatarView.setImageDrawable(null);
            ImageLoader.loadDrawable(context, homeInfo.getAvatar(), new ImageLoader.ImageLoadCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    if (avatarView.getTag() != avatarToken) {return;}
                    avatarView.setImageDrawable(drawable);
                    contentLayout.bringToFront();
                }
                @Override
                public void onLoadFailed() { }
            });

                  // The online value is cast to int for the OnlineStatus lookup unless the shared
                  // override text is set.
                  if(onlineText != null){statusText.setText(onlineText);}
            else {statusText.setText(OnlineStatus.getStatusText((int)homeInfo.getOnline()));}

            nameText.setText(homeInfo.getUserNickname());
            // The empty-string prefix makes setText receive text, so a numeric value is shown as
            // its digits rather than being taken as a string resource id by setText(int).
            signatureText.setText("" + homeInfo.getSignature());
            ageText.setText(""+homeInfo.getAge());

            // Only sex 1 gets the male icon and background. Any other value, 0 included, gets the
            // female pair. Both branches set both views, so a recycled row never keeps the
            // previous badge.
            if (homeInfo.getSex() == 1) {
                genderIcon.setImageResource(R.mipmap.ic_gender_male);
                genderLayout.setBackgroundResource(R.drawable.bg_sex_main_man_10);
            } else {
                genderIcon.setImageResource(R.mipmap.ic_gender_female);
                genderLayout.setBackgroundResource(R.drawable.bg_sex_main_wman_10);
            }
            // The layout is also raised at the end of every bind, covering rows whose avatar has
            // not loaded yet or never loads.
            contentLayout.bringToFront();
        }
    }
}
