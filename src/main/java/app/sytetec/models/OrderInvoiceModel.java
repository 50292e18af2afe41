/*
 * Holds one invoice row: a view type, a name and value pair, a position, and pickup and address
 * strings, all set by the constructor.
 */
package app.sytetec.models;

public class OrderInvoiceModel {
	public int viewType;
	public String name;
	public String value;
	public int position;
	public String pickup;
	public String address;
	public OrderInvoiceModel(int viewType, String name, String value,
							 int position, String pickup, String address) {
		super();
		this.viewType = viewType;
		this.name = name;
		this.value = value;
		this.position = position;
		this.pickup = pickup;
		this.address = address;
	}
}
