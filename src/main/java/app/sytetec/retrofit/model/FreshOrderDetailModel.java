/*
 * Gson reads the JSON of an order-detail response into this model and its four inner classes. The
 * top-level object holds one Order under the "order" key, and the class also inherits whatever
 * CommonResponse declares. Each Order carries a VendorInfo, a DeliveryInfo and a list of OrderItem
 * entries, each filled from its own nested JSON object. The types only store values: apart from
 * getSupportCategory, every getter returns the field exactly as parsed. Missing keys therefore
 * come back as null, and callers must check for null before unboxing or chaining calls.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The inner classes are non-static, so code outside Gson that builds one needs an enclosing
 * instance, for example model.new Order().
 */
public class FreshOrderDetailModel extends CommonResponse {
    /**
     * Stays null when the response has no "order" key or sends it as JSON null, so
     * getOrder().getOrderId() needs a null check first.
     */
    @Expose
    @SerializedName(value = "order")
    private Order order;

    /**
     * @return The order
     */
    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Filled from the "vendor_info" object nested inside an order; it keeps only the vendor's id
     * and name.
     */
    public class VendorInfo {

        /**
         * This is a boxed Integer that stays null when the key is absent, and assigning that null
         * to an int throws NullPointerException.
         */
        @Expose
        @SerializedName(value = "vendor_id")
        private Integer vendorId;
        @Expose
        @SerializedName(value = "vendor_name")
        private String vendorName;

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public Integer getVendorId() {
            return vendorId;
        }

        public void setVendorId(Integer vendorId) {
            this.vendorId = vendorId;
        }
    }

    /**
     * One element of the order's "order_items" array. Item counts are split across typed fields
     * and text fields, so the declared type of each field decides how a value must be read.
     */
    public class OrderItem {
        /**
         * Integer counts accept only whole JSON numbers. A value such as 1.5 makes Gson throw
         * JsonSyntaxException, and the whole response then fails to parse rather than just this
         * item.
         */
        @Expose
        @SerializedName(value = "original_quantity")
        private Integer originalQuantity;
        @Expose
        @SerializedName(value = "is_grocery")
        private Integer isGrocery;
        /**
         * Declared as String, so a JSON number such as 3 is kept as the text "3". Arithmetic on it
         * needs an explicit parse, such as Double.parseDouble, which throws on null or on
         * non-numeric text.
         */
        @Expose
        @SerializedName(value = "total_original_quantity")
        private String totalOriginalQuantity;
        @Expose
        @SerializedName(value = "total_quantity")
        private String totalQuantity;
        /**
         * A Double field takes both integer and decimal JSON numbers, so 40 is stored as 40.0.
         */
        @Expose
        @SerializedName(value = "walmart_price")
        private Double walmartPrice;
        /**
         * Typed as Object, so Gson picks the Java type from the JSON token. With default settings
         * the number 17 becomes the Double 17.0, a string stays a String and an object becomes a
         * Map. Test with instanceof before casting.
         */
        @Expose
        @SerializedName(value = "sab_kuch_fresh_id")
        private Object sabKuchFreshId;
        @Expose
        @SerializedName(value = "sku_id")
        private Object skuId;
        @Expose
        @SerializedName(value = "sub_item_name")
        private String subItemName;
        @Expose
        @SerializedName(value = "sub_item_id")
        private Integer subItemId;
        /**
         * Kept as text like the total quantities, so any sum over items has to parse each value.
         */
        @Expose
        @SerializedName(value = "sub_item_amount")
        private String subItemAmount;
        @Expose
        @SerializedName(value = "base_unit_id")
        private Integer baseUnitId;
        @Expose
        @SerializedName(value = "unit_name")
        private String unitName;
        @Expose
        @SerializedName(value = "quantity")
        private Integer quantity;
        /**
         * The unit price is a String while the other price field is a Double, so the two cannot be
         * compared without parsing this one.
         */
        @Expose
        @SerializedName(value = "unit_price")
        private String unitPrice;

        public Integer getSubItemId() {
            return subItemId;
        }

        public void setSubItemId(Integer subItemId) {
            this.subItemId = subItemId;
        }

        public String getSubItemName() {
            return subItemName;
        }

        public void setSubItemName(String subItemName) {
            this.subItemName = subItemName;
        }

