/*
 * A bottom-anchored dialog that shows a four-column grid of action items and turns a tapped item's
 * numeric action code into a named event passed to dispatchEvent, then closes itself. The
 * BaseFragment hooks supply the window setup, layout and theme, and onActivityCreated builds the
 * item list and registers this class as the adapter's click listener, which links the grid to
 * onItemClick.
 */
package app.camera.more;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.listener.OnItemClickListener;
import ui.base.BaseFragment;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.MoreBean;

import java.util.ArrayList;
import java.util.List;

public class MoreDialog extends BaseFragment implements OnItemClickListener<MoreBean> {

    // Full-width dialog anchored to the bottom of the screen
    @Override
    protected void configureWindow(Window window) {
        window.setWindowAnimations(R.style.PopupAnimationBottom);
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT width with WRAP_CONTENT height makes the window span the screen while
        // growing only as tall as the grid needs.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_more_dialog;
    }

    @Override
    protected int getThemeRes() {
        return R.style.NoTransDialog;
    }

    @Override
    public void onItemClick(MoreBean bean, int positon) {
        // Each code maps to one event name, for example code 3 sends openBeautyDialog, and a code
        // with no branch sends nothing.
        int action = bean.getAction();
        if (action == 1) {
            dispatchEvent("switchCamera", null);
        } else if (action == 2) {
            dispatchEvent("switchPushMirror", null);
        } else if (action == 3) {
            dispatchEvent("openBeautyDialog", null);
        }else if (action == 15) {
            dispatchEvent("openshare", null);
        }else if (action == 16) {
            dispatchEvent("open_pk_dialog", null);
        }
        else if (action == 17) {
            dispatchEvent("open_pk_lm_dialog", null);
        }
        // Runs after every tap, matched or not, so the dialog always closes once an item is
        // chosen.
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RecyclerView rv = findView(R.id.rv);
        // With four columns, the four items built below fill exactly one row.
        rv.setLayoutManager(new GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false));
        List<MoreBean> list = new ArrayList<>();
        // The first constructor argument is the action code that onItemClick branches on.
        list.add(new MoreBean(3, "美颜", R.drawable.icon_more_meiyan));
        list.add(new MoreBean(1, "翻转镜头", R.drawable.icon_more_fangzhuan));
        list.add(new MoreBean(2, "镜头镜像", R.drawable.icon_more_day));
        list.add(new MoreBean(15, "分享", R.drawable.icon_more_share));
        BaseListAdapter<MoreBean> adapter = new MoreAdapter(context, list);
        adapter.setOnItemClickListener(this);
        rv.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so this fragment keeps no reference to the context once
        // destroyed.
        context = null;
        super.onDestroy();
    }
}
