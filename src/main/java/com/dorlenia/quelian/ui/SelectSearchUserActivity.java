/*
 * Lets the user search for one user, pick them, and return them to the caller as the "toUid" extra
 * with RESULT_OK. Typed text is debounced through SearchHandler. Each edit cancels any pending
 * message and posts a new one 500 ms later. Handling that message copies the trimmed box text into
 * keyword and reloads the list. The IME search action cancels the pending message and searches at
 * once. loadData always queries with the stored keyword rather than the live text, so every page
 * of one load uses the same term. The list is first loaded at the end of initView, with an empty
 * keyword.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.lang.ref.WeakReference;

import app.adapter.SelectUserAdapter;
import app.adapter2.BaseListAdapter;
import app.session.UserSession;

/**
 * 选择用户
 */
public class SelectSearchUserActivity extends AbsActivity {

    /**
     * Starts empty, so the first load in initView queries with "".
     */
    private String keyword = "";
    private SearchHandler searchHandler;
    private EditText searchInput;
    private CommonRefreshView refreshView;
    private SelectUserAdapter adapter;

    /**
     * Takes the keyword before reloading, so every page fetched by this load uses the same term
     * even if the box changes meanwhile.
     */
    private void performSearch() {
        keyword = searchInput.getText().toString().trim();
        refreshView.initData();

    }

    @Override
    protected void initView() {
        TextView rightBtn = findViewById(R.id.iv_right);
        rightBtn.setOnClickListener(this);
        setTitleText("选择用户");
        rightBtn.setText("确定");
        searchInput = findViewById(R.id.et_key);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Other actions return false, which leaves them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchHandler != null) {
                        // Drops any search still waiting on the debounce, so this term is not
                        // searched a second time 500 ms later.
                        searchHandler.removeCallbacksAndMessages(null);
                    }
                    performSearch();
                    return true;
                } else {
                    return false;
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void afterTextChanged(Editable editable) {
                // Cancelling before posting means only the last edit within 500 ms triggers a
                // search. For example, edits at 0, 300 and 600 ms lead to one search at 1100 ms.
                if (searchHandler != null) {
                    searchHandler.removeCallbacksAndMessages(null);
                }
                // 输入停止500毫秒后再搜索
                if (searchHandler != null) {
                    searchHandler.sendEmptyMessageDelayed(0, 500L);
                }

            }
        });
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<HomeEntity>() {
            @Override
            public BaseListAdapter<HomeEntity> getAdapter() {
                // The adapter is created on the first request and reused afterwards, so onClick
                // reads the selection from the same instance the list shows.
                if(adapter==null){
                    adapter = new SelectUserAdapter(context);
                }
                return adapter;
            }

            @Override
            public void loadData(int page, int pageSize, final DataCallback<HomeEntity> callback) {
                // The returned uid is not used; the search request does not take it.
                UserSession.getInstance().getUid();
                HttpUtils.search(keyword, page, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<HomeEntity>> entity, String msg) {
                        callback.onSuccess(entity.getData().getData());
                    }
                });
            }
        });
        // Created after the listeners are attached. Both listeners check for null before using it.
        searchHandler = new SearchHandler(this);
        refreshView.initData();
    }

    @Override
    public void onClick(View v) {
        // The whole selected HomeEntity goes back to the caller under the key "toUid".
        HomeEntity entity = adapter.getSelectedItem();
        Intent intent = new Intent();
        intent.putExtra("toUid", entity);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending searches and clears the handler's link to the activity. A message that
        // still arrives then finds a null activity in handleMessage and does nothing.
        if (this.searchHandler != null) {
            this.searchHandler.removeCallbacksAndMessages((Object) null);
            this.searchHandler.clearActivity();
        }

        this.searchHandler = null;

        super.onDestroy();
    }

    protected int getLayoutId() {
        return R.layout.select_search_activity;
    }

    /**
     * As a static nested class, it holds no implicit reference to the outer activity. Its activity
     * field is its only link, and clearActivity cuts it.
     */
    private static class SearchHandler extends Handler {
        private SelectSearchUserActivity activity;

        public SearchHandler(SelectSearchUserActivity activity) {
            this.activity = (SelectSearchUserActivity) (new WeakReference(activity)).get();
        }

        public void clearActivity() {
            this.activity = null;
        }

        /**
         * Every message runs performSearch, whatever its what value, as long as the link is set.
         */
        public void handleMessage(Message msg) {
            if (this.activity != null) {
                this.activity.performSearch();
            }

        }
    }
}
