package eventsource;

/**
 * Target of start, stop, seek and mute events.
 */
public interface LeadingTarget {
}
