/*
 * Extends CommonResponse with a data list whose entries are the inner Datum class, each holding a
 * name and a restaurant id. The list stays null until it is set.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.CommonResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RestroModelResponse extends CommonResponse {
	@Expose
	@SerializedName("data")
	public List<Datum> data = null;



	public class Datum {
		public String name;

		public int restaurant_id;
	}
}
