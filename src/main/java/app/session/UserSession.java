/*
 * Keeps the logged-in user's session in a singleton that is created on first use, and also holds
 * app-wide constants and device queries. The user, token and IM settings are cached in memory and
 * backed by SharedPrefs: getters read the stored value the first time they are needed, saveUser
 * and setImSet write to both the cache and SharedPrefs, and clear removes the user, the token and
 * related keys. Static fields fill in storage directories, server host, channel and debug flag
 * when the class initializes, reading manifest meta-data through the getMeta helpers.
 */
package app.session;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dorlenia.quelian.AppContext;
import com.dorlenia.quelian.entity.ImSetEntity;
import com.dorlenia.quelian.entity.UserEntity;

import app.util2.AppVersionUtils;
import app.util2.FormatUtils;
import app.util2.SharedPrefs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Static fields below call AppContext.getContext() during class initialization, so the first use
 * of UserSession must come after that context exists, or initialization fails.
 */
public class UserSession {

    /**
     * Never reset, so clear empties this one shared object instead of replacing it.
     */
    private static UserSession instance;

    /**
     * 服务器主机
     */
    public static final String serverHost = getMetaString("SERVER_HOST");
    /**
     * 应用文件目录
     */
    public static final String filesDir = AppContext.getContext().getFilesDir().getAbsolutePath();
    /**
     * Paths joined with FormatUtils.concat have no trailing slash, while the gif, voice and file
     * paths end in one; baseDir and appDir both alias filesDir, so all of them sit under internal
     * files storage.
     */
    public static final String downloadDir = FormatUtils.concat(filesDir, "/download");
    /**
     * 保存业务数据的基础目录
     */
    public static final String baseDir = filesDir;
    /**
     * 应用目录
     */
    public static final String appDir = baseDir;
    /**
     * 视频目录
     */
    public static final String videoDir = FormatUtils.concat(appDir, "/video");
    /**
     * 录制视频目录
     */
    public static final String recordDir = FormatUtils.concat(videoDir, "/record");
    /**
     * 音乐目录
     */
    public static final String musicDir = FormatUtils.concat(appDir, "/music");
    /**
     * 相机目录
     */
    public static final String cameraDir = FormatUtils.concat(appDir, "/camera");

    /**
     * gif目录
     */
    public static final String gifDir = appDir + "/gif/";

    /**
     * 语音文件
     */
    public static final String voiceDir = appDir + "/voice/";

    /**
     * 文件
     */
    public static final String fileDir = appDir + "/file/";

    public static final String channelId = AppVersionUtils.getChannel();
    /**
     * Unlike the other statics this flag can be changed; it starts from the boolean meta-data
     * entry isDebug, false when absent.
     */
    public static boolean debugMode = getMetaBoolean("isDebug");

    /**
     * Loaded from the im-set preference the first time any of the three conversation checks runs,
     * and replaced by setImSet; clear leaves it and its stored entry in place.
     */
    private ImSetEntity imSet;
    /**
     * In-memory caches of the userInfo_v2 and token preferences, filled on demand by getUser and
     * getToken.
     */
    private UserEntity user;
    private String token;
    /**
     * Plain flags set by callers; they are not persisted and clear does not reset them.
     */
    private boolean connected;
    private boolean ready;

    private UserSession() {
    }

