package app.sytetec.models;

import app.sytetec.retrofit.model.AdditionalService;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * data starts as an empty list; status and message stay null until set.
 */
public class OrderHistoryModel {

	@a_2
	@c_2(a = "status")
	public Integer status;
	@a_2
	@c_2(a = "message")
	public String message;
	@a_2
	@c_2(a = "data")
	public List<Datum> data = new ArrayList<Datum>();

	/**
	 * Several fields carry keys that differ from their names: id uses "contact_id", statusColor
	 * uses "status_color", and streetAddress uses "street_address".
	 */
	public class Pickup {

		@a_2
		@c_2(a = "contact_id")
		public Integer id;
		@a_2
		@c_2(a = "name")
		public String name;
		@a_2
		@c_2(a = "phone")
		public String phone;
		@a_2
		@c_2(a = "address")
		public String address;
		@a_2
		@c_2(a = "latitude")
		public Double latitude;
		@a_2
		@c_2(a = "longitude")
		public Double longitude;
		@a_2
		@c_2(a = "status")
		public Integer status;
		@a_2
		@c_2(a = "status_color")
		public String statusColor;
		@a_2
		@c_2(a = "street_address")
		public String streetAddress;
		@a_2
		@c_2(a = "pickup_time")
		public String pickupTime;

	}

	/**
	 * Here the status colour field is named color and the status text field is named text.
	 */
	public class Delivery {
		@a_2
		@c_2(a = "id")
		public Integer id;
		@a_2
		@c_2(a = "name")
		public String name;
		@a_2
		@c_2(a = "phone")
		public String phone;
		@a_2
		@c_2(a = "collect_cash")
		public Double collectCash;
		@a_2
		@c_2(a = "address")
		public String address;
		@a_2
		@c_2(a = "latitude")
		public Double latitude;
		@a_2
		@c_2(a = "longitude")
		public Double longitude;
		@a_2
		@c_2(a = "status")
		public Integer status;
		@a_2
		@c_2(a = "status_color")
		public String color;
		@a_2
		@c_2(a = "street_address")
		public String streetAddress;
		@a_2
		@c_2(a = "city")
		public String city;
		@a_2
		@c_2(a = "locality")
		public String locality;
		@a_2
		@c_2(a = "reason")
		public String reason;
		/**
		 * isCancellable is a primitive int, so it reads 0 when unset, unlike the boxed fields that
		 * stay null.
		 */
		@a_2
		@c_2(a = "is_delivery_cancellable")
		public int isCancellable;
		@a_2
		@c_2(a = "status_text")
		public String text;
		/**
		 * Starts empty rather than null.
		 */
		@a_2
		@c_2(a = "additional_services")
		public ArrayList<AdditionalService> additionalServices = new ArrayList<>();

	}

	/**
	 * The keys "left", "center" and "right" map to leftText, middleText and rightText.
	 */
	public class FareDetailkeys {

		@a_2
		@c_2(a = "left")
		public String leftText;
		@a_2
		@c_2(a = "center")
		public String middleText;
		@a_2
		@c_2(a = "right")
		public String rightText;

	}

}
