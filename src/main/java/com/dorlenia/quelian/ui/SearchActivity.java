/*
 * Shows a two-column grid of user results for the text in the search box, loaded page by page
 * through HttpUtils.search. The refresh view pulls pages through the DataHelper set in initView.
 * Every edit of the box and every tap on the search button call refreshSearch, which restarts
 * loading only when the box is not empty. Each page request reads the box's current trimmed text,
 * so later pages use the keyword that is on screen. Tapping a result opens that user's home page
 * by its id.
 */
package com.dorlenia.quelian.ui;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.custom.SpaceItemDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.adapter.HomeAdapter2;
import app.adapter2.BaseListAdapter;

import router.Navigator;

import java.util.List;

import app.listener.OnItemClickListener;

public class SearchActivity extends AbsActivity {

    private CommonRefreshView refreshView;
    private HomeAdapter2 adapter;
    private EditText searchInput;

    /**
     * The check uses the raw text, so a box holding only spaces passes it, and loadData then sends
     * an empty keyword after trimming.
     */
    private void refreshSearch() {
        if (searchInput.getText().toString().isEmpty()) {
            return;
        }
        // Reads the field into a local and checks it for null, so a call made before initView has
        // looked up the view does nothing.
        CommonRefreshView view = refreshView;
        if (view != null) {
            view.initData();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        refreshView = findViewById(R.id.refreshView);
        // The second argument is the span count: results sit two per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        refreshView.setLayoutManager(layoutManager);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(10);
        GridSpacingDecoration sheDecoration = new GridSpacingDecoration(context, 0, 10, 0);
        sheDecoration.setIncludeEdge(true);
        refreshView.addItemDecoration(spaceItemDecoration);
        adapter = new HomeAdapter2(context);
        adapter.setOnItemClickListener(new OnItemClickListener<HomeEntity>() {
            @Override
            public void onItemClick(HomeEntity o, int pos) {
                Navigator.toUserHome(context, o.getId());
            }
        });
        // For each request, loadData reaches exactly one of callback.onSuccess or
        // callback.onFailure, depending on which HttpEntityCallBack method fires.
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<HomeEntity>() {
            @Override
            public BaseListAdapter<HomeEntity> getAdapter() {
                return adapter;
            }

            @Override
            public void loadData(final int page, int pageSize, final CommonRefreshView.DataHelper.DataCallback<HomeEntity> callback) {
                HttpUtils.search(searchInput.getText().toString().trim(), page, pageSize, new HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        callback.onFailure();
                    }

                    @Override
                    public void onSuccess(BaseEntity<ListEntity<HomeEntity>> entity, String msg) {
                        // The page sits two levels down: the BaseEntity's data is a ListEntity,
                        // and that entity's data is the list of users for this page.
                        List<HomeEntity> list = entity.getData().getData();
                        callback.onSuccess(list);
                    }
                });

            }
        });
        searchInput = (EditText) findViewById(R.id.et_key);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        // Only afterTextChanged acts, so each keystroke, paste or deletion starts a new load
        // through refreshSearch.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSearch();
            }
        });
        // The button runs the same non-empty check and reload on demand.
        findViewById(R.id.tv_square_ri).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshSearch();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_activity;
    }
}
