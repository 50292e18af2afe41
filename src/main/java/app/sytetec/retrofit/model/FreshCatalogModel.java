/*
 * Gson-mapped response body that carries a list of orders and a list of status name/value pairs,
 * alongside whatever CommonResponse holds. Gson fills the private fields by reflection through the
 * @SerializedName keys, not through the setters. The getters therefore return exactly what was
 * parsed, and return null for any key missing from the JSON. Order and OrderStatusMapping are
 * inner classes with plain getter/setter pairs, and only getSupportCategory adds logic, a default
 * of 0. Nothing in the file matches an order's numeric status against the mapping list.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends CommonResponse, so the fields declared there are read from the same JSON object as
 * orders and order_status_mapping.
 */
public class FreshCatalogModel extends CommonResponse {

	/**
	 * Stays null, not empty, when the response has no orders key, so callers iterating getOrders()
	 * must check for null first.
	 */
	@Expose
	@SerializedName("orders")
	private List<Order> orders = null;
	/**
	 * Holds status_name/status_value pairs in the order of the JSON array; like orders, it is null
	 * when the key is absent.
	 */
	@Expose
	@SerializedName("order_status_mapping")
	private List<OrderStatusMapping> orderStatusMapping = null;

	/**
	 * Returns the parsed list itself, so adding or removing through it changes what this model
	 * holds.
	 */
	public List<Order> getOrders() {
		return orders;
	}

	/**
	 * Stores the given reference as is; nothing is copied, and passing null clears the list.
	 */
	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	public List<OrderStatusMapping> getOrderStatusMapping() {
		return orderStatusMapping;
	}

	public void setOrderStatusMapping(List<OrderStatusMapping> orderStatusMapping) {
		this.orderStatusMapping = orderStatusMapping;
	}

	/**
	 * One entry of the orders array. Every field is a boxed type, so any field whose key is absent
	 * or null in the JSON reads back as null. The one exception is supportCategory when read
	 * through its getter.
	 */
	public class Order {

		/**
		 * The raw value may be null; read it through getSupportCategory to get 0 instead.
		 */
		@SerializedName("support_category")
		@Expose
		private Integer supportCategory;
		/**
		 * Money values such as this are Double, so fractional amounts survive parsing, but a
		 * missing key still gives null rather than 0.0.
		 */
		@SerializedName("wallet_deducted")
		@Expose
		private Double walletDeducted;
		@SerializedName("day")
		@Expose
		private String day;
		@SerializedName("original_order_id")
		@Expose
		private Integer originalOrderId;
		@SerializedName("pending_discount")
		@Expose
		private Double pendingDiscount;
		/**
		 * The numeric source and its text form source_string come from separate keys and are
		 * stored independently, so setting one does not update the other.
		 */
		@SerializedName("source")
		@Expose
		private Integer source;
		@SerializedName("refund_amount")
		@Expose
		private Double refundAmount;
		@SerializedName("source_string")
		@Expose
		private String sourceString;
		/**
		 * Held as a String, unlike Double amounts such as deliveryCharges, so it reaches callers
		 * unparsed; original_order_amount is handled the same way.
		 */
		@SerializedName("order_amount")
		@Expose
		private String orderAmount;
		@SerializedName("delivery_slot_id")
		@Expose
		private Integer deliverySlotId;
		@SerializedName("slot_name")
		@Expose
		private String slotName;
		@SerializedName("discount_approved")
		@Expose
		private Integer discountApproved;
		@SerializedName("collection_status")
		@Expose
		private Integer collectionStatus;
		@SerializedName("route_id")
		@Expose
		private Integer routeId;
		@SerializedName("dodo_reference_id")
		@Expose
		private Integer dodoReferenceId;
		@SerializedName("route_status")
		@Expose
		private Integer routeStatus;
		@SerializedName("jugnoo_deducted")
		@Expose
		private Double jugnooDeducted;
		@SerializedName("order_id")
		@Expose
		private Integer orderId;
		@SerializedName("start_time")
		@Expose
		private String startTime;
		@SerializedName("end_time")
		@Expose
		private String endTime;
		@SerializedName("payment_mode")
		@Expose
		private Integer paymentMode;
		@SerializedName("user_id")
		@Expose
		private Integer userId;
		@SerializedName("original_order_amount")
		@Expose
		private String originalOrderAmount;
		@SerializedName("acl_user_id")
		@Expose
		private Integer aclUserId;
		@SerializedName("delivery_charges")
		@Expose
		private Double deliveryCharges;
		@SerializedName("cash_received")
		@Expose
		private Double cashReceived;
		@SerializedName("driver_name")
		@Expose
		private String driverName;
		@SerializedName("account_id")
		@Expose
		private Integer accountId;
		@SerializedName("delivery_address")
		@Expose
		private String deliveryAddress;
		/**
		 * The delivery_latitude/delivery_longitude pair is distinct from the latitude/longitude
		 * pair further down; each maps to its own JSON key.
		 */
		@SerializedName("delivery_latitude")
		@Expose
		private Double deliveryLatitude;
		@SerializedName("delivery_longitude")
		@Expose
		private Double deliveryLongitude;
		@SerializedName("order_refund_amount")
		@Expose
		private Double orderRefundAmount;
		@SerializedName("delivery_date")
		@Expose
		private String deliveryDate;
		@SerializedName("delivery_notes")
		@Expose
		private String deliveryNotes;
		@SerializedName("discount")
		@Expose
		private Double discount;
		/**
		 * Declared as ArrayList, so Gson builds the same_route_orders array into an ArrayList of
		 * Integer; it is null when the key is missing.
		 */
		@SerializedName("same_route_orders")
		@Expose
		private ArrayList<Integer> sameRouteOrders;

