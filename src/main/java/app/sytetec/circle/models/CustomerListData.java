/*
 * Models the customer lookup reply and the customer passed on for an order. Gson fills
 * CustomerListResponse, then its Data, then a list of Customer entries, each with its list of
 * saved Address entries. Customer.selectedAddress and Address.selected carry no @Expose or
 * @SerializedName and hold local state rather than reply keys. Customer and Address implement
 * Parcelable so they can be put in a Bundle or Intent. Each writeToParcel writes its fields in
 * exactly the order its Parcel constructor reads them, and Customer parcels its addresses through
 * Address.CREATOR.
 */
package app.sytetec.circle.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers found by phone (/api/customers/customerList) with their saved addresses, and the
 * customer handed from screen to screen with the address the order goes to.
 */
public class CustomerListData {

    /**
     * Top-level wrapper. The data field has no initializer, so it is null when the reply has no
     * "data" key; check it before calling getCustomers().
     */
    public static class CustomerListResponse {
        @Expose
        @SerializedName("data")
        private Data data;

        public Data getData() {
            return data;
        }
    }

    public static class Data {
        @Expose
        @SerializedName("customers")
        private List<Customer> customers = new ArrayList<>();

        public List<Customer> getCustomers() {
            return customers;
        }
    }

    public static class Customer implements Parcelable {
        @Expose
        @SerializedName("customer_id")
        private Long customerId;
        @Expose
        @SerializedName("customer_name")
        private String customerName;
        @Expose
        @SerializedName("customer_phone")
        private String customerPhone;
        @Expose
        @SerializedName("address")
        private List<Address> address = new ArrayList<>();
        private Address selectedAddress;

        /**
         * Builds a customer chosen for an order. The saved address list keeps its empty default
         * here, and only selectedAddress holds the address the order goes to.
         */
        public Customer(Long customerId, String customerPhone, String customerName, Address selectedAddress) {
            this.customerId = customerId;
            this.customerPhone = customerPhone;
            this.customerName = customerName;
            this.selectedAddress = selectedAddress;
        }

        /**
         * Reads the fields in the same order writeToParcel writes them. Changing either side alone
         * shifts every field that comes after the change.
         */
        protected Customer(Parcel in) {
            customerId = in.readLong();
            customerName = in.readString();
            customerPhone = in.readString();
            address = in.createTypedArrayList(Address.CREATOR);
            selectedAddress = in.readParcelable(Address.class.getClassLoader());
        }

        public Long getCustomerId() {
            return customerId;
        }

        public String getCustomerName() {
            return customerName;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public List<Address> getAddress() {
            return address;
        }

        public Address getSelectedAddress() {
            return selectedAddress;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeLong unboxes customerId, so it must be non-null before the customer is
            // parcelled.
            dest.writeLong(customerId);
            dest.writeString(customerName);
            dest.writeString(customerPhone);
            // Writes each address through Address.writeToParcel. On read, createTypedArrayList
            // with Address.CREATOR rebuilds the list.
            dest.writeTypedList(address);
            dest.writeParcelable(selectedAddress, flags);
        }

        @Override
        public int describeContents() {
            // 0 means none of the parcelled fields is a file descriptor.
            return 0;
        }

        /**
         * Parcelable requires this static field. Android uses it to rebuild a Customer from a
         * parcel and to allocate arrays of them.
         */
        public static final Creator<Customer> CREATOR = new Creator<Customer>() {
            @Override
            public Customer createFromParcel(Parcel in) {
                return new Customer(in);
            }

            @Override
            public Customer[] newArray(int size) {
                return new Customer[size];
            }
        };
    }

    /**
     * A delivery address; addressId -1 marks one typed for this order rather than a saved one.
     * selected marks the address to preselect in the list.
     */
    public static class Address implements Parcelable {
        @Expose
        @SerializedName("address_id")
        private long addressId;
        @Expose
        @SerializedName("address")
        private String address;
        @Expose
        @SerializedName("house_no")
        private String houseNo;
        @Expose
        @SerializedName("landmark")
        private String landmark;
        @Expose
        @SerializedName("latitude")
        private Double latitude;
        @Expose
        @SerializedName("longitude")
        private Double longitude;
        private boolean selected;

        /**
         * The coordinates arrive as primitives and are boxed into the Double fields, so an address
         * built this way always has both. The selected flag starts false.
         */
        public Address(long addressId, String address, String houseNo, String landmark, double latitude, double longitude) {
            this.addressId = addressId;
            this.address = address;
            this.houseNo = houseNo;
            this.landmark = landmark;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        protected Address(Parcel in) {
            addressId = in.readLong();
            address = in.readString();
            houseNo = in.readString();
            landmark = in.readString();
            // Mirrors the write order: the id, three strings, two doubles, then the selected int,
            // where 1 means true.
            latitude = in.readDouble();
            longitude = in.readDouble();
            selected = in.readInt() == 1;
        }

        public long getAddressId() {
            return addressId;
        }

        public String getAddress() {
            return address;
        }

        public String getHouseNo() {
            return houseNo;
        }

        public String getLandmark() {
            return landmark;
        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(addressId);
            dest.writeString(address);
            dest.writeString(houseNo);
            dest.writeString(landmark);
            // writeDouble unboxes latitude and longitude, so both must be non-null when the
            // address is parcelled. The constructor guarantees this. A parsed address meets it
            // only if the reply had both keys.
            dest.writeDouble(latitude);
            dest.writeDouble(longitude);
            dest.writeInt(selected ? 1 : 0);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Address> CREATOR = new Creator<Address>() {
            @Override
            public Address createFromParcel(Parcel in) {
                return new Address(in);
            }

            @Override
            public Address[] newArray(int size) {
                return new Address[size];
            }
        };
    }
}
