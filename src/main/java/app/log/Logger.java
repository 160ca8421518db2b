/*
 * Logging contract with one method for a plain message and one for an error message with its
 * throwable.
 */
package app.log;

public interface Logger {
    void log(String msg);
    void error(String msg, Throwable t);
}
