package callback;

/**
 * Success or failure of an operation that returns no value.
 */
public interface ResultCallback {
    void onSuccess();

    void onError();
}
