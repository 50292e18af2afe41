package app.sytetec.retrofit.model;

/**
 * The "pickup" entry of the login data; the app only checks whether it is there
 * (pref_pickup_data_exist).
 */
public class Pickup {
}
