/*
 * Wraps one string key, and that key alone decides equality and hashing.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class additional_service {

@SerializedName(value="key")
@Expose
public String key;

public additional_service(String key) {
super();
this.key = key;
}


@Override
public boolean equals(Object o) {
try {
additional_service add=(additional_service)o;
// An argument that is not an additional_service, or that has a null key, throws here and the catch
// returns false.
if(add.key.equals(key)){
return true;
}else{
return false;
}
} catch (Exception e) {
return false;
}


}

@Override
public int hashCode() {
return key == null ? 0 : key.hashCode();
}



}
