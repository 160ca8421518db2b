package eventsource;

/**
 * Target of pause, resume, error and progress events.
 */
public interface TrailingTarget {
}
