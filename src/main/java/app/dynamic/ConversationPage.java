/*
 * Shows the paged conversation list with pull-to-refresh and load-more, next to a second list fed
 * by MsgTopAdapter. loadConversations asks ChatManager for a page starting at nextSeq and sends
 * the page's user ids to HttpUtils.getMultiInfo. It then attaches the returned profiles, drops
 * hidden conversations, and either replaces the rows (nextSeq 0) or appends them. The loading flag
 * blocks overlapping loads and also drops incoming message events until finishRefresh clears it.
 * initViews registers with EventBus so onImUserMsgEvent can update rows live, and onDestroy
 * unregisters.
 */
package app.dynamic;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.MyViewPager;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.ConversationEntity;
import com.dorlenia.quelian.entity.ImUserBean;
import com.dorlenia.quelian.entity.MultiInfoEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.event.ImUserMsgEvent;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.ToastUtils;
import app.util2.ClickThrottle;
import app.session.UserSession;
import app.chat.ChatManager;
import app.chat2.ConversationListAdapter;
import app.adapter.MsgTopAdapter;
import app.holder.BaseHolder;
import router.Navigator;
import callback.ResultCallback;
import callback.ResultCallback2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConversationPage extends BaseHolder implements View.OnClickListener, ConversationListAdapter.OnItemActionListener {
    private RecyclerView messageList, friendList;
    private ConversationListAdapter conversationAdapter;
    private MsgTopAdapter friendAdapter;
    private String sourceTag;
    private SmartRefreshLayout refreshLayout;
    /**
     * True from the start of a page request until finishRefresh. Every exit of loadConversations
     * ends in finishRefresh; a path that skipped it would block all later loads and message
     * events.
     */
    private boolean loading;
    private boolean lastPage;
    /**
     * Cursor for the next page, as returned by the chat layer. 0 means the first page, whose
     * result replaces the list instead of appending to it.
     */
    private long nextSeq = 0;
    private int pageSize = 15;
    private MyViewPager viewPager;

    public ConversationPage(Context context, ViewGroup parent, String sourceTag) {
        super(context, parent, sourceTag);
    }

    /**
     * Stops both the refresh header and the load-more footer, whichever started the load, hides
     * the tip view, and allows the next load.
     */
    private void finishRefresh() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        findViewById(R.id.txv_tip).setVisibility(View.GONE);
        loading = false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.page_conversation;
    }

    @Override
    public void onPinToggled(final ImUserBean user) {
        // The pin flag on the bean is flipped only after ChatManager reports success, and then the
        // adapter re-sorts so the row moves. On failure the row stays unchanged and a toast is
        // shown.
        ChatManager.getInstance().setConversationPin(user.getConversationId(), !user.isPin(), new ResultCallback() {
            @Override
            public void onSuccess() {
                user.setPin(!user.isPin());
                conversationAdapter.sortUsers();
            }

            @Override
            public void onError() {
                ToastUtils.showToast("操作失败");
            }
        });
    }

    @Override
    public void initViews() {
        messageList = findViewById(R.id.m_recyclerview);
        messageList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        conversationAdapter = new ConversationListAdapter(mContext);
        conversationAdapter.setActionListener(this);
        messageList.setAdapter(conversationAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the cursor makes the response replace the existing rows rather than
                // append to them.
                nextSeq = 0;
                loadConversations();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadConversations();
            }
        });
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);

        friendList = (RecyclerView) findViewById(R.id.friend_list);
        friendList.setLayoutManager(new LinearLayoutManager(mContext));
        friendAdapter = new MsgTopAdapter(mContext);
        friendList.setAdapter(friendAdapter);
        initEmptyState();
        EventBus.getDefault().register(this);
    }

    private void initEmptyState() {
       
    }

    @Override
    protected void setArgs(Object... value) {
        super.setArgs(value);
        // The source tag is handed on to every chat screen opened from this list.
        sourceTag = (String) value[0];
    }

    /**
     * Clears stored conversations and unread counts in ChatManager first, so this works even if
     * the adapter has not been built yet.
     */
    public void clearConversations() {
        ChatManager.getInstance().clearAllConversations();
        ChatManager.getInstance().clearAllUnread();
        if (conversationAdapter != null) {
            conversationAdapter.clear();
        }
        ToastUtils.showToastRes(R.string.tips_360);
    }

    public void loadConversations() {
        // A second refresh or load-more while a page is in flight is ignored, not queued.
        if (loading == true) {
            return;
        }
        loading = true;
        ChatManager.getInstance().getConversationList(nextSeq, pageSize, new ResultCallback2<ConversationEntity>() {
            @Override
            public void onResult(ConversationEntity conv) {
                if (conv == null) {
                    finishRefresh();
                } else {
                    final List<ImUserBean> convList = conv.getList();
                    boolean lastPage = conv.isFinished();
                    // The local lastPage shadows the field. The field copy is what the later
                    // profile callback reads.
                    ConversationPage.this.lastPage = lastPage;
                    if (convList.size() == 0) {
                        // An empty first page empties the list. An empty later page leaves the
                        // rows alone and, if it is the last page, shows the no-more-data footer.
                        if (nextSeq == 0 && conversationAdapter != null) {
                            conversationAdapter.clear();
                        }
                        if (lastPage) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        nextSeq = conv.getNextSeq();
                        finishRefresh();
                        return;
                    } else {
                        Stream<ImUserBean> stream = convList.stream();
                        Stream<String> map = stream.map(UserEntity::getId);
                        // Ids are joined with commas; for example, conversations A, B, C give
                        // "A,B,C".
                        String ids = map.collect(Collectors.joining(","));
                        HttpUtils.getMultiInfo(ids, new HttpEntityCallBack<BaseEntity<MultiInfoEntity>>() {

                            @Override
                            public void onSuccess(BaseEntity<MultiInfoEntity> entity, String msg) {
                                List<UserEntity> lists = entity.getData().getMultiInfo();
                                List<ImUserBean> mergedList = new ArrayList<>();
                                // A conversation is kept only if a profile with the same id came
                                // back, and it is added once per matching profile. For A, B, C
                                // with profiles for A and C, the merged list is A, C.
                                for (ImUserBean convItem : convList) {
                                    for (UserEntity userItem : lists) {
                                        if (convItem.getId().equals(userItem.getId())) {
                                            convItem.setProfile(userItem);
                                            mergedList.add(convItem);
                                        }
                                    }
                                }
                                if (messageList != null && conversationAdapter != null) {
                                    // A first page that keeps no row still replaces the old rows.
                                    if (nextSeq == 0) {
                                        conversationAdapter.clear();
                                    }
                                    // Conversations the user hid are removed before the rows are
                                    // set or appended.
                                    if (mergedList.size() > 0) {
                                        mergedList.removeIf(new Predicate<ImUserBean>() {
                                            @Override
                                            public boolean test(ImUserBean userEntity) {
                                                return UserSession.getInstance().isConversationHidden(userEntity.getId());
                                            }
                                        });

                                        if (nextSeq == 0) {
                                            conversationAdapter.setUsers(mergedList);
                                        } else {
                                            conversationAdapter.appendUsers(mergedList);
                                        }
                                    }
                                    if (ConversationPage.this.lastPage) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    }
                                    // The cursor only advances when both the list view and the
                                    // adapter exist; otherwise the same page is requested again
                                    // next time.
                                    nextSeq = conv.getNextSeq();
                                }
                                finishRefresh();
                            }

                            @Override
                            public void onError(int code, String message) {
                                super.onError(code, message);
                                // On a profile error the cursor still advances, so the next
                                // load-more moves past this page and its rows are never shown.
                                nextSeq = conv.getNextSeq();
                                finishRefresh();
                            }
                        });
                    }
                }
            }
        });
    }

    public void setViewPager(MyViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public void onItemClicked(ImUserBean user) {
        if (user == null) {
            return;
        }
        user.getUnReadCount();
        if (user.getId() != null && UserSession.getInstance().isSystemIm(user.getId())) {
            Navigator.openChat(mContext, user, sourceTag);
            ChatManager.getInstance().markRead(user.getId(), false);
            return;
        }
        HttpUtils.getUserInfo(user.getId(), new HttpEntityCallBack<BaseEntity<UserEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserEntity> entity, String msg) {
                UserEntity userEntity = entity.getData();
                if (userEntity == null) {
                    ToastUtils.showToast( "用户异常!");
                    return;
                }
                Navigator.openChat(mContext, userEntity, sourceTag);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!ClickThrottle.isNotFastClick()) {
            return;
        }
        int viewId = v.getId();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImUserMsgEvent(ImUserMsgEvent msgEvent) {
        if (loading == true) {
            return;
        }
        if (msgEvent == null || msgEvent.ismIsGroupMsg() || messageList == null || conversationAdapter == null) {
            return;
        }
        if (UserSession.getInstance().isConversationHidden(msgEvent.getUid())) {
            return;
        }
        // A known user's row is updated in place with the new last message, times and unread
        // count. An unknown user is added as a new row.
        int pos = conversationAdapter.findUserPosition(false, msgEvent.getUid());
        if (pos < 0) {
            conversationAdapter.addUser(msgEvent.getImUserBean());
        } else {
            int unreadCount = msgEvent.getUnReadCount();
            conversationAdapter.updateLastMessage(msgEvent.getLastMessage(), msgEvent.getLastTime(), msgEvent.getLastTimeStamp(), unreadCount, pos);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
     }

    @Override
    public void onItemDeleted(ImUserBean user, int position) {
        // Only the chat layer is told to delete; this method does not touch the adapter rows
        // itself.
        ChatManager.getInstance().deleteConversation(user.getId(), false);
    }
}
