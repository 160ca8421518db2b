/*
 * Loads up to 96 items in one request and shows them as pages of a ViewPager through
 * DressingPagerAdapter. With sourceType 0 it loads the gift list for the listener's user and room;
 * otherwise it loads the "avatar" ornament shop list. One radio indicator is added per page, and a
 * page-change listener keeps the checked indicator matching the current page. Item selection and
 * long presses from the adapter are passed on to DressingSelectListener. When sourceType is 0, the
 * listener must be set before loadData, because the user and room ids come from it.
 */
package app.dynamic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.chat2.DressingPagerAdapter;

import app.holder.GiftPanelBase;

import cn.bar.R;

import java.util.List;

public class DressingPagerHolder extends GiftPanelBase implements DressingPagerAdapter.PagerListener {
    private ViewPager pager;
    private RadioGroup indicatorGroup;
    private DressingPagerAdapter pagerAdapter;
    //0-礼物页面使用  1-装扮页面使用
    private int sourceType;
    private DressingSelectListener listener;

    public DressingPagerHolder(Context context, ViewGroup parentView, int sourceType) {
        super(context, parentView, sourceType);
    }

    /**
     * The offscreen limit equals the page count, so every page stays alive while swiping.
     * Indicators are added in page order with ids 10000 + i; for example, three pages get ids
     * 10000, 10001 and 10002, and the first starts checked.
     */
    private void showItems(List<DressingCenterEntity> list) {
        pagerAdapter = new DressingPagerAdapter(mContext, list, true);
        pagerAdapter.setListener(this);
        pager.setOffscreenPageLimit(pagerAdapter.getCount());
        pager.setAdapter(pagerAdapter);

        RadioButton indicator;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        int size = pagerAdapter.getCount();
        for (int i = 0; i < size; i++) {
            indicator = (RadioButton) inflater.inflate(R.layout.item_indicator, indicatorGroup, false);
            indicator.setId(10000 + i);
            if (i == 0) indicator.setChecked(true);
            indicatorGroup.addView(indicator);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_pager_gift;
    }

    @Override
    public void initViews() {
        pager = findView(R.id.pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Indicator i matches page i because they are added in page order. The null check
                // covers the listener being registered before indicatorGroup is assigned.
                if (indicatorGroup != null)
                    ((RadioButton) indicatorGroup.getChildAt(position)).setChecked(true);
            }
        });
        indicatorGroup = findView(R.id.indicators);
    }

    @Override
    protected void processArguments(Object... params) {
        if (params.length > 0) sourceType = (int) params[0];
    }

    @Override
    public void loadData() {
        HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>> callback = new HttpEntityCallBack<BaseEntity<ListEntity<DressingCenterEntity>>>() {
            @Override
            public void onSuccess(BaseEntity<ListEntity<DressingCenterEntity>> entity, String text) {
                showItems(entity.getData().getData());
            }
        };

        if (sourceType == 0) {
            // Requests page 1 with a size of 96, so only one request is made.
            HttpUtils.getGiftList(listener.getUid(), listener.getRoomId(), 1, 96, callback);
        } else {
            HttpUtils.getOrnamentShopList(1, 96, "avatar", callback);
        }
    }

    /**
     * pagerAdapter exists only after showItems has run, so this must be called after the data has
     * arrived.
     */
    public void refreshPager() {
        pagerAdapter.clearSelection();
    }

    public void setListener(DressingSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroy() {
        // The adapter is released before the base teardown, and only if the data ever arrived.
        if (pagerAdapter != null) pagerAdapter.release();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(DressingCenterEntity entity) {
        if (listener != null) listener.onSelect(entity);
    }

    @Override
    public void onItemLongClick(DressingCenterEntity entity) {
        if (listener != null) listener.onPreview(entity);
    }

    public interface DressingSelectListener {
        void onSelect(DressingCenterEntity entity);

        void onPreview(DressingCenterEntity entity);

        String getUid();

        String getRoomId();
    }
}
