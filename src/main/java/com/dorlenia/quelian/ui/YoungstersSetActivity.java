/*
 * Lets the user turn youth mode on or off, where the mode is the "Adolescent" boolean in
 * SharedPrefs. refreshModeViews sets both labels from that flag and runs in initView and on every
 * onResume, so the labels follow changes made on other screens. The button asks Navigator to
 * switch to the opposite of the stored flag; this screen does not write the flag itself.
 */
package com.dorlenia.quelian.ui;

import android.view.View;
import android.widget.TextView;

import app.util2.ActivityStack;
import app.util2.SharedPrefs;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;

import router.Navigator;

public class YoungstersSetActivity extends AbsActivity {

    private void refreshModeViews() {
        TextView desc = findViewById(R.id.desc);
        TextView set = findViewById(R.id.set);
        boolean enable = SharedPrefs.getInstance().getBoolean("Adolescent");
        if (enable) {
            desc.setText("未成年模式-已开启");
            set.setText("关闭青少年模式");
        } else {
            desc.setText("未成年模式-未开启");
            set.setText("开启青少年模式");
            // Make sure the main screen exists once the mode is off
            if (ActivityStack.getInstance().getActivity(MainActivity.class) == null) {
                Navigator.startMainActivity(context);
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_youngsters_set;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleText("青少年模式");
        refreshModeViews();

        TextView set = findViewById(R.id.set);
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read again at click time, so the toggle always acts on the stored
                // value, not on the labels.
                boolean enable = SharedPrefs.getInstance().getBoolean("Adolescent");
                Navigator.switchAdolescentMode(context, !enable);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshModeViews();
    }

}
