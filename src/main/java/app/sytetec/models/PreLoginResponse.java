package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * powerTextEnabled is held as a String, not a boolean. Any flag meaning has to be parsed by the
 * caller.
 */
public class PreLoginResponse {
	@Expose
	@SerializedName("power_text_enabled")
	private String powerTextEnabled;
	@Expose
	@SerializedName("power_text")
	private String powerText;
	@Expose
    @SerializedName("power_message")
    private String powerMessage;
	@Expose
	@SerializedName("tnc_url")
	private String tncUrl;



	/**
	 * 
	 * @return The powerTextEnabled
	 */
	public String getPowerTextEnabled() {
		// Returns null when the value was never set.
		return powerTextEnabled;
	}

	/**
	 * 
	 * @param powerTextEnabled
	 *            The power_text_enabled
	 */
	public void setPowerTextEnabled(String powerTextEnabled) {
		this.powerTextEnabled = powerTextEnabled;
	}

	/**
	 * 
	 * @return The powerText
	 */
	public String getPowerText() {
		return powerText;
	}

	/**
	 * 
	 * @param powerText
	 *            The power_text
	 */
	public void setPowerText(String powerText) {
		this.powerText = powerText;
	}

	/**
	 * 
	 * @return The powerMessage
	 */
	public String getPowerMessage() {
		return powerMessage;
	}

	/**
	 * 
	 * @param powerMessage
	 *            The power_message
	 */
	public void setPowerMessage(String powerMessage) {
		this.powerMessage = powerMessage;
	}

	/**
	 * 
	 * @return The tncUrl
	 */
	public String getTncUrl() {
		// The value is returned exactly as stored, with no URL checks.
		return tncUrl;
	}

	/**
	 * 
	 * @param tncUrl
	 *            The tnc_url
	 */
	public void setTncUrl(String tncUrl) {
		this.tncUrl = tncUrl;
	}

}
