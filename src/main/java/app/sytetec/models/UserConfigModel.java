/*
 * Holds one user configuration attribute: its id, a status and a display name, with equality and
 * hashing based on the id alone.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserConfigModel {
	
	@SerializedName(value="attribute_id")
	@Expose
    public  int attribute_id;
	@SerializedName(value="status")
	@Expose
	public int status;
	
	/**
	 * Has none of the Gson annotations that the two fields above carry.
	 */
	public String attributeName;
	
	public UserConfigModel(int attribute_id) {
		super();
		this.attribute_id = attribute_id;
	}

	public UserConfigModel(int attribute_id, int status,String attributeName) {
		super();
		this.attribute_id = attribute_id;
		this.status = status;
		this.attributeName = attributeName;
	}

	

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		// Compares only attribute_id, so two models with id 5 but a different status or name are
		// equal. A null argument, or one that is not a UserConfigModel, throws inside the try and
		// returns false.
		try {
			UserConfigModel userConfigModel=(UserConfigModel)obj;
			if(userConfigModel.attribute_id==attribute_id){
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	

	}

	@Override
	public int hashCode() {
		return attribute_id;
	}

}
