/*
 * Shows a list of cash accounts, each row with an icon, the account text, a radio button marking
 * the account whose id matches selectedId, and a delete control. The constructor builds two shared
 * click listeners that read the row position from the tapped view's tag and pass the account at
 * that position to the AccountActionListener, if one is set. Binding always goes through the
 * payload overload of onBindViewHolder: a plain bind fills the icon and text, and a bind with a
 * payload only refreshes the position tags and the radio state. removeItem uses that payload pass
 * to renumber the rows after the removed one.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bar.R;

import com.dorlenia.quelian.entity.AccountEntity;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountHolder> {

    /**
     * Created from the context given to the constructor and used by onCreateViewHolder to inflate
     * each row.
     */
    private LayoutInflater inflater;

    /**
     * Stays null until setActionListener is called, and until then both click listeners ignore
     * taps.
     */
    private AccountActionListener actionListener;

    /**
     * 选中账号Id
     */
    private String selectedId;

    /**
     * The adapter owns this list; setAccounts copies the caller's items into it instead of keeping
     * the caller's list.
     */
    private List<AccountEntity> accounts = new ArrayList<>();

    /**
     * These two listeners are shared by every holder, so they cannot capture a row; they read the
     * position from the tag that bind sets.
     */
    private View.OnClickListener selectListener;
    private View.OnClickListener deleteListener;

    public interface AccountActionListener {

        void onSelect(AccountEntity entity, int position);

        void onDelete(AccountEntity entity, int position);
    }

    public AccountAdapter(Context context, String selectedId) {
        this.selectedId = selectedId;
        inflater = LayoutInflater.from(context);
        // Built once in the constructor and used by every holder created later.
        selectListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (actionListener != null) {
                    // The tag is the adapter position set in bind, so it is only correct once the
                    // row has been bound at its current position.
                    int position = (int) tag;
                    actionListener.onSelect(accounts.get(position), position);
                }
            }
        };
        deleteListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object tag = v.getTag();
                if (tag == null) {
                    return;
                }
                if (actionListener != null) {
                    int position = (int) tag;
                    actionListener.onDelete(accounts.get(position), position);
                }
            }
        };
    }

    /**
     * Left empty because RecyclerView binds through the three-argument overload below, which is
     * overridden and never calls this one.
     */
    @Override
    public void onBindViewHolder(AccountHolder holder, int position) {
    }

    @Override
    public void onBindViewHolder(AccountHolder holder, int position, List<Object> payloads) {
        // Only the first payload is used; an empty list means a full bind. removeItem sends the
        // "payload" marker, which skips the icon and text.
        Object payload = payloads.size() > 0 ? payloads.get(0) : null;
        holder.bind(accounts.get(position), position, payload);
    }

    @Override
    public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountHolder(inflater.inflate(R.layout.item_cash_account, parent, false));
    }

    /**
     * Example: removing index 1 from four accounts moves the old rows 2 and 3 down to 1 and 2. The
     * range-changed call with a payload rebinds them so their position tags match their new
     * places, without reloading the icon or text.
     */
    public void removeItem(int position) {
        accounts.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, accounts.size(), "payload");
    }

    public void setActionListener(AccountActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Every row is redrawn. A later change to the caller's list does not reach this adapter.
     */
    public void setAccounts(List<AccountEntity> accounts) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    class AccountHolder extends RecyclerView.ViewHolder {

        RadioButton radioButton;
        ImageView iconView;
        TextView textView;
        View deleteView;

        /**
         * Called by onCreateViewHolder. Attaches the shared listeners once; bind only updates the
         * tags that they read.
         */
        public AccountHolder(View view) {
            super(view);
            radioButton = view.findViewById(R.id.radio);
            iconView = view.findViewById(R.id.icon);
            textView = view.findViewById(R.id.account);
            deleteView = view.findViewById(R.id.delete);
            view.setOnClickListener(selectListener);
            deleteView.setOnClickListener(deleteListener);
        }

        void bind(AccountEntity entity, int position, Object payload) {
            // Both the row and the delete view carry the position, because the two shared
            // listeners each read it from the view that was tapped.
            itemView.setTag(position);
            deleteView.setTag(position);

            if (payload == null) {
                // Only types 1 and 3 set an icon. Other types clear the icon view.
                if (entity.getType() == 1) {
                    iconView.setImageResource(R.mipmap.ic_account_alipay);
                } else if (entity.getType() == 3) {
                    iconView.setImageResource(R.mipmap.ic_account_bank);
                } else {
                    iconView.setImageDrawable(null);
                }
                textView.setText(entity.getAccount());
            }
            // Runs on every bind, including payload binds, so the radio state always follows
            // selectedId. selectedId is only set in the constructor, and getId() must not return
            // null here.
            radioButton.setChecked(entity.getId().equals(selectedId));
        }
    }
}
