/*
 * Maps the app's navigation entries onto its activities. Most entries go through intent() and
 * start(), which add FLAG_ACTIVITY_NEW_TASK when the caller is not an Activity. Many public
 * methods only forward to another one, so several names open the same screen with the same extras.
 * Extras are keyed by the string names the target screens read, such as "uid", "toUid" and "from".
 * The sign-out paths drop the saved UserSession before opening sign-in, and two verification forms
 * start for a result with request code 1000.
 */
package router;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.Settings;

import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.base.WebViewActivity;
import com.dorlenia.quelian.ui.AuthActivity;
import com.dorlenia.quelian.ui.AuthPicActivity;
import com.dorlenia.quelian.ui.BeautySettingActivity;
import com.dorlenia.quelian.ui.BillActivity;
import com.dorlenia.quelian.ui.BlackActivity;
import com.dorlenia.quelian.ui.CallActivity;
import com.dorlenia.quelian.ui.CancelConditionActivity;
import com.dorlenia.quelian.ui.CardActivity;
import com.dorlenia.quelian.ui.CashActivity;
import com.dorlenia.quelian.ui.CashListActivity;
import com.dorlenia.quelian.ui.ChargeActivity;
import com.dorlenia.quelian.ui.ChatRoomActivity;
import com.dorlenia.quelian.ui.CoinActivity;
import com.dorlenia.quelian.ui.CoinLogActivity;
import com.dorlenia.quelian.ui.DressingCenterActivity;
import com.dorlenia.quelian.ui.DynamicPublishActivity;
import com.dorlenia.quelian.ui.ForgetPassWordActivity;
import com.dorlenia.quelian.ui.GameActivity;
import com.dorlenia.quelian.ui.GoodAddressActivity;
import com.dorlenia.quelian.ui.GreetSettingActivity;
import com.dorlenia.quelian.ui.InComeListActivity;
import com.dorlenia.quelian.ui.InvAgentActivity;
import com.dorlenia.quelian.ui.InviteActivity;
import com.dorlenia.quelian.ui.InviteInfoActivity;
import com.dorlenia.quelian.ui.InvitelistActivity;
import com.dorlenia.quelian.ui.LocusPassWordActivity;
import com.dorlenia.quelian.ui.LoginActivity;
import com.dorlenia.quelian.ui.LoginInvalidActivity;
import com.dorlenia.quelian.ui.LoginPassWordActivity;
import com.dorlenia.quelian.ui.LoginSexActivity;
import com.dorlenia.quelian.ui.MainActivity;
import com.dorlenia.quelian.ui.MessageActivity;
import com.dorlenia.quelian.ui.MyGIftActivity;
import com.dorlenia.quelian.ui.MyPhotoActivity;
import com.dorlenia.quelian.ui.MyReportActivity;
import com.dorlenia.quelian.ui.MyTreamActivity;
import com.dorlenia.quelian.ui.MyWalletActivity;
import com.dorlenia.quelian.ui.PermissionSettingActivity;
import com.dorlenia.quelian.ui.RegisterActivity;
import com.dorlenia.quelian.ui.ReportActivity;
import com.dorlenia.quelian.ui.SafeActivity;
import com.dorlenia.quelian.ui.SettingActivity;
import com.dorlenia.quelian.ui.ShopDetailActivity;
import com.dorlenia.quelian.ui.ShowUserActivity;
import com.dorlenia.quelian.ui.UserActivity;
import com.dorlenia.quelian.ui.UserInfoActivity;
import com.dorlenia.quelian.ui.UserSettingActivity;
import com.dorlenia.quelian.ui.VersionActivity;
import com.dorlenia.quelian.ui.VipActivity;
import com.dorlenia.quelian.ui.VisitOtherActivity;
import com.dorlenia.quelian.ui.YoungstersSetActivity;
import com.dorlenia.quelian.event.LogOutEvent;

import org.greenrobot.eventbus.EventBus;

import app.session.UserSession;
import app.util2.ActivityStack;

/**
 * Opens the app's screens; each hop carries the extras its screen reads.
 */
