/*
 * A single-method callback that receives the EventSource of a change.
 */
package callback;

import eventsource.EventSource;

public interface ChangeListener {

    void onChange(EventSource event);
}
