/*
 * Gson-mapped response holding a list of category records from category_info. Each record has ids,
 * a name, an image string, a priority, an enabled flag and a local isSelected flag. Getters return
 * the parsed values unchanged, and null for keys that are absent.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FreshFilterModel extends CommonResponse{

	/**
	 * Null rather than an empty list when category_info is missing from the response.
	 */
	@SerializedName("category_info")
	@Expose
	private List<CategoryInfo> categoryInfo = null;

	public List<CategoryInfo> getCategoryInfo() {
		return categoryInfo;
	}

	public void setCategoryInfo(List<CategoryInfo> categoryInfo) {
		this.categoryInfo = categoryInfo;
	}

	/**
	 * Each entry carries its parent's superCategoryId and superCategoryName, both read from the
	 * same JSON object as the category itself.
	 */
	public class CategoryInfo {

		@SerializedName("category_id")
		@Expose
		private Integer categoryId;
		@SerializedName("super_category_id")
		@Expose
		private Integer superCategoryId;
		@SerializedName("store_id")
		@Expose
		private Integer storeId;
		@SerializedName("category_name")
		@Expose
		private String categoryName;
		@SerializedName("category_image")
		@Expose
		private String categoryImage;
		@SerializedName("priority_id")
		@Expose
		private Integer priorityId;
		/**
		 * An Integer flag, not a boolean; it is null when the key is missing, so unboxing it can
		 * throw.
		 */
		@SerializedName("is_enabled")
		@Expose
		private Integer isEnabled;
		@SerializedName("super_category_name")
		@Expose
		private String superCategoryName;

		public String getSuperCategoryName() {
			return superCategoryName;
		}

		public void setSuperCategoryName(String superCategoryName) {
			this.superCategoryName = superCategoryName;
		}

		public Integer getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(Integer categoryId) {
			this.categoryId = categoryId;
		}

		public Integer getSuperCategoryId() {
			return superCategoryId;
		}

		public void setSuperCategoryId(Integer superCategoryId) {
			this.superCategoryId = superCategoryId;
		}

		public Integer getStoreId() {
			return storeId;
		}

		public void setStoreId(Integer storeId) {
			this.storeId = storeId;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public String getCategoryImage() {
			return categoryImage;
		}

		public void setCategoryImage(String categoryImage) {
			this.categoryImage = categoryImage;
		}

		public Integer getPriorityId() {
			return priorityId;
		}

		public void setPriorityId(Integer priorityId) {
			this.priorityId = priorityId;
		}

		public Integer getIsEnabled() {
			return isEnabled;
		}

		public void setIsEnabled(Integer isEnabled) {
			this.isEnabled = isEnabled;
		}

		public boolean isSelected = false;

	}
}
