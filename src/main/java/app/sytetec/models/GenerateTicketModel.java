/*
 * Holds support ticket fields in public members. Two constructors fill different subsets: one tied
 * to an order and its date, the other to a phone number and a vendor id.
 */
package app.sytetec.models;

public class GenerateTicketModel {

    public String access_token , issue_title , support_feedback_text , order_date , phone_no;
    public int order_id , support_id , vendor_id;

    /**
     * Leaves phone_no null and vendor_id 0.
     */
    public GenerateTicketModel(String access_token , int support_id ,int order_id ,String order_date , String issue_title  , String support_feedback_text) {

        this.access_token = access_token;
        this.order_date = order_date;
        this.order_id = order_id;
        this.support_id = support_id;
        this.issue_title = issue_title;
        this.support_feedback_text = support_feedback_text;
    }

    /**
     * Leaves order_date null and order_id 0. The two text arguments come before phone_no, and the
     * vendor id comes last.
     */
    public GenerateTicketModel(String access_token , int  support_id , String issue_title  , String support_feedback_text ,String phone_no ,int vendor_id) {

        this.access_token = access_token;
        this.support_id = support_id;
        this.phone_no=phone_no;
        this.vendor_id=vendor_id;
        this.issue_title = issue_title;
        this.support_feedback_text = support_feedback_text;
    }
}
