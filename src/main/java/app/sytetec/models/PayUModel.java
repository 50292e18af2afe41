package app.sytetec.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

/**
 * data, surl and furl stay null until set; Data is a non-static inner class.
 */
public class PayUModel {
	@a_2
    @c_2(a = "flag")
    public Integer flag;
    @a_2
    @c_2(a = "message")
    public String message;
	@a_2
	@c_2(a = "surl")
	public String surl;
	@a_2
    @c_2(a = "furl")
    public String furl;
	@a_2
    @c_2(a = "data")
    public Data data;


 public class Data
 {
	 @a_2
	    @c_2(a = "file_name")
	    public String fileName;
 }
 
}
