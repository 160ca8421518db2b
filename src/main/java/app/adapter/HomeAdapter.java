/*
 * Shows a grid of avatars that the user can tick on and off, tracking the ticked items as a list
 * of ids. Loading data through replaceDataWithoutNotify ticks every loaded item. Row clicks toggle
 * an id in or out of selectedIds and refresh all rows, and getSelectedIds joins the result for the
 * caller.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.BaseListAdapter;
import app.image.ImageLoader;

import cn.bar.R;

import com.dorlenia.quelian.entity.HomeEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseListAdapter<HomeEntity> {

    /**
     * Ids of the ticked items. Bind reads this list to show or hide each check mark.
     */
    private List<String> selectedIds = new ArrayList<>();

    public HomeAdapter(Context context) {
        super(context);
    }

    /**
     * A linear scan comparing by equals, so its cost grows with the number of ticked ids.
     */
    private boolean isSelected(String id) {
        for (String selectedId : selectedIds) {
            if (selectedId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void replaceDataWithoutNotify(List<HomeEntity> list) {
        // The base call runs first. The selection is then rebuilt from the new list, so every
        // loaded item starts ticked and ids from the previous list are dropped.
        super.replaceDataWithoutNotify(list);
        selectedIds.clear();
        for (HomeEntity entity : list) {
            selectedIds.add(entity.getId());
        }
    }

    public String getSelectedIds() {
        // Returns null, not an empty string, when nothing is ticked.
        if (selectedIds.size() == 0) {
            return null;
        }

        StringBuffer buffer = new StringBuffer();

        // Every id is followed by a comma, including the last one: ids "a" and "b" give "a,b,".
        for (String selectedId : selectedIds) {
            buffer.append(selectedId);
            buffer.append(",");
        }
        return buffer.toString();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HomeViewHolder(inflater.inflate(R.layout.home, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeViewHolder) {
            ((HomeViewHolder) holder).bind(data.get(position));
        }
    }

    class HomeViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        ImageView checkMarkView;

        public HomeViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            checkMarkView = itemView.findViewById(R.id.iv_check_mark);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        HomeEntity entity = (HomeEntity) tag;
                        // remove(Object) drops the first matching id, which is the same one
                        // isSelected found.
                        if (isSelected(entity.getId())) {
                            selectedIds.remove(entity.getId());
                        } else {
                            selectedIds.add(entity.getId());
                        }
                    }
                    // Runs even for a row with no tag. A full refresh redraws every check mark
                    // from selectedIds.
                    notifyDataSetChanged();
                }
            });
        }

        void bind(HomeEntity entity) {
            itemView.setTag(entity);

            ImageLoader.loadAvatar(context, entity.getAvatar(), imageView);
            checkMarkView.setVisibility(isSelected(entity.getId()) ? View.VISIBLE : View.GONE);
        }
    }
}
