/*
 * Shows the user's score, current driver name and image, a GameLayout board, and a selectable type
 * that decides what the add button adds. Shared state lives in the DriverManager singleton:
 * driverindex fills its categories, userDriver fills its drivers and refreshes the board, and both
 * the add and sync requests send its driver key. The chosen type is saved per user in SharedPrefs
 * under "game" plus the user id. initView restores it, and a single-choice dialog changes it.
 * finish clears DriverManager and releases GameTracker, so the next opening of this screen starts
 * from empty state.
 */
package com.dorlenia.quelian.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.CateEntity;
import com.dorlenia.quelian.entity.UserDriverEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.game.GameLayout;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.util2.DialogUtils;
import app.util2.SharedPrefs;

import driver.DriverManager;
import driver.GameTracker;

import app.image.ImageLoader;

import app.session.UserSession;

import java.util.List;

public class GameActivity extends AbsActivity {

    private TextView scoreView;
    private TextView driverNameView;
    private TextView countView;
    /**
     * The activity itself, assigned in initView. It is used for the toasts on the add button and
     * for loading the selected type's image.
     */
    Context context2;

    private GameLayout gameLayout;
    private ImageView topImage;
    private ImageView selectedImage;

    /**
     * Index of the selected type. It is 1 until initView restores the saved value, which also
     * falls back to 1.
     */
    private int selectedType = 1;

    /**
     * Both the success and the error path reload driver info, so the score, driver and board are
     * re-read from the server whether or not the add worked.
     */
    private void addDriver() {
        String key = DriverManager.getInstance().getDriverKey();
        HttpUtils.userDriverAdd(selectedType, key, new HttpEntityCallBack<BaseEntity<List<String>>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                loadDriverInfo();
            }

            @Override
            public void onSuccess(BaseEntity<List<String>> entity, String msg) {
                loadDriverInfo();
            }
        });
    }

    private void showDriverPicker() {
        int count = DriverManager.getInstance().getDriverCount();
        // A count of 0 is raised to 1. Because the loop runs i from 1 up to count minus 1, a count
        // of 0 or 1 gives an empty list, while a count of 4 offers indices 1, 2 and 3. Index 0 is
        // never put into the array.
        if (count == 0) {
            count = 1;
        }
        SparseArray<String> array = new SparseArray<>();
        for (int i = 1; i < count; i++) {
            array.put(i, DriverManager.getInstance().getDriverName(i) + "(" + DriverManager.getInstance().getDriverLevel(i) + ")");
        }
        DialogUtils.showSingleChoiceDialog(context, array, new DialogUtils.DialogCallback() {
            @Override
            public void onSelected(String item, int index) {
                // The dialog's index becomes the selected type. It is saved as a long under the
                // per-user key, and then the label and image are redrawn.
                selectedType = index;
                UserEntity user = UserSession.getInstance().getUser();
                SharedPrefs.getInstance().putLong("game" + user.getId(), index);
                updateSelected();
            }
        });
    }

    /**
     * Driver info and categories are requested in parallel. updateSelected runs only after the
     * categories have been stored in DriverManager.
     */
    private void refreshData() {
        //加载数据
        loadDriverInfo();
        HttpUtils.driverindex(new HttpEntityCallBack<BaseEntity<List<CateEntity>>>() {
            @Override
            public void onSuccess(BaseEntity<List<CateEntity>> entity, String msg) {
                DriverManager.getInstance().setCategories(entity.getData());
                updateSelected();
            }
        });
    }

    /**
     * Time in milliseconds of the last add click that passed the one-second guard.
     */
    private long lastClickTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game;
    }

    private void loadDriverInfo() {
        HttpUtils.userDriver(new HttpEntityCallBack<BaseEntity<UserDriverEntity>>() {
            @Override
            public void onSuccess(BaseEntity<UserDriverEntity> entity, String msg) {
                UserDriverEntity data = entity.getData();
                // The drivers are stored in DriverManager before the board refresh at the end of
                // this callback.
                DriverManager.getInstance().setDrivers(data.getDrivers());
                // Concatenating with an empty string makes setText receive text, whatever numeric
                // type getScore returns.
                scoreView.setText("" + data.getScore());
                CateEntity selected = data.getDriver();
                // The name and image are updated only when present. A null driver, URL or name
                // leaves the previous value on screen.
                if (selected != null) {
                    if (selected.getUrl() != null) {
                        ImageLoader.load(context, selected.getUrl(), topImage);
                    }
                    if (selected.getName() != null) {
                        driverNameView.setText(selected.getName());
                    }
                }
                resetGameLayout();
            }
        });
    }

    private void updateSelected() {
        countView.setText(DriverManager.getInstance().getDriverName(selectedType) + "(" + DriverManager.getInstance().getDriverLevel(selectedType) + ")");
        ImageLoader.load(context2, DriverManager.getInstance().getDriverUrl(selectedType), selectedImage);
    }

    private void resetGameLayout() {
        gameLayout.refresh();
    }

    private void syncDriver() {
        String key = DriverManager.getInstance().getDriverKey();
        // Only failures trigger a reload of driver info. Success leaves the screen as it is.
        HttpUtils.userDriverSync(key, new HttpEntityCallBack<BaseEntity<List<String>>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                loadDriverInfo();
            }

            @Override
            public void onSuccess(BaseEntity<List<String>> entity, String msg) {

            }
        });
    }


    @Override
    protected void initView() {
        super.initView();
        context2 = this;
        setTitleText("我的座驾");
        // GameTracker is initialised with the application context before any track call can
        // happen, and finish releases it.
        GameTracker.init(getApplicationContext());
        topImage = findViewById(R.id.top);
        selectedImage = findViewById(R.id.selected_image);
        scoreView = findViewById(R.id.score);
        driverNameView = findViewById(R.id.driverName);
        countView = findViewById(R.id.count_view);
        gameLayout = findViewById(R.id.game_layout);
        // A retry from the board sends the current driver key to the server through syncDriver.
        gameLayout.setState(new GameLayout.RetryListener() {
            @Override
            public void onRetry() {
                syncDriver();
            }
        });
        findViewById(R.id.btn1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore clicks that follow within one second
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    Toast.makeText(context2, "请勿频繁操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The add is refused when DriverManager reports no empty slot for the selected
                // type. Otherwise the board refreshes, GameTracker.track(2) is called, and the add
                // request is sent.
                boolean hasEmpty = DriverManager.getInstance().hasEmptySlot(selectedType);
                if (!hasEmpty) {
                    Toast.makeText(context2, "没有空位了", Toast.LENGTH_SHORT).show();
                } else {
                    gameLayout.refresh();
                    GameTracker.track(2);
                    addDriver();
                }
            }
        });
        findViewById(R.id.select_type_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDriverPicker();
            }
        });
        UserEntity user = UserSession.getInstance().getUser();
        // The type is stored as a long, so it is read back with a default of 1L and narrowed with
        // intValue.
        int index = SharedPrefs.getInstance().getLong("game" + user.getId(), 1L).intValue();
        selectedType = index;
        //加载数据
        refreshData();
    }

    @Override
    public void finish() {
        // super.finish runs first, then the shared singleton state is cleared. Until the requests
        // return, the next opening has no drivers or categories in DriverManager.
        super.finish();
        DriverManager.getInstance().clear();
        GameTracker.release();
    }

}
