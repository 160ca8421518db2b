/*
 * Shows a list of users, each row with an avatar, nickname, age, city and an action label. Tapping
 * a row passes the user at the tagged position to itemClickListener, and tapping the action label
 * passes it to the UserActionCallback. The callback also supplies the action label's text for each
 * user, so without a callback the label neither gets text nor reacts to taps.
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

public class UserAdapter extends BaseListAdapter<UserEntity> {

    /**
     * Optional. Set it before rows are bound, because bind reads it to set the action text.
     */
    private UserActionCallback actionCallback;

    public UserAdapter(Context context) {
        super(context);
    }

    public void setActionCallback(UserActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only UserHolder rows are created, so the check always passes.
        if (holder instanceof UserHolder) {
            ((UserHolder) holder).bind(data.get(position), position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(inflater.inflate(R.layout.item_user, parent, false));
    }

    class UserHolder extends RecyclerView.ViewHolder {

        ImageView avatarView;

        TextView nicknameView;

        TextView ageView;

        TextView cityView;

        TextView actionView;

        /**
         * The row's click listener is attached once, while the action label's listener is replaced
         * on every bind.
         */
        public UserHolder(View view) {
            super(view);
            avatarView = view.findViewById(R.id.image);
            nicknameView = view.findViewById(R.id.name);
            ageView = view.findViewById(R.id.age);
            cityView = view.findViewById(R.id.city);
            actionView = view.findViewById(R.id.sub_title);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Object tag = v.getTag();
                    if (tag == null) {
                        return;
                    }
                    // The tag is the position stored in bind.
                    int position = (int) tag;
                    if (itemClickListener != null) {
                        UserEntity entity = data.get(position);
                        itemClickListener.onItemClick(entity, position);
                    }
                }
            });
        }

        void bind(UserEntity entity, int position) {
            itemView.setTag(position);

            ImageLoader.loadAvatar(context, entity.getAvatar(), avatarView);

            nicknameView.setText(entity.getUserNickname());
            // The age is followed by the unit character "岁".
            ageView.setText(entity.getAge() + "岁");
            // Concatenating with an empty string turns the city value into text, whatever its
            // type.
            cityView.setText("" + entity.getCity());

            // The action listener reads this tag, not the captured position, to find the user.
            actionView.setTag(position);
            // The callback is checked when the label is tapped, so a callback set after binding
            // still gets the taps.
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (actionCallback != null) {
                        final Object tag = v.getTag();
                        if (tag == null) {
                            return;
                        }
                        // This local position hides the bind parameter of the same name and comes
                        // from the label's tag.
                        int position = (int) tag;
                        UserEntity entity = data.get(position);
                        actionCallback.onActionClick(entity);
                    }
                }
            });

            // Without a callback the label's text is not set, so a reused row keeps whatever text
            // it had.
            if (actionCallback != null) {
                String action = actionCallback.getActionText(entity);
                actionView.setText(action);
            }
        }
    }

    /**
     * getActionText is called on every bind for the label text, and onActionClick is called when
     * the label is tapped.
     */
    public interface UserActionCallback {

        void onActionClick(UserEntity entity);

        String getActionText(UserEntity entity);
    }
}
