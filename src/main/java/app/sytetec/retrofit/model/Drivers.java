/*
 * Holds one driver, with id, name and phone read from JSON, plus a local selection flag; equality
 * and hashing use the id alone.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Drivers {

    @SerializedName("driver_id")
    @Expose
    public int driverId;
    @SerializedName("user_name")
    @Expose
    public String driverName;
    @SerializedName("phone_no")
    @Expose
    public String phoneNo;
    /**
     * Has no Expose or SerializedName, so it is left out only when Gson is set to require Expose;
     * it starts false.
     */
    public boolean isSelected = false;

    /**
     * An id-only instance can act as a lookup key, since equals compares nothing else.
     */
    public Drivers(int driverId) {
        this.driverId = driverId;
    }

    public Drivers(int driverId,String driverName,String phoneNo) {
        this.driverId = driverId;
        this.driverName = driverName;
        this.phoneNo = phoneNo;
    }

    public Drivers(int driverId,String driverName,String phoneNo,boolean isSelected) {
        this.driverId = driverId;
        this.driverName = driverName;
        this.phoneNo = phoneNo;
        this.isSelected = isSelected;
    }

    @Override
    public boolean equals(Object obj) {
        // Casts without a type check, so passing an object of another type throws
        // ClassCastException.
        Drivers d1 = (Drivers)obj;
        return d1.driverId == this.driverId;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, so drivers equal by id always share a hash.
        return driverId;
    }

}
