/*
 * Shows a dropdown list of icon-and-label items in a popup anchored to a view. showMenu inflates
 * the list layout, loads the given entries into a PopAdapter and opens it through showPopup, which
 * first closes any popup this instance still holds. Tapping an item forwards it to the caller's
 * listener and then closes the popup. The two builder methods return ready-made item lists to pass
 * to showMenu.
 */
package app.util2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.PopAdapter;
import app.adapter2.BaseListAdapter;
import app.listener.OnItemClickListener;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.custom.GridSpacingDecoration;
import com.dorlenia.quelian.entity.PopEntity;

import java.util.ArrayList;
import java.util.List;

public class PopMenu {
    private PopupWindow popupWindow;

    /**
     * The reference is cleared even when no popup was open, so repeated calls are harmless and the
     * next show starts fresh.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }

    private void showPopup(View contentView, View anchor) {
        if (popupWindow != null) {
            dismissPopup();
        }
        popupWindow = new PopupWindow(contentView.getContext());
        popupWindow.setContentView(contentView);
        // A background is set together with outside-touchable so that a tap outside the popup
        // dismisses it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);

        // Opens below the anchor, shifted 40 px left and 50 px down; the offsets are raw pixels,
        // not dp.
        popupWindow.showAsDropDown(anchor, -40, 50);
    }

    public List<PopEntity> getSimpleMenuItems() {
        List<PopEntity> entities = new ArrayList<>();
        entities.add(new PopEntity(R.mipmap.guanzhu, "关注"));
        entities.add(new PopEntity(R.mipmap.jubao, "举报"));
        return entities;
    }

    /**
     * Four entries, where the second reuses the first entry's icon.
     */
    public List<PopEntity> getFullMenuItems() {
        List<PopEntity> entities = new ArrayList<>();
        entities.add(new PopEntity(R.mipmap.guanzhu, "关注"));
        entities.add(new PopEntity(R.mipmap.guanzhu, "备注编辑"));
        entities.add(new PopEntity(R.mipmap.jubao, "举报"));
        entities.add(new PopEntity(R.mipmap.heiming, "拉黑"));
        return entities;
    }

    public void showMenu(Context context, View anchor, List<PopEntity> popEntities, OnItemClickListener<PopEntity> itemClickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_popup, null);

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_view);

        GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(context, 0, 10f, 10f);
        spacingDecoration.setIncludeEdge(true);
        recyclerView.addItemDecoration(spacingDecoration);

        BaseListAdapter<PopEntity> adapter = new PopAdapter(context);
        // Data is loaded without a change notification because the adapter is attached to the list
        // only afterwards.
        adapter.replaceDataWithoutNotify(popEntities);
        adapter.setOnItemClickListener(new OnItemClickListener<PopEntity>() {
            @Override
            public void onItemClick(PopEntity item, int position) {
                // The caller's listener may be null; the popup still closes after any tap.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, position);
                }
                dismissPopup();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        showPopup(contentView, anchor);
    }
}