        public String getUnitPrice() {
            return unitPrice;
        }

        public void setUnitPrice(String unitPrice) {
            this.unitPrice = unitPrice;
        }

        public Integer getBaseUnitId() {
            return baseUnitId;
        }

        public void setBaseUnitId(Integer baseUnitId) {
            this.baseUnitId = baseUnitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }

        public Integer getOriginalQuantity() {
            return originalQuantity;
        }

        public void setOriginalQuantity(Integer originalQuantity) {
            this.originalQuantity = originalQuantity;
        }

        public String getSubItemAmount() {
            return subItemAmount;
        }

        public void setSubItemAmount(String subItemAmount) {
            this.subItemAmount = subItemAmount;
        }

        /**
         * Returns whatever runtime type Gson chose, with no conversion, so code that expects an
         * Integer here will fail its cast.
         */
        public Object getSabKuchFreshId() {
            return sabKuchFreshId;
        }

        public void setSabKuchFreshId(Object sabKuchFreshId) {
            this.sabKuchFreshId = sabKuchFreshId;
        }

        public Object getSkuId() {
            return skuId;
        }

        public void setSkuId(Object skuId) {
            this.skuId = skuId;
        }

        public Double getWalmartPrice() {
            return walmartPrice;
        }

        public void setWalmartPrice(Double walmartPrice) {
            this.walmartPrice = walmartPrice;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public String getTotalOriginalQuantity() {
            return totalOriginalQuantity;
        }

        public void setTotalOriginalQuantity(String totalOriginalQuantity) {
            this.totalOriginalQuantity = totalOriginalQuantity;
        }

        /**
         * This flag is an Integer, not a boolean, and can be null. A JSON true or false sent under
         * this key fails to parse into it.
         */
        public Integer getIsGrocery() {
            return isGrocery;
        }

        public void setIsGrocery(Integer isGrocery) {
            this.isGrocery = isGrocery;
        }
        public boolean isItemSelected;

        /**
         * Like the selection flag, this public field has no annotations or accessors and stays
         * null until code assigns it.
         */
        public Double amount;
    }

