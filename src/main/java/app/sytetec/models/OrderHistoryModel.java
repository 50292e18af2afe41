/*
 * Maps an order-history response: a status, a message and a list of Datum entries. It also
 * declares three nested shapes: a pickup, a delivery, and one row of fare-detail text. No field of
 * this class refers to the nested types directly.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.AdditionalService;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryModel {

	@Expose
	@SerializedName("status")
	public Integer status;
	@Expose
	@SerializedName("message")
	public String message;
	@Expose
	@SerializedName("data")
	public List<Datum> data = new ArrayList<Datum>();

	public class Pickup {

		/**
		 * Bound to the JSON key contact_id, not id as in Delivery.
		 */
		@Expose
		@SerializedName("contact_id")
		public Integer id;
		@Expose
		@SerializedName("name")
		public String name;
		@Expose
		@SerializedName("phone")
		public String phone;
		@Expose
		@SerializedName("address")
		public String address;
		@Expose
		@SerializedName("latitude")
		public Double latitude;
		@Expose
		@SerializedName("longitude")
		public Double longitude;
		@Expose
		@SerializedName("status")
		public Integer status;
		@Expose
		@SerializedName("status_color")
		public String statusColor;
		@Expose
		@SerializedName("street_address")
		public String streetAddress;
		@Expose
		@SerializedName("pickup_time")
		public String pickupTime;

	}

	public class Delivery {
		@Expose
		@SerializedName("id")
		public Integer id;
		@Expose
		@SerializedName("name")
		public String name;
		@Expose
		@SerializedName("phone")
		public String phone;
		@Expose
		@SerializedName("collect_cash")
		public Double collectCash;
		@Expose
		@SerializedName("address")
		public String address;
		@Expose
		@SerializedName("latitude")
		public Double latitude;
		@Expose
		@SerializedName("longitude")
		public Double longitude;
		@Expose
		@SerializedName("status")
		public Integer status;
		/**
		 * JSON status_color lands in a field named color, and status_text lands in text further
		 * down.
		 */
		@Expose
		@SerializedName("status_color")
		public String color;
		@Expose
		@SerializedName("street_address")
		public String streetAddress;
		@Expose
		@SerializedName("city")
		public String city;
		@Expose
		@SerializedName("locality")
		public String locality;
		@Expose
		@SerializedName("reason")
		public String reason;
		/**
		 * A primitive int, so a missing key leaves it at 0 rather than null, unlike the boxed
		 * fields around it.
		 */
		@Expose
		@SerializedName("is_delivery_cancellable")
		public int isCancellable;
		@Expose
		@SerializedName("status_text")
		public String text;
		/**
		 * Starts as an empty list for objects built in code; Gson replaces it when the key is
		 * present.
		 */
		@Expose
		@SerializedName("additional_services")
		public ArrayList<AdditionalService> additionalServices = new ArrayList<>();

	}

	/**
	 * Holds three texts for the left, center and right places of one line; the JSON key center is
	 * stored in middleText.
	 */
	public class FareDetailkeys {

		@Expose
		@SerializedName("left")
		public String leftText;
		@Expose
		@SerializedName("center")
		public String middleText;
		@Expose
		@SerializedName("right")
		public String rightText;

	}

}
