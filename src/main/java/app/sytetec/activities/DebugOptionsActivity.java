/*
 * Hosts DebugFragment inside the content frame and exposes the application's Otto Bus. The
 * activity registers itself on the bus in onStart and unregisters in onStop, so it receives bus
 * events only while started.
 */
package app.sytetec.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.fragments.DebugFragment;

import com.squareup.otto.Bus;

public class DebugOptionsActivity extends AbstractDodoActivity implements View.OnClickListener {
    private static final String TAG = "DebugOptionsActivity";
    /**
     * Taken from DodoApplication in onCreate, before onStart registers on it, so it is set by the
     * time register runs.
     */
    Bus bus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_home);
        bus = ((DodoApplication) getApplication()).getBus();
        showDebugFragment();
    }

    void showDebugFragment() {
        Bundle baseArgs = new Bundle();
        // The fragment is created with an empty argument bundle and added under the tag "sign_up".
        showFragment(R.id.frame_content,
                (AbstractDodoFragment) Fragment.instantiate(this, DebugFragment.class.getName(), baseArgs),
                "sign_up", false,
                null);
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
    public void onClick(View v) {

    }


    public Bus getBus() {
        return bus;
    }

    @Override
    protected void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The debug screen is this activity's only fragment: popping it would leave an empty screen.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
