/*
 * Bottom-anchored, full-width dialog that lets the user pick one of four fixed level labels on a
 * wheel and sends the picked index for a user id to the server. setUserInfo must be called before
 * the dialog's activity is created, because onActivityCreated reads the stored name into the title
 * and the confirm handler reads the stored id and callback. On a successful response the callback
 * runs, the response text is shown as a toast and the dialog closes.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.bar.R;

import com.github.gzuliyujiang.wheelview.widget.WheelView;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.EmptyEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.ToastUtils;
import callback.ActionCallback;

import java.util.ArrayList;
import java.util.List;

public class LevelChangeDialog extends BaseDialog {
    private String userName;
    private String userId;
    private ActionCallback callback;

    @Override
    protected boolean isCancelableDialog() {
        return true;
    }

    @Override
    protected int getThemeRes() {
        return R.style.NoHeaderDialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_level_change;
    }

    @Override
    protected void configureWindow(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Stores the values read later by onActivityCreated and the confirm button; callback may be
     * null, in which case success only toasts and dismisses.
     */
    public void setUserInfo(String userName, String userId, ActionCallback callback) {
        this.userName = userName;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        WheelView wheelView = findView(R.id.wheelview);
        wheelView.setTextSize(30f);
        wheelView.setVisibleItemCount(3);
        // List order defines the codes sent to the server, since the wheel position index is what
        // gets posted.
        List<String> data = new ArrayList<>();
        data.add("会员");
        data.add("超级会员");
        data.add("运营商");
        data.add("合伙人");
        findView(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wheelView.setData(data);
        TextView titleTv = findView(R.id.title);
        // Built from the name given to setUserInfo; if it was never called, Java string
        // concatenation puts the text "null" in the title.
        titleTv.setText("修改" + userName + "的等级");
        findView(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The zero-based wheel position is sent as a string, so picking the third label
                // sends "2". Only onSuccess is overridden here, so this code closes the dialog
                // only after a successful response.
                HttpUtils.change_level(userId, "" + wheelView.getCurrentPosition(), new HttpEntityCallBack<BaseEntity<EmptyEntity>>() {
                    @Override
                    public void onSuccess(BaseEntity<EmptyEntity> response, String resp) {
                        if (callback != null) {
                            callback.onAction();
                        }
                        ToastUtils.showToast(resp);
                        dismiss();
                    }
                });
            }
        });
    }
}
