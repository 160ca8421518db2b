/*
 * Keeps a capped, append-only list of socket chat events and renders each one as a row of a
 * RecyclerView. New events enter through addMessage, which trims the oldest rows once the list
 * passes 1000, notifies the list and scrolls to the newest row; scrolling only works after
 * onAttachedToRecyclerView has stored the RecyclerView. Each row is bound by
 * MessageViewHolder.bind, which tags the row with its event, hides every optional view, then picks
 * a text layout by message type and, for most types, fills in the sender's avatar, nickname and
 * badges. Taps on a row reach the registered listener only for events whose isClick flag is set.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import app.util2.AppLogger;
import app.util2.GradientViews;
import app.session.UserSession;
import com.dorlenia.quelian.custom.GradientSpan;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.ExtEntity;
import com.dorlenia.quelian.entity.LeveEntity;
import com.dorlenia.quelian.entity.MessageDataEntity;
import com.dorlenia.quelian.entity.MessageEntity;
import com.dorlenia.quelian.entity.OrnamentEntity;
import com.dorlenia.quelian.entity.SocketEntity;
import com.dorlenia.quelian.entity.UserEntity;

import app.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

public class ChatMessageAdapter extends RecyclerView.Adapter {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Owned by the adapter and changed only by addMessage; view holders read entries by adapter
     * position.
     */
    private List<SocketEntity> messages;
    private LayoutInflater inflater;
    private OnItemClickListener<SocketEntity> itemClickListener;
    /**
     * Nickname colors are chosen by a user's sex field: maleSpan when it equals 1, femaleSpan for
     * any other value. One instance of each span is reused across all rows.
     */
    private ForegroundColorSpan femaleSpan = new ForegroundColorSpan(0xFFFF7563);
    private ForegroundColorSpan maleSpan = new ForegroundColorSpan(0xFF5F83F3);
    private ForegroundColorSpan whiteSpan = new ForegroundColorSpan(Color.WHITE);
    /**
     * Read once from the session when the adapter is built, so a session user must exist at that
     * point, and later changes to the viewer's sex never reach this flag. It gates the level badge
     * in bindUserInfo.
     */
    private boolean isSelfMale = UserSession.getInstance().getUser().getSex() == 1;

    public ChatMessageAdapter(Context context) {
        this.context = context;
        messages = new ArrayList<>();
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends one event and ignores null. Below the cap the insert is reported as a single item so
     * RecyclerView can animate it. Above the cap the head is trimmed and the whole list is
     * reported changed, because every remaining position has shifted.
     */
    public void addMessage(SocketEntity entity) {
        if (entity == null) return;
        int pos = messages.size();
        // The check runs before adding, so the list can reach 1001 entries. Example: with 1001
        // entries the loop removes 101 from the front and leaves 900, the new event makes 901, and
        // growth continues until the next overflow.
        if (pos > 1000) {
            pos = messages.size();
            while (pos > 900) {//移除头部消息，只保留 900 条
                messages.remove(0);
                pos = messages.size();
            }
            messages.add(entity);
            notifyDataSetChanged();
            scrollToBottom();
            return;
        }
        messages.add(entity);
        notifyItemInserted(pos);
        scrollToBottom();
    }

    /**
     * Does nothing while the list is empty or the adapter is not yet attached. It scrolls at once
     * and again 50 ms later through scrollToBottomTask, so the position is set again after the
     * pending layout of a just-inserted row.
     */
    public void scrollToBottom() {
        if (messages.size() > 0 && recyclerView != null) {
            recyclerView.scrollToPosition(messages.size() - 1);
            recyclerView.postDelayed(scrollToBottomTask, 50);
        }
    }

    /**
     * Re-reads the list size when it runs, so it targets the last row present at that moment
     * rather than the one present at posting time.
     */
    private Runnable scrollToBottomTask = new Runnable() {
        @Override
        public void run() {
            if (messages.size() > 0 && recyclerView != null) {
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        }
    };

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Returns the position itself, so every row has its own view type. RecyclerView then only
     * hands a recycled holder back to the same position, and onCreateViewHolder still inflates the
     * same item_chat layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return position;// 每个位置使用独立的视图类型
    }

    public void setOnItemClickListener(OnItemClickListener<SocketEntity> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the RecyclerView that scrollToBottom needs; messages added before this runs are not
     * scrolled to. The cast requires a LinearLayoutManager or a subclass of it.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
    }

    /**
     * Shared by every row. It reads the SocketEntity that bind stored as the row's tag and
     * forwards it only if the event is marked clickable and a listener is set. The position
     * argument is always 0, not the row's adapter position.
     */
    private View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object obj = v.getTag();
            if (obj != null) {
                SocketEntity socketEntity = (SocketEntity) obj;
                if (socketEntity.isClick() && itemClickListener != null) {
                    itemClickListener.onItemClick(socketEntity, 0);
                }
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.item_chat, parent, false));
    }

    /**
     * Every holder this adapter creates is a MessageViewHolder, so the instanceof check only
     * guards the cast.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            messageViewHolder.bind(messages.get(position));
        }
    }

    /**
     * Holds every optional widget of one chat row. Each bind starts from resetViews, so any view a
     * message type does not set stays hidden or empty instead of showing data from the row's
     * earlier binding.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;
        ImageView avatarBadge;
        RelativeLayout levelLayout;
        ImageView levelIcon;
        TextView levelText;
        TextView nicknameView;
        LinearLayout userInfoLayout;
        ImageView genderIcon;
        TextView medalText;
        ImageView avatarView, medalIcon;
        TextView guardText, loverText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.content);
            avatarBadge = itemView.findViewById(R.id.avatar_badge);
            levelLayout = itemView.findViewById(R.id.level_layout);
            levelIcon = itemView.findViewById(R.id.level_icon);
            levelText = itemView.findViewById(R.id.level_text);
            nicknameView = itemView.findViewById(R.id.name);
            userInfoLayout = itemView.findViewById(R.id.user_info);
            genderIcon = itemView.findViewById(R.id.gender);
            medalText = itemView.findViewById(R.id.medal_text);
            avatarView = itemView.findViewById(R.id.avatar);
            medalIcon = itemView.findViewById(R.id.medal);
            guardText = itemView.findViewById(R.id.guard);
            loverText = itemView.findViewById(R.id.lover);
            // Clicks go to the adapter-wide listener, which finds the event through the tag set in
            // bind.
            itemView.setOnClickListener(contentClickListener);
        }

        /**
         * Restores the defaults that bindMessage may change: empty content at 14sp in the default
         * color, with the avatar, badges, labels, user-info row and nickname all hidden.
         */
        private void resetViews() {
            contentView.setText("");
            contentView.setTextSize(14);
            contentView.setTextColor(Color.parseColor("#9ff2f8"));
            avatarBadge.setVisibility(View.GONE);
            levelLayout.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            avatarView.setVisibility(View.GONE);
            medalIcon.setVisibility(View.GONE);
            guardText.setVisibility(View.GONE);
            loverText.setVisibility(View.GONE);
            nicknameView.setVisibility(View.GONE);
        }

        /**
         * Fills the sender area from the event's ext data, and a null ext leaves it all hidden.
         * Each part appears only when its data exists: avatar and nickname need the user entity,
         * the level badge needs an icon plus a male viewer and a male sender, the medal needs
         * medal == 1, and the guard and lover labels need their entities.
         */
        private void bindUserInfo(ExtEntity ext) {
            if (ext == null) return;
            UserEntity user = ext.getUserInfo();
            if (user != null) {
                String avatar = user.getAvatar();
                if (avatar != null) {
                    ImageLoader.loadAvatar(context, avatar, avatarView);
                    avatarView.setVisibility(View.VISIBLE);
                }
                String nickname = user.getUserNickname();//发言者
                // A null or empty nickname leaves the name view hidden, but the user-info row is
                // still shown with the gender icon.
                int nicknameLen = nickname == null ? 0 : nickname.length();
                if (nicknameLen > 0) {
                    SpannableStringBuilder style = new SpannableStringBuilder();
                    style.append(nickname);
                    // The span covers the whole nickname and is colored by the sender's sex; a
                    // 5-character name gets a span from 0 to 5.
                    style.setSpan(user.getSex() == 1 ? maleSpan : femaleSpan, 0, 0 + nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nicknameView.setText(style);
                    nicknameView.setVisibility(View.VISIBLE);
                }
                genderIcon.setImageResource(user.getSex() == 1 ? R.mipmap.ic_gender_male : R.mipmap.ic_gender_female);
                userInfoLayout.setVisibility(View.VISIBLE);
            }
            //等级
            LeveEntity levelPrivilege = ext.getLevelPrivilege();
            if (levelPrivilege != null) {
                String levelIconValue = levelPrivilege.getLevelIconValue();
                // user is checked again here because the level block runs even when getUserInfo
                // returned null.
                if (levelIconValue != null && isSelfMale && user != null && user.getSex() == 1) {
                    ImageLoader.loadImage(context, levelIconValue, levelIcon);
                    levelText.setText("Lv" + levelPrivilege.getLevel());
                    levelLayout.setVisibility(View.VISIBLE);
                }
                //勋章
                if (levelPrivilege.getMedal() == 1) {
                    String icon = levelPrivilege.getMedalValue();
                    ImageLoader.loadImage(context, icon, medalIcon);
                    medalIcon.setVisibility(View.VISIBLE);
                }
            }
            //守护
            UserEntity guardInfo = ext.getProtector();
            if (guardInfo != null) {
                GradientViews.setGradientBackground(guardText, "#0431EF", "#02F5EA", 10);
                // The label is the protector's nickname followed by a fixed suffix, drawn on a
                // gradient background.
                String title = guardInfo.getUserNickname() + "的守护";
                guardText.setText(title);
                guardText.setVisibility(View.VISIBLE);
            }
            //情侣
            UserEntity loveInfo = ext.getLover();
            if (loveInfo != null) {
                GradientViews.setGradientBackground(loverText, "#F20200", "#FB8DFF", 10);
                String title = loveInfo.getUserNickname() + "的情侣";
                loverText.setText(title);
                loverText.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Chooses the content text by message type and, for action events, by action name. Missing
         * fields such as a null type, message, ext or nested entity throw inside the try and are
         * only logged under the tag socket, which leaves the row with whatever was set before the
         * throw. Unknown types or actions leave the content empty after resetViews.
         */
        private void bindMessage(SocketEntity message) {
            try {
                String type = message.getMessageType();
                MessageEntity messageBean = message.getMessage();
                ExtEntity extBean = message.getExt();
                // System notices show the title and content joined by a colon in one color, at the
                // smaller 12sp size.
                if (type.equals("system")) {//系统消息
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    String title = messageBean.getTitle();
                    String content = messageBean.getContent();
                    String msg = title + ":" + content;
                    builder.append(msg);
                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#939FD9"));
                    builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentView.setTextSize(12);
                    contentView.setText(builder);
                } else if (type.equals("action")) {//用户操作
                    String action = messageBean.getAction();
                    // Entry notices show the sender header, an optional driving prefix that names
                    // the ornament's driver item, then the entered-room text, all in white.
                    if (action.equals("enter_room")) {
                        bindUserInfo(extBean);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        OrnamentEntity ornament = extBean.getOrnament();
                        if (ornament != null) {
                            DressingCenterEntity driver = ornament.getDriver();
                            if (driver != null) {
                                builder.append("驾驶").append(driver.getName());
                            }
                        }
                        builder.append("进入房间");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                    } else if (action.equals("join_mic")) {
                        bindUserInfo(extBean);
                        // The text names the target user from toUserInfo, while the header above
                        // it shows the sender filled in by bindUserInfo.
                        UserEntity toUserInfo = extBean.getToUserInfo();
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(toUserInfo.getUserNickname() + "已上麦");
                        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                        builder.setSpan(span, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                    } else if (action.equals("task_win")) {//魅力冠军
                        // This action shows no sender header. The title, or a fixed default when
                        // the data has none, appears twice: as a leading tag and after the
                        // winner's nickname. Only the leading copy gets the gradient, so a
                        // 4-character title spans 0 to 4.
                        UserEntity toUserInfo = extBean.getToUserInfo();
                        MessageDataEntity data = messageBean.getData();
                        String title = data.getTitle() == null ? "魅力冠军" : data.getTitle();
                        String msg = title + toUserInfo.getUserNickname() + "成为" + title;
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(msg);
                        int[] colors = {Color.parseColor("#D900F2"), Color.parseColor("#ED99FF")};
                        GradientSpan gradientSpan = new GradientSpan(colors, Color.WHITE);
                        builder.setSpan(gradientSpan, 0, title.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                    } else if (action.equals("task_protector")) {//最佳守护
                        // Same layout as task_win, with its own default title and gradient colors.
                        UserEntity toUserInfo = extBean.getToUserInfo();
                        MessageDataEntity data = messageBean.getData();
                        String title = data.getTitle() == null ? "最佳守护" : data.getTitle();
                        String msg = title + toUserInfo.getUserNickname() + "成为" + title;
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(msg);
                        int[] colors = {Color.parseColor("#F55602"), Color.parseColor("#EBE200")};
                        GradientSpan gradientSpan = new GradientSpan(colors, Color.WHITE);
                        builder.setSpan(gradientSpan, 0, title.length() + 0, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                    } else if (action.equals("lover")) {//情侣
                        UserEntity toUserInfo = extBean.getToUserInfo();
                        // 4 is the length of the fixed prefix that opens msg, so the gradient
                        // covers exactly that prefix.
                        int len = 4;
                        String msg = "情侣绑定" + extBean.getUserInfo().getUserNickname() + "和" + toUserInfo.getUserNickname() + "成为情侣";
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(msg);
                        int[] colors = {Color.parseColor("#F20200"), Color.parseColor("#FB8DFF")};
                        GradientSpan gradientSpan = new GradientSpan(colors, Color.WHITE);
                        builder.setSpan(gradientSpan, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                    } else if (action.equals("lucky_game_win")) {//幸运夺宝中奖
                        MessageDataEntity data = messageBean.getData();
                        // The winner here is the sender from getUserInfo, not toUserInfo, and the
                        // whole line is white through the shared whiteSpan.
                        UserEntity toUserInfo = extBean.getUserInfo();
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        builder.append(toUserInfo.getUserNickname() + "在幸运夺宝中获得" + data.getTotal() + "钻石");
                        builder.setSpan(whiteSpan, 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        contentView.setText(builder);
                    }
                } else if (type.equals("ornament")) {//赠送装扮
                    // The text is a fixed two-character verb, the target's nickname, the item name
                    // and a suffix chosen by ornament type; types other than avatar, driver and
                    // chat get no suffix.
                    bindUserInfo(extBean);//发言者
                    UserEntity toUserInfo = extBean.getToUserInfo();//目标用户
                    DressingCenterEntity ornament = messageBean.getOrnament();
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append("赠送").append(toUserInfo.getUserNickname()).append(messageBean.getName());
                    if (ornament.getType().equals("avatar")) {
                        builder.append("(花环)");
                    } else if (ornament.getType().equals("driver")) {
                        builder.append("(座驾)");
                    } else if (ornament.getType().equals("chat")) {
                        builder.append("(气泡)");
                    }
                    int sex = toUserInfo.getSex();
                    String nickname = toUserInfo.getUserNickname();//目标用户
                    int nicknameLen = nickname == null ? 0 : nickname.length();
                    if (nicknameLen > 0) {
                        // Offset 2 skips the two-character prefix, so the span covers only the
                        // target's nickname; a 4-character nickname spans 2 to 6. The color
                        // follows the target's sex, not the sender's.
                        builder.setSpan(sex == 1 ? maleSpan : femaleSpan, 2, 2 + nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    contentView.setText(builder);
                } else if (type.equals("gift")) {//赠送礼物
                    bindUserInfo(extBean);//发言者
                    DressingCenterEntity gift = messageBean.getGiftInfo();
                    UserEntity toUserInfo = extBean.getToUserInfo();//目标用户
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    // Same layout as the ornament branch, with the gift name and count appended
                    // after " x", so a count of 3 ends the text with " x3". The nickname span uses
                    // the same offset of 2.
                    builder.append("赠送").append(toUserInfo.getUserNickname()).append(gift.getName()).append(" x").append(gift.getNums() + "");
                    int sex = toUserInfo.getSex();
                    String nickname = toUserInfo.getUserNickname();//目标用户
                    int nicknameLen = nickname == null ? 0 : nickname.length();
                    if (nicknameLen > 0) {
                        builder.setSpan(sex == 1 ? maleSpan : femaleSpan, 2, 2 + nicknameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    contentView.setText(builder);
                } else if (type.equals("text")) {//文本消息
                    // Plain text with no spans, so it keeps the default color set in resetViews.
                    bindUserInfo(extBean);//发言者
                    String text = messageBean.getText();
                    contentView.setText(text);
                } else if (type.equals("local_socket_connect") || type.equals("local_socket_dis_connect")) {
                    String text = messageBean.getText();
                    contentView.setText(text);
                }
            } catch (Exception e) {
                AppLogger.logInfoTag("socket", "E:" + e.getMessage());
            }
        }

        /**
         * Tags the row before binding so the click listener sees the event currently shown, then
         * resets the views and fills them.
         */
        void bind(SocketEntity msg) {
            itemView.setTag(msg);
            resetViews();
            bindMessage(msg);
        }
    }
}
