/*
 * Wraps a single public boolean flag that the constructor sets.
 */
package app.sytetec.models;

public class AddressChanged {
    public boolean flag;

    public AddressChanged(boolean flag) {
        this.flag = flag;
    }
}