		/**
		 * Only the text form of payment status is mapped, while paymentMode is a separate numeric
		 * key.
		 */
		@SerializedName("payment_status_string")
		@Expose
		private String paymentStatusString;
		@SerializedName("autos_account_id")
		@Expose
		private Integer autosAccountId;
		@SerializedName("store_id")
		@Expose
		private Integer storeId;
		@SerializedName("order_offer_id")
		@Expose
		private Integer orderOfferId;
		@SerializedName("order_status_string")
		@Expose
		private String orderStatusString;
		/**
		 * The numeric status and order_status_string are separate keys, and setting one never
		 * changes the other.
		 */
		@SerializedName("order_status")
		@Expose
		private Integer orderStatus;

		@SerializedName("vendor_name")
		@Expose
		private String vendorName;

		@SerializedName("order_time")
		@Expose
		private String orderTime;

		@SerializedName("latitude")
		@Expose
		private Double latitude;

		@SerializedName("longitude")
		@Expose
		private Double longitude;

		@SerializedName("city_id")
		@Expose
		private Integer cityId;
		@SerializedName("to_collect")
		@Expose
		private Double toCollect;

		@SerializedName("driver_phone")
		@Expose
		private String driverPhone;

		@SerializedName("pdf_link")
		@Expose
		private String pdfLink;

		@SerializedName("phone_no")
		@Expose
		private String phoneNo;

		@SerializedName("user_name")
		@Expose
		private String userName;

		@SerializedName("user_email")
		@Expose
		private String userEmail;

		@SerializedName("integrated_app")
		@Expose
		private Integer integratedApp;

		@SerializedName("is_grofers")
		@Expose
		private Integer isGrofers;

		@SerializedName("referred_by")
		@Expose
		private Integer referredBy;

		/**
		 * Substitutes 0 for a missing value, so the getter never returns null. An order without
		 * support_category, or with it set to null, reads as 0, while one with 3 reads as 3.
		 */
		public Integer getSupportCategory() {
			if (supportCategory != null) {
				return supportCategory;
			}
			return 0;
		}

		/**
		 * Accepts null; a later getSupportCategory call then yields 0 again.
		 */
		public void setSupportCategory(Integer supportCategory) {
			this.supportCategory = supportCategory;
		}

		/**
		 * Returns null, not 0, when order_id is missing, unlike getSupportCategory.
		 */
		public Integer getOrderId() {
			return orderId;
		}

		public void setOrderId(Integer orderId) {
			this.orderId = orderId;
		}

		public Integer getUserId() {
			return userId;
		}

		public void setUserId(Integer userId) {
			this.userId = userId;
		}

		/**
		 * Returns the text exactly as parsed; callers that need a number must parse it and handle
		 * null.
		 */
		public String getOrderAmount() {
			return orderAmount;
		}

