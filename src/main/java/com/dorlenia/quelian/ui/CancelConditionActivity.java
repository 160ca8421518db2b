/*
 * Lists the conditions for cancelling the account and enables the confirm button only when the
 * server allows it. initView requests the conditions through CommonHttp. On code 0 the first info
 * string is parsed as JSON: its list field fills a CancelConditionAdapter and its can_cancel field
 * sets the button state. Pressing confirm opens CancelAccountActivity.
 */
package com.dorlenia.quelian.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.CancelConditionAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.CancelConditionBean;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;

import app.util2.StringResources;

import java.util.List;

public class CancelConditionActivity  extends AbsActivity {

    private RecyclerView recyclerView;
    private View confirmButton;
    @Override
    protected void initView() {
        setTitleText(StringResources.getString(R.string.cancel_condition));
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,RecyclerView.VERTICAL,false));
        confirmButton =findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        CommonHttp.getCancelCondition(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // This needs code 0 and at least one info entry; otherwise no adapter is set and
                // the button keeps its state from the layout.
                if(code==0 && info.length>0){
                    JSONObject object=JSON.parseObject(info[0]);
                    if(recyclerView!=null){
                        List<CancelConditionBean> list=JSON.parseArray(object.getString("list"), CancelConditionBean.class);
                        recyclerView.setAdapter(new CancelConditionAdapter(context,list));
                    }
                    if(confirmButton!=null){
                        // getIntValue gives 0 when the key is missing, so the button is disabled
                        // unless can_cancel is exactly 1.
                        int canCancel= object.getIntValue("can_cancel");
                        confirmButton.setEnabled(canCancel==1);
                    }
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        CancelAccountActivity.start(context);
    }

     @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_condition;
    }
}
