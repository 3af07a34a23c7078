package app.lib.events;

/**
 * One event reported by the core (type, status, reason and data, as IBeOnEvent numbers them), queued
 * by ResponseBroadcaster until its worker thread handles it.
 */
public class BeOnCoreEvent {

    /**
     * All fields are final, so an event cannot change after it is queued. The data object is
     * stored as passed and is not copied.
     */
    private final int type;
    private final int status;
    private final int reason;
    /**
     * Passed through unchanged. Nothing here checks it, so it may be null.
     */
    private final Object data;

    public BeOnCoreEvent(int type, int status, int reason, Object data) {
        this.type = type;
        this.status = status;
        this.reason = reason;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getReason() {
        return reason;
    }

    public Object getData() {
        return data;
    }
}
