/*
 * Gson-mapped response for a nested product tree: product_info holds products, each product holds
 * categories, and each category holds sub items with price, stock and unit data. Fields are public
 * and read directly, since there are no getters. SubItem defines equality by subItemId.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreshLiveInventoryModel extends CommonResponse{

	@SerializedName("product_info")
	@Expose
	public ProductInfo productInfo;


	public class ProductInfo {

		@SerializedName("products")
		@Expose
		public List<Product> products = null;

	}

	public class Product {

		@SerializedName("super_category_id")
		@Expose
		public Integer superCategoryId;
		@SerializedName("super_category_name")
		@Expose
		public String superCategoryName;
		@SerializedName("super_category_image")
		@Expose
		public String superCategoryImage;
		@SerializedName("categories")
		@Expose
		public List<Category> categories = null;

	}

	public class Category {

		@SerializedName("category_id")
		@Expose
		public Integer categoryId;
		@SerializedName("category_name")
		@Expose
		public String categoryName;
		@SerializedName("category_image")
		@Expose
		public String categoryImage;
		@SerializedName("sub_items")
		@Expose
		public List<SubItem> subItems = null;

	}

	public class SubItem {

		@SerializedName("sub_item_id")
		@Expose
		public Integer subItemId;
		@SerializedName("sub_item_image")
		@Expose
		public String subItemImage;
		@SerializedName("sub_item_name")
		@Expose
		public String subItemName;
		@SerializedName("base_unit_id")
		@Expose
		public Integer baseUnitId;
		@SerializedName("base_unit")
		@Expose
		public String baseUnit;
		@SerializedName("price")
		@Expose
		public Double price;
		@SerializedName("old_price")
		@Expose
		public String oldPrice;
		@SerializedName("stock")
		@Expose
		public Integer stock;
		@SerializedName("stock_per_user")
		@Expose
		public Integer stockPerUser;
		@SerializedName("sub_item_desc")
		@Expose
		public String subItemDesc;
		@SerializedName("is_enabled")
		@Expose
		public Integer isEnabled;
		/**
		 * Set to an empty string by the initializer only when a SubItem is built through a
		 * constructor.
		 */
		public String categoryName = "";
		public int isSelected = 0;
		/**
		 * Casts o and compares ids, so two SubItems with id 7 are equal. When o is null, not a
		 * SubItem or has a null id, the exception is printed and identity comparison decides.
		 */
		@Override
		public boolean equals(Object o) {
			try{
				if(((SubItem)o).subItemId.equals(subItemId))
				{
					return true;
				}else{
					return false;
				}
			}
			catch (Exception e){
				e.printStackTrace();
			}
			return super.equals(o);
		}

		@Override
		public int hashCode() {
			// Uses the id's hash when present, matching equals; without an id it falls back to the
			// identity hash.
			return subItemId != null ? subItemId.hashCode() : super.hashCode();
		}
	}
}
