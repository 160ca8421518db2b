/*
 * Shows a summary screen after a call ends, for the conversation id passed in through start.
 * initView reads the id from the intent and fetches the conversation info. Only on success does it
 * build a ConversationStatsView inside the root layout, bind the fetched data and show it. Any
 * event the stats view reports closes the activity.
 */
package com.dorlenia.quelian.ui;

import android.content.Context;
import android.content.Intent;
import android.widget.RelativeLayout;

import app.room.ConversationStatsView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.RongConversaInfoEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import ui.base.EventListener;

public class CallEndActivity extends AbsActivity {
    private String conversaId;

    /**
     * The extra key "conversaId" must match the one initView reads.
     */
    public static void start(Context context, String conversaId) {
        Intent intent = new Intent(context, CallEndActivity.class);
        intent.putExtra("conversaId", conversaId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // This is null if the activity was started without the extra, and it is passed to
        // getConversaInfo as it is.
        conversaId = getIntent().getStringExtra("conversaId");
        final RelativeLayout container = findViewById(R.id.root_layout);
        HttpUtils.getConversaInfo(conversaId, new HttpEntityCallBack<BaseEntity<RongConversaInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<RongConversaInfoEntity> entity, String msg) {
                ConversationStatsView conversationStatsView = new ConversationStatsView(context, container);
                conversationStatsView.setListener(new EventListener() {
                    @Override
                    public void onEvent(Object... args) {
                        finish();
                    }
                });
                // Binding happens before show, so the view appears with the fetched info already
                // in place.
                conversationStatsView.bindConversation(entity.getData());
                conversationStatsView.show();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_end;
    }
}
