/*
 * Maps a reorder response. Order details and additional services arrive as plain strings, and
 * pickup arrives as a SavedContact. Vehicle, weight, return and service-applicability values are
 * boxed integers that stay null when their keys are absent. Private fields are read and written
 * through getter and setter pairs; keys is public and also has its own pair. Getters return the
 * stored references, so a caller that changes the returned list changes this model.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.AdditionalService;
import app.sytetec.retrofit.model.SavedContact;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReorderModel {

	@Expose
	@SerializedName("order_details")
	private String orderDetails;
	@Expose
	@SerializedName("delivery_size")
	private Integer deliverySize;
	/**
	 * Kept as a raw string, while keys holds AdditionalService objects; nothing in this class
	 * converts between the two.
	 */
	@Expose
	@SerializedName("additional_services")
	private String additionalServices;
	@Expose
	@SerializedName("pickup")
	private SavedContact pickup;
	@Expose
	@SerializedName("vehicle_type")
	private Integer vehicleType;
	@Expose
	@SerializedName("weight_type")
	private Integer weightType;
	@Expose
	@SerializedName("has_return")
	private Integer hasReturn;
	@Expose
	@SerializedName("is_additional_services_applicable")
	private Integer isAdditionalServicesApplicable;
	/**
	 * Initialized to an empty list, so an object built with the default constructor can be
	 * iterated before any keys are set.
	 */
	@Expose
	@SerializedName("keys")
	public List<AdditionalService> keys = new ArrayList<AdditionalService>();

	/**
	 * 
	 * @return The deliverySize
	 */
	public Integer getDeliverySize() {
		return deliverySize;
	}

	/**
	 * 
	 * @param deliverySize
	 *            The delivery_size
	 */
	public void setDeliverySize(Integer deliverySize) {
		// Stores the boxed value as given, so passing null clears the delivery size.
		this.deliverySize = deliverySize;
	}

	/**
	 * 
	 * @return The additionalServices
	 */
	public String getAdditionalServices() {
		return additionalServices;
	}

	/**
	 * 
	 * @param additionalServices
	 *            The additional_services
	 */
	public void setAdditionalServices(String additionalServices) {
		this.additionalServices = additionalServices;
	}

	/**
	 * 
	 * @return The pickup
	 */
	public SavedContact getPickup() {
		return pickup;
	}

	/**
	 * 
	 * @param pickup
	 *            The pickup
	 */
	public void setPickup(SavedContact pickup) {
		this.pickup = pickup;
	}

	/**
	 * 
	 * @return The vehicleType
	 */
	public Integer getVehicleType() {
		return vehicleType;
	}

	/**
	 * 
	 * @param vehicleType
	 *            The vehicle_type
	 */
	public void setVehicleType(Integer vehicleType) {
		this.vehicleType = vehicleType;
	}

	/**
	 * 
	 * @return The weightType
	 */
	public Integer getWeightType() {
		return weightType;
	}

	/**
	 * 
	 * @param weightType
	 *            The weight_type
	 */
	public void setWeightType(Integer weightType) {
		this.weightType = weightType;
	}

	/**
	 * 
	 * @return The hasReturn
	 */
	public Integer getHasReturn() {
		// Returns a boxed value that is null when has_return was missing; unboxing it into an int
		// would then throw a NullPointerException.
		return hasReturn;
	}

	/**
	 * 
	 * @param hasReturn
	 *            The has_return
	 */
	public void setHasReturn(Integer hasReturn) {
		this.hasReturn = hasReturn;
	}

	/**
	 * 
	 * @return The orderDetails
	 */
	public String getOrderDetails() {
		return orderDetails;
	}

	/**
	 * 
	 * @param orderDetails
	 *            The order_details
	 */
	public void setOrderDetails(String orderDetails) {
		this.orderDetails = orderDetails;
	}

	/**
	 * 
	 * @return The isAdditionalServicesApplicable
	 */
	public Integer getIsAdditionalServicesApplicable() {
		return isAdditionalServicesApplicable;
	}

	/**
	 * 
	 * @param isAdditionalServicesApplicable
	 *            The is_additional_services_applicable
	 */
	public void setIsAdditionalServicesApplicable(
			Integer isAdditionalServicesApplicable) {
		this.isAdditionalServicesApplicable = isAdditionalServicesApplicable;
	}

	public List<AdditionalService> getKeys() {
		// Returns the same list object the field holds, not a copy.
		return keys;
	}

	public void setKeys(List<AdditionalService> keys) {
		// Replaces the reference, so the list is shared with the caller. Passing null makes
		// getKeys return null.
		this.keys = keys;
	}

}
