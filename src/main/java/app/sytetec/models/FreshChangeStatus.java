/*
 * Pairs a text value with a boolean flag, both public and set by the constructor.
 */
package app.sytetec.models;

public class FreshChangeStatus {
    public String text;
    public boolean flag;

    public FreshChangeStatus(String text, boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}
