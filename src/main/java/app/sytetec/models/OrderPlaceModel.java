/*
 * Holds a view type, a round-trip flag and two strings; the constructor takes roundTrip before the
 * two strings.
 */
package app.sytetec.models;

public class OrderPlaceModel {
	public int viewType;
	public String mValuedata;
	public String mAddress;
	public int roundTrip;
	
	public OrderPlaceModel(int viewType, int roundTrip, String mValuedata , String mAddress) {
		super();
		this.mValuedata = mValuedata;
		this.viewType = viewType;
		this.roundTrip = roundTrip;
		this.mAddress = mAddress;
	}
}
