/*
 * One order record as Gson reads it. It holds status and live tracking values, driver and vehicle
 * details, balances and fare parts, pickup and delivery lists, task details, three fare row lists,
 * and task start, assign and end coordinates. List fields start as empty ArrayLists and boxed
 * numbers start as null, so a missing key leaves an empty list or a null. A few helpers turn
 * nullable integer flags into booleans or defaults. Equality and hash code depend only on the
 * order id, so two records with the same id count as one in sets, maps and list lookups.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.AdditionalService;
import app.sytetec.retrofit.model.InvoiceHistoryResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Datum {

    @Expose
    @SerializedName("is_map_applicable")
    public Integer isMapApplicable;
    /**
     * The identity of this record: equals and hashCode below use only this value.
     */
    @Expose
    @SerializedName("order_id")
    public Integer orderId;
    @Expose
    @SerializedName("delivery_count")
    public Integer deliveryCount;
    @Expose
    @SerializedName("total_deliveries")
    public Integer totalDeliveries;
    @Expose
    @SerializedName("order_status_text")
    public String orderText;
    @Expose
    @SerializedName("additional_services")
    public List<AdditionalService> additionalServices = new ArrayList<>();
    @Expose
    @SerializedName("color_status")
    public String colorStatus;
    @Expose
    @SerializedName("status")
    public Integer status;
    /**
     * A primitive, so a missing key reads as 0 instead of null. The same holds for otp and
     * isVendorImgOrder.
     */
    @Expose
    @SerializedName("live_tracking_status_value")
    public int liveTrackingStatusValue;
    @Expose
    @SerializedName("live_tracking_status_text")
    public LiveTrackingStatusText liveTrackingStatusText;
    @Expose
    @SerializedName("order_type")
    public Integer orderType;
    @Expose
    @SerializedName("date_added_on")
    public String dateAddedOn;
    @Expose
    @SerializedName("created_at")
    public String createdAt;
    @Expose
    @SerializedName("vendor_vehicle_type")
    public Integer vehicleType;
    @Expose
    @SerializedName("vehicle_number")
    public String vehicleNumber;
    @Expose
    @SerializedName("vendor_name")
    public String vendorName;
    @Expose
    @SerializedName("current_balance")
    public Double currentBalance;
    @Expose
    @SerializedName("previous_balance")
    public Double previousBalance;
    @Expose
    @SerializedName("previous_balance_date")
    public String previousBalanceDate;
    @Expose
    @SerializedName("advance_paid_amount")
    public Double advancePaidAmount;
    @Expose
    @SerializedName("paytm_paid_amount")
    public Double paytmPaidAmount;
    @Expose
    @SerializedName("driver_image")
    public String driverImage;
    @Expose
    @SerializedName("driver_phone")
    public String driverPhone;
    @Expose
    @SerializedName("driver_eta")
    public String driverETA;
    @Expose
    @SerializedName("driver_name")
    public String driverName;
    /**
     * Pickups and deliveries reuse the nested types of OrderHistoryModel, and taskDetails uses the
     * nested type of InvoiceHistoryResponse, so this record shares their JSON shapes.
     */
    @Expose
    @SerializedName("pickups")
    public List<OrderHistoryModel.Pickup> pickups = new ArrayList<>();
    @Expose
    @SerializedName("deliveries")
    public List<OrderHistoryModel.Delivery> deliveries = new ArrayList<>();
    @Expose
    @SerializedName("task_details")
    public List<InvoiceHistoryResponse.TaskDetail> taskDetails = new ArrayList<>();
    @Expose
    @SerializedName("driver_id")
    public Integer driverId;
    @Expose
    @SerializedName("is_task_cancellable")
    public Integer isTaskCancellable;
    @Expose
    @SerializedName("original_has_return")
    public Integer hasReturn;
    @Expose
    @SerializedName("driver_vehicle_name")
    public String vehicleName;
    @Expose
    @SerializedName("is_additional_services_applicable")
    public Integer isAdditionalServicesApplicable;
    @Expose
    @SerializedName("is_schedule_order")
    public Integer isScheduleOrder;
    /**
     * The three fare lists share one element type and differ only in their keys: mid, top and
     * bottom.
     */
    @Expose
    @SerializedName("vendor_fare_mid")
    public List<OrderHistoryModel.FareDetailkeys> fareDetailkeys = new ArrayList<>();
    @Expose
    @SerializedName("vendor_fare_top")
    public List<OrderHistoryModel.FareDetailkeys> topFareDetailkeys = new ArrayList<>();
    @Expose
    @SerializedName("vendor_fare_bottom")
    public List<OrderHistoryModel.FareDetailkeys> bottomFareDetailkeys = new ArrayList<>();
    @Expose
    @SerializedName("start_date")
    public String startDate;
    @Expose
    @SerializedName("end_date")
    public String endDate;
    @Expose
    @SerializedName("tookan_session_id")
    public String tookanSessionId;
    @Expose
    @SerializedName("jugnoo_session_id")
    public Integer jugnooSessionId;
    @Expose
    @SerializedName("invoice_id")
    public Integer invoiceId;
    @Expose
    @SerializedName("vendor_fare")
    public Double vendorFare;
    @Expose
    @SerializedName("vendor_loading_fare")
    public Double vendorLoadingFare;
    @Expose
    @SerializedName("vendor_unloading_fare")
    public Double vendorUnloadingFare;
    @Expose
    @SerializedName("vendor_waiting_fare")
    public Double vendorWaitingFare;
    @Expose
    @SerializedName("vendor_parking_fare")
    public Double vendorParkingFare;
    @Expose
    @SerializedName("vendor_discount_fare")
    public Double vendorDiscount;
    @Expose
    @SerializedName("vendor_id")
    public Integer vendorId;
    @Expose
    @SerializedName("pickup_distance")
    public Double pickupDistance;
    @Expose
    @SerializedName("ride_distance")
    public Double rideDistance;
    @Expose
    @SerializedName("return_distance")
    public Double returnDistance;
    @Expose
    @SerializedName("invoice_sum")
    public Double invoiceSum;
    @Expose
    @SerializedName("vendor_delivery_fare")
    public Double vendorDeliveryFare;
    @Expose
    @SerializedName("vendor_return_fare")
    public Double vendorReturnFare;
    @Expose
    @SerializedName("order_details")
    public String orderDetails;
    @Expose
    @SerializedName("order_otp")
    public int otp;

    public String getOrderReceiptLink() {
        return orderReceiptLink;
    }

    public void setOrderReceiptLink(String orderReceiptLink) {
        this.orderReceiptLink = orderReceiptLink;
    }

    @Expose
    @SerializedName("order_receipt_link")
    public String orderReceiptLink;

    @Expose
    @SerializedName("weight_type")
    public Integer weightType;

    @Expose
    @SerializedName("vendor_ride_fare")
    public Double vendorRideFare;

    @Expose
    @SerializedName("is_vendor_img_order")
    public int isVendorImgOrder;

    /**
     * Private and boxed, and read only through getIsfalseDelivery, which turns it into a boolean.
     */
    @Expose
    @SerializedName("is_false_order")
    private Integer isFalseDelivery;

    @Expose
    @SerializedName("support_category")
    private Integer supportCategory;

    /**
     * Only the value 1 counts as true, and null, 0 or any other number gives false; for example,
     * is_false_order 2 yields false.
     */
    public boolean getIsfalseDelivery() {
        if (isFalseDelivery != null) {
            return isFalseDelivery == 1;
        }
        return false;
    }


    public int getIsVendorImgOrder() {
        return isVendorImgOrder;
    }

    /**
     * Applies the same rule of 1 meaning true to a primitive, so a missing key leaves 0 and yields
     * false.
     */
    public boolean isVendorImgOrder() {
        return getIsVendorImgOrder() == 1;
    }

    @Expose
    @SerializedName("task_start_latitude")
    public Double taskStartLatitude;
    @Expose
    @SerializedName("task_start_longitude")
    public Double taskStartLongitude;
    @Expose
    @SerializedName("task_assign_latitude")
    public Double taskAssignLatitude;
    @Expose
    @SerializedName("task_assign_longitude")
    public Double taskAssignLongitude;
    @Expose
    @SerializedName("task_end_latitude")
    public Double taskEndLatitude;
    @Expose
    @SerializedName("task_end_longitude")
    public Double taskEndLongitude;


    /**
     * Returns 0 in place of a missing category, so callers can unbox or switch on the result
     * without checking for null.
     */
    public Integer getSupportCategory() {
        if (supportCategory != null) {
            return supportCategory;
        }
        return 0;
    }

    public void setSupportCategory(Integer supportCategory) {
        this.supportCategory = supportCategory;
    }

    /**
     * Casts the argument to Datum and compares order ids, so ids 42 and 42 give true. A non-Datum
     * argument throws ClassCastException, which is caught and printed, and the method then falls
     * back to comparing identity. A null argument, or a null orderId on the other record, throws
     * NullPointerException inside the same try and gets the same fallback, which gives false for
     * null. If only this record's orderId is null, the comparison simply returns false.
     */
    @Override
    public boolean equals(Object obj) {
        try {
            Datum elem = (Datum) obj;
            if (elem.orderId.equals(this.orderId)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return super.equals(obj);
        }
        return false;
    }

    /**
     * Hashes the order id when there is one and otherwise uses the identity hash. This matches
     * equals, which also falls back to identity when the ids are null.
     */
    @Override
    public int hashCode() {
        return orderId != null ? orderId.hashCode() : super.hashCode();
    }
}
