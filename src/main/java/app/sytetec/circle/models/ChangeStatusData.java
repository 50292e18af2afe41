package app.sytetec.circle.models;

/**
 * Answer to the order and delivery status changes.
 */
public class ChangeStatusData {

    public static class ChangeStatusResponse {
    }
}