    /**
     * Holds the order itself: identity, money totals, payment and status values, people,
     * timestamps, location, vendor, delivery slot and item list.
     */
    public class Order {
        /**
         * The raw value may be null. Read it through getSupportCategory, which substitutes 0.
         */
        @Expose
        @SerializedName(value = "support_category")
        private Integer supportCategory;
        @Expose
        @SerializedName(value = "access_token")
        private String accessToken;
        @Expose
        @SerializedName(value = "user_id")
        private Integer userId;
        @Expose
        @SerializedName(value = "order_id")
        private Integer orderId;
        /**
         * Money totals are Doubles and stay null when absent, so summing them needs null checks
         * before unboxing.
         */
        @Expose
        @SerializedName(value = "order_amount")
        private Double orderAmount;
        @Expose
        @SerializedName(value = "original_order_amount")
        private Double originalOrderAmount;
        @Expose
        @SerializedName(value = "cash_received")
        private Double cashReceived;
        @Expose
        @SerializedName(value = "jugnoo_deducted")
        private Double jugnooDeducted;
        @Expose
        @SerializedName(value = "wallet_deducted")
        private Double walletDeducted;
        @Expose
        @SerializedName(value = "to_collect")
        private Double toCollect;
        @Expose
        @SerializedName(value = "pdf_link")
        private String pdfLink;
        @Expose
        @SerializedName(value = "discount")
        private Double discount;
        @Expose
        @SerializedName(value = "phone_no")
        private String phoneNo;
        @Expose
        @SerializedName(value = "delivery_address")
        private String deliveryAddress;
        @Expose
        @SerializedName(value = "is_grofers")
        private Integer isGrofers;
        @Expose
        @SerializedName(value = "grofers_order_id")
        private Integer grofersOrderId;
        @Expose
        @SerializedName(value = "delivery_charges")
        private Double deliveryCharges;
        @Expose
        @SerializedName(value = "delivery_date")
        private String deliveryDate;
        /**
         * Unlike the other money fields, the refund is held as a String and must be parsed before
         * it is used in calculations.
         */
        @Expose
        @SerializedName(value = "refund_amount")
        private String refundAmount;
        @Expose
        @SerializedName(value = "payment_mode")
        private Integer paymentMode;
        @Expose
        @SerializedName(value = "driver_name")
        private String driverName;
        @Expose
        @SerializedName(value = "driver_phone")
        private String driverPhone;
        @Expose
        @SerializedName(value = "payment_status_string")
        private String paymentStatusString;
        @Expose
        @SerializedName(value = "order_status_string")
        private String orderStatusString;
        @Expose
        @SerializedName(value = "order_status")
        private Integer orderStatus;
        @Expose
        @SerializedName(value = "source_string")
        private String sourceString;
        @Expose
        @SerializedName(value = "source")
        private Integer source;
        @Expose
        @SerializedName(value = "original_order_id")
        private Integer originalOrderId;
        @Expose
        @SerializedName(value = "acl_user_id")
        private Integer aclUserId;
        @Expose
        @SerializedName(value = "acl_user_name")
        private String aclUserName;
        /**
         * Timestamps are kept as the server's text, and nothing in this class parses or validates
         * them.
         */
        @Expose
        @SerializedName(value = "created_at")
        private String createdAt;
        @Expose
        @SerializedName(value = "skf_order_id")
        private Integer skfOrderId;
        @Expose
        @SerializedName(value = "delivery_notes")
        private String deliveryNotes;
        @Expose
        @SerializedName(value = "integrated_app")
        private Integer integratedApp;
        @Expose
        @SerializedName(value = "store_id")
        private Integer storeId;
        @Expose
        @SerializedName(value = "referred_by")
        private Integer referredBy;
        @Expose
        @SerializedName(value = "dispatched_at")
        private String dispatchedAt;
        @Expose
        @SerializedName(value = "delivered_at")
        private String deliveredAt;
        @Expose
        @SerializedName(value = "processed_at")
        private String processedAt;
        /**
         * Latitude and longitude are separate Doubles, and either one can be null on its own, so
         * check both before building a position.
         */
        @Expose
        @SerializedName(value = "delivery_latitude")
        private Double deliveryLatitude;
        @Expose
        @SerializedName(value = "delivery_longitude")
        private Double deliveryLongitude;
        @Expose
        @SerializedName(value = "dodo_reference_id")
        private Integer dodoReferenceId;
        /**
         * Null when the order JSON has no "vendor_info" object.
         */
        @Expose
        @SerializedName(value = "vendor_info")
        private VendorInfo vendorInfo;
        @Expose
        @SerializedName(value = "items_amount")
        private Double itemsAmount;
        /**
         * The explicit null means an order without "order_items" has no list at all, so iterating
         * it without a check throws NullPointerException. An empty JSON array gives an empty list.
         */
        @Expose
        @SerializedName(value = "order_items")
        private List<OrderItem> orderItems = null;
        /**
         * This id is held as a Double, so an id of 123 turns into the text "123.0" through
         * String.valueOf.
         */
        @Expose
        @SerializedName(value = "walmart_order_id")
        private Double walmartOrderId;
        @Expose
        @SerializedName(value = "real_money_ratio")
        private Double realMoneyRatio;
        @Expose
        @SerializedName(value = "fresh_amount")
        private Double freshAmount;
        @Expose
        @SerializedName(value = "grocery_amount")
        private Double groceryAmount;
        /**
         * This reads "vendor_name" from the order object itself. VendorInfo reads the same key
         * from the nested "vendor_info" object, and the two values are parsed independently.
         */
        @Expose
        @SerializedName("vendor_name")
        private String vendorName;

        @Expose
        @SerializedName("user_name")
        private String userName;
        @Expose
        @SerializedName("user_email")
        private String userEmail;
        /**
         * Filled from the nested "delivery_info" object and null when it is absent.
         */
        @Expose
        @SerializedName(value = "delivery_info")
        private DeliveryInfo deliveryInfo;

        /**
         * Substitutes 0 for a missing value: with no "support_category" key this returns 0, and
         * with 3 it returns 3. Callers can therefore unbox the result without a null check.
         */
        public Integer getSupportCategory() {
            return supportCategory != null ? supportCategory : 0;
        }

