/*
 * Shows the user's invite page. The nickname and avatar come from the session, while the invite
 * code, two QR codes and a share image are fetched from the server. initView binds the views and
 * five click targets, then fetchInviteCode stores the response in inviteInfo; the info, copy-code,
 * invite-list and link-share actions wait on that field. Sharing goes through GridPickerDialog:
 * one dialog saves the rendered poster or copies the invite link, and the other passes the chosen
 * type to ShareHelper. savePoster wraps the render in a loading dialog that is created on first
 * use.
 */
package com.dorlenia.quelian.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bar.R;

import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.BaseEntity;
import com.dorlenia.quelian.entity.InviteInfoEntity;
import com.dorlenia.quelian.entity.UserEntity;
import com.dorlenia.quelian.http.HttpEntityCallBack;
import com.dorlenia.quelian.http.HttpUtils;

import app.dialog.GridPickerDialog;
import app.session.UserSession;
import app.util2.ClipboardUtil;
import app.util2.DialogUtils;
import app.util2.ShareHelper;
import app.util2.ShareImageHelper;
import app.util2.ToastUtils;

import router.Navigator;

import app.image.ImageLoader;

import callback.ResultCallback;

public class InviteActivity extends AbsActivity {
    /**
     * Null until fetchInviteCode succeeds. The click handlers check it and ignore or refuse
     * actions that need the server data.
     */
    private InviteInfoEntity inviteInfo;
    private ImageView qrCodeView, qrImageView, avatarView, shareImageView;
    private RelativeLayout posterLayout, infoLayout;
    private TextView nicknameView, inviteCodeView, inviteCodeText;
    /**
     * Created on first use and reused for later saves.
     */
    private Dialog loadingDialog;

    /**
     * Copies through the system ClipboardManager with a generic label, then confirms with the
     * copy_success string.
     */
    private void copyToClipboard(String text) {
        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        manager.setPrimaryClip(clipData);
        ToastUtils.showToast(getString(R.string.copy_success));
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both save outcomes
     * can call it.
     */
    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Called from initView. inviteInfo is assigned only in onSuccess, so after a failed request it
     * stays null and the gated actions keep doing nothing.
     */
    private void fetchInviteCode() {
        HttpUtils.agentGetCode(new HttpEntityCallBack<BaseEntity<InviteInfoEntity>>() {
            @Override
            public void onSuccess(BaseEntity<InviteInfoEntity> entity, String msg) {
                inviteInfo = entity.getData();
                inviteInfo.getInviteCount();
                String code = inviteInfo.getCode();
                inviteInfo.getReward();
                String url = inviteInfo.getUrl();

                // The same url feeds both QR views, so both show the same code.
                inviteCodeView.setText(code);
                ShareImageHelper.showQrCode(qrCodeView, url);
                ShareImageHelper.showQrCode(qrImageView, url);
                inviteCodeText.setText("星语邀请码:" + code);
                ImageLoader.display(context, inviteInfo.getImage(), shareImageView);
            }
        });
    }

    /**
     * Returns quietly before the data arrives. The url is captured here, so a later pick copies
     * the link that was current when the dialog opened.
     */
    private void showShareDialog() {
        if (inviteInfo == null) {
            return;
        }
        final String url = inviteInfo.getUrl();
        GridPickerDialog dialog = new GridPickerDialog();
        dialog.setListener(new GridPickerDialog.OnTypeSelectedListener() {
            @Override
            public void onSelected(String stype) {
                // "pic" renders and saves the poster, "url" copies the invite link, and any other
                // type is ignored.
                if (stype.equals("pic")) {
                    savePoster();
                } else if (stype.equals("url")) {
                    copyToClipboard(url);
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }

    /**
     * Unlike showShareDialog, this does not wait for inviteInfo. It passes only the chosen type to
     * ShareHelper, with every other argument null.
     */
    private void showPosterShareDialog() {
        GridPickerDialog dialog = new GridPickerDialog();
        Bundle data = new Bundle();
        data.putInt("type", 1);
        dialog.setArguments(data);

        dialog.setListener(new GridPickerDialog.OnTypeSelectedListener() {
            @Override
            public void onSelected(String stype) {
                ShareHelper.share(stype, null, null, null, null);
            }
        });
        dialog.show(getSupportFragmentManager(), "CommonShareDialogFragment");
    }

    /**
     * Shows the loading dialog first. Each callback dismisses it, so the dialog closes whichever
     * way the render ends.
     */
    private void savePoster() {
        showLoading();
        ShareImageHelper.shareView(posterLayout, new ResultCallback() {
            @Override
            public void onError() {
                ToastUtils.showToast("保存失败!");
                dismissLoading();
            }

            @Override
            public void onSuccess() {
                ToastUtils.showToast("保存成功");
                dismissLoading();
            }
        });
    }

    /**
     * Creates the dialog on first use, then avoids calling show on one that is already visible.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = DialogUtils.createLoadingDialog(context);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        this.inviteCodeText = (TextView) findViewById(R.id.inviteCodeText);
        this.infoLayout = (RelativeLayout) findViewById(R.id.infoLayout);
        this.qrCodeView = findViewById(R.id.qrCode);
        this.qrImageView = (ImageView) findViewById(R.id.img);
        this.posterLayout = findViewById(R.id.posterLayout);
        this.nicknameView = findViewById(R.id.name);
        this.inviteCodeView = (TextView) findViewById(R.id.code);
        this.avatarView = (ImageView) findViewById(R.id.avatar);
        this.shareImageView = (ImageView) findViewById(R.id.image);
        bindClickById(R.id.info);
        bindClickById(R.id.copyCode);
        bindClickById(R.id.savePic);
        bindClickById(R.id.invList);
        bindClickById(R.id.savePic2);
        // Expects the session to hold a user. The name and avatar come from there, not from the
        // invite response.
        UserEntity user = UserSession.getInstance().getUser();
        nicknameView.setText(user.getUserNickname());
        ImageLoader.display(context, user.getAvatar(), avatarView);
        fetchInviteCode();
    }

    @Override
    public void onClick(View v) {
        // The base activity handles the click before the id checks below.
        super.onClick(v);
        if (v.getId() == R.id.info) {
            if (inviteInfo == null) {
                return;
            }
            Navigator.openInviteInfo(context, inviteInfo);
        } else if (v.getId() == R.id.copyCode) {
            // Copying before the invite data has arrived shows a wait message instead.
            if (inviteInfo == null) {
                ToastUtils.showToast("请稍等");
                return;
            }
            String code = inviteInfo.getCode();
            ClipboardUtil.copyToClipboard(context, code);
            ToastUtils.showToast("复制成功");
        } else if (v.getId() == R.id.savePic) {
            // Poster sharing does not depend on inviteInfo.
            showPosterShareDialog();
        } else if (v.getId() == R.id.savePic2) {
            showShareDialog();
        } else if (v.getId() == R.id.invList) {
            if (inviteInfo == null) {
                return;
            }
            Navigator.openInviteList(context, inviteInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite;
    }
}
