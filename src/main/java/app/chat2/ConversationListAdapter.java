package app.chat2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.custom.SwipeTouchListener;
import com.dorlenia.quelian.entity.ImUserBean;

import app.session.UserSession;
import app.util2.DensityUtils;
import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conversation list adapter that also acts as the swipe callback. Each row's position is stored as
 * a view tag, and the click listeners and getSwipeFlags read it back to index users.
 */
public class ConversationListAdapter extends RecyclerView.Adapter implements SwipeTouchListener.SwipeCallback {

    // 会话对象
    private List<ImUserBean> users;
    private LayoutInflater inflater;
    private Context context;


    private View.OnClickListener rowClickListener;

    private View.OnClickListener pinClickListener;

    private View.OnClickListener deleteClickListener;

    private OnItemActionListener actionListener;

    private Comparator<ImUserBean> userComparator;

    private RecyclerView recyclerView;


    public ConversationListAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object pos = v.getTag();
                if (pos != null) {
                    int position = (int) pos;
                    ImUserBean user = users.get(position);
                    if (actionListener != null) {
                        actionListener.onItemClicked(user);
                    }
                    // 本地先清空消息
                    if (user.getUnReadCount() != 0) {
                        user.setUnReadCount(0);
                        // A payload bind keeps the avatar and nickname and refreshes the text and
                        // badges.
                        notifyItemChanged(position, "payload");
                    }
                }
            }
        };
        pinClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object pos = v.getTag();
                if (pos != null) {
                    int position = (int) pos;
                    ImUserBean user = users.get(position);
                    if (actionListener != null) {
                        actionListener.onPinToggled(user);
                    }
                }
            }
        };
        deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object pos = v.getTag();
                if (pos != null) {
                    int position = (int) pos;
                    ImUserBean user = users.get(position);
                    removeAt(position);
                    if (actionListener != null) {
                        // The remaining count is taken after the row has been removed.
                        actionListener.onItemDeleted(user, users.size());
                    }
                }
            }
        };
        // Order: system conversations first, then pinned ones by orderKey, then the rest by
        // lastTimeStamp, both descending. For example, timestamps 200 and 100 put the 200 row
        // first, because the o2 value is compared against the o1 value.
        userComparator = new Comparator<ImUserBean>() {
            @Override
            public int compare(ImUserBean o1, ImUserBean o2) {
                // 系统消息置顶
                if(UserSession.getInstance().isSystemIm(o1.getId())) {
                    // Checked before pin state, so a pinned conversation never sorts above a
                    // system one.
                    return -1;
                }

                if(UserSession.getInstance().isSystemIm(o2.getId())) {
                    return 1;
                }

                long value1;
                long value2;
                if(o1.isPin() && o2.isPin()) {
                    // Swapped so that the larger orderKey sorts first.
                    value1 = o2.getOrderKey();
                    value2 = o1.getOrderKey();
                } else {
                    if(o1.isPin()) {
                        return -1;
                    }

                    if(o2.isPin()) {
                        return 1;
                    }

                    value1 = o2.getLastTimeStamp();
                    value2 = o1.getLastTimeStamp();
                }
                return Long.compare(value1, value2);
            }
        };
    }

    /**
     * Rows after the removed one shift down by one. The range change rebinds them so their
     * position tags match users again.
     */
    private void removeAt(int position) {
        users.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, users.size());
    }

    /**
     * The scan starts at index 1, so index 0 is never matched. It returns 0 both for an empty
     * userId and for no match, and addUser treats 0 as absent.
     */
    public int indexOfUser(String userId) {
        // 在第二个开始，因为第一个系统消息在第一个位置
        if(!TextUtils.isEmpty(userId)) {
            for (int i = 1, s = users.size(); i < s; i++) {
                if(userId.equals(users.get(i).getId())) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Returns -1 for an empty userId or no match. With systemInclude true the scan skips index 0;
     * with false it includes it.
     */
    public int findUserPosition(boolean systemInclude, String userId) {
        if(!TextUtils.isEmpty(userId)) {
            if(systemInclude) {
                for (int i = 1, s = users.size(); i < s; i++) {
                    if(userId.equals(users.get(i).getId())) {
                        return i;
                    }
                }
            } else {
                for (int i = 0, s = users.size(); i < s; i++) {
                    if(userId.equals(users.get(i).getId())) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Adds only when indexOfUser reports 0, then re-sorts the whole list and rebinds every row.
     */
    public void addUser(ImUserBean user) {
        // 如果不存在就添加
        if(indexOfUser(user.getId()) == 0) {
            users.add(user);
            // 然后排序
            Collections.sort(users, userComparator);
            notifyDataSetChanged();
        }
    }

    public void sortUsers() {
        if(users != null && users.size() > 0) {
            Collections.sort(users, userComparator);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    public void clearUnreadCounts() {
        if(users != null && users.size() > 0) {
            for(ImUserBean bean : users) {
                bean.setUnReadCount(0);
            }
            notifyDataSetChanged();
        }
    }


    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Only the incoming list is sorted, in place, and then appended after the existing rows. The
     * existing order is kept.
     */
    public void appendUsers(List<ImUserBean> list) {
        if(list != null && list.size() > 0) {
            Collections.sort(list, userComparator);
            users.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list leaves the current rows untouched. The caller's list is sorted in
     * place.
     */
    public void setUsers(List<ImUserBean> list) {
        if(list != null && list.size() > 0) {
            users.clear();
            Collections.sort(list, userComparator);
            users.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 局部更新某行数据
     */
    public void updateLastMessage(String text, String time, long lastTimeStamp, int unReadCount, int position) {
        // Positions outside the list are ignored.
        if(position >= 0 && position < users.size()) {
            ImUserBean bean = users.get(position);
            if (bean != null) {
                bean.setLastMessage(text);
                bean.setLastTime(time);
                bean.setLastTimeStamp(lastTimeStamp);
                bean.setUnReadCount(unReadCount);

                // 在第一名时直接更新, 会话过多拿第二名进行判断
                if(position == 1) {
                    notifyItemChanged(position, "payload");
                } else {
                    if(users.size() > 1) {
                        ImUserBean secondBean = users.get(1);
                        // 如果第二名是系统会话, 更新则移动到第三名, 需要判断
                        if(UserSession.getInstance().isSystemIm(secondBean.getId())) {
                            if(position == 2) {
                                notifyItemChanged(position, "payload");
                            } else {
                                Collections.sort(users, userComparator);
                                notifyDataSetChanged();
                            }
                        } else {
                            Collections.sort(users, userComparator);
                            notifyDataSetChanged();
                        }
                    } else {
                        notifyItemChanged(position, "payload");
                    }
                }
            }
        }
    }



    @Override
    public RecyclerView.ViewHolder findViewHolderForChild(View targetView) {
        if(recyclerView != null && targetView != null) {
            return recyclerView.getChildViewHolder(targetView);
        }
        return null;
    }

    @Override
    public View findChildViewUnder(float downX, float downY) {
        // recyclerView is set only in onAttachedToRecyclerView, so this must not be called before
        // the adapter is attached.
        return recyclerView.findChildViewUnder(downX, downY);
    }

    /**
     * Returns 0 for conversations UserSession marks as top, otherwise 140dp in pixels.
     */
    @Override
    public int getSwipeFlags(RecyclerView.ViewHolder holder) {
        View childView = holder.itemView;
        if(childView.getTag() != null) {
            int position = (int) childView.getTag();
            ImUserBean bean = users.get(position);
            if(UserSession.getInstance().isConversationTop(bean.getId())) {
                return 0;
            }
        }
        return DensityUtils.dpToPx(140);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onCreateViewHolder ignores this type and always inflates the same layout.
        return users.get(position).getType();  // 根据不同的类型返回不同的结果
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;
        // 添加侧滑回调
        recyclerView.addOnItemTouchListener(new SwipeTouchListener(context, this));
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void setHasPendingChanges(boolean hasPendingChanges) {

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // do nothing
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        Object payload = null;
        // Only the first payload is used. An empty list means a full bind.
        if(payloads.size() > 0) {
            payload = payloads.get(0);
        }

        ConversationHolder chh = null;
        if((holder instanceof ConversationHolder)) {
            chh = (ConversationHolder) holder;
            chh.bind(users.get(position), position, payload);
        }
    }

    @Override
    public void onSwipeReleased(RecyclerView.ViewHolder holder){
        // do nothing
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 返回自定义的ViewHolder
        return new ConversationHolder(inflater.inflate(R.layout.item_im_list, parent, false));
    }

    class ConversationHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nickname;
        TextView ageText;
        TextView lastMessageText;
        TextView timeText;
        TextView hiddenBadge;
        View deleteView;
        TextView pinButton;
        TextView unreadBadge;

        public ConversationHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            nickname = itemView.findViewById(R.id.nickname);
            ageText = itemView.findViewById(R.id.age);
            lastMessageText = itemView.findViewById(R.id.last_message);
            timeText = itemView.findViewById(R.id.time);
            hiddenBadge = itemView.findViewById(R.id.hidden_badge);
            deleteView = itemView.findViewById(R.id.delete);
            pinButton = itemView.findViewById(R.id.pin);
            unreadBadge = itemView.findViewById(R.id.unread_badge);

            itemView.setOnClickListener(rowClickListener);
            pinButton.setOnClickListener(pinClickListener);
            deleteView.setOnClickListener(deleteClickListener);
        }

        void bind(ImUserBean data, int position, Object payload) {
            // Tags are refreshed on every bind, including payload binds, so listeners see the
            // current position.
            itemView.setTag(position);
            if(position == 0) {
                itemView.setBackgroundResource(R.drawable.bg_btn_common_19);
            }

            deleteView.setTag(position);
            pinButton.setTag(position);

            // 更新置顶按钮
            if(data.isPin()) {
                pinButton.setText("取消置顶");
            } else {
                pinButton.setText("置顶");
            }


            // Avatar and nickname are loaded only on a full bind.
            if(payload == null) {
                // 绑定真实数据
                ImageLoader.load(context, data.getAvatar(), avatar);
                nickname.setText(data.getUserNickname());
            }

            // 年龄有的情况, 没有的情况
            if(data.getAge() == 0) {
                ageText.setVisibility(View.GONE);
            } else {
                ageText.setText("[" + data.getAge() + "岁]");
                ageText.setVisibility(View.VISIBLE);
            }

            lastMessageText.setText(data.getLastMessage());
            timeText.setText(data.getLastTime());

            // 未读区域
            if(UserSession.getInstance().isConversationHidden(data.getId())) {
                unreadBadge.setVisibility(View.GONE);
                hiddenBadge.setVisibility(View.GONE);
            } else {
                hiddenBadge.setVisibility(View.GONE);
                if(data.getUnReadCount() > 0) {
                    unreadBadge.setVisibility(View.VISIBLE);
                } else {
                    unreadBadge.setVisibility(View.GONE);
                }
            }

        }
    }

    public interface OnItemActionListener {
        /**
         * 点击的会话
         */
        void onItemClicked(ImUserBean bean);

        /**
         * 置顶变更
         */
        void onPinToggled(ImUserBean bean);

        /**
         * 删除会话, 需要更新视图
         */
        void onItemDeleted(ImUserBean bean, int remaining);
    }
}
