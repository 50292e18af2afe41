package app.sytetec.retrofit.model;

/**
 * Answer of fetch_estimated_fare; its caller reads the raw body.
 */
public class FareEstimateResponse extends CommonResponse {
}
