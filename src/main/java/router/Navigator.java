package router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.event.LogOutEvent;

import org.greenrobot.eventbus.EventBus;

import app.session.UserSession;
import app.util2.ActivityStack;

/**
 * Opens the app's screens. Screens are named by class name, so a screen is reached the same way
 * from anywhere, and each hop carries the extras its screen reads.
 */
public class Navigator {
    private static final String PACKAGE = "com.dorlenia.quelian.";

    private static Intent intent(Context context, String screen) {
        Intent intent = new Intent().setClassName(context, PACKAGE + screen);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void start(Context context, String screen) {
        context.startActivity(intent(context, screen));
    }

    // Start-up and sign-in

    public static void startMain(Context context) {
        start(context, "ui.MainActivity");
    }

    public static void startMainActivity(Context context) {
        startMain(context);
    }

    public static void openSexOneHome(Context context) {
        startMain(context);
    }

    public static void startLoginSex(Context context) {
        start(context, "ui.LoginSexActivity");
    }

    public static void openSexZeroHome(Context context) {
        startLoginSex(context);
    }

    public static void startLogin(Context context) {
        start(context, "ui.LoginActivity");
    }

    public static void toLogin(Context context) {
        startLogin(context);
    }

    /**
     * The server asked for a new sign-in: the saved login is dropped and the sign-in screen opens
     * on its own task.
     */
    public static void jumpToLogin(Activity activity) {
        clearLogin();
        activity.startActivity(intent(activity, "ui.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startOtherLogin(Context context) {
        start(context, "ui.LoginPassWordActivity");
    }

    public static void startPasswordLogin(Context context) {
        start(context, "ui.RegisterActivity");
    }

    public static void startForgetPassword(Context context) {
        start(context, "ui.ForgetPassWordActivity");
    }

    public static void clearLogin() {
        UserSession.getInstance().clear();
    }

    /**
     * The account was signed in elsewhere or its login ran out: the login-invalid screen tells why.
     */
    public static void showLoginInvalid(String tip) {
        Context context = AppContext.getContext();
        context.startActivity(intent(context, "ui.LoginInvalidActivity").putExtra("tip", tip));
    }

    public static void forceLogout(String tip) {
        showLoginInvalid(tip);
    }

    /**
     * Shows a message from the server over the current screen.
     */
    public static void showMessage(String msg) {
        Activity activity = ActivityStack.getInstance().top();
        if (activity != null && !activity.isFinishing()) {
            new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Signs out: the saved login is dropped, open screens hear of it and the sign-in screen opens.
     */
    public static void toSettingOption(Context context) {
        clearLogin();
        EventBus.getDefault().post(new LogOutEvent());
        context.startActivity(intent(context, "ui.LoginActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    // Web pages

    public static void openUrl(Context context, String url) {
        context.startActivity(intent(context, "base.WebViewActivity").putExtra("url", url));
    }

    /**
     * With external set the page opens in the browser instead of the app's web screen.
     */
    public static void openUrl(Context context, String url, boolean external) {
        if (external) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            openUrl(context, url);
        }
    }

    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWeb(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWebPage(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWebPage(Context context, String url, boolean external) {
        openUrl(context, url, external);
    }

    public static void startWeb(Context context, String url) {
        openUrl(context, url);
    }

    public static void toWebView(Context context, String url) {
        openUrl(context, url);
    }

    // System settings

    public static void openAppSettings(Context context) {
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    public static void toPermissionSetting(Context context) {
        start(context, "ui.PermissionSettingActivity");
    }

    // Users

    public static void openUserHome(Context context, String uid) {
        context.startActivity(intent(context, "ui.UserActivity").putExtra("uid", uid));
    }

    public static void startUserHome(Context context, String uid) {
        openUserHome(context, uid);
    }

    public static void toUserHome(Context context, String uid) {
        openUserHome(context, uid);
    }

    public static void openUserDetail(Context context, String uid) {
        context.startActivity(intent(context, "ui.UserInfoActivity").putExtra("uid", uid));
    }

    public static void openUserPage(Context context, String uid) {
        openUserDetail(context, uid);
    }

    public static void openProfile(Context context, String uid) {
        openUserDetail(context, uid);
    }

    /**
     * The quick card of a user from a list.
     */
    public static void startUserHome(Context context, Parcelable user, String from) {
        context.startActivity(intent(context, "ui.ShowUserActivity").putExtra("user", user).putExtra("from", from));
    }

    /**
     * One's own profile editor.
     */
    public static void openProfile(Context context) {
        start(context, "ui.UserSettingActivity");
    }

    public static void startReport(Context context, String toUid, String toName) {
        context.startActivity(intent(context, "ui.ReportActivity").putExtra("toUid", toUid).putExtra("toName", toName));
    }

    public static void reportUser(Context context, String toUid, String toName) {
        startReport(context, toUid, toName);
    }

    public static void openComplaint(Context context) {
        start(context, "ui.MyReportActivity");
    }

    public static void openVisitorList(Context context) {
        start(context, "ui.VisitOtherActivity");
    }

    public static void toBlacklist(Context context) {
        start(context, "ui.BlackActivity");
    }

    // Chat and calls

    public static void openChat(Context context, Parcelable user, String from) {
        context.startActivity(intent(context, "ui.ChatRoomActivity").putExtra("userBean", user).putExtra("from", from));
    }

    public static void startChat(Context context, Parcelable user, String from) {
        openChat(context, user, from);
    }

    /**
     * Without a user to talk to, the conversation list opens.
     */
    public static void openChat(Context context) {
        openMessages(context);
    }

    public static void openMessages(Context context) {
        start(context, "ui.MessageActivity");
    }

    public static void openAnswerSetting(Context context) {
        start(context, "ui.GreetSettingActivity");
    }

    public static void startCall(Context context, int type, String toUid, String conversaId, boolean isCall) {
        context.startActivity(intent(context, "ui.CallActivity").putExtra("type", type).putExtra("toUid", toUid)
                .putExtra("conversaId", conversaId).putExtra("isCall", isCall));
    }

    public static void startCallActivity(Context context, int type, String toUid, String conversaId, boolean isCall) {
        startCall(context, type, toUid, conversaId, isCall);
    }

    public static void openCallSetting(Context context) {
        start(context, "ui.ChargeActivity");
    }

    public static void openVideoPriceSetting(Context context) {
        openCallSetting(context);
    }

    public static void openVoiceSettings(Context context) {
        openCallSetting(context);
    }

    public static void openBeautySetting(Context context) {
        start(context, "ui.BeautySettingActivity");
    }

    // Posts

    public static void openPublish(Context context) {
        start(context, "ui.DynamicPublishActivity");
    }

    public static void openDynamicDetail(Context context, String id) {
        context.startActivity(intent(context, "ui.DynamicDetailsActivity").putExtra("id", id));
    }

    // Wallet and VIP

    public static void openWallet(Context context) {
        start(context, "ui.MyWalletActivity");
    }

    public static void openCoins(Context context) {
        start(context, "ui.CoinActivity");
    }

    public static void openRecharge(Context context) {
        openCoins(context);
    }

    public static void startCoinLog(Context context) {
        start(context, "ui.CoinLogActivity");
    }

    public static void openRecord(Context context) {
        start(context, "ui.BillActivity");
    }

    public static void openWithdraw(Context context) {
        start(context, "ui.CashActivity");
    }

    public static void openWithdrawRecord(Context context) {
        start(context, "ui.CashListActivity");
    }

    public static void openCashRecord(Context context) {
        openWithdrawRecord(context);
    }

    public static void openIncomeRecord(Context context) {
        start(context, "ui.InComeListActivity");
    }

    public static void openGiftIncome(Context context) {
        openGiftWall(context);
    }

    public static void openPhotoIncome(Context context) {
        start(context, "ui.MyPhotoActivity");
    }

    public static void openMembership(Context context) {
        start(context, "ui.VipActivity");
    }

    public static void back(Context context) {
        openMembership(context);
    }

    // Store

    public static void startDressingCenter(Context context, boolean self, int posion) {
        context.startActivity(intent(context, "ui.DressingCenterActivity").putExtra("self", self).putExtra("posion", posion));
    }

    public static void openDressingCenter(Context context) {
        startDressingCenter(context, false, 0);
    }

    public static void openBackpack(Context context) {
        startDressingCenter(context, true, 0);
    }

    public static void showGoodsDetail(Context context, Parcelable good) {
        context.startActivity(intent(context, "ui.ShopDetailActivity").putExtra("good", good));
    }

    public static void toAddress(Context context, Parcelable address) {
        context.startActivity(intent(context, "ui.GoodAddressActivity").putExtra("goodAddress", address));
    }

    public static void openGiftWall(Context context) {
        context.startActivity(intent(context, "ui.MyGIftActivity").putExtra("uid", UserSession.getInstance().getUserId()));
    }

    public static void openCar(Context context) {
        start(context, "ui.GameActivity");
    }

    public static void openMyMount(Context context) {
        openCar(context);
    }

    // Verification and safety

    public static void openAuth(Context context) {
        start(context, "ui.AuthActivity");
    }

    public static void goAuth(Context context) {
        openAuth(context);
    }

    public static void openRealName(Context context) {
        openAuth(context);
    }

    public static void openIdentityVerify(Context context) {
        openAuth(context);
    }

    public static void openRealNameAuth(Context context, int status) {
        context.startActivity(intent(context, "ui.CardActivity").putExtra("type", status));
    }

    public static void openPhotoAuth(Context context) {
        start(context, "ui.AuthPicActivity");
    }

    public static void openSafeCenter(Context context) {
        start(context, "ui.SafeActivity");
    }

    // Invitations

    public static void openInviteFriends(Context context) {
        start(context, "ui.InviteActivity");
    }

    public static void openInviteInfo(Context context, Parcelable info) {
        context.startActivity(intent(context, "ui.InviteInfoActivity").putExtra("invinfo", info));
    }

    public static void openInviteList(Context context, Parcelable info) {
        context.startActivity(intent(context, "ui.InvitelistActivity").putExtra("invinfo", info));
    }

    public static void openInviteCodeInput(Context context) {
        start(context, "ui.InvAgentActivity");
    }

    public static void openMyTeam(Context context) {
        start(context, "ui.MyTreamActivity");
    }

    // Settings

    public static void openSettings(Context context) {
        start(context, "ui.SettingActivity");
    }

    public static void toAbout(Context context) {
        start(context, "ui.VersionActivity");
    }

    public static void toCancelAccount(Context context) {
        start(context, "ui.CancelConditionActivity");
    }

    public static void toTeenMode(Context context) {
        start(context, "ui.YoungstersSetActivity");
    }

    public static void openAdolescentMode(Context context) {
        toTeenMode(context);
    }

    /**
     * The gesture lock: open true sets a new pattern and turns teen mode on, false checks the
     * pattern and turns it off.
     */
    public static void startAdolescentMode(Context context, boolean open) {
        context.startActivity(intent(context, "ui.LocusPassWordActivity").putExtra("open", open));
    }

    public static void switchAdolescentMode(Context context, boolean open) {
        startAdolescentMode(context, open);
    }
}
