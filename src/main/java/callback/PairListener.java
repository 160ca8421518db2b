/*
 * A callback that receives an event together with two EventState values, named own and other.
 */
package callback;

import eventsource.EventSource;
import eventstate.EventState;

public interface PairListener {

    void onPair(EventSource event, EventState own, EventState other);
}
