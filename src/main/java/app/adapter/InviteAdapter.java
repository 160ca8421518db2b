/*
 * Lists invited users, each with an avatar, nickname, an "ID:"-prefixed id and two label/value
 * pairs whose meaning depends on the invited user's sex. Rows are inflated from item_invite_user
 * and filled by InviteViewHolder.bind. bind also stores the row index as the tag that the click
 * handler reads to fetch the entity for itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

import cn.bar.R;

import com.dorlenia.quelian.entity.InviteInfoListEntity;
import com.dorlenia.quelian.entity.UserEntity;

public class InviteAdapter extends BaseListAdapter<InviteInfoListEntity> {

    public InviteAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // InviteViewHolder is the only holder onCreateViewHolder creates, so this check just
        // guards the cast.
        if (holder instanceof InviteViewHolder) {
            ((InviteViewHolder) holder).bind(data.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new InviteViewHolder(inflater.inflate(R.layout.item_invite_user, parent, false));
    }

    class InviteViewHolder extends RecyclerView.ViewHolder {
        ImageView  avatarView;
        TextView  nameText,idText,
                primaryLabelText,primaryValueText,
                secondaryLabelText,secondaryValueText;

        public InviteViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.image);
            nameText   = itemView.findViewById(R.id.tvName);
            primaryValueText = itemView.findViewById(R.id.textmoneydraws);
            idText= itemView.findViewById(R.id.id);
            secondaryValueText = itemView.findViewById(R.id.textmoneydrawscount);
            primaryLabelText = itemView.findViewById(R.id.textReport);
            secondaryLabelText = itemView.findViewById(R.id.textReportarrow);

            // The position is read from the tag bind sets. An unbound view has no tag and is
            // ignored. Nothing happens without an itemClickListener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    Object tag = v.getTag();
                    if (tag == null) {return;}
                    int position = (int) tag;
                    if (itemClickListener != null) {
                        InviteInfoListEntity item = data.get(position);
                        itemClickListener.onItemClick(item,position);
                    }
                }
            });
        }

        void bind(InviteInfoListEntity item, int position){
            // The tag is set before the null check, so a null entry still carries its current
            // position. A click on such a row passes a null item to itemClickListener.
            itemView.setTag(position);
            // A null entry leaves the row's views showing whatever an earlier bind put there.
            if(item == null){ return;}

            // For a non-null item, getUserInfo must return non-null, since its fields are read
            // without a check.
            UserEntity userInfo = item.getUserInfo();
            ImageLoader.loadAvatar(context,userInfo.getAvatar(),avatarView);
            nameText.setText(userInfo.getUserNickname());
            idText.setText("ID:" + userInfo.getVid());
            // Sex 1 shows coin and total coin under the first fixed label pair. Any other value
            // shows gift votes and call votes under the second pair. All four views are set in
            // both branches, so a recycled row never mixes the two. The empty-string prefixes make
            // numeric values show as digits instead of being read as resource ids.
            if(userInfo.getSex() == 1) {
                primaryValueText.setText("" + item.getCoin());
                secondaryValueText.setText("" + item.getTotalCoin());
                primaryLabelText.setText("剩余钻石");
                secondaryLabelText.setText("累计钻石");
            }else {
                primaryValueText.setText("" + item.getGiftVotes());
                secondaryValueText.setText("" + item.getCallVotes());
                primaryLabelText.setText("礼物钻石");
                secondaryLabelText.setText("通话钻石");
            }
        }
    }
}
