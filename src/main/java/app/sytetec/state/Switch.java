package app.sytetec.state;

/**
 * Bus event: the delivery order lists should reload (on).
 */
public class Switch {
    public final boolean on;

    public Switch(boolean on) {
        this.on = on;
    }
}
