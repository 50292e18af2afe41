package app.sytetec.state;

/**
 * Bus event: a menu order was to be rejected (action 1, with the reason) or returned (action 2).
 */
public class CancelEvent {
    public final boolean success;
    public final int action;
    public final String reason;

    public CancelEvent(boolean success, int action, String reason) {
        this.success = success;
        this.action = action;
        this.reason = reason;
    }
}
