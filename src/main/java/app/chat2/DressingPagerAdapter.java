/*
 * Splits the dress-up item list into pages of eight, each a prebuilt RecyclerView grid with its
 * own DressingAdapter, and serves those views to a ViewPager. One shared DressingListener records
 * the page and adapter of the last pick and forwards picks and long presses to PagerListener. When
 * an adapter with no selection reports onCancel, it clears the pick on the recorded page, so only
 * one item across all pages stays selected. release calls release on every page adapter.
 */
package app.chat2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.DressingCenterEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 装扮中心适配器
 */
public class DressingPagerAdapter extends PagerAdapter {
    public interface PagerListener {
        /**
         * 选中
         */
        void onItemSelected(DressingCenterEntity entity);

        /**
         * 长按
         */
        void onItemLongClick(DressingCenterEntity entity);
    }

    private List<RecyclerView> pages;
    /**
     * Page index of the last picked item, or -1; it comes from the page number stamped on each
     * entity in the constructor.
     */
    private int selectedPage;
    /**
     * Adapter that last reported a pick; clearSelection acts only on it.
     */
    private DressingAdapter activeAdapter;
    private PagerListener listener;

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Comparing identity works because instantiateItem returns the page view itself as the key
        // object.
        return view == o;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached; it stays in pages, and instantiateItem adds the same view
        // back later.
        container.removeView(pages.get(position));
    }

    public void clearSelection() {
        if (activeAdapter != null) {
            activeAdapter.clearSelection();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        if (pages != null) {
            for (RecyclerView v : pages) {
                // Each page view holds the DressingAdapter set in the constructor, so the cast
                // matches.
                DressingAdapter adapter = (DressingAdapter) v.getAdapter();
                //释放动画引用
                if (adapter != null) {
                    adapter.release();
                }
            }
        }
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    public void setListener(PagerListener listener) {
        this.listener = listener;
    }

    public DressingPagerAdapter(Context context, List<DressingCenterEntity> items, boolean purchaseMode) {
        pages = new ArrayList<>();
        selectedPage = -1;
        // Example: 19 items gives 19 / 8 = 2 with remainder 3, so 3 pages holding items 0–7, 8–15
        // and 16–18. An empty list gives no pages.
        int totalCount = items.size();
        int maxCount = 8;
        int totalPage = totalCount / maxCount;
        totalPage = totalCount % maxCount > 0 ? totalPage + 1 : totalPage;
        LayoutInflater inflater = LayoutInflater.from(context);
        DressingAdapter.DressingListener itemListener = new DressingAdapter.DressingListener() {
            @Override
            public void onItemSelected(DressingAdapter adapter, DressingCenterEntity entity) {
                selectedPage = entity.getPage();
                activeAdapter = adapter;
                if (listener != null) {
                    listener.onItemSelected(entity);
                }
            }

            @Override
            public void onItemLongClick(DressingCenterEntity entity) {
                if (listener != null) {
                    listener.onItemLongClick(entity);
                }
            }

            @Override
            public void onCancel() {
                // Clears the page of the previous pick; the bounds check covers the starting value
                // -1.
                if (selectedPage >= 0 && selectedPage < pages.size()) {
                    //当前页
                    RecyclerView pageView = pages.get(selectedPage);
                    //当前页适配器
                    DressingAdapter adapter = (DressingAdapter) pageView.getAdapter();
                    if (adapter != null) {
                        adapter.clearSelection();
                    }
                }
            }
        };
        int start = 0;
        for (int i = 0; i < totalPage; i++) {
            // Pages are inflated without a parent; instantiateItem later adds them to the pager.
            RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.recycle_view, null, false);
            recyclerView.setHasFixedSize(true);
            //指定列表布局，列数量
            recyclerView.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
            int end = start + maxCount;
            // Clamps the last page; for example, start 16 with 19 items ends at 19.
            end = end > totalCount ? totalCount : end;
            int pos = start;
            List<DressingCenterEntity> data = new ArrayList<>();
            while (pos < end) {
                DressingCenterEntity item = items.get(pos);
                // Stamps the page index on the entity so onItemSelected can record which page
                // holds the pick; this changes the caller's entities.
                item.setPage(i);
                data.add(item);
                pos++;
            }
            // Each page gets its own new list, so DressingAdapter.release clears only that list
            // and not the one passed in.
            DressingAdapter adapter = new DressingAdapter(context, inflater, data, "钻石", purchaseMode);
            adapter.setListener(itemListener);
            recyclerView.setAdapter(adapter);
            pages.add(recyclerView);
            start = end;
        }
    }
}
