package app.sytetec.retrofit.model;

/**
 * Answer of the driver availability calls; only the outcome fields are read.
 */
public class ForceAssignDriverResponse extends CommonResponse {
}
