/*
 * Single-method callback through which an error text is reported to the caller.
 */
package app.sytetec.utils;

public interface StringCallback {
	public void onError(String text);
}
