// Stand-in for RongCloud IM (not served by Maven here): a plain connection service. connect()
// answers on the main thread: success with the user id the token carries (the part before its
// first '@', or the whole token when it has none), or TOKEN_INCORRECT for an empty token.
package io.rong.imlib;

import android.os.Handler;
import android.os.Looper;

public class RongIMClient {
    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener statusListener;

    private volatile ConnectionStatusListener.ConnectionStatus status =
            ConnectionStatusListener.ConnectionStatus.UNCONNECTED;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void connect(final String token, final ConnectCallback callback) {
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token == null || token.isEmpty()) {
                INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
                if (callback != null) callback.onError(ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT);
                return;
            }
            int at = token.indexOf('@');
            String userId = at >= 0 ? token.substring(0, at) : token;
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
            if (callback != null) {
                callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
                callback.onSuccess(userId);
            }
        });
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        setStatus(ConnectionStatusListener.ConnectionStatus.UNCONNECTED);
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        if (status == newStatus) return;
        status = newStatus;
        ConnectionStatusListener listener = statusListener;
        if (listener != null) listener.onChanged(newStatus);
    }

    public abstract static class ConnectCallback {
        public abstract void onDatabaseOpened(DatabaseOpenStatus status);

        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);
    }

    public enum DatabaseOpenStatus {
        DATABASE_OPEN_SUCCESS
    }

    /**
     * Only the token error exists here; RongCloud's ConnectionErrorCode lists many more codes.
     */
    public enum ConnectionErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        /**
         * Only these four states exist here. RongCloud's enum also has states such as
         * NETWORK_UNAVAILABLE and KICKED_OFFLINE_BY_OTHER_CLIENT, which this stub never reports.
         */
        enum ConnectionStatus {
            UNCONNECTED("Disconnected."),
            CONNECTING("Connecting."),
            CONNECTED("Connected."),
            TOKEN_INCORRECT("Token incorrect.");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }
    }
}
