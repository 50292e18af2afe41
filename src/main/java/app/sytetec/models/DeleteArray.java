/*
 * Plain holder of a name, an address, an id and a flag, all public and mutable.
 */
package app.sytetec.models;

public class DeleteArray {
    public String name, address;
    public int id;
    public boolean flag;
}
