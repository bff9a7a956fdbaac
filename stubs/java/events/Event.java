/* Stand-in for the analytics service's event parameters under another name (see event.EventBuilder). */
package events;

public final class Event {

    public static class EventBuilder extends event.EventBuilder.EventParams {
    }
}
