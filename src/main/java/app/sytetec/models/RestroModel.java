package app.sytetec.models;

/**
 * A row of the restaurant profile's info and payment lists (UserConfigAdapter); the screen reads
 * none of its values yet.
 */
public class RestroModel {
}
