package app.callback;

/**
 * End of a message send, successful or not.
 */
public interface SendFinishCallback {
    void onSendFinish(boolean isSuccess);
}
