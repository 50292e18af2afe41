/*
 * Mutable form data for one delivery: phone, recipient, address details, location text,
 * coordinates, cash amount, locality, city and an integer marking additional services. Fields
 * start as empty strings and zeros, and each constructor overwrites some or all of them.
 */
package app.sytetec.models;

public class DeliveryDataModel {
    public String mPhoneNumber = "";
    public String mRecipientName = "";
    public String mAddressDetails = "";
    public String mLocation = "";
    public double latitude = 0;
    public double longitude = 0;
    public double caseCollected = 0;
    public String mLocality = "";
    public String mCity = "";
    public int isAdditionalService = 0;

    /**
     * Copies every field from another instance. Sharing the strings is harmless because String is
     * immutable, but passing null throws NullPointerException.
     */
    public DeliveryDataModel(DeliveryDataModel model) {
        mPhoneNumber = model.mPhoneNumber;
        mAddressDetails = model.mAddressDetails;
        mRecipientName = model.mRecipientName;
        mLocation = model.mLocation;
        latitude = model.latitude;
        longitude = model.longitude;
        caseCollected = model.caseCollected;
        mLocality = model.mLocality;
        mCity = model.mCity;
        isAdditionalService = model.isAdditionalService;
    }

    /**
     * The recipient name is the second argument and the delivery address the third. They land in
     * mRecipientName and mAddressDetails, not in the order the fields are declared.
     */
    public DeliveryDataModel(String phoneNumber, String recipientName, String deliveryAddress, String currentLocation, double latitude, double longitude, double caseCollected, String mLocality, String mCity, int isAdditionalService) {
        mPhoneNumber = phoneNumber;
        mAddressDetails = deliveryAddress;
        mRecipientName = recipientName;
        this.mLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.caseCollected = caseCollected;
        this.mLocality = mLocality;
        this.mCity = mCity;
        this.isAdditionalService = isAdditionalService;
    }

    /**
     * Leaves caseCollected and isAdditionalService at 0, and takes locality and city before the
     * coordinates, unlike the longer constructor.
     */
    public DeliveryDataModel(String phoneNumber, String recipientName, String deliveryAddress, String currentLocation, String mLocality, String mCity, double latitude, double longitude) {
        mPhoneNumber = phoneNumber;
        mAddressDetails = deliveryAddress;
        mRecipientName = recipientName;
        this.mLocation = currentLocation;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mLocality = mLocality;
        this.mCity = mCity;
    }

    /**
     * Keeps every default: empty strings and zeros.
     */
    public DeliveryDataModel() {
    }
}
