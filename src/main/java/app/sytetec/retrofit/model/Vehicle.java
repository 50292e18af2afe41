/*
 * Describes one vehicle type as Gson maps it from JSON: a numeric type, a display name, and a
 * nested set of image strings for tab and vehicle icons in normal and highlighted states. Identity
 * rests only on the numeric type, because equals and hashCode ignore the name and images. Two
 * objects with the same vehicle_type therefore count as one in lists, sets and map keys.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Vehicle {

    @SerializedName("vehicle_type")
    @Expose
    private Integer vehicleType;
    @SerializedName("vehicle_name")
    @Expose
    private String vehicleName;
    @SerializedName("vehicle_image")
    @Expose
    private VehicleImage vehicleImage;

    public Vehicle(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public Integer getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(Integer vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    public VehicleImage getVehicleImage() {
        return vehicleImage;
    }

    public void setVehicleImage(VehicleImage vehicleImage) {
        this.vehicleImage = vehicleImage;
    }

    /**
     * Compares vehicle_type values only. A null or non-Vehicle argument, or a null type on either
     * side, makes the cast or the unboxing throw. The exception is printed and the result is
     * false, so a vehicle with a null type is not equal even to itself.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            int vehicleObject = ((Vehicle) obj).getVehicleType();
            int vehicleType = getVehicleType();
            return vehicleObject == vehicleType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hashes only vehicleType, with 0 for null, to match equals; two vehicles of type 3 get equal
     * hashes whatever their names.
     */
    @Override
    public int hashCode() {
        return vehicleType == null ? 0 : vehicleType.hashCode();
    }

    /**
     * Not static, so each VehicleImage keeps a reference to an enclosing Vehicle, and code outside
     * Vehicle must create one as vehicle.new VehicleImage().
     */
    public class VehicleImage {

        @SerializedName("tab_normal")
        @Expose
        private String tabNormal;
        @SerializedName("tab_highlighted")
        @Expose
        private String tabHighlighted;
        @SerializedName("vehicle_normal")
        @Expose
        private String vehicleNormal;
        @SerializedName("vehicle_highlighted")
        @Expose
        private String vehicleHighlighted;


        public String getTabNormal() {
            return tabNormal;
        }

        public void setTabNormal(String tabNormal) {
            this.tabNormal = tabNormal;
        }

        public String getTabHighlighted() {
            return tabHighlighted;
        }

        public void setTabHighlighted(String tabHighlighted) {
            this.tabHighlighted = tabHighlighted;
        }

        public String getVehicleNormal() {
            return vehicleNormal;
        }

        public void setVehicleNormal(String vehicleNormal) {
            this.vehicleNormal = vehicleNormal;
        }

        public String getVehicleHighlighted() {
            return vehicleHighlighted;
        }

        public void setVehicleHighlighted(String vehicleHighlighted) {
            this.vehicleHighlighted = vehicleHighlighted;
        }

    }
}
