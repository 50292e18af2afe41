/*
 * Pairs a vendor attribute id with its status from JSON, and treats two objects as equal whenever
 * their ids match, whatever their status.
 */
package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VendorAttributes {
    @SerializedName("attribute_id")
    @Expose
    public int attributeId;
    @SerializedName("status")
    @Expose
    public int attributeStatus;

    @Override
    public boolean equals(Object obj) {
        try {
            int otherAttributeId = ((VendorAttributes) obj).attributeId;
            int ownAttributeId = this.attributeId;
            return otherAttributeId == ownAttributeId;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the id itself, which stays consistent with equals because both ignore status.
     */
    @Override
    public int hashCode() {
        return attributeId;
    }

}
