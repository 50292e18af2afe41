package app.sytetec.state;

/**
 * Bus event: an OTP arrived by SMS.
 */
public class Keyword {
    public final String text;

    public Keyword(String text) {
        this.text = text;
    }
}
