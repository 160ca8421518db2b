/*
 * Returns "在线" for status 3, "离线" for status 0, and "繁忙" for every other value, including negative
 * ones.
 */
package app.util2;

/**
 * 根据状态类型返回状态文本
 */
public class OnlineStatus {

    /**
     * 根据状态类型获取用户状态文本
     *
     * @param onlineStatus 用户的状态类型
     * @return 对应的状态文本
     */
    public static String getStatusText(int onlineStatus) {
        if (onlineStatus == 3) {
            return "在线";
        } else if (onlineStatus == 0) {
            return "离线";
        } else {
            return "繁忙";
        }
    }
}
