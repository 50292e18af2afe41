/*
 * Holds no fields, so parsing a reply into it keeps nothing from that reply.
 */
package app.sytetec.circle.models;

/**
 * Answer to /api/delivery/createDispatch.
 */
public class CreateDispatchData {

    public static class CreateDispatchResponse {
    }
}
