package app.sytetec.state;

/**
 * Bus event: a delivery order changed (status 1: pushed, 2: its details were fetched again).
 */
public class OrderUpdateEvent {
    public final String orderId;
    public final boolean isSuccess;
    public final boolean fromPush;
    public final int status;

    public OrderUpdateEvent(String orderId, boolean isSuccess, boolean fromPush, int status) {
        this.orderId = orderId;
        this.isSuccess = isSuccess;
        this.fromPush = fromPush;
        this.status = status;
    }
}
