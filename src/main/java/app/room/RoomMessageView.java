/*
 * Chat list of a room that decides which incoming socket messages appear and passes them to a
 * ChatMessageAdapter in a vertical RecyclerView with faded edges. Tapping an entry dispatches
 * "open_user_dialog" with the id of the user attached to that message. initViews must run before
 * messages arrive, since addMessage drops anything while the adapter is still null.
 */
package app.room;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter3.ChatMessageAdapter;
import app.session.UserSession;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.FadeEdgeDecoration;
import com.dorlenia.quelian.entity.SocketEntity;

import app.listener.OnItemClickListener;

import ui.base.BaseView;

public class RoomMessageView extends BaseView {

    private RecyclerView recyclerView;
    private ChatMessageAdapter messageAdapter;
    private String currentUserId;

    public RoomMessageView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private void addMessage(SocketEntity entity) {
        if (messageAdapter != null) {
            messageAdapter.addMessage(entity);
        }
    }

    @Override
    public void initViews() {
        recyclerView = findView(R.id.rcy_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new FadeEdgeDecoration());
        messageAdapter = new ChatMessageAdapter(context);
        messageAdapter.setOnItemClickListener(new OnItemClickListener<SocketEntity>() {
            @Override
            public void onItemClick(SocketEntity socketEntity, int position) {
                dispatchEvent("open_user_dialog", socketEntity.getExt().getUserInfo().getId());
            }
        });
        recyclerView.setAdapter(messageAdapter);

        // Read once here, so system messages are matched against the user signed in when the view
        // was set up.
        currentUserId = UserSession.getInstance().getUserId();
    }

    @Override
    public void onSocketMessage(SocketEntity message) {
        super.onSocketMessage(message);
        // Gift messages appear unless their send type is 1, system messages only when sent by the
        // current user, and action messages only for the six listed actions. Ornament and text
        // messages always appear; their checks are separate, but a message has one type, so it is
        // added at most once.
        if (message.getMessageType().equals("gift") && message.getMessage().getGiftInfo().getSendtype() != 1) {
            addMessage(message);
        } else if (message.getMessageType().equals("system") && message.getSendUser().equals(currentUserId)) {
            addMessage(message);
        } else if (message.getMessageType().equals("action")) {
            String action = message.getMessage().getAction();
            if (action.equals("join_mic") || action.equals("task_win") || action.equals("task_protector") || action.equals("lover")
                    || action.equals("lucky_game_win") || action.equals("enter_room")) {
                addMessage(message);
            }
        }
        if (message.getMessageType().equals("ornament")) {
            addMessage(message);
        }
        if(message.getMessageType().equals("text")){
            addMessage(message);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_msg;
    }
}
