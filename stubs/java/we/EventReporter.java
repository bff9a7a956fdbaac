/* Stand-in for the analytics service's event parameters under another name (see event.EventBuilder). */
package we;

public final class EventReporter {

    public static class EventBuilder extends event.EventBuilder.EventParams {
    }
}
