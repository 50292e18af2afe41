/*
 * Pairs an access token with a list of UserConfigModel attributes; the constructor replaces the
 * initial empty list with the one it is given.
 */
package app.sytetec.models;

import java.util.ArrayList;

public class UpdateUserConfigModel {
	
	public  String access_token;
	public ArrayList<UserConfigModel> attributes=new ArrayList<UserConfigModel>();
	
	public UpdateUserConfigModel(String access_token,
			ArrayList<UserConfigModel> attributes) {
		super();
		this.access_token = access_token;
		this.attributes = attributes;
	}
	
	

}
