package app.sytetec.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;

/**
 * imagePath has no annotations, unlike every other field. Neither constructor sets isFalseOrder,
 * so it stays 0 unless assigned directly.
 */
public class PlaceOrderModel {
    @c_2(a = "task")
    @a_2
    public Task task;
    @c_2(a = "vehicle_type")
    @a_2
    public int vehicle_type;
    @c_2(a = "weight_type")
    @a_2
    public int weight_type;
    @c_2(a = "access_token")
    @a_2
    public String access_token;
    @c_2(a = "has_return")
    @a_2
    public int has_return;
    @c_2(a = "is_additional_services_applicable")
    @a_2
    public int is_additional_services_applicable;
    @c_2(a = "additional_services")
    @a_2
    public ArrayList<additional_service> additional_services
            = new ArrayList<additional_service>();
    @c_2(a = "is_schedule_order")
    @a_2
    public int is_schedule_order;
    @c_2(a = "vendor_fare_factor")
    @a_2
    public Double vendorFareFactor;

    @c_2(a = "is_forced")
    @a_2
    public int is_forced;
    @c_2(a = "driver_id")
    @a_2
    public int driver_id;
    @c_2(a = "is_false_order")
    @a_2
    public int isFalseOrder;
    @c_2(a = "disable_auto_assign")
    @a_2
    public int disableAutoAssign;

    @c_2(a = "file")
    @a_2
    public String file;

    /**
     * Only the first constructor fills imagePath; the copy constructor leaves it null.
     */
    public String imagePath;


    /**
     * Leaves file null; the copy constructor below is the one that sets it.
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
     * Copies every field from model except isFalseOrder and imagePath, and sets file from the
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
        this.file = file;
    }
}
