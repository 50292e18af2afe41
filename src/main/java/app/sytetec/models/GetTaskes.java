package app.sytetec.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * startIndex is boxed and stays null until set. requiredTypes starts empty rather than null.
 */
public class GetTaskes {
	@c_2(a = "access_token")
	@a_2
	public String accessToken;
	@c_2(a = "start_index")
	@a_2
	public Integer startIndex;
	@c_2(a = "required_types")
	@a_2
	public List<Integer> requiredTypes = new ArrayList<Integer>();
}
