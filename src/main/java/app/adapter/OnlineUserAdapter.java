/*
 * Shows online users as cards with an avatar, nickname, VIP icon, online status, status-button
 * colour and auth state. The cards are inflated from item_recommend_list1 and filled by
 * OnlineUserViewHolder.bind. bind writes the row index into two tags. The whole card's click goes
 * to itemClickListener. A click on the profile area instead fetches that user's info over HTTP and
 * opens their home screen. AttentEntity events on EventBus update the follow flag of matching
 * rows, and removeDuplicates collapses rows that share an id.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.EventBusListAdapter;
import app.image.ImageLoader;
import router.Navigator;
import app.util2.OnlineStatus;

import cn.bar.R;

import com.hjq.shape.view.ShapeButton;
import com.dorlenia.quelian.entity.AttentEntity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Online-user rows. It is registered on the default EventBus from construction until detached from
 * a RecyclerView, and while attached it is registered only when that RecyclerView is in a window.
 */
public class OnlineUserAdapter extends EventBusListAdapter<HomeEntity> {

    public OnlineUserAdapter(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    /**
     * Keeps the first row for each id and drops later ones. LinkedHashMap preserves first-seen
     * order. For example, ids [7, 3, 7, 5] become [7, 3, 5], and the 7 kept is the first entity.
     * The list is swapped without a notify and then redrawn once in full.
     */
    public void removeDuplicates() {
        Map<?, HomeEntity> uniqueMap = getData().stream().collect(Collectors.toMap(HomeEntity::getId,entity -> entity,(existing, replacement) -> existing, LinkedHashMap::new));
        replaceDataWithoutNotify(uniqueMap.values().stream().collect(Collectors.toList()));
        notifyDataSetChanged();
    }

    /**
     * Runs on the main thread. Every row whose id equals the event's uid gets the new follow flag,
     * duplicates included. A single full refresh happens only if at least one row matched. Row ids
     * must be non-null, because equals is called on them.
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
        if (isRefresh)  notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // OnlineUserViewHolder is the only holder type created, so the check just guards the cast.
        if (holder instanceof OnlineUserViewHolder) {
            ((OnlineUserViewHolder) holder).bind(data.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OnlineUserViewHolder(inflater.inflate(R.layout.item_recommend_list1, parent, false));
    }

    /**
     * Looks up the card's views once per inflation and resets or sets each one on every bind, so
     * recycled cards carry nothing over.
     */
    class OnlineUserViewHolder extends RecyclerView.ViewHolder {

        ImageView  avatarView,topIcon,vipIcon;
        TextView   nameText,tagText,sideText,authText;
        TextView   onlineText,
                   distanceText,locationText;
        ShapeButton statusButton;
        View infoPanel,
             profileView;

        public OnlineUserViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivCover);
            nameText   = itemView.findViewById(R.id.tv_nick_name);
            topIcon = itemView.findViewById(R.id.ivTop);
            vipIcon = itemView.findViewById(R.id.ivVip);
            tagText = itemView.findViewById(R.id.tvTag);

            infoPanel = itemView.findViewById(R.id.cl_panel);
            sideText = itemView.findViewById(R.id.tvSideTag);
            distanceText= itemView.findViewById(R.id.tvDistance);
            locationText= itemView.findViewById(R.id.tvLocation);
            onlineText  = itemView.findViewById(R.id.tvOnlineStatus);
            statusButton= itemView.findViewById(R.id.sv_statusButton);
            authText = itemView.findViewById(R.id.tv_auth);

            // The profile area has its own listener, which reads the tag bind puts on profileView
            // rather than the item's tag.
            profileView = itemView.findViewById(R.id.rl_up);
            profileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    Object tag = v.getTag();
                    if(tag == null){return ;}
                    int position = (int)tag;
                    // The request uses the id found at the tagged index when clicked. Only the
                    // success callback is handled. It opens the user's home screen with the
                    // returned UserEntity and the FROM_USER_HOME source string.
                    HttpUtils.getUserInfo(data.get(position).getId(), new HttpEntityCallBack<BaseEntity<UserEntity>>() {
                        @Override
                        public void onSuccess(BaseEntity<UserEntity> userEntityBaseEntity, String code) {
                            UserEntity userEntity = userEntityBaseEntity.getData();
                            Navigator.startUserHome(context,userEntity,"FROM_USER_HOME");
                        }
                    });
                }
            });

            // The position is read from the item's tag. An unbound view is ignored, and nothing
            // happens without an itemClickListener.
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

        private HomeEntity item;
        void bind(HomeEntity homeInfo,int position){
            // Both tags are needed because each of the two click listeners reads the tag of its
            // own view.
            itemView.setTag(position);
            profileView.setTag(position);
            item = homeInfo;

            // These four views are hidden on every bind and nothing below shows them again, so a
            // recycled card never shows them from an earlier row.
            topIcon.setVisibility(View.GONE);
            infoPanel.setVisibility(View.GONE);
            sideText.setVisibility(View.GONE);
            tagText.setVisibility(View.GONE);

            ImageLoader.loadImage(context,homeInfo.getAvatar(),avatarView);
            nameText.setText(homeInfo.getUserNickname());
            // The VIP icon is shown only when isVip is 1.
            vipIcon.setVisibility(homeInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);

            onlineText.setText(OnlineStatus.getStatusText((int)homeInfo.getOnline()));
            // An online value of 3 marks the status text selected and paints the status button
            // with one fixed colour. Every other value clears the selection and uses a second
            // colour. Both branches set both views, so recycling cannot leave the previous row's
            // look.
            if(homeInfo.getOnline() == 3){
                onlineText.setSelected(true);
                statusButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#4EFF31")).intoBackground();
            }else {
                onlineText.setSelected(false);
                statusButton.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#D0D0D0")).intoBackground();
            }
            // The auth text's selected state follows isAuth == 1, and invalidate asks the view to
            // redraw with the new state.
            if(homeInfo.getIsAuth() == 1) authText.setSelected(true);
            else authText.setSelected(false);
            authText.invalidate();
        }

    }
}
