/*
 * Mirrors a transaction history response for Gson: a status and a message plus a list of Datum
 * records, one per transaction, each with an amount, ids, type codes and timestamps.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TransactionHistory {

@SerializedName(value="data")
@Expose
public List<Datum> data = new ArrayList<Datum>();
    @SerializedName(value="message")
    @Expose
public String message;
    @SerializedName(value="status")
    @Expose
public Integer status;


public class Datum {

    @SerializedName(value="amount")
    @Expose
    public Double amount;
    /**
     * created_at and updated_at are kept as the raw strings sent, and no date parsing happens
     * here.
     */
    @SerializedName(value="created_at")
    @Expose
    public String createdAt;
    @SerializedName(value="id")
    @Expose
    public Integer id;
    @SerializedName(value="order_id")
    @Expose
    public Integer orderId;
    @SerializedName(value="status")
    @Expose
    public Integer status;
    /**
     * The type is held twice, as text in transaction_type and as a number in transaction_type_int.
     */
    @SerializedName(value="transaction_type")
    @Expose
    public String transactionType;
    @SerializedName(value="transaction_type_int")
    @Expose
    public Integer transactionTypeInt;
    @SerializedName(value="type")
    @Expose
    public Integer type;
    @SerializedName(value="updated_at")
    @Expose
    public String updatedAt;

}
}
