package callback;

/**
 * One result of type T handed back to the caller. Also used as a lambda.
 */
@FunctionalInterface
public interface ResultCallback2<T> {
    void onResult(T result);
}
