/*
 * Lets a user send a free-text support query, then returns them to SplashNewActivity. The prompt
 * shown above the input comes from the "message" intent extra when any extras exist, otherwise
 * from a string resource. A non-blank query is posted with the vendor id to
 * ApiEndpoint.SUPPORT_QUERY through ApiRequest. Every callback path dismisses the loading dialog,
 * and only onSuccess shows the server message and leaves the screen.
 */
package app.sytetec.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.sytetec.R;
import app.sytetec.apis.ApiCallback;
import app.sytetec.apis.ApiEndpoint;
import app.sytetec.apis.ApiRequest;
import app.sytetec.retrofit.model.CommonResponse;
import app.sytetec.utils.DialogUtils;

import java.util.HashMap;

import retrofit.RetrofitError;

public class ContactSupportActivity extends AbstractDodoActivity {

    private EditText edittextView;
    private Button submitBtn;
    private TextView textView;
    private Toolbar toolbar;
    /**
     * Stays 0 when the activity starts without extras or without a "vendor_id" key, since
     * Bundle.getInt defaults to 0.
     */
    private int vendorID;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_support);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar, "How can we help?");
        String support = getString(R.string.support_contact_msg);
        if(getIntent().getExtras()!=null){
            // When extras exist but hold no "message" key, this replaces the resource text with
            // null.
            support = getIntent().getExtras().getString("message");
            vendorID= getIntent().getExtras().getInt("vendor_id");
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edittextView = (EditText) findViewById(R.id.edittext_view);
        submitBtn = (Button) findViewById(R.id.buttonSubmit);
        textView = (TextView) findViewById(R.id.text_message);
        textView.setText(support);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The text is trimmed before the check, so input of only spaces counts as empty and
              // shows the toast instead of calling the API.
              if(!TextUtils.isEmpty(edittextView.getText().toString().trim())){
                  sendSupportQuery(edittextView.getText().toString().trim());
              }else{
                  Toast.makeText(ContactSupportActivity.this,"Please enter text",Toast.LENGTH_SHORT).show();
              }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back always opens SplashNewActivity and finishes this screen, rather than returning to
        // whatever started it.
        startActivity(new Intent(ContactSupportActivity.this, SplashNewActivity.class));
        finish();
    }

    private void sendSupportQuery(String query){
        HashMap<String, String> map = new HashMap<>();
        // Concatenating with "" turns the int into the form value, for example 0 becomes "0".
        map.put("vendor_id", "" + vendorID);
        map.put("support_query", "" + query);

        new ApiRequest<CommonResponse>(ContactSupportActivity.this).setShowLoader(true)
                .setCancelInApi(false).setPutAccessToken(false)
                .loadData(map, ApiEndpoint.SUPPORT_QUERY, new ApiCallback<CommonResponse>() {

                    // Each callback below dismisses the loading dialog, so the loader goes away
                    // however the request ends.
                    @Override
                    public boolean hasNetwork() {
                        DialogUtils.dismissLoadingDialog();
                        return false;
                    }

                    @Override
                    public boolean handleException(Exception exception) {
                        DialogUtils.dismissLoadingDialog();
                        return false;
                    }

                    @Override
                    public void onSuccess(CommonResponse content, String message, int responseCode) {
                        DialogUtils.dismissLoadingDialog();
                        // Concatenating with "" means a null message is shown as the text "null"
                        // rather than throwing.
                        Toast.makeText(ContactSupportActivity.this,""+message,Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(ContactSupportActivity.this,SplashNewActivity.class));
                        finish();
                    }

                    @Override
                    public boolean onFailure(CommonResponse content, String message, int responseCode) {
                        DialogUtils.dismissLoadingDialog();
                        return false;
                    }

                    @Override
                    public boolean handleRetrofitError(RetrofitError error) {
                        DialogUtils.dismissLoadingDialog();
                        return false;
                    }

                    @Override
                    public void hideLoading() {
                        DialogUtils.dismissLoadingDialog();
                    }
                });
    }
}
