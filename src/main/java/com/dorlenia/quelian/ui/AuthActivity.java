/*
 * Shows the user's two verification rows, real-name and real-person, built from a single
 * CommonHttp.getAuthInfo response on each refresh. Tapping a row that is not yet verified opens
 * the matching verification screen. A result for request code 1000 reloads the rows. authStatus is
 * written by the loader and read by the click handler, so the real-name screen receives the status
 * from the last load.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.bar.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.custom.CommonRefreshView;
import com.dorlenia.quelian.entity.AuthImgEntity;
import com.dorlenia.quelian.http.CommonHttp;
import com.dorlenia.quelian.http.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AuthImgAdapter;
import app.adapter2.BaseListAdapter;

import router.Navigator;

import app.listener.OnItemClickListener;

public class AuthActivity extends AbsActivity {
    private AuthImgAdapter authAdapter;
    private CommonRefreshView refreshView;
    /**
     * Real-name status from the last load, from -1 to 2 as mapped below. It is 0 before the first
     * response arrives.
     */
    private int authStatus;
    @Override
    protected int getLayoutId() {
        return R.layout.c_refresh_view2;
    }

    @Override
    public void onClick(View v) {


    }
    private void refreshList() {
        refreshView.refresh();
    }
    @Override
    protected void initView() {
        setTitleText("我的认证");
        refreshView = findViewById(R.id.refreshView);
        refreshView.setLoadMoreEnable(false);
        refreshView.setBackgroundColor(Color.WHITE);
        authAdapter = new AuthImgAdapter(context);
        refreshView.setRefreshEnable(true);
        refreshView.setLoadMoreEnable(false);
        refreshView.setLayoutManager(new LinearLayoutManager(context));
        authAdapter.setOnItemClickListener(new OnItemClickListener<AuthImgEntity>() {
            @Override
            public void onItemClick(AuthImgEntity imgAuth, int position) {
                // Rows whose state text is "已认证" ignore taps. Position 0 is the real-name row
                // because it is added first; any other position opens the photo verification
                // screen.
                if(!imgAuth.getState().equals("已认证")){
                    if(position==0){
                        Navigator.openRealNameAuth(context, authStatus);
                    }else{
                        Navigator.openPhotoAuth(context);
                    }
                }
            }
        });
        refreshView.setDataHelper(new CommonRefreshView.DataHelper<AuthImgEntity>() {
            @Override
            public BaseListAdapter<AuthImgEntity> getAdapter() {
                return authAdapter;
            }

            // The page number and page size are ignored. Every load fetches the whole record and
            // builds the same two rows. A status other than 0 or an empty info array ends in
            // onFailure.
            @Override
            public void loadData(int p, int itemCount, final DataCallback<AuthImgEntity> callback) {
                CommonHttp.getAuthInfo(new HttpCallback() {

                    @Override
                    public void onSuccess(int status, String msg, String[] infos) {
                        if (status == 0) {
                            if (infos.length > 0) {
                                // Only the first info string is parsed; is_real and status are
                                // read from it as integers.
                                JSONObject obj = JSON.parseObject(infos[0]);
                                int isReal = obj.getInteger("is_real");
                                authStatus = obj.getInteger("status");

                                    List<AuthImgEntity> list = new ArrayList<>();
                                    AuthImgEntity auth = new AuthImgEntity();
                                    auth.setRes(R.mipmap.icon_auth_face);
                                    auth.setTitle("实名认证");
                                    // Status -1 gives not verified, 0 under review, 1 verified and
                                    // 2 rejected. Any other value leaves the row's state unset.
                                    if(authStatus == -1){
                                        auth.setState("未认证");
                                    }else if(authStatus == 0){
                                        auth.setState("审核中");
                                    }else if(authStatus == 1){
                                        auth.setState("已认证");
                                    }else if(authStatus == 2){
                                        auth.setState("认证未通过");
                                    }
                                    AuthImgEntity auth2 = new AuthImgEntity();
                                    auth2.setRes(R.mipmap.icon_auth_real);
                                    auth2.setTitle("真人认证");
                                    // Only 1 counts as verified; any other value, including 0,
                                    // shows not verified.
                                    if (isReal == 1) {
                                        auth2.setState("已认证");
                                    } else {
                                        auth2.setState("未认证");
                                    }
                                    list.add(auth);
                                    list.add(auth2);
                                callback.onSuccess(list);
                            } else
                                callback.onFailure();
                        } else
                            callback.onFailure();

                    }

                    @Override
                    public void onError() {
                        callback.onFailure();
                    }
                });
            }
        });
        refreshList();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 reloads the rows; resultCode and data are not checked.
        if (requestCode == 1000) {
            refreshList();
        }
    }
}
