/*
 * Bottom-sheet dialog with a four-column grid of share options. The adapter is built from an
 * optional "type" argument. Tapping an option dismisses the dialog and passes that option's type
 * string to the listener set through setListener. The grid is wired in onActivityCreated, after
 * BaseDialog has inflated the view.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import app.adapter2.ShareOptionAdapter;
import app.listener.OnItemClickListener;
import app.model.ShareItem;

public class GridPickerDialog extends BaseDialog implements OnItemClickListener<ShareItem> {
    /**
     * Optional; when unset, a selection only closes the dialog.
     */
    private GridPickerDialog.OnTypeSelectedListener listener;

    private RecyclerView recyclerView;

    public GridPickerDialog() {
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_live_share;
    }

    @Override
    protected int getThemeRes() {
        return R.style.dialog;
    }

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected void configureWindow(Window window) {
        // The window slides in with the bottomToTopAnim style and spans the full width (-1,
        // MATCH_PARENT). Its height wraps the content (-2, WRAP_CONTENT), and gravity 80
        // (Gravity.BOTTOM) pins it to the bottom.
        window.setWindowAnimations(R.style.bottomToTopAnim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = -1;
        params.height = -2;
        params.gravity = 80;
        window.setAttributes(params);
    }

    @Override
    public void onItemClick(ShareItem item, int position) {
        // When isOnline returns false the tap is ignored entirely: the dialog stays open and the
        // listener is not called.
        if (this.isOnline()) {
            // The dialog is dismissed before the listener runs, so the listener receives the type
            // after the dialog has started closing.
            this.dismiss();
            if (this.listener != null) {
                this.listener.onSelected(item.getType());
            }
        }

    }

    public void setListener(GridPickerDialog.OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        // Stays 0 when there are no arguments; Bundle.getInt also returns 0 when the key is
        // missing.
        int type = 0;
        if (bundle != null) {
            type = bundle.getInt("type");
        }

        this.recyclerView = this.view.findViewById(R.id.dialog_grid_picker_recyclerView);
        this.recyclerView.setHasFixedSize(true);
        // Uses 4 spans, orientation 1 (vertical) and no reversed layout.
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.context, 4, 1, false));
        ShareOptionAdapter adapter = new ShareOptionAdapter(this.context, type);
        // The dialog itself handles clicks, routing them to onItemClick.
        adapter.setOnItemClickListener(this);
        this.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.context = null;
        // Clearing the listener after destruction stops a late selection from reaching the caller.
        this.listener = null;
    }

    public interface OnTypeSelectedListener {
        void onSelected(String type);
    }

}
