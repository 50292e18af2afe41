/*
 * Maps a response with a flag, a message and order data split into three groups. Each group holds
 * a list of Datum entries and a total count. The three group classes have the same shape and
 * differ only in which numbered key of order_data they bind to.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GetTasksOrderModel {

@Expose
@SerializedName("flag")
public Integer flag;
@Expose
@SerializedName("message")
public String message;
@Expose
@SerializedName("order_data")
public OrderData orderData;


/**
 * Gson fills each field from the JSON key with that digit, so the group under key 2 ends up in
 * completedOrder.
 */
public class OrderData {

    @Expose
    @SerializedName("1")
    public OnGoingOrders onGoingOrders;
    @Expose
    @SerializedName("2")
    public CompletedOrder completedOrder;
    @Expose
    @SerializedName("3")
    public UpComingOrder upComingOrder;

}

public class OnGoingOrders {

    @Expose
    @SerializedName("orders")
    public List<Datum> data = new ArrayList<Datum>();
    @Expose
    @SerializedName("total_count")
    public Integer totalCount;

}

public class CompletedOrder {

    @Expose
    @SerializedName("orders")
    public List<Datum> data = new ArrayList<Datum>();
    @Expose
    @SerializedName("total_count")
    public Integer totalCount;

}

public class UpComingOrder {

    @Expose
    @SerializedName("orders")
    public List<Datum> data = new ArrayList<Datum>();
    @Expose
    @SerializedName("total_count")
    public Integer totalCount;

}

}
