/*
 * Lists profile visitors, each with an avatar, nickname, age, city and visit time. A flag fixed at
 * construction decides whether visitors are shown openly or masked with a blurred avatar and a
 * hidden nickname. Each bind stores the row position as the tag, and a click resolves it back to
 * the visitor in data before calling itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

import cn.bar.R;

import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.entity.VisitorEntity;

public class VisitorAdapter extends BaseListAdapter<VisitorEntity> {

    /**
     * Set only in the constructor, so switching between open and masked display needs a new
     * adapter.
     */
    private boolean showNickname;

    public VisitorAdapter(Context context, boolean showNickname) {
        super(context);
        this.showNickname = showNickname;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VisitorViewHolder(inflater.inflate(R.layout.visitor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VisitorViewHolder) {
            ((VisitorViewHolder) holder).bind(data.get(position), position);
        }
    }

    class VisitorViewHolder extends RecyclerView.ViewHolder {
        //头像
        ImageView avatarView;
        //昵称
        TextView nicknameView;
        //年龄
        TextView ageView;
        //城市
        TextView cityView;
        //到访时间
        TextView visitTimeView;

        public VisitorViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.image);
            nicknameView = itemView.findViewById(R.id.tvName);
            ageView = itemView.findViewById(R.id.age);
            cityView = itemView.findViewById(R.id.city);
            visitTimeView = itemView.findViewById(R.id.visitTime);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    // The position comes from the tag set in bind, and rows with no tag are
                    // ignored. The entity is fetched even when no listener is set.
                    int position = (int) tag;
                    VisitorEntity entity = data.get(position);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(entity, position);
                    }
                }
            });
        }

        void bind(VisitorEntity entity, int position) {
            itemView.setTag(position);
            UserEntity userInfo = entity.getUserInfo();
            // When false, the nickname is replaced by "***" and the avatar goes through the
            // blurring loader, so neither the real name nor a clear avatar is shown.
            if (showNickname) {
                nicknameView.setText(userInfo.getUserNickname());
                ImageLoader.loadAvatar(context, userInfo.getAvatar(), avatarView);
            } else {
                ImageLoader.loadBlurred(context, userInfo.getAvatar(), avatarView);
                nicknameView.setText("***");
            }
            // Age gets the "岁" suffix. On the next line, the "" + prefix makes a null city read
            // "null" instead of passing null to setText.
            ageView.setText(userInfo.getAge() + "岁");
            cityView.setText("" + userInfo.getCity());
            visitTimeView.setText(entity.getVisitTime());
        }
    }
}
