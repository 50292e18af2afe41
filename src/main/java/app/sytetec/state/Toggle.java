package app.sytetec.state;

/**
 * Bus event: something was done that others reload for (a grocery bill was generated).
 */
public class Toggle {
    public final boolean enabled;

    public Toggle(boolean enabled) {
        this.enabled = enabled;
    }
}
