package app.sytetec.state;

/**
 * Bus event: an address was picked on the map for a pickup contact (addressType 1) or a new
 * delivery (2). addressDetails is the map address, location the building or street typed with it.
 */
public class AddressSelectedEvent {
    public final boolean success;
    public final String addressDetails;
    public final String location;
    public final double latitude;
    public final double longitude;
    public final int addressType;
    public final String locality;
    public final String city;

    public AddressSelectedEvent(boolean success, String addressDetails, String location, double latitude, double longitude,
                                int addressType, String locality, String city) {
        this.success = success;
        this.addressDetails = addressDetails;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.addressType = addressType;
        this.locality = locality;
        this.city = city;
    }
}
