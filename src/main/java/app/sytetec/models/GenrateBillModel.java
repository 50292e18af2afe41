/*
 * Holds a bill request whose public fields Gson maps to snake_case JSON keys: a token, order,
 * store and city ids, three amounts, and a list of updated order items. Under Gson's default
 * settings, boxed fields left null are omitted from the JSON.
 */
package app.sytetec.models;

import app.sytetec.retrofit.model.FreshOrderDetailModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GenrateBillModel {
	@SerializedName("access_token")
	@Expose
	public String access_token;
	@SerializedName("order_id")
	@Expose
	public Integer order_id;
	@SerializedName("amount")
	@Expose
	public Double amount;
	@SerializedName("store_id")
	@Expose
	public Integer store_id;
	@SerializedName("grocery_amount")
	@Expose
	public Double grocery_amount;
	@SerializedName("fresh_amount")
	@Expose
	public Double fresh_amount;
	@SerializedName("city_id")
	@Expose
	public Integer city_id;
	/**
	 * Starts as an empty list, so it is sent as an empty JSON array unless a caller fills or
	 * replaces it.
	 */
	@SerializedName("item_update_list")
	@Expose
	public List<FreshOrderDetailModel.OrderItem> item_update_list = new ArrayList<FreshOrderDetailModel.OrderItem>();
	
}
