/*
 * Registers a callback on the system's default network and turns its changes into NetChangeEvent
 * posts on the default EventBus. Type 1 is posted when a network becomes available or reports
 * validated capabilities, and type 2 when it is lost. Each call to registerNetworkCallback
 * registers a separate callback, so subscribers receive one post per registration.
 */
package app.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.dorlenia.quelian.event.NetChangeEvent;

import org.greenrobot.eventbus.EventBus;

public class NetworkMonitor {

    public static void registerNetworkCallback(Context context) {
        final ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {

            /**
             * 网络可用的回调
             **/
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                setLost(false);
                NetChangeEvent event = new NetChangeEvent();
                // Type 1 tells subscribers that connectivity is available.
                event.type = 1;
                EventBus.getDefault().post(event);
                AppLogger.logInfoTag("NetConnectUtils", "onAvailable");
            }

            /**
             * 在网络失去连接的时候回调，但是如果是一个生硬的断开，他可能不回调
             **/
            @Override
            public void onLosing(Network network, int maxMsToLive) {
                super.onLosing(network, maxMsToLive);
            }

            /**
             * 当丢失网络连接的时候回调
             **/
            @Override
            public void onLost(Network network) {
                super.onLost(network);
                // Type 2 tells subscribers that the default network is gone.
                setLost(true);
              NetChangeEvent event = new NetChangeEvent();
              event.type = 2;
              EventBus.getDefault().post(event);
                AppLogger.logInfoTag("NetConnectUtils", "onLost");
            }

            /**
             * 无法连接到任何网络的时候回调
             **/
            @Override
            public void onUnavailable() {
                // Only logged; no event is posted for this case.
                super.onUnavailable();
                AppLogger.logInfoTag("NetConnectUtils", "onUnavailable");
            }


            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                super.onCapabilitiesChanged(network, networkCapabilities);
                // 网络是否已经经过验证
                if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    //WIFI的情况
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    }
                    NetChangeEvent event = new NetChangeEvent();
                    event.type = 1;
                    EventBus.getDefault().post(event);
                    AppLogger.logInfoTag("NetConnectUtils", "NET_CAPABILITY_VALIDATED");
                } else if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    AppLogger.logInfoTag("socket", "已连接上网络不一定能用");
                    NetChangeEvent event = new NetChangeEvent();
                    event.type = 3;
                    EventBus.getDefault().post(event);
                    AppLogger.logInfoTag("NetConnectUtils", "已连接上网络不一定能用");
                }
            }

            private void setLost(boolean lost) {
            }
        };
        // registerDefaultNetworkCallback needs API 24 or higher and the ACCESS_NETWORK_STATE
        // permission, and it follows whichever network the system treats as default.
        conn.registerDefaultNetworkCallback(networkCallback);
    }
}
