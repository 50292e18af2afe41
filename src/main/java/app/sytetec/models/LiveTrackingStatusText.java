package app.sytetec.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

/**
 * Five status texts under the keys "1" to "5"; each is null until set.
 */
public class LiveTrackingStatusText {
	
	@a_2
	@c_2(a = "1")
	public String _1;
    @a_2
    @c_2(a = "2")
    public String _2;
    @a_2
    @c_2(a = "3")
    public String _3;
    @a_2
    @c_2(a = "4")
    public String _4;
    @a_2
    @c_2(a = "5")
    public String _5;

}
