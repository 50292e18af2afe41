package app.sytetec.models;

import app.sytetec.retrofit.model.FreshOrderDetailModel;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain holder with no checks. amount is not computed from grocery_amount and fresh_amount here,
 * so nothing keeps them consistent. The boxed fields stay null until set.
 */
public class GenrateBillModel {
	@c_2(a = "access_token")
	@a_2
	public String access_token;
	@c_2(a = "order_id")
	@a_2
	public Integer order_id;
	@c_2(a = "amount")
	@a_2
	public Double amount;
	@c_2(a = "store_id")
	@a_2
	public Integer store_id;
	@c_2(a = "grocery_amount")
	@a_2
	public Double grocery_amount;
	@c_2(a = "fresh_amount")
	@a_2
	public Double fresh_amount;
	@c_2(a = "city_id")
	@a_2
	public Integer city_id;
	/**
	 * Starts as an empty list rather than null, so callers can add items straight away.
	 */
	@c_2(a = "item_update_list")
	@a_2
	public List<FreshOrderDetailModel.OrderItem> item_update_list = new ArrayList<FreshOrderDetailModel.OrderItem>();
	
}
