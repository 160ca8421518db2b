/*
 * Callback that takes an event as varargs, such as a key followed by data.
 */
package ui.base;

public interface EventListener {
    void onEvent(Object... vs);
}
