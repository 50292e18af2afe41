package app.sytetec.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of insert_contacts, delete_contacts and get_contacts: the vendor's saved contacts after
 * the change (success is status SUCCESS_COMPLETE).
 */
public class AddressExecuteResponse extends CommonResponse {

    @SerializedName("saved_contacts")
    @Expose
    private List<SavedContact> savedContacts = new ArrayList<>();

    public List<SavedContact> getSavedContacts() {
        return savedContacts;
    }
}