public class Navigator {
    /**
     * Builds the explicit intent that start() and the extras-carrying entries share.
     */
    private static Intent intent(Context context, Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws; from an Activity the new screen joins
        // the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * For screens that need no extras.
     */
    private static void start(Context context, Class<?> screen) {
        context.startActivity(intent(context, screen));
    }

    // Start-up and sign-in

    public static void startMain(Context context) {
        // MainActivity; startMainActivity() and openSexOneHome() forward here.
        start(context, MainActivity.class);
    }

    public static void startMainActivity(Context context) {
        startMain(context);
    }

    public static void openSexOneHome(Context context) {
        startMain(context);
    }

    public static void startLoginSex(Context context) {
        start(context, LoginSexActivity.class);
    }

    /**
     * Opens LoginSexActivity, the same screen as startLoginSex().
     */
    public static void openSexZeroHome(Context context) {
        startLoginSex(context);
    }

    /**
     * Opens LoginActivity in the caller's task; unlike jumpToLogin() and toSettingOption(), it
     * keeps the session and the open screens.
     */
    public static void startLogin(Context context) {
        start(context, LoginActivity.class);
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
        // CLEAR_TASK works only together with NEW_TASK; together they end every activity of the
        // task, so back does not return to the signed-in screens.
        activity.startActivity(intent(activity, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    public static void startOtherLogin(Context context) {
        start(context, LoginPassWordActivity.class);
    }

    /**
     * Opens RegisterActivity, while startOtherLogin() is the entry for LoginPassWordActivity.
     */
    public static void startPasswordLogin(Context context) {
        start(context, RegisterActivity.class);
    }

    public static void startForgetPassword(Context context) {
        start(context, ForgetPassWordActivity.class);
    }

    /**
     * Shared by jumpToLogin() and toSettingOption(); it acts on the UserSession singleton alone
     * and starts no screen.
     */
    public static void clearLogin() {
        UserSession.getInstance().clear();
    }

    /**
     * The account was signed in elsewhere or its login ran out: the login-invalid screen tells why.
     */
    public static void showLoginInvalid(String tip) {
        // No Activity is needed here: when the app context is not one, intent() adds NEW_TASK, so
        // callers need no screen at hand.
        Context context = AppContext.getContext();
        context.startActivity(intent(context, LoginInvalidActivity.class).putExtra("tip", tip));
    }

    /**
     * Opens the same screen with the same tip as showLoginInvalid().
     */
    public static void forceLogout(String tip) {
        showLoginInvalid(tip);
    }

    /**
     * Shows a message from the server over the current screen.
     */
    public static void showMessage(String msg) {
        // Uses whatever screen is on top of ActivityStack; with none, or one that is finishing,
        // the message is dropped and nothing is shown.
        Activity activity = ActivityStack.getInstance().top();
        if (activity != null && !activity.isFinishing()) {
            // The OK button has no listener, so tapping it only dismisses the dialog.
            new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
        }
    }

    /**
     * Signs out: the saved login is dropped, open screens hear of it and the sign-in screen opens.
     */
    public static void toSettingOption(Context context) {
        clearLogin();
        // Posted after clearLogin(), so subscribers run only once the session's clear() has been
        // called.
        EventBus.getDefault().post(new LogOutEvent());
        // As in jumpToLogin(), the cleared task means back cannot return to screens of the old
        // session.
        context.startActivity(intent(context, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    // Web pages

    public static void openUrl(Context context, String url) {
        // The in-app web screen reads the address from the "url" extra.
        context.startActivity(intent(context, WebViewActivity.class).putExtra("url", url));
    }

    /**
     * With external set the page opens in the browser instead of the app's web screen.
     */
    public static void openUrl(Context context, String url, boolean external) {
        if (external) {
            // Whatever app handles ACTION_VIEW for the address opens it; the same NEW_TASK rule as
            // in intent() applies.
            Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(view);
        } else {
            openUrl(context, url);
        }
    }

    /**
     * open(), openWeb(), startWeb(), toWebView() and the one-url openWebPage() all forward to
     * openUrl() and open the in-app web screen.
     */
    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWeb(Context context, String url) {
        openUrl(context, url);
    }

    public static void openWebPage(Context context, String url) {
        openUrl(context, url);
    }

    /**
     * Forwards external unchanged, so false opens the in-app web screen.
     */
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
        // Opens this app's page in the system settings, addressed by a "package" URI built from
        // the app's own package name.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /**
     * Opens the system settings page, while toPermissionSetting() opens the app's own
     * PermissionSettingActivity instead.
     */
    public static void openPermissionSettings(Context context) {
        openAppSettings(context);
    }

    public static void toPermissionSetting(Context context) {
        start(context, PermissionSettingActivity.class);
    }

    // Users

    public static void openUserHome(Context context, String uid) {
        // UserActivity reads the user from the "uid" extra; startUserHome(context, uid) and
        // toUserHome() open the same screen.
        context.startActivity(intent(context, UserActivity.class).putExtra("uid", uid));
    }

    public static void startUserHome(Context context, String uid) {
        openUserHome(context, uid);
    }

    public static void toUserHome(Context context, String uid) {
        openUserHome(context, uid);
    }

    public static void openUserDetail(Context context, String uid) {
        // UserInfoActivity, also keyed by "uid"; openUserPage() and openProfile(context, uid)
        // forward here, while openProfile(context) opens one's own editor.
        context.startActivity(intent(context, UserInfoActivity.class).putExtra("uid", uid));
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
        // Same name as the uid form, but it passes the user object itself as a Parcelable under
        // "user", plus the "from" source string.
        context.startActivity(intent(context, ShowUserActivity.class).putExtra("user", user).putExtra("from", from));
    }

    /**
     * One's own profile editor.
     */
    public static void openProfile(Context context) {
        start(context, UserSettingActivity.class);
    }

    public static void startReport(Context context, String toUid, String toName) {
        // ReportActivity reads "toUid" and "toName"; reportUser() forwards here.
        context.startActivity(intent(context, ReportActivity.class).putExtra("toUid", toUid).putExtra("toName", toName));
    }

    public static void reportUser(Context context, String toUid, String toName) {
        startReport(context, toUid, toName);
    }

    public static void openComplaint(Context context) {
        start(context, MyReportActivity.class);
    }

    public static void openVisitorList(Context context) {
        start(context, VisitOtherActivity.class);
    }

    /**
     * Opens BlackActivity with no extras.
     */
    public static void toBlacklist(Context context) {
        start(context, BlackActivity.class);
    }

    // Chat and calls

    public static void openChat(Context context, Parcelable user, String from) {
        // The chat screen reads the peer from "userBean" and the entry point from "from";
        // startChat() forwards here.
        context.startActivity(intent(context, ChatRoomActivity.class).putExtra("userBean", user).putExtra("from", from));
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

    /**
     * MessageActivity needs no extras, and openChat(context) lands here too.
     */
    public static void openMessages(Context context) {
        start(context, MessageActivity.class);
    }

    /**
     * Opens GreetSettingActivity with no extras.
     */
    public static void openAnswerSetting(Context context) {
        start(context, GreetSettingActivity.class);
    }

    /**
     * CallActivity reads all four extras: "type", "toUid", "conversaId" and "isCall".
     */
    public static void startCall(Context context, int type, String toUid, String conversaId, boolean isCall) {
        context.startActivity(intent(context, CallActivity.class).putExtra("type", type).putExtra("toUid", toUid)
                .putExtra("conversaId", conversaId).putExtra("isCall", isCall));
    }

    /**
     * Alias of startCall() that passes the same four extras.
     */
    public static void startCallActivity(Context context, int type, String toUid, String conversaId, boolean isCall) {
        startCall(context, type, toUid, conversaId, isCall);
    }

    public static void openCallSetting(Context context) {
        // Opens ChargeActivity; openVideoPriceSetting() and openVoiceSettings() forward here, so
        // all three land on the same screen.
        start(context, ChargeActivity.class);
    }

    public static void openVideoPriceSetting(Context context) {
        openCallSetting(context);
    }

    public static void openVoiceSettings(Context context) {
        openCallSetting(context);
    }

    public static void openBeautySetting(Context context) {
        start(context, BeautySettingActivity.class);
    }

    // Posts

    public static void openPublish(Context context) {
        // DynamicPublishActivity starts with no extras.
        start(context, DynamicPublishActivity.class);
    }

    // Wallet and VIP

    public static void openWallet(Context context) {
        // Each wallet screen opens with no extras; the record entries split between BillActivity,
        // CashListActivity and InComeListActivity.
        start(context, MyWalletActivity.class);
    }

    public static void openCoins(Context context) {
        start(context, CoinActivity.class);
    }

    /**
     * Alias of openCoins(): both open CoinActivity.
     */
    public static void openRecharge(Context context) {
        openCoins(context);
    }

    public static void startCoinLog(Context context) {
        start(context, CoinLogActivity.class);
    }

    public static void openRecord(Context context) {
        start(context, BillActivity.class);
    }

    public static void openWithdraw(Context context) {
        start(context, CashActivity.class);
    }

    public static void openWithdrawRecord(Context context) {
        start(context, CashListActivity.class);
    }

    public static void openCashRecord(Context context) {
        openWithdrawRecord(context);
    }

    public static void openIncomeRecord(Context context) {
        start(context, InComeListActivity.class);
    }

    /**
     * Opens the signed-in user's gift wall through openGiftWall().
     */
    public static void openGiftIncome(Context context) {
        openGiftWall(context);
    }

    public static void openPhotoIncome(Context context) {
        start(context, MyPhotoActivity.class);
    }

    public static void openMembership(Context context) {
        start(context, VipActivity.class);
    }

    /**
     * Opens VipActivity through openMembership().
     */
    public static void back(Context context) {
        openMembership(context);
    }

    // Store

    public static void startDressingCenter(Context context, boolean self, int posion) {
        // DressingCenterActivity reads "self" and "posion"; openDressingCenter() passes false and
        // openBackpack() passes true, both with posion 0.
        context.startActivity(intent(context, DressingCenterActivity.class).putExtra("self", self).putExtra("posion", posion));
    }

    public static void openDressingCenter(Context context) {
        startDressingCenter(context, false, 0);
    }

    public static void openBackpack(Context context) {
        startDressingCenter(context, true, 0);
    }

    public static void showGoodsDetail(Context context, Parcelable good) {
        // The goods item travels as a Parcelable under "good".
        context.startActivity(intent(context, ShopDetailActivity.class).putExtra("good", good));
    }

    public static void toAddress(Context context, Parcelable address) {
        // The address travels as a Parcelable under "goodAddress".
        context.startActivity(intent(context, GoodAddressActivity.class).putExtra("goodAddress", address));
    }

    public static void openGiftWall(Context context) {
        // The uid extra is read from UserSession at call time, so the wall shown belongs to the
        // signed-in user.
        context.startActivity(intent(context, MyGIftActivity.class).putExtra("uid", UserSession.getInstance().getUserId()));
    }

    public static void openCar(Context context) {
        // Opens GameActivity; openMyMount() forwards here.
        start(context, GameActivity.class);
    }

    public static void openMyMount(Context context) {
        openCar(context);
    }

    // Verification and safety

    public static void openAuth(Context context) {
        // AuthActivity is the hub; goAuth(), openRealName() and openIdentityVerify() all forward
        // here.
        start(context, AuthActivity.class);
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

    /**
     * The hub (AuthActivity) reloads its rows when a form started with request code 1000 returns.
     */
    public static void openRealNameAuth(Context context, int status) {
        ((Activity) context).startActivityForResult(intent(context, CardActivity.class).putExtra("type", status), 1000);
    }

    /**
     * As with openRealNameAuth(), the context must be an Activity or the cast fails, and the
     * result comes back with request code 1000.
     */
    public static void openPhotoAuth(Context context) {
        ((Activity) context).startActivityForResult(intent(context, AuthPicActivity.class), 1000);
    }

    public static void openSafeCenter(Context context) {
        start(context, SafeActivity.class);
    }

    // Invitations

    public static void openInviteFriends(Context context) {
        start(context, InviteActivity.class);
    }

    public static void openInviteInfo(Context context, Parcelable info) {
        // InviteInfoActivity and InvitelistActivity both read the invite info from "invinfo".
        context.startActivity(intent(context, InviteInfoActivity.class).putExtra("invinfo", info));
    }

    public static void openInviteList(Context context, Parcelable info) {
        context.startActivity(intent(context, InvitelistActivity.class).putExtra("invinfo", info));
    }

    public static void openInviteCodeInput(Context context) {
        start(context, InvAgentActivity.class);
    }

    public static void openMyTeam(Context context) {
        start(context, MyTreamActivity.class);
    }

    // Settings

    public static void openSettings(Context context) {
        // Opens SettingActivity; the sign-out path is toSettingOption(), not this screen.
        start(context, SettingActivity.class);
    }

    public static void toAbout(Context context) {
        start(context, VersionActivity.class);
    }

    public static void toCancelAccount(Context context) {
        start(context, CancelConditionActivity.class);
    }

    public static void toTeenMode(Context context) {
        // Opens YoungstersSetActivity, and openAdolescentMode() forwards here, while
        // startAdolescentMode() opens the gesture lock.
        start(context, YoungstersSetActivity.class);
    }

    public static void openAdolescentMode(Context context) {
        toTeenMode(context);
    }

    /**
     * The gesture lock: open true sets a new pattern and turns teen mode on, false checks the
     * pattern and turns it off.
     */
    public static void startAdolescentMode(Context context, boolean open) {
        // LocusPassWordActivity reads the direction from the "open" extra.
        context.startActivity(intent(context, LocusPassWordActivity.class).putExtra("open", open));
    }

    /**
     * Alias of startAdolescentMode(), with the same meaning for "open".
     */
    public static void switchAdolescentMode(Context context, boolean open) {
        startAdolescentMode(context, open);
    }
}
