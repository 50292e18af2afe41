/*
 * Reuses every field and behaviour of CommonResponse unchanged, adding none of its own.
 */
package app.sytetec.retrofit.model;

public class AddGSTResponse extends CommonResponse {

}