    public static UserSession getInstance() {
        // The outer test skips locking once the instance exists; the inner test stops two threads
        // that both saw null from each creating one.
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * 获取内存大小
     *
     * @return String
     */
    private static String getMemoryInfo() {
        String memoryInfo = "NONE";
        BufferedReader bufferedReader = null;
        try {
            // The first line of /proc/meminfo gives total memory in kB as its second
            // whitespace-separated token, e.g. 3854216 / 1048576 = 3.68, rounded up to 4GB.
            bufferedReader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = bufferedReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                int memoryGb = (int) (Math.ceil(Double.valueOf(line.split("\\s+")[1]) / (1024 * 1024)));
                memoryInfo = FormatUtils.concat(String.valueOf(memoryGb), "GB");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return memoryInfo;
    }

    public static boolean getMetaBoolean(String name) {
        boolean result = false;
        ApplicationInfo appInfo;
        try {
            // Reads this app's own manifest meta-data; an absent key gives false, and a missing
            // package is only logged.
            appInfo = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getBoolean(name, false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static int getMetaInt(String name) {
        int result = 0;
        ApplicationInfo appInfo;
        try {
            appInfo = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            result = appInfo.metaData.getInt(name, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getMetaString(String name) {
        String result = null;
        ApplicationInfo appInfo;
        try {
            appInfo = AppContext.getContext().getPackageManager().getApplicationInfo(AppContext.getContext().getPackageName(), PackageManager.GET_META_DATA);
            // An absent key gives null, so serverHost is null when the manifest lacks SERVER_HOST.
            result = appInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取网络类型
     *
     * @return String
     */
    private static String getNetworkType() {
        String strNetworkType = "NONE";
        // No active network returns NONE at once; an active network that is neither Wi-Fi nor
        // mobile also ends as NONE, because only those two types are mapped.
        NetworkInfo networkInfo = ((ConnectivityManager) AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (networkInfo == null) {
            return strNetworkType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            strNetworkType = "WIFI";
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // LTE counts as 4G only when not roaming; any subtype that no branch matches yields NO
            // DISPLAY followed by its numeric code.
            if (nSubType == TelephonyManager.NETWORK_TYPE_LTE
                    && !telephonyManager.isNetworkRoaming()) {
                strNetworkType = "4G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    && !telephonyManager.isNetworkRoaming()) {
                strNetworkType = "3G";
            } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                    || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                    || nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                    && !telephonyManager.isNetworkRoaming()) {
                strNetworkType = "2G";
            } else {
                strNetworkType = "NO DISPLAY" + nSubType;
            }
        }
        return strNetworkType;
    }

    /**
     * 设备信息
     *
     * @return String
     */
    public static String getDeviceInfo() {
        // Joins five fields with underscores, e.g. brand_model_11_4GB_WIFI; the memory and network
        // parts fall back to NONE when unavailable.
        return FormatUtils.concat(
                Build.BRAND,
                "_",
                Build.MODEL,
                "_",
                Build.VERSION.RELEASE,
                "_",
                getMemoryInfo(),
                "_",
                getNetworkType()
        );
    }

    /**
     * 设备信息
     *
     * @return String
     */
    public static String getDeviceModel() {
        return FormatUtils.concat(
                Build.BRAND,
                "_",
                Build.MODEL,
                "_",
                Build.VERSION.RELEASE
        );
    }

    /**
     * 判断应用程序是否安装
     */
    public static boolean isPackageInstalled(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // Compares against every installed package's name, ignoring case.
            List<PackageInfo> installedPackages = AppContext.getContext().getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : installedPackages) {
                if (packageName.equalsIgnoreCase(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return true;
    }

    /**
     * 退出
     */
    public void clear() {
        // Only the in-memory user and token are reset; the next getUser or getToken reads the
        // preferences again, which no longer hold the removed keys.
        token = null;
        user = null;
        SharedPrefs.getInstance().remove(
                "uid",
                "token",
                "userInfo_v2",
                "txImUserSign",
                "jimLogin",
                "appLaunched",
                "appLaunchTime"
        );
    }

    public String getToken() {
        if (token == null) {
            token = SharedPrefs.getInstance().getString("token");
        }
        return token;
    }

    public static String getConfigValue(String key) {
        String value = SharedPrefs.getInstance().getString(key);
        // An empty stored value becomes null, so callers need only a null check.
        return TextUtils.isEmpty(value) ? null : value;
    }

    public String getUid() {
        return getUserId();
    }

    public String getUserId() {
        UserEntity entity = getUser();
        if (entity == null) {
            return null;
        }
        return entity.getId();
    }

    public UserEntity getUser() {
        if (user == null) {
            // Parses the JSON that saveUser writes; if the parse gives null, the cache stays empty
            // and the next call parses again.
            user = JSON.parseObject(SharedPrefs.getInstance().getString("userInfo_v2"), UserEntity.class);
        }
        return user;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * 是否属于更多会话
     */
    public boolean isConversationHidden(String key) {
        // All three checks share this load, so whichever runs first fills imSet for the others.
        if (imSet == null) {
            imSet = JSON.parseObject(SharedPrefs.getInstance().getString("im-set"), ImSetEntity.class);
        }
        if (imSet == null) {
            // Without stored IM settings, only the service conversation counts as hidden.
            return key.equals("service");
        }
        return imSet.getConversationHidden().contains(key);
    }

    /**
     * 是否系统消息
     */
    public boolean isSystemIm(String id) {
        if (imSet == null) {
            imSet = JSON.parseObject(SharedPrefs.getInstance().getString("im-set"), ImSetEntity.class);
        }
        if (imSet == null) {
            // Until settings exist, only admin is treated as a system sender.
            return id.equals("admin");
        }
        return imSet.getSystemImId().contains(id);
    }

    /**
     * 更多。关注会话
     */
    public boolean isConversationTop(String id) {
        if (imSet == null) {
            imSet = JSON.parseObject(SharedPrefs.getInstance().getString("im-set"), ImSetEntity.class);
        }
        if (imSet == null) {
            // Without settings, admin is the only conversation reported as top.
            return id.equals("admin");
        }
        return imSet.getConversationTop().contains(id);
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isLoggedIn() {
        // Needs both a stored user and a non-empty token; either one alone is not enough.
        if (getUser() == null) {
            return false;
        }
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * newUser must not be null. A null token or user sign keeps the previously stored value, so
     * saving a profile without a token keeps the session's token; the whole entity is always
     * rewritten under userInfo_v2.
     */
    public void saveUser(UserEntity newUser) {
        user = newUser;
        if (newUser.getToken() != null) {
            token = newUser.getToken();
            SharedPrefs.getInstance().putString("token", newUser.getToken());
        }
        if (newUser.getUserSign() != null) {
            SharedPrefs.getInstance().putString("txImUserSign", newUser.getUserSign());
        }
        SharedPrefs.getInstance().putString("userInfo_v2", JSON.toJSONString(newUser));
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * im设置
     */
    public void setImSet(ImSetEntity imSet) {
        this.imSet = imSet;
        // The settings are stored as well as cached, so after a restart the conversation checks
        // load the same settings.
        SharedPrefs.getInstance().putString("im-set", JSON.toJSONString(imSet));
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

}
