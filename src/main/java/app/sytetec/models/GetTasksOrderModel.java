package app.sytetec.models;

import com.google.gson.a.a_2;
import com.google.gson.a.c_2;

import java.util.ArrayList;
import java.util.List;

/**
 * The nested classes are non-static, so each instance needs an enclosing instance of its outer
 * class.
 */
public class GetTasksOrderModel {

@a_2
@c_2(a = "flag")
public Integer flag;
@a_2
@c_2(a = "message")
public String message;
@a_2
@c_2(a = "order_data")
public OrderData orderData;


/**
 * The three order groups carry the keys "1", "2" and "3"; any group can be null when unset.
 */
public class OrderData {

    @a_2
    @c_2(a = "1")
    public OnGoingOrders onGoingOrders;
    @a_2
    @c_2(a = "2")
    public CompletedOrder completedOrder;
    @a_2
    @c_2(a = "3")
    public UpComingOrder upComingOrder;

}

/**
 * OnGoingOrders, CompletedOrder and UpComingOrder have identical shapes. Each list starts empty,
 * while totalCount stays null until set.
 */
public class OnGoingOrders {

    @a_2
    @c_2(a = "orders")
    public List<Datum> data = new ArrayList<Datum>();
    @a_2
    @c_2(a = "total_count")
    public Integer totalCount;

}

public class CompletedOrder {

    @a_2
    @c_2(a = "orders")
    public List<Datum> data = new ArrayList<Datum>();
    @a_2
    @c_2(a = "total_count")
    public Integer totalCount;

}

public class UpComingOrder {

    @a_2
    @c_2(a = "orders")
    public List<Datum> data = new ArrayList<Datum>();
    @a_2
    @c_2(a = "total_count")
    public Integer totalCount;

}

}
