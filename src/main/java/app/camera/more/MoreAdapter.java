/*
 * A RecyclerView adapter shows each MoreBean as an icon and a name, with one click listener shared
 * by all rows. Binding stores the bean in the row view's tag, and the listener reads it back to
 * hand the bean to the item click listener, always with position 0.
 */
package app.camera.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.entity.MoreBean;

import java.util.List;

import app.adapter2.BaseListAdapter;

public class MoreAdapter extends BaseListAdapter<MoreBean> {

  /**
   * One instance serves every row. A tap on a row that has no tag yet is ignored, as is any tap
   * while no item listener is set.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Object tag = v.getTag();
      if (tag != null && itemClickListener != null) {
        itemClickListener.onItemClick((MoreBean) tag, 0);
      }
    }
  };

  public MoreAdapter(Context mContext, List<MoreBean> mValues) {
    super(mContext, mValues);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    MoreViewHolder vh = (MoreViewHolder) holder;
    vh.bind(data.get(position));
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new MoreViewHolder(inflater.inflate(R.layout.item_more, parent, false));
  }

  class MoreViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView label;


    public MoreViewHolder(View itemView) {
      super(itemView);
      itemView.setOnClickListener(clickListener);
      icon = itemView.findViewById(R.id.icon);
      label = itemView.findViewById(R.id.label);
    }

    void bind(MoreBean bean) {
      // The tag is replaced on each bind, so a recycled row reports the bean it currently shows.
      itemView.setTag(bean);
      icon.setImageResource(bean.getIcon());
      label.setText(bean.getName());
    }
  }
}