        public void setSupportCategory(Integer supportCategory) {
            this.supportCategory = supportCategory;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public Integer getOrderId() {
            return orderId;
        }

        public void setOrderId(Integer orderId) {
            this.orderId = orderId;
        }

        public Double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(Double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public Double getOriginalOrderAmount() {
            return originalOrderAmount;
        }

        public void setOriginalOrderAmount(Double originalOrderAmount) {
            this.originalOrderAmount = originalOrderAmount;
        }

        public Double getCashReceived() {
            return cashReceived;
        }

        public void setCashReceived(Double cashReceived) {
            this.cashReceived = cashReceived;
        }

        public Double getJugnooDeducted() {
            return jugnooDeducted;
        }

        public void setJugnooDeducted(Double jugnooDeducted) {
            this.jugnooDeducted = jugnooDeducted;
        }

        public Double getWalletDeducted() {
            return walletDeducted;
        }

        public void setWalletDeducted(Double walletDeducted) {
            this.walletDeducted = walletDeducted;
        }

        public String getPdfLink() {
            return pdfLink;
        }

        public void setPdfLink(String pdfLink) {
            this.pdfLink = pdfLink;
        }

        public Double getDiscount() {
            return discount;
        }

        public void setDiscount(Double discount) {
            this.discount = discount;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public Integer getIsGrofers() {
            return isGrofers;
        }

        public void setIsGrofers(Integer isGrofers) {
            this.isGrofers = isGrofers;
        }

        public Integer getGrofersOrderId() {
            return grofersOrderId;
        }

        public void setGrofersOrderId(Integer grofersOrderId) {
            this.grofersOrderId = grofersOrderId;
        }

        public Double getDeliveryCharges() {
            return deliveryCharges;
        }

        public void setDeliveryCharges(Double deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public String getDeliveryDate() {
            return deliveryDate;
        }

        public void setDeliveryDate(String deliveryDate) {
            this.deliveryDate = deliveryDate;
        }

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public Integer getPaymentMode() {
            return paymentMode;
        }

        public void setPaymentMode(Integer paymentMode) {
            this.paymentMode = paymentMode;
        }

        public String getDriverName() {
            return driverName;
        }

        public void setDriverName(String driverName) {
            this.driverName = driverName;
        }

        public String getDriverPhone() {
            return driverPhone;
        }

        public void setDriverPhone(String driverPhone) {
            this.driverPhone = driverPhone;
        }

        public String getPaymentStatusString() {
            return paymentStatusString;
        }

        public void setPaymentStatusString(String paymentStatusString) {
            this.paymentStatusString = paymentStatusString;
        }

        public String getOrderStatusString() {
            return orderStatusString;
        }

        public void setOrderStatusString(String orderStatusString) {
            this.orderStatusString = orderStatusString;
        }

        public Integer getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(Integer orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getSourceString() {
            return sourceString;
        }

        public void setSourceString(String sourceString) {
            this.sourceString = sourceString;
        }

        public Integer getSource() {
            return source;
        }

        public void setSource(Integer source) {
            this.source = source;
        }

        public Integer getOriginalOrderId() {
            return originalOrderId;
        }

        public void setOriginalOrderId(Integer originalOrderId) {
            this.originalOrderId = originalOrderId;
        }

        public Integer getAclUserId() {
            return aclUserId;
        }

        public void setAclUserId(Integer aclUserId) {
            this.aclUserId = aclUserId;
        }

        public String getAclUserName() {
            return aclUserName;
        }

        public void setAclUserName(String aclUserName) {
            this.aclUserName = aclUserName;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public Integer getSkfOrderId() {
            return skfOrderId;
        }

        public void setSkfOrderId(Integer skfOrderId) {
            this.skfOrderId = skfOrderId;
        }

        public String getDeliveryNotes() {
            return deliveryNotes;
        }

        public void setDeliveryNotes(String deliveryNotes) {
            this.deliveryNotes = deliveryNotes;
        }

        public Integer getIntegratedApp() {
            return integratedApp;
        }

        public void setIntegratedApp(Integer integratedApp) {
            this.integratedApp = integratedApp;
        }

        public Integer getStoreId() {
            return storeId;
        }

        public void setStoreId(Integer storeId) {
            this.storeId = storeId;
        }

        public String getDispatchedAt() {
            return dispatchedAt;
        }

        public void setDispatchedAt(String dispatchedAt) {
            this.dispatchedAt = dispatchedAt;
        }

        public String getDeliveredAt() {
            return deliveredAt;
        }

        public void setDeliveredAt(String deliveredAt) {
            this.deliveredAt = deliveredAt;
        }

        public String getProcessedAt() {
            return processedAt;
        }

        public void setProcessedAt(String processedAt) {
            this.processedAt = processedAt;
        }

        public Double getWalmartOrderId() {
            return walmartOrderId;
        }

        public void setWalmartOrderId(Double walmartOrderId) {
            this.walmartOrderId = walmartOrderId;
        }

        public Double getRealMoneyRatio() {
            return realMoneyRatio;
        }

        public void setRealMoneyRatio(Double realMoneyRatio) {
            this.realMoneyRatio = realMoneyRatio;
        }

        public Double getFreshAmount() {
            return freshAmount;
        }

        public void setFreshAmount(Double freshAmount) {
            this.freshAmount = freshAmount;
        }

        public Double getGroceryAmount() {
            return groceryAmount;
        }

        public void setGroceryAmount(Double groceryAmount) {
            this.groceryAmount = groceryAmount;
        }

        public String getVendorName() {
            return vendorName;
        }

        public void setVendorName(String vendorName) {
            this.vendorName = vendorName;
        }

        public Double getDeliveryLatitude() {
            return deliveryLatitude;
        }

        public void setDeliveryLatitude(Double deliveryLatitude) {
            this.deliveryLatitude = deliveryLatitude;
        }

        public Double getDeliveryLongitude() {
            return deliveryLongitude;
        }

        public void setDeliveryLongitude(Double deliveryLongitude) {
            this.deliveryLongitude = deliveryLongitude;
        }

        public Integer getDodoReferenceId() {
            return dodoReferenceId;
        }

        public void setDodoReferenceId(Integer dodoReferenceId) {
            this.dodoReferenceId = dodoReferenceId;
        }

        public VendorInfo getVendorInfo() {
            return vendorInfo;
        }

        public void setVendorInfo(VendorInfo vendorInfo) {
            this.vendorInfo = vendorInfo;
        }

        public Double getItemsAmount() {
            return itemsAmount;
        }

        public void setItemsAmount(Double itemsAmount) {
            this.itemsAmount = itemsAmount;
        }

        public Double getToCollect() {
            return toCollect;
        }

        public void setToCollect(Double toCollect) {
            this.toCollect = toCollect;
        }

        public DeliveryInfo getDeliveryInfo() {
            return deliveryInfo;
        }

        public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through it changes this
         * Order's items.
         */
        public List<OrderItem> getOrderItems() {
            return orderItems;
        }

        /**
         * Stores the given reference unchanged, and null is accepted.
         */
        public void setOrderItems(List<OrderItem> orderItems) {
            this.orderItems = orderItems;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserEmail() {
            return userEmail;
        }

        public void setUserEmail(String userEmail) {
            this.userEmail = userEmail;
        }

        public Integer getReferredBy() {
            return referredBy;
        }

        public void setReferredBy(Integer referredBy) {
            this.referredBy = referredBy;
        }
    }

    /**
     * Filled from the order's "delivery_info" object and describes the chosen delivery slot.
     */
    public class DeliveryInfo {
        /**
         * Integer ids stay null when their keys are absent.
         */
        @Expose
        @SerializedName(value = "day_id")
        private Integer dayId;
        /**
         * The threshold, start and end times are Strings, so comparing slots needs parsing, and
         * the format is whatever the server sends.
         */
        @Expose
        @SerializedName(value = "threshold_time")
        private String thresholdTime;
        @Expose
        @SerializedName(value = "start_time")
        private String startTime;
        @Expose
        @SerializedName(value = "end_time")
        private String endTime;
        @Expose
        @SerializedName(value = "delivery_slot_id")
        private Integer deliverySlotId;

        public Integer getDayId() {
            return dayId;
        }

        public void setDayId(Integer dayId) {
            this.dayId = dayId;
        }

        public String getThresholdTime() {
            return thresholdTime;
        }

        public void setThresholdTime(String thresholdTime) {
            this.thresholdTime = thresholdTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public Integer getDeliverySlotId() {
            return deliverySlotId;
        }

        public void setDeliverySlotId(Integer deliverySlotId) {
            this.deliverySlotId = deliverySlotId;
        }
    }
}
