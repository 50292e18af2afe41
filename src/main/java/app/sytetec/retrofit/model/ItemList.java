package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Menu item. Its identity for equals is restaurant_item_id alone; every other field is ignored
 * when comparing.
 */
public class ItemList {
    /**
     * Builds an item holding only the id, with all other fields null. Because equals looks only at
     * the id, this is enough to find a matching item in a list.
     */
    public ItemList(Integer restaurantItemId) {
        this.restaurantItemId = restaurantItemId;
    }

    @Expose
    @SerializedName(value = "restaurant_item_id")
    private Integer restaurantItemId;
    @Expose
    @SerializedName(value = "restaurant_category_id")
    private Integer restaurantCategoryId;
    @Expose
    @SerializedName(value = "item_name")
    private String itemName;
    @Expose
    @SerializedName(value = "item_details")
    private String itemDetails;
    @Expose
    @SerializedName(value = "category_name")
    private String categoryName;
    @Expose
    @SerializedName(value = "sub_category_name")
    private String subCategoryName;
    @Expose
    @SerializedName(value = "price")
    private Double price;
    @Expose
    @SerializedName(value = "is_veg")
    private Integer isVeg;
    @Expose
    @SerializedName(value = "is_active")
    private Integer isActive;
    /**
     * Starts at 0 for objects built through the constructor. setIsSelected also turns null into 0,
     * but a value read from JSON is stored as sent.
     */
    @Expose
    @SerializedName(value = "is_selected")
    private Integer isSelected = 0;

    public Integer getRestaurantItemId() {
        return restaurantItemId;
    }

    public void setRestaurantItemId(Integer restaurantItemId) {
        this.restaurantItemId = restaurantItemId;
    }

    public Integer getRestaurantCategoryId() {
        return restaurantCategoryId;
    }

    public void setRestaurantCategoryId(Integer restaurantCategoryId) {
        this.restaurantCategoryId = restaurantCategoryId;
    }

    /**
     * @return The itemName
     */
    public String getItemName() {
        return itemName;
    }

    /**
     * @param itemName The item_name
     */
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    /**
     * @return The itemDetails
     */
    public String getItemDetails() {
        return itemDetails;
    }

    /**
     * @param itemDetails The item_details
     */
    public void setItemDetails(String itemDetails) {
        this.itemDetails = itemDetails;
    }

    /**
     * @return The categoryName
     */
    public String getCategoryName() {
        return categoryName;
    }

    /**
     * @param categoryName The category_name
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    /**
     * @return The price
     */
    public Double getPrice() {
        return price;
    }

    /**
     * @param price The price
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    /**
     * @return The isVeg
     */
    public Integer getIsVeg() {
        return isVeg;
    }

    /**
     * @param isVeg The is_veg
     */
    public void setIsVeg(Integer isVeg) {
        this.isVeg = isVeg;
    }

    /**
     * @return The isActive
     */
    public Integer getIsActive() {
        return isActive;
    }

    /**
     * @param isActive The is_active
     */
    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public Integer getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(Integer selected) {
        isSelected = selected == null ? 0 : selected;
    }

    /**
     * True for the item itself, or when the other item's restaurant id equals this one's. A null
     * argument, a non-ItemList argument or a null id on the other item throws inside the try. The
     * stack trace is printed and the result is false. So an item whose id is null never equals
     * another item with a null id.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        try {
            if (((ItemList) obj).getRestaurantItemId().equals(getRestaurantItemId())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public int hashCode() {
        return restaurantItemId == null ? 0 : restaurantItemId.hashCode();
    }
}
