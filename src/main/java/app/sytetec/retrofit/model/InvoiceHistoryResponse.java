package app.sytetec.retrofit.model;

/**
 * Holds the type of a delivery order's task_details entries, which the app keeps but does not
 * read.
 */
public class InvoiceHistoryResponse {

    public static class TaskDetail {
    }
}
