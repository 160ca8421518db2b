package eventstate;

/**
 * State reported with an event.
 */
public interface EventState {
}
