/*
 * Mirrors a login response for Gson: flag, message and status, plus a Data object with a
 * missed-call number and OTP-via-call settings.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLoginModel {

	@SerializedName(value="data")
	@Expose
	public Data data;
	@SerializedName(value="flag")
	@Expose
	public Integer flag;
	@SerializedName(value="message")
	@Expose
	public String message;
	@SerializedName(value="status")
	@Expose
	public Integer status;


	public class Data {
		@SerializedName(value="knowlarity_missed_call_number")
		@Expose
		public String knowlarityMissedCallNumber;
		/**
		 * Boxed Integers, so either value is null when the response leaves it out.
		 */
		@SerializedName(value="otp_via_call_display_time_in_seconds")
		@Expose
		public Integer otpViaCallDisplayTimeInSeconds;
		@SerializedName(value="otp_via_call_enabled")
		@Expose
		public Integer otpViaCallEnabled;

	}

}
