/*
 * Shows coin packages as a single-choice list of selectable items. All binding goes through the
 * payload overload of onBindViewHolder: a full bind fills the texts and the bonus badge, while a
 * bind carrying the payload marker only swaps the background between checked and unchecked. A tap
 * flips the checked flag on the old and new beans and refreshes both rows with the payload. It
 * then reports the tapped bean to the listener even when that bean was already selected.
 */
package app.adapter3;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.entity.CoinBean;

import app.util2.StringResources;

import java.util.List;

import app.listener.OnItemClickListener;

public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.CoinViewHolder> {

    private List<CoinBean> coins;
    private LayoutInflater inflater;
    /**
     * Index of the bean the adapter last checked. It starts at 0 without touching any bean's
     * checked flag, so a first tap on row 0 changes nothing visible but still reaches the
     * listener.
     */
    private int selectedPosition;
    private OnItemClickListener<CoinBean> itemClickListener;
    private String coinUnit;
    private String giveLabel;
    private Drawable checkedBackground, uncheckedBackground;
    private View.OnClickListener onClickListener;

    public CoinAdapter(Context context, List<CoinBean> coinBeans) {
        inflater = LayoutInflater.from(context);
        this.coins = coinBeans;
        coinUnit = "钻石";
        giveLabel = StringResources.getString(R.string.coin_give_label);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj == null) return;
                // The tag is the position saved by the last full bind.
                int pos = (int) obj;
                CoinBean coinBean = coins.get(pos);
                if (selectedPosition != pos) {
                    // The bounds check keeps a stored index that no longer fits the list from
                    // throwing.
                    if (selectedPosition >= 0 && selectedPosition < coins.size()) {
                        coins.get(selectedPosition).setChecked(false);
                        notifyItemChanged(selectedPosition, "payload");
                    }
                    coinBean.setChecked(true);
                    notifyItemChanged(pos, "payload");
                    selectedPosition = pos;
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(coinBean, pos);
                }
            }
        };
        checkedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_1);
        uncheckedBackground = ContextCompat.getDrawable(context, R.drawable.bg_coin_item_0);
    }

    /**
     * RecyclerView calls this overload for every bind. An empty payload list means a full bind;
     * any payload means only the checked state changed.
     */
    @Override
    public void onBindViewHolder(CoinViewHolder holder, int position, List<Object> payloads) {
        Object payload = null;
        if (payloads.size() > 0) {
            payload = payloads.get(0);
        }
        holder.bind(coins.get(position), position, payload);

    }

    @Override
    public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoinViewHolder(inflater.inflate(R.layout.item_coin, parent, false));
    }

    @Override
    public int getItemCount() {
        return coins.size();
    }

    public void setOnItemClickListener(OnItemClickListener<CoinBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Left empty because binding goes through the payload overload above.
     */
    @Override
    public void onBindViewHolder(CoinViewHolder holder, int position) {

    }

    class CoinViewHolder extends RecyclerView.ViewHolder {
        TextView coinText, moneyText;
        TextView giveText;
        View giveBadge;
        View itemBackground;

        public CoinViewHolder(View itemView) {
            super(itemView);
            coinText = itemView.findViewById(R.id.coin_view);
            moneyText = itemView.findViewById(R.id.money_view);
            giveText = itemView.findViewById(R.id.give_view);
            giveBadge = itemView.findViewById(R.id.give_badge);
            itemBackground = itemView.findViewById(R.id.item_background);
            itemView.setOnClickListener(onClickListener);
        }

        void bind(CoinBean coinBean, int pos, Object payload) {
            // Full bind only: sets the position tag, the texts and the bonus badge. Payload binds
            // skip this and refresh only the background.
            if (payload == null) {
                itemView.setTag(pos);
                coinText.setText(coinBean.getCoin());
                moneyText.setText("\uffe5" + coinBean.getMoney());
                String give = coinBean.getGive();
                // A bonus of exactly "0" hides the badge with INVISIBLE, which keeps its layout
                // space. Any other value shows the label, amount and unit, so a give of 100 reads
                // label, 100, unit.
                if (!"0".equals(give)) {
                    if (giveBadge.getVisibility() != View.VISIBLE) {
                        giveBadge.setVisibility(View.VISIBLE);
                    }
                    giveText.setText(giveLabel + give + coinUnit);
                } else {
                    if (giveBadge.getVisibility() == View.VISIBLE) {
                        giveBadge.setVisibility(View.INVISIBLE);
                    }
                }
            }
            itemBackground.setBackground(coinBean.isChecked() ? checkedBackground : uncheckedBackground);
        }
    }
}
