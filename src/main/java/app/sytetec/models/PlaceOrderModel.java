/*
 * Builds the order-placement request: the task, vehicle and weight types, token, return and
 * scheduling flags, additional services, driver choice, and a file string, each bound to a
 * snake_case key. The first constructor sets the order values and a local imagePath. The second
 * copies an existing order and adds the file string, so an order can be built first and then
 * copied with its file.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * imagePath has no annotations, unlike every other field. The first constructor does not set
 * isFalseOrder, so it stays 0 unless assigned directly; the copy constructor carries it over.
 */
public class PlaceOrderModel {
    @SerializedName("task")
    @Expose
    public Task task;
    @SerializedName("vehicle_type")
    @Expose
    public int vehicle_type;
    @SerializedName("weight_type")
    @Expose
    public int weight_type;
    @SerializedName("access_token")
    @Expose
    public String access_token;
    @SerializedName("has_return")
    @Expose
    public int has_return;
    @SerializedName("is_additional_services_applicable")
    @Expose
    public int is_additional_services_applicable;
    /**
     * The first constructor replaces this initial empty list with its argument, so the field is
     * null whenever null is passed.
     */
    @SerializedName("additional_services")
    @Expose
    public ArrayList<additional_service> additional_services
            = new ArrayList<additional_service>();
    @SerializedName("is_schedule_order")
    @Expose
    public int is_schedule_order;
    /**
     * A boxed Double, so it can be null, and Gson omits a null field by default. The int flags
     * beside it are always sent, as 0 when unset.
     */
    @SerializedName("vendor_fare_factor")
    @Expose
    public Double vendorFareFactor;

    @SerializedName("is_forced")
    @Expose
    public int is_forced;
    @SerializedName("driver_id")
    @Expose
    public int driver_id;
    @SerializedName("is_false_order")
    @Expose
    public int isFalseOrder;
    @SerializedName("disable_auto_assign")
    @Expose
    public int disableAutoAssign;

    /**
     * Set only by the copy constructor. An object from the first constructor has a null file, so
     * the file key is omitted under Gson defaults.
     */
    @SerializedName("file")
    @Expose
    public String file;

    public String imagePath;


    /**
     * vehicle_type and weight_type come before task in the parameters, unlike the field order, so
     * positional calls must follow this signature.
     */
    public PlaceOrderModel(int vehicle_type, int weight_type, Task task
            , String access_token, int has_return, int is_additional_services_applicable,
                           ArrayList<additional_service> additional_services,
                           int is_schedule_order, Double vendorFareFactor,
                           int is_forced, int driver_id,
                           int disableAutoAssign, String imagePath) {
        this.task = task;
        this.vehicle_type = vehicle_type;
        this.weight_type = weight_type;
        this.access_token = access_token;
        this.has_return = has_return;
        this.is_additional_services_applicable = is_additional_services_applicable;
        this.additional_services = additional_services;
        this.is_schedule_order = is_schedule_order;
        this.vendorFareFactor = vendorFareFactor;
        this.is_forced = is_forced;
        this.driver_id = driver_id;
        this.disableAutoAssign = disableAutoAssign;
        this.imagePath = imagePath;
    }

    /**
     * Copies every field from model except imagePath, and sets file from the
     * argument. task and additional_services are assigned by reference, so both objects share
     * them, and a change through one is seen by the other.
     */
    public PlaceOrderModel(PlaceOrderModel model, String file) {
        this.task = model.task;
        this.vehicle_type = model.vehicle_type;
        this.weight_type = model.weight_type;
        this.access_token = model.access_token;
        this.has_return = model.has_return;
        this.is_additional_services_applicable = model.is_additional_services_applicable;
        this.additional_services = model.additional_services;
        this.is_schedule_order = model.is_schedule_order;
        this.vendorFareFactor = model.vendorFareFactor;
        this.is_forced = model.is_forced;
        this.driver_id = model.driver_id;
        this.disableAutoAssign = model.disableAutoAssign;
        this.isFalseOrder = model.isFalseOrder;
        // Takes file from the argument, not from model, so copying an already copied order
        // replaces its file.
        this.file = file;
    }
}
