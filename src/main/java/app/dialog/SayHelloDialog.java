/*
 * Lets the user pick users from a home list and send all of them one chosen greeting through the
 * chat layer. On creation it sets up a three-column grid of users and a spinner of greetings, then
 * requests both lists without waiting on either. Sending first asks the server which selected ids
 * may be greeted, then sends the greeting to each returned id and closes. The refresh button
 * reloads the user list. The dialog is not cancelable, so it closes through the cancel icon or a
 * successful send.
 */
package app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.HomeAdapter;
import app.chat.ChatManager;
import app.util2.DensityUtils;
import app.util2.ToastUtils;

import cn.bar.R;

import com.dorlenia.quelian.custom.SpaceItemDecoration;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.HomeEntity;
import com.dorlenia.quelian.entity.ImMessageBean;
import com.dorlenia.quelian.entity.ListEntity;
import com.dorlenia.quelian.entity.SayEntity;
import com.dorlenia.quelian.entity.SayListEntity;
import com.dorlenia.quelian.entity.UserIdEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class SayHelloDialog extends BaseDialog implements View.OnClickListener {

    private TextView title;

    private RecyclerView recyclerView;

    private HomeAdapter adapter;

    /**
     * Text sent to every user: it is set to the first greeting when the list loads and replaced
     * whenever the spinner picks another item, and while it is null nothing is sent.
     */
    private String selectedGreeting;

    private Spinner spinner;

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_sayhello;
    }

    @Override
    protected boolean isCancelableDialog() {
        return false;
    }

    @Override
    protected void configureWindow(Window window) {
        final WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DensityUtils.dpToPx(300);
        attr.height = DensityUtils.dpToPx(650);
        attr.gravity = Gravity.CENTER;
        window.setAttributes(attr);
    }

    @Override
    protected int getThemeRes() {
        return R.style.BaseDialogFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        title = findView(R.id.title);
        recyclerView = findView(R.id.recyclerView);
        findView(R.id.cancelIv).setOnClickListener(this);
        findView(R.id.btnSend).setOnClickListener(this);
        findView(R.id.rightTv).setOnClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HomeAdapter(context);
        recyclerView.setAdapter(adapter);
        // Adds spacing of 40 between the grid cells.
        recyclerView.addItemDecoration(new SpaceItemDecoration(40));


        spinner = findView(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedGreeting = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // 什么也不干
            }
        });


        loadHomeList();
        loadSayHelloList();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancelIv) {
            dismiss();
        } else if (id == R.id.btnSend) {
            sendSayHello();
        } else if (id == R.id.rightTv) {
            // Refresh repeats the same request for page 1, so the grid is replaced with the
            // current first 12 users instead of moving to a later page.
            loadHomeList();
        }
    }

    @Override
    public void onDestroy() {
        // Clearing context lets loadSayHelloList tell that a response arrived after destruction.
        context = null;
        super.onDestroy();
    }


    private void sendSayHello() {
        if (selectedGreeting == null) return;
        HttpUtils.checkSayHello(adapter.getSelectedIds(), new HttpEntityCallBack<BaseEntity<UserIdEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserIdEntity> result, String msg) {
                UserIdEntity data = result.getData();
                // Messages go only to the ids the server returned, which may be fewer than were
                // selected; each send passes a null callback, so results per message are not seen
                // here.
                for (String toUserId : data.getToUserIds()) {
                    ImMessageBean message = ChatManager.getInstance().createMessage(toUserId, selectedGreeting);
                    ChatManager.getInstance().sendMessage(toUserId, message, null);
                }
                ToastUtils.showToast("发送成功");
                dismiss();
            }
        });
    }

    private void loadHomeList() {
        // Requests page 1 with 12 entries, enough to fill four rows of the three-column grid.
        HttpUtils.homeList(1, 12, new HttpEntityCallBack<BaseEntity<ListEntity<HomeEntity>>>() {
            @Override
            public void onSuccess(BaseEntity<ListEntity<HomeEntity>> result, String msg) {
                ListEntity<HomeEntity> data = result.getData();
                List<HomeEntity> datas = data.getData();
                // Replaces the adapter data without a notify, then calls notifyDataChanged to
                // redraw the grid.
                adapter.replaceDataWithoutNotify(datas);
                adapter.notifyDataChanged();
            }
        });
    }

    private void loadSayHelloList() {
        HttpUtils.getSayHelloList(new HttpEntityCallBack<BaseEntity<SayListEntity>>() {
            @Override
            public void onSuccess(BaseEntity<SayListEntity> result, String msg) {
                // The response can arrive after onDestroy has set context to null, and the
                // ArrayAdapter below needs a context, so the update is dropped then.
                if (context == null) return;
                SayListEntity data = result.getData();
                List<SayEntity> datas = data.getSayHello();

                List<String> list = new ArrayList<>();
                for (SayEntity sayEntity : datas) {
                    list.add(sayEntity.getContent());
                }
                if (datas.size() > 0) {
                    // Sets a default so send works even if the spinner never reports a selection;
                    // an empty list leaves selectedGreeting as it was.
                    selectedGreeting = datas.get(0).getContent();
                }

                // This local adapter shadows the HomeAdapter field and only feeds the spinner.
                ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, list);
                spinner.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
