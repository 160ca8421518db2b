/*
 * A single-method callback that receives the EventSource of a result.
 */
package callback;

import eventsource.EventSource;

public interface ResultListener {

    void onResult(EventSource event);
}