		public void setOrderAmount(String orderAmount) {
			this.orderAmount = orderAmount;
		}

		public String getOriginalOrderAmount() {
			return originalOrderAmount;
		}

		public void setOriginalOrderAmount(String originalOrderAmount) {
			this.originalOrderAmount = originalOrderAmount;
		}

		/**
		 * May be null; unboxing it into a double throws NullPointerException when cash_received
		 * was absent.
		 */
		public Double getCashReceived() {
			return cashReceived;
		}

		public void setCashReceived(Double cashReceived) {
			this.cashReceived = cashReceived;
		}

		public Double getDeliveryCharges() {
			return deliveryCharges;
		}

		public void setDeliveryCharges(Double deliveryCharges) {
			this.deliveryCharges = deliveryCharges;
		}

		public String getDeliveryAddress() {
			return deliveryAddress;
		}

		public void setDeliveryAddress(String deliveryAddress) {
			this.deliveryAddress = deliveryAddress;
		}

		public Double getDeliveryLatitude() {
			return deliveryLatitude;
		}

		public void setDeliveryLatitude(Double deliveryLatitude) {
			this.deliveryLatitude = deliveryLatitude;
		}

		public Integer getIntegratedApp() {
			return integratedApp;
		}

		public void setIntegratedApp(Integer integratedApp) {
			this.integratedApp = integratedApp;
		}

		public Integer getIsGrofers() {
			return isGrofers;
		}

		public void setIsGrofers(Integer isGrofers) {
			this.isGrofers = isGrofers;
		}

		public Double getDeliveryLongitude() {
			return deliveryLongitude;
		}

		public void setDeliveryLongitude(Double deliveryLongitude) {
			this.deliveryLongitude = deliveryLongitude;
		}

		public Double getOrderRefundAmount() {
			return orderRefundAmount;
		}

		public void setOrderRefundAmount(Double orderRefundAmount) {
			this.orderRefundAmount = orderRefundAmount;
		}

		public String getDeliveryDate() {
			return deliveryDate;
		}

		public void setDeliveryDate(String deliveryDate) {
			this.deliveryDate = deliveryDate;
		}

		public String getDeliveryNotes() {
			return deliveryNotes;
		}

		public void setDeliveryNotes(String deliveryNotes) {
			this.deliveryNotes = deliveryNotes;
		}

		public Double getDiscount() {
			return discount;
		}

		public void setDiscount(Double discount) {
			this.discount = discount;
		}

		public Double getPendingDiscount() {
			return pendingDiscount;
		}

		public void setPendingDiscount(Double pendingDiscount) {
			this.pendingDiscount = pendingDiscount;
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

		public Integer getPaymentMode() {
			return paymentMode;
		}

		public void setPaymentMode(Integer paymentMode) {
			this.paymentMode = paymentMode;
		}

		/**
		 * May be null; unboxing it into an int throws NullPointerException when order_status was
		 * absent.
		 */
		public Integer getOrderStatus() {
			return orderStatus;
		}

		public void setOrderStatus(Integer orderStatus) {
			this.orderStatus = orderStatus;
		}

		public String getOrderStatusString() {
			return orderStatusString;
		}

		public void setOrderStatusString(String orderStatusString) {
			this.orderStatusString = orderStatusString;
		}


		public String getDriverName() {
			return driverName;
		}

		public void setDriverName(String driverName) {
			this.driverName = driverName;
		}


		/**
		 * Returns the held ArrayList reference, so edits through it change this order's list.
		 */
		public ArrayList<Integer> getSameRouteOrders() {
			return sameRouteOrders;
		}

		/**
		 * Stores the given list reference without copying it.
		 */
		public void setSameRouteOrders(ArrayList<Integer> sameRouteOrders) {
			this.sameRouteOrders = sameRouteOrders;
		}

		public String getDriverPhone() {
			return driverPhone;
		}

		public void setDriverPhone(String driverPhone) {
			this.driverPhone = driverPhone;
		}

		public String getPdfLink() {
			return pdfLink;
		}

		public void setPdfLink(String pdfLink) {
			this.pdfLink = pdfLink;
		}

		public String getPaymentStatusString() {
			return paymentStatusString;
		}

		public void setPaymentStatusString(String paymentStatusString) {
			this.paymentStatusString = paymentStatusString;
		}

		public String getOrderTime() {
			return orderTime;
		}

		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}

