/*
 * Generic RecyclerView adapter base that keeps item data in one list and pairs each change to it
 * with the matching notification; subclasses supply the view types, holders and binding. If the
 * list is null, every mutator does nothing and the count stays 0. Item ids are the positions
 * themselves, declared stable in the constructor.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.listener.OnItemClickListener;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    protected List<T> data;
    protected Context context;
    protected RecyclerView recyclerView;
    protected OnItemClickListener<T> itemClickListener;

    public BaseListAdapter(Context context) {
        // Delegates with a fresh empty ArrayList so the list starts non-null and the mutators
        // below take effect.
        this(context, new ArrayList<T>());
    }

    public void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public List<T> getData() {
        return data;
    }

    public void addData(List<T> data) {
        if (this.data != null) {
            if (data != null && data.size() > 0) {
                // The range starts at the old end: with 10 items and 5 added, inserts are notified
                // at positions 10 to 14.
                int oldSize = this.data.size();
                this.data.addAll(data);

                notifyItemRangeInserted(oldSize, data.size());
            }
        }
    }

    public void setData(List<T> data) {
        // Contents are replaced in place, so the list object held here stays the same; a null
        // argument is ignored.
        if (this.data != null) {
            if (data != null) {

                this.data.clear();
                this.data.addAll(data);
                notifyDataSetChanged();
            }
        }
    }

    //只刷新数据，不刷新界面
    public void replaceDataWithoutNotify(List<T> data) {
        if (this.data != null) {
            this.data.clear();
            this.data.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        if (this.data != null) {
            return this.data.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BaseListAdapter(Context context, List<T> data) {
        // Keeps the caller's list itself, so edits made outside show in the adapter but still need
        // a notify call to reach the screen.
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        setHasStableIds(true);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
