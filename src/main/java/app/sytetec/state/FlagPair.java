package app.sytetec.state;

/**
 * Bus event: the vendor's profile changed (hasImage: its picture too).
 */
public class FlagPair {
    public final boolean hasImage;
    public final boolean flag;

    public FlagPair(boolean hasImage, boolean flag) {
        this.hasImage = hasImage;
        this.flag = flag;
    }
}
