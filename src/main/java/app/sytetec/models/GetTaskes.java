/*
 * Request body for fetching tasks: an access token, a start index, and a list of required type
 * codes, each bound to a snake_case JSON key.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetTaskes {
	@SerializedName("access_token")
	@Expose
	public String accessToken;
	@SerializedName("start_index")
	@Expose
	public Integer startIndex;
	@SerializedName("required_types")
	@Expose
	public List<Integer> requiredTypes = new ArrayList<Integer>();
}
