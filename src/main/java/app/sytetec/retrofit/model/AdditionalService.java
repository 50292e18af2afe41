/*
 * Models one additional service entry that Gson maps from JSON keys onto fields through the
 * SerializedName annotations. Each entry has either a display shape (title, text, delivery text
 * and two integer applicability flags) or a key and integer value pair, depending on which
 * constructor built it. Identity rests on the title alone, so list operations such as contains or
 * remove that use equals treat two entries with the same title as one.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdditionalService {

    /**
     * Boxed Integer, so it stays null when the JSON omits the key, and unboxing it then throws.
     */
    @SerializedName("is_applicable_on_delivery")
    @Expose
    private Integer isApplicableOnDelivery;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("delivery_text")
    @Expose
    private String deliveryText;
    @SerializedName("is_applicable_on_order")
    @Expose
    private Integer isApplicableOnOrder;

    @SerializedName("key")
    @Expose
    private String key;
    /**
     * Paired with key; the key and value constructor fills only this pair and leaves title null.
     */
    @SerializedName("value")
    @Expose
    private Integer value;

    public String getDeliveryText() {
        return deliveryText;
    }

    public void setDeliveryText(String deliveryText) {
        this.deliveryText = deliveryText;
    }

    public Integer getIsApplicableOnDelivery() {
        return isApplicableOnDelivery;
    }

    public void setIsApplicableOnDelivery(Integer isApplicableOnDelivery) {
        this.isApplicableOnDelivery = isApplicableOnDelivery;
    }

    public Integer getIsApplicableOnOrder() {
        return isApplicableOnOrder;
    }

    public void setIsApplicableOnOrder(Integer isApplicableOnOrder) {
        this.isApplicableOnOrder = isApplicableOnOrder;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getKey() {
        return key;
    }

    public void setkey(String key) {
        this.key = key;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    // Services are equal when their titles match; any failure counts as not equal
    @Override
    public boolean equals(Object obj) {
        try {
            if (((AdditionalService) obj).title.equals(getTitle()))
                return true;
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the title; a null title hashes to 0, so entries built
        // from a key and value all fall in one bucket.
        return title == null ? 0 : title.hashCode();
    }

    /**
     * Sets only key and value; the int argument is autoboxed into the Integer field.
     */
    public AdditionalService(String key, int val){
        this.key = key;
        value = val;
    }

    /**
     * A title-only instance is enough to look up a matching entry through equals, for example
     * list.indexOf(new AdditionalService("Loading")).
     */
    public AdditionalService(String title){
        this.title = title;
    }
}
