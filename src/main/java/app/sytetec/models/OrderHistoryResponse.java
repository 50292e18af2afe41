/*
 * Holds one order-history row. All seven values are kept as strings and set together by the
 * constructor, and there are no JSON annotations.
 */
package app.sytetec.models;

public class OrderHistoryResponse {

    public String orderId;
    public String time;
    public String date;
    public String name;
    public String status;
    public String deliveries;
    public String call;

    public OrderHistoryResponse(String orderId, String time, String date, String name, String status, String deliveries, String call) {
        this.orderId = orderId;
        this.time = time;
        this.date = date;
        this.name = name;
        this.status = status;
        this.deliveries = deliveries;
        this.call = call;
    }

}
