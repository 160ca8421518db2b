/*
 * Hosts a one-to-one chat with the user passed as the "userBean" parcelable. ChatPresenter draws
 * the chat into the container and reports events through ChatRoomListener, which this activity
 * answers: gift dialog, video or voice calls, permission requests, image picking through
 * ChatChooseImageActivity or the camera, gift animations and the bottom margin that follows the
 * keyboard. chatPresenter, imagePicker and loadingHelper are built in initView and nulled by
 * releaseResources, so every handler checks them for null. The ChatManager foreground flag is set
 * in initView and cleared on back press and in onDestroy.
 */
package com.dorlenia.quelian.ui;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dorlenia.quelian.R;
import com.dorlenia.quelian.base.AbsActivity;
import com.dorlenia.quelian.entity.ChatReceiveGiftBean;
import com.dorlenia.quelian.entity.DressingCenterEntity;
import com.dorlenia.quelian.entity.UserEntity;

import app.util2.AppLogger;
import app.util2.CallInitiator;
import app.util2.ImagePicker;
import app.util2.LoadingHelper;
import app.util2.PermissionGroups;
import app.util2.ToastUtils;

import app.chat.ChatManager;
import chat.ChatPresenter;
import app.chat.GiftDialog;

import app.session.UserSession;

import gift.view.GiftAnimationView;

import java.io.File;
import java.util.List;

import callback.ChatRoomListener;
import app.listener.ImagePickCallback;
import app.listener.IntentResultCallback;
import app.callback.PermissionCallback;
import callback.ResultCallback2;
import callback.ScrollCallback;

/**
 * 聊天房间界面
 *
 */
public class ChatRoomActivity extends AbsActivity implements ScrollCallback {
    // 用户实体
    private UserEntity userEntity;
    // 容器视图
    private ViewGroup container;
    // 聊天管理器
    private ChatPresenter chatPresenter;
    // 底部容器视图
    private ViewGroup bottomContainer;
    // 礼物动画视图
    private GiftAnimationView giftView;
    // 图片选择工具
    private ImagePicker imagePicker;
    // 加载动画助手
    private LoadingHelper loadingHelper;
    // 是否暂停标志
    private boolean paused;
    // 来源标识
    private String from;

