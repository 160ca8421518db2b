/*
 * Shows the closing statistics of a conversation (its length, total and gift figures) and
 * dispatches "exit_room_end" when the confirm button is tapped.
 */
package app.room;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.entity.RongConversaInfoEntity;

import ui.base.BaseView;

public class ConversationStatsView extends BaseView {

    private TextView lengthText;
    private TextView totalText;
    private TextView giftText;

    public ConversationStatsView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public void initViews() {
        lengthText = findView(R.id.tv_length);
        totalText = findView(R.id.tv_total);
        giftText = findView(R.id.tv_gift);
        setClickListenerById(R.id.btn_confrim);
    }

    @Override
    protected void onSubClick(int id) {
        super.onSubClick(id);
        if (id == R.id.btn_confrim) {
            dispatchEvent("exit_room_end",null);
        }
    }

    /**
     * Each field is set only when its view exists, so a call before initViews changes nothing;
     * length is shown as returned, while total and gift go through String.valueOf.
     */
    public void bindConversation(RongConversaInfoEntity entity) {
        if (lengthText != null) {
            lengthText.setText(entity.getLength());
        }

        if (totalText != null) {
            totalText.setText(String.valueOf(entity.getTotal()));
        }

        if (giftText != null) {
            giftText.setText(String.valueOf(entity.getGift()));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_room_conver_info;
    }
}
