package eventsource;

/**
 * The object an event came from.
 */
public interface EventSource {
}
