package app.event;

/**
 * One message on the event bus: what happened, and the objects that go with it, in the order
 * the poster gave them.
 */
public class EventMessage {
    public final EventType type;
    public final Object[] data;

    public EventMessage(EventType type, Object... data) {
        this.type = type;
        this.data = data;
    }
}
