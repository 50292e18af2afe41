/*
 * Shows a feedback screen for one order. The order id and amount come from the fragment arguments,
 * and bindViews writes them into the layout. Of the click targets wired there, only the invoice
 * link has an action: it asks the host HomeActivity's order manager to load orders for this order
 * id.
 */
package app.sytetec.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;

public class FeedbackFragment extends AbstractDodoFragment implements View.OnClickListener {

    private int  orderId, amount;
    private View rootView;
    private Button submit;
    private TextView businessName, orderIdtxtView, amountTxtView, viewInvoice;
    private ImageView likeBtn, dislikeBtn;
    private EditText additionalText;
    private HomeActivity homeActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, both values stay 0, which bindViews then shows as "0".
        if (getArguments() != null) {
            orderId = getArguments().getInt("order_id");
            amount = getArguments().getInt("amount");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        // The host must be a HomeActivity, because the invoice link uses its order manager.
        homeActivity = (HomeActivity) getActivity();
        bindViews(rootView);
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the views in the inflated layout. Like, dislike, submit and the invoice link get a
     * click listener here.
     */
    private void bindViews(View view) {
        businessName = (TextView) view.findViewById(R.id.business_name);
        orderIdtxtView = (TextView) view.findViewById(R.id.order_id);
        amountTxtView = (TextView) view.findViewById(R.id.amount);
        // orderId and amount were set in onCreate, which runs before onCreateView, so they are
        // ready here.
        orderIdtxtView.setText(String.valueOf(orderId));
        amountTxtView.setText(String.valueOf(amount));
        viewInvoice = (TextView) view.findViewById(R.id.view_invoice);
        additionalText = (EditText) view.findViewById(R.id.addition_comments);
        likeBtn = (ImageView) view.findViewById(R.id.like_img);
        dislikeBtn = (ImageView) view.findViewById(R.id.dislike_img);
        submit = (Button) view.findViewById(R.id.submit_button);
        likeBtn.setOnClickListener(this);
        dislikeBtn.setOnClickListener(this);
        submit.setOnClickListener(this);
        viewInvoice.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_img:
                break;
            case R.id.dislike_img:
                break;
            case R.id.disable_btn:
                break;
            case R.id.view_invoice:
                // Uses the order id read from the arguments in onCreate.
                homeActivity.getOrderManager().loadOrders(5, orderId, -1);
                break;
            default:
                break;
        }
    }
}