    // 待处理操作类型
    private int pendingAction = 0;
    /**
     * Shows the intimacy value written by showIntimacy.
     */
    private TextView intimacyView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_room;
    }

    /**
     * 请求权限并选择图片
     */
    private void requestPermissionAndPickImage() {
        if (imagePicker == null) {
            return;
        }

        // Only a grant continues to pickImage; a denial takes no further action here.
        imagePicker.requestPermissions(
                PermissionGroups.getImagePermissions(),
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        pickImage();
                    }
                });
    }


    /**
     * Reports true on grant and false on denial; a null callback is allowed, and if imagePicker is
     * already null the callback is never called.
     */
    private void requestPermission(ResultCallback2<Boolean> callback) {
        if (imagePicker == null) {
            return;
        }

        imagePicker.requestPermissions(
                PermissionGroups.getVoiceCallPermissions(),
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        if (callback != null) {
                            callback.onResult(true);
                        }
                    }

                    @Override
                    public void onDenied() {
                        // Keeps the default denial handling before reporting false.
                        super.onDenied();
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    /**
     * 选择图片
     */
    private void pickImage() {
        if (imagePicker == null) {
            return;
        }
        // Reads the "selectedImagePath" extra that ChatChooseImageActivity sets; null data is
        // ignored and any exception from sendImage is caught so the callback returns normally.
        imagePicker.startActivityForResult(new Intent(context, ChatChooseImageActivity.class), new IntentResultCallback() {
            @Override
            public void onResult(Intent data) {
                if (data != null) {
                    String imagePath = data.getStringExtra("selectedImagePath");
                    try {
                        if (chatPresenter != null) {
                            chatPresenter.sendImage(imagePath);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

    }

    /**
     * 更新底部边距
     *
     * @param margin 边距值
     */
    private void updateBottomMargin(int margin) {
        if (bottomContainer == null) {
            return;
        }

        // Assumes the bottom container sits in a FrameLayout; an unchanged margin returns early so
        // repeated keyboard events don't make the presenter relayout each time.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                bottomContainer.getLayoutParams();
        if (params.bottomMargin == margin) {
            return;
        }
        params.bottomMargin = margin;
        bottomContainer.setLayoutParams(params);

        if (chatPresenter != null) {
            chatPresenter.onLayoutChanged();
        }
    }

    /**
     * 释放资源
     */
    private void releaseResources() {
        // Each field is nulled after release, so the later call from onDestroy after exitRoom
        // skips them and late callbacks find null.
        if (loadingHelper != null) {
            loadingHelper.release();
        }

        if (chatPresenter != null) {
            chatPresenter.destroy();
        }

        if (imagePicker != null) {
            imagePicker.reset();
        }

        loadingHelper = null;
        chatPresenter = null;
        imagePicker = null;
    }


    private void openUserCard() {
        if (userEntity == null) {
            return;
        }

        // Starts a video call with the chat partner's id.
        CallInitiator.startVideoCall(ChatRoomActivity.this, userEntity.getId());
    }

    private void openUserDetail() {
        if (userEntity == null) {
            return;
        }

        // Starts a voice call with the chat partner's id.
        CallInitiator.startVoiceCall(ChatRoomActivity.this, userEntity.getId());
    }
    private void handleVideoRequest() {
        if (UserSession.getInstance().isReady() || "FROM_XQ_ROOM".equals(from)) {
            ToastUtils.showToastRes(R.string.user_information_has_not_been_loaded);
            return;
        }

        // The photo taken arrives in the ImagePickCallback set in initView, which sends its path
        // through the presenter.
        if (imagePicker == null) {
            return;
        }

        // 拍照
        imagePicker.takePhoto(false);
    }

    private void showIntimacy(double intimateNumber) {
        // Plain concatenation of the double, so 12 shows as "12.0".
        intimacyView.setText(""+intimateNumber);
    }

    @Override
    protected void initView() {
        super.initView();

        Intent intent = getIntent();
        UserEntity data = intent.getParcelableExtra("userBean");
        // Without a user the method stops here: every field stays null, handlers become no-ops and
        // the foreground flag is not set.
        if (data == null) {
            return;
        }

        userEntity = data;
        from = intent.getStringExtra("from");
        bottomContainer = findViewById(R.id.bottom_container);
        container = findViewById(com.mobile.auth.R.id.container);

        // 初始化聊天管理器
        chatPresenter = new ChatPresenter(context, container, userEntity);
        // Every listener method that checks the session and "FROM_XQ_ROOM" uses the same test and
        // only its toast differs.
        chatPresenter.setListener(new ChatRoomListener() {

            @Override
            public void onGiftClick() {
                if (userEntity == null) {
                    return;
                }
                GiftDialog.showChatGift(ChatRoomActivity.this, userEntity.getId(),userEntity.getUserNickname(),userEntity.getAvatar());
            }

            @Override
            public void onCloseClick() {
                exitRoom();
            }

            @Override
            public void onBottomMarginChanged(int margin) {
                updateBottomMargin(margin);
            }

            @Override
            public void onUserCardClick() {
                if (UserSession.getInstance().isReady() || "FROM_XQ_ROOM".equals(from)) {
                    ToastUtils.showToastRes(R.string.user_not_logged_in_will_jump_to_login_page);
                    return;
                }

                // Set to 1 before the video call and to 2 before the voice call.
                pendingAction = 1;
                openUserCard();
            }

            @Override
            public void onUserDetailClick() {
                if (UserSession.getInstance().isReady() || "FROM_XQ_ROOM".equals(from)) {
                    ToastUtils.showToastRes(R.string.voice_call_not_available);
                    return;
                }
                pendingAction = 2;
                openUserDetail();
            }

            @Override
            public void onPermissionRequest() {
                if (UserSession.getInstance().isReady() || "FROM_XQ_ROOM".equals(from)) {
                    ToastUtils.showToastRes(R.string.permission_request_not_available);
                    return;
                }
                // A grant refreshes the presenter; a denial leaves it as it was.
                requestPermission(new ResultCallback2<Boolean>() {
                    @Override
                    public void onResult(Boolean result) {
                        if (result) {
                            if (chatPresenter != null) {
                                chatPresenter.refresh();
                            }
                        }
                    }
                });
            }

            @Override
            public void onGiftSelected(DressingCenterEntity item) {
                giftView.play(item);
            }

            @Override
            public void onVideoRequest() {
                handleVideoRequest();
            }

            @Override
            public void onIntimacyChanged(double intimateNumber) {
                showIntimacy(intimateNumber);
            }

            @Override
            public void onPickImage() {
                requestPermissionAndPickImage();
            }
        });
        // init runs before start; the gift view and image picker are built after both.
        chatPresenter.init();
        chatPresenter.start();
        // Built only once, even if initView runs again.
        if (giftView == null) {
            giftView = new GiftAnimationView(context, findViewById(R.id.gift_layout));
            giftView.init();
        }

        // 初始化图片选择器
        imagePicker = new ImagePicker(this);
        // Only a single-file result is sent; multi-file results and cancel do nothing.
        imagePicker.setSelectListener(new ImagePickCallback() {
            @Override
            public void onSuccess(File file) {
                AppLogger.logInfo(("setImageResultCallback:" + file.getAbsolutePath()));
                if (chatPresenter != null) {
                    chatPresenter.sendImage(file.getAbsolutePath());
                }
            }


            @Override
            public void onSuccess(List<String> files) {
            }

            @Override
            public void onCancel() {
            }
        });

        // 显示加载提示
        loadingHelper = new LoadingHelper(
                context,
                findViewById(android.R.id.content),
                this);
        // The loading view appears after 500 ms; the null check covers a room released before the
        // delay ends.
        bottomContainer.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingHelper != null) {
                    loadingHelper.show();
                }
            }
        }, 500);

        ChatManager.getInstance().setInForeground(true);

        intimacyView = findViewById(R.id.tv_intimacy_value);
        // First value comes from the passed user; later ones come through onIntimacyChanged.
        showIntimacy(data.getIntimate());
    }

    public boolean isFromUserHome() {
        return "FROM_USER_HOME".equals(from);
    }

    /**
     * 显示礼物动画
     *
     * @param gift 礼物实体
     */
    public void showReceivedGift(ChatReceiveGiftBean gift) {
        // Gifts received while paused are dropped, not queued.
        if (paused) {
            return;
        }
        giftView.show(gift);
    }




    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Calls the superclass back handling directly, bypassing this class's override, which would
     * hand the press to the presenter again.
     */
    public void exitRoom() {
        releaseResources();
        super.onBackPressed();
    }

    @Override
    public boolean isLoadingShowing() {
        if (loadingHelper != null) {
            return loadingHelper.isShowing();
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // With a presenter, it decides how back is handled; the foreground flag is cleared on
        // every back press whichever branch runs.
        if (chatPresenter != null) {
            chatPresenter.handleBackPress();
        } else {
            exitRoom();
        }
        ChatManager.getInstance().setInForeground(false);

    }

    @Override
    protected void onDestroy() {
        // Clears the foreground flag here too, so it is reset even without a back press.
        releaseResources();
        ChatManager.getInstance().setInForeground(false);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (chatPresenter != null) {
            chatPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        if (chatPresenter != null) {
            chatPresenter.onResume();
        }
    }

    @Override
    public void onKeyboardChanged(int keyboardHeight, int visibleBottom) {
        // Ignored while paused; the margin is taken straight from visibleBottom.
        if (paused) {
            return;
        }
        int  bottomMargin = visibleBottom;
        updateBottomMargin(bottomMargin);
    }
}
