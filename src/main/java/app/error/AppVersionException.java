/*
 * Checked exception whose message is the given text followed by ". Version: ", or a fixed text
 * when only a cause is given.
 */
package app.error;

public class AppVersionException extends Exception {

    public AppVersionException(String message) {
        super(message + ". Version: ");
    }

    public AppVersionException(String message, Throwable cause) {
        super(message + ". Version: ", cause);
    }

    public AppVersionException(Throwable cause) {
        super("No explanation error. Version: ", cause);
    }

}