		public Double getLatitude() {
			return latitude;
		}

		public void setLatitude(Double latitude) {
			this.latitude = latitude;
		}

		public Double getLongitude() {
			return longitude;
		}

		public void setLongitude(Double longitude) {
			this.longitude = longitude;
		}

		public Integer getSource() {
			return source;
		}

		public void setSource(Integer source) {
			this.source = source;
		}

		public Double getRefundAmount() {
			return refundAmount;
		}

		public void setRefundAmount(Double refundAmount) {
			this.refundAmount = refundAmount;
		}

		public String getSourceString() {
			return sourceString;
		}

		public void setSourceString(String sourceString) {
			this.sourceString = sourceString;
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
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


		public Integer getRouteId() {
			return routeId;
		}

		public void setRouteId(Integer routeId) {
			this.routeId = routeId;
		}

		public Integer getDodoReferenceId() {
			return dodoReferenceId;
		}

		public void setDodoReferenceId(Integer dodoReferenceId) {
			this.dodoReferenceId = dodoReferenceId;
		}

		public Integer getRouteStatus() {
			return routeStatus;
		}

		public void setRouteStatus(Integer routeStatus) {
			this.routeStatus = routeStatus;
		}

		public Integer getDeliverySlotId() {
			return deliverySlotId;
		}

		public void setDeliverySlotId(Integer deliverySlotId) {
			this.deliverySlotId = deliverySlotId;
		}

		public String getSlotName() {
			return slotName;
		}

		public void setSlotName(String slotName) {
			this.slotName = slotName;
		}

		public Integer getDiscountApproved() {
			return discountApproved;
		}

		public void setDiscountApproved(Integer discountApproved) {
			this.discountApproved = discountApproved;
		}

		public Integer getCollectionStatus() {
			return collectionStatus;
		}

		public void setCollectionStatus(Integer collectionStatus) {
			this.collectionStatus = collectionStatus;
		}

		public Integer getAccountId() {
			return accountId;
		}

		public void setAccountId(Integer accountId) {
			this.accountId = accountId;
		}

		public Integer getAutosAccountId() {
			return autosAccountId;
		}

		public void setAutosAccountId(Integer autosAccountId) {
			this.autosAccountId = autosAccountId;
		}

		public Integer getStoreId() {
			return storeId;
		}

		public void setStoreId(Integer storeId) {
			this.storeId = storeId;
		}

		public Integer getOrderOfferId() {
			return orderOfferId;
		}

		public void setOrderOfferId(Integer orderOfferId) {
			this.orderOfferId = orderOfferId;
		}

		public Integer getCityId() {
			return cityId;
		}

		public void setCityId(Integer cityId) {
			this.cityId = cityId;
		}

		public String getVendorName() {
			return vendorName;
		}

		public void setVendorName(String vendorName) {
			this.vendorName = vendorName;
		}

		public Double getToCollect() {
			return toCollect;
		}

		public void setToCollect(Double toCollect) {
			this.toCollect = toCollect;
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

		public String getPhoneNo() {
			return phoneNo;
		}

		public void setPhoneNo(String phoneNo) {
			this.phoneNo = phoneNo;
		}

		public Integer getReferredBy() {
			return referredBy;
		}

		public void setReferredBy(Integer referredBy) {
			this.referredBy = referredBy;
		}
	}

	/**
	 * One entry of order_status_mapping, pairing a status_name with an Integer status_value;
	 * either is null when its key is missing.
	 */
	public class OrderStatusMapping {

		@SerializedName("status_name")
		@Expose
		private String statusName;
		@SerializedName("status_value")
		@Expose
		private Integer statusValue;

		/**
		 * Returns null when status_name is absent from the entry.
		 */
		public String getStatusName() {
			return statusName;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}

		/**
		 * Boxed, so it may be null; compare it with equals rather than ==, since Integer identity
		 * is only guaranteed for cached small values.
		 */
		public Integer getStatusValue() {
			return statusValue;
		}

		public void setStatusValue(Integer statusValue) {
			this.statusValue = statusValue;
		}

	}
}
