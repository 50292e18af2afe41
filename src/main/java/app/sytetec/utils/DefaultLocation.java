/*
 * Holds app-wide constants and lookup tables: a default coordinate pair, status colors parsed from
 * hex strings, and enums for driver availability, per-user display settings, printer connection
 * and paper size. DriverStatus and UserAttribute are searched linearly by their code through
 * static helpers that fall back to a fixed default when nothing matches. Their constants have
 * public setters, so a change made through them, such as by setUserConfigValue, is seen by every
 * later lookup in the process.
 */
package app.sytetec.utils;

import android.graphics.Color;

import app.sytetec.R;

public class DefaultLocation {

    /**
     * Public mutable statics, so any caller can overwrite the default position for the rest of the
     * process.
     */
    public static double defaultLatitude = 30.7333;
    public static double defaultLongitude = 76.7794;

    public interface ColorValues {

        /**
         * Interface fields are implicitly public static final, so each color is parsed once, when
         * ColorValues is first used.
         */
        int statusBlue = Color.parseColor("#32AFF9");
        int statusGreen = Color.parseColor("#4CB353");
        int statusGreenAlt = Color.parseColor("#4CB353");
        int statusRed = Color.parseColor("#DD614E");

        int statusGreenB = Color.parseColor("#4CB353");
        int statusAmber = Color.parseColor("#F8A300");
        int statusAmberAlt = Color.parseColor("#F8A300");
        int statusRedAlt = Color.parseColor("#DD614E");
    }

    /**
     * Maps an availability code from "0" to "3" to a banner message and a color resource.
     */
    public enum DriverStatus {
        NONE("0", "", R.color.red),
        NO_DRIVER("1", "Very few drivers available at this time. Please bear with us it may take some time to pick up the order.", R.color.red),
        FEW_DRIVERS("2", "Due to high demand it may take some time to pick up your order.", R.color.yellow),
        DRIVER_AVAILABLE("3", "Drivers availability very good. Typically in  less than 5 minutes.", R.color.green);

        String status;
        String message;
        int colorResource;

        public int getColorResource() {
            return colorResource;
        }

        public void setColorResource(int colorResource) {
            this.colorResource = colorResource;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        DriverStatus(String status, String message, int colorResource) {
            this.status = status;
            this.message = message;
            this.colorResource = colorResource;
        }

        /**
         * Matches by string equality, so a null or unknown code gives the empty message, the same
         * text as NONE.
         */
        public static String getMessage(String status) {
            for (DriverStatus s : DriverStatus.values()) {
                if (s.getStatus().equals(status)) {
                    return s.getMessage();
                }
            }
            return "";
        }

        /**
         * Unknown or null codes fall back to R.color.green, the color of DRIVER_AVAILABLE, not the
         * red of NONE.
         */
        public static int getBackgroundColor(String status) {
            for (DriverStatus s : DriverStatus.values()) {
                if (s.getStatus().equals(status)) {
                    return s.getColorResource();
                }
            }
            return R.color.green;

        }

    }

    /**
     * Display settings keyed by ids 1 to 11; every action starts at 1 and setUserConfigValue can
     * change it.
     */
    public enum UserAttribute {

        FORCE_ASSIGN(1, "Force Assign", 1),
        PICKUP(2, "Show Pick Up", 1),
        DELIVERY(3, "Show Delivery Address", 1),
        INSTRUCTIONS(4, "Show Notes", 1),
        ORDER_SCHEDULING(5, "Show Schedule Option", 1),
        VEHICLE_TYPE(6, "Show Vehicle Type", 1),
        REQUEST_RETURN(7, "Show Return Option", 1),
        DISPLAY_FARE(8, "Show Fares", 1),
        DELIVERY_ADDRESS(9, "Delivery Address", 1),
        DELIVERY_PHONE_NUMBER(10, "Delivery Phone Number", 1),
        DELIVERY_NAME(11, "Delivery Name", 1);

        public int id;
        public String name;
        public int action;

        UserAttribute(int id, String name, int action) {
            this.id = id;
            this.name = name;
            this.action = action;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Overwrites the action on the shared constant, so the new value holds for all callers
         * until set again; an id outside 1 to 11 changes nothing and returns null.
         */
        public static UserAttribute setUserConfigValue(int id, int action) {
            for (UserAttribute s : UserAttribute.values()) {
                if (s.getId() == id) {
                    s.setAction(action);
                    return s;
                }
            }
            return null;
        }

        public static String getAttributeName(int id) {
            for (UserAttribute s : UserAttribute.values()) {
                if (s.getId() == id) {
                    return s.getName();
                }
            }
            return "";
        }

        /**
         * Returns 0 for an unknown id, a value no constant starts with; for example
         * getAttributeAction(12) is 0 while getAttributeAction(1) is 1 until it is changed.
         */
        public static int getAttributeAction(int id) {
            for (UserAttribute s : UserAttribute.values()) {
                if (s.getId() == id) {
                    return s.getAction();
                }
            }
            return 0;
        }

    }

    public enum ConnectionType {
        BLUETOOTH,
        USB
    }

    public enum PrinterSize {
        TWO_INCH,
        THREE_INCH
    }
}
