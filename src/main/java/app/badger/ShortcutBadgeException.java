package app.badger;

/**
 * No launcher on the device takes the badge count.
 */
public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String message) {
        super(message);
    }
}
