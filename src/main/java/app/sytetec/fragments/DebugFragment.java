/*
 * Lets a user pick which server URL the app talks to: one of three presets from AppConfig, or a
 * custom address typed in. The starting choice is the value stored under "serverSelected", or the
 * default if none is stored. Each row tap changes serverUrl and repaints the rows with
 * showSelectedServer. Save writes the choice back under that key, calls applyServerSelection on
 * the application and leaves the screen, so nothing is stored until Save is pressed.
 */
package app.sytetec.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.DebugOptionsActivity;
import app.sytetec.config.AppConfig;
import app.sytetec.utils.AppLogger;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.PreferenceHelper;

import com.squareup.otto.Bus;

import java.util.ArrayList;

public class DebugFragment extends AbstractDodoFragment implements OnClickListener {

    private static final String TAG = "DebugFragment";

    DebugOptionsActivity debugOptionsActivity;
    RelativeLayout layoutLive8024, layoutTest8023, layoutTest8025, layoutCustom;
    ImageView imageLive8024, imageTest8023, imageTest8025, imageCustom;
    EditText editTextCustom;
    Bus bus;
    Button buttonSave;
    boolean customSelected = false;
    /**
     * Holds the row currently chosen. It is overwritten from preferences in onCreateView before
     * the first repaint, then changed by row taps.
     */
    String serverUrl = AppConfig.getDefaultServerUrl();
    ArrayList<AppSession> serverList = new ArrayList<AppSession>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initFragment(container, savedInstanceState);

        // Keeps this fragment from adding items to the options menu.
        setHasOptionsMenu(false);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_debug, container, false);

        debugOptionsActivity = (DebugOptionsActivity) getActivity();
        bus = debugOptionsActivity.getBus();

        // Debug options
        layoutLive8024 = (RelativeLayout) view.findViewById(R.id.relativeLayoutLive8024);
        layoutTest8023 = (RelativeLayout) view.findViewById(R.id.relativeLayoutTest8023);
        layoutTest8025 = (RelativeLayout) view.findViewById(R.id.relativeLayoutTest8025);
        layoutCustom = (RelativeLayout) view.findViewById(R.id.relativeLayoutCustom);

        layoutLive8024.setOnClickListener(this);
        layoutTest8023.setOnClickListener(this);
        layoutTest8025.setOnClickListener(this);
        layoutCustom.setOnClickListener(this);

        imageLive8024 = (ImageView) view.findViewById(R.id.imageViewLive8024);
        imageTest8023 = (ImageView) view.findViewById(R.id.imageViewTest8023);
        imageTest8025 = (ImageView) view.findViewById(R.id.imageViewTest8025);
        imageCustom = (ImageView) view.findViewById(R.id.imageViewCustom);

        editTextCustom = (EditText) view.findViewById(R.id.editTextCustom);

        buttonSave = (Button) view.findViewById(R.id.buttonSave);
        buttonSave.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A preset URL, compared without regard to case, is saved as it is. Any other
                // value is read again from the text box at save time, so edits made after tapping
                // the custom row are what get stored.
                if (serverUrl.equalsIgnoreCase(AppConfig.getLiveServerUrl()) || serverUrl
                        .equalsIgnoreCase(AppConfig.getDevServerUrl()) || serverUrl
                        .equalsIgnoreCase(AppConfig.getDev1ServerUrl())) {
                    PreferenceHelper.getInstance(debugOptionsActivity).putString("serverSelected", serverUrl);
                    DodoApplication.getInstance().applyServerSelection();
                    debugOptionsActivity.onBackPressed();
                } else {
                    String customUrl = editTextCustom.getText().toString().trim();
                    // Save needs at least 8 characters after trimming: a 3-character entry gets
                    // the error, while an 8-character one is accepted.
                    if (!"".equalsIgnoreCase(customUrl) && customUrl.length() >= 8) {
                        serverUrl = customUrl;
                        PreferenceHelper.getInstance(debugOptionsActivity).putString("serverSelected", serverUrl);
                        DodoApplication.getInstance().applyServerSelection();
                        debugOptionsActivity.onBackPressed();
                    } else {
                        editTextCustom.requestFocus();
                        editTextCustom.setError("Please enter something");
                    }
                }
            }
        });

        // If nothing was saved before, the default URL is used, and whichever row it matches is
        // highlighted.
        serverUrl = PreferenceHelper.getInstance(debugOptionsActivity).getString("serverSelected", AppConfig.getDefaultServerUrl());
        AppLogger.logDebug("url", "url* = " + serverUrl);

        showSelectedServer(serverUrl);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        bus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        bus.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The back stack is popped for any item, before the switch; only home is reported as
        // handled.
        getActivity().getSupportFragmentManager().popBackStack();
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.home, menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayoutLive8024:
                serverUrl = AppConfig.getLiveServerUrl();
                showSelectedServer(serverUrl);
                break;

            case R.id.relativeLayoutTest8023:
                serverUrl = AppConfig.getDevServerUrl();
                showSelectedServer(serverUrl);
                break;

            case R.id.relativeLayoutTest8025:
                serverUrl = AppConfig.getDev1ServerUrl();
                showSelectedServer(serverUrl);
                break;

            case R.id.relativeLayoutCustom:

                String customUrl = editTextCustom.getText().toString().trim();
                // Tapping the custom row only needs non-empty text; the 8-character minimum is
                // checked on Save.
                if ("".equalsIgnoreCase(customUrl)) {
                    editTextCustom.requestFocus();
                    editTextCustom.setError("Please enter something");
                } else {
                    serverUrl = customUrl;
                    showSelectedServer(serverUrl);
                }
                break;
        }
    }

    /**
     * Highlights exactly one row with a white background and a checked box, and clears the other
     * three. The URL is matched case-insensitively against the three presets in order, and any
     * other value is treated as custom.
     */
    public void showSelectedServer(String url) {

        if (url.equalsIgnoreCase(AppConfig.getLiveServerUrl())) {

            layoutLive8024.setBackgroundColor(Color.WHITE);
            layoutTest8023.setBackgroundColor(Color.TRANSPARENT);
            layoutTest8025.setBackgroundColor(Color.TRANSPARENT);
            layoutCustom.setBackgroundColor(Color.TRANSPARENT);
            imageLive8024.setImageResource(R.drawable.check_box_checked);
            imageTest8023.setImageResource(R.drawable.check_box_unchecked);
            imageTest8025.setImageResource(R.drawable.check_box_unchecked);
            imageCustom.setImageResource(R.drawable.check_box_unchecked);


        } else if (url.equalsIgnoreCase(AppConfig.getDevServerUrl())) {
            layoutLive8024.setBackgroundColor(Color.TRANSPARENT);
            layoutTest8023.setBackgroundColor(Color.WHITE);
            layoutTest8025.setBackgroundColor(Color.TRANSPARENT);
            layoutCustom.setBackgroundColor(Color.TRANSPARENT);
            imageLive8024.setImageResource(R.drawable.check_box_unchecked);
            imageTest8023.setImageResource(R.drawable.check_box_checked);
            imageTest8025.setImageResource(R.drawable.check_box_unchecked);
            imageCustom.setImageResource(R.drawable.check_box_unchecked);

        } else if (url.equalsIgnoreCase(AppConfig.getDev1ServerUrl())) {
            layoutLive8024.setBackgroundColor(Color.TRANSPARENT);
            layoutTest8023.setBackgroundColor(Color.TRANSPARENT);
            layoutTest8025.setBackgroundColor(Color.WHITE);
            layoutCustom.setBackgroundColor(Color.TRANSPARENT);
            imageLive8024.setImageResource(R.drawable.check_box_unchecked);
            imageTest8023.setImageResource(R.drawable.check_box_unchecked);
            imageTest8025.setImageResource(R.drawable.check_box_checked);
            imageCustom.setImageResource(R.drawable.check_box_unchecked);
        } else {

            layoutLive8024.setBackgroundColor(Color.TRANSPARENT);
            layoutTest8023.setBackgroundColor(Color.TRANSPARENT);
            layoutTest8025.setBackgroundColor(Color.TRANSPARENT);
            layoutCustom.setBackgroundColor(Color.WHITE);
            imageLive8024.setImageResource(R.drawable.check_box_unchecked);
            imageTest8023.setImageResource(R.drawable.check_box_unchecked);
            imageTest8025.setImageResource(R.drawable.check_box_unchecked);
            imageCustom.setImageResource(R.drawable.check_box_checked);
            // A custom URL is copied into the text box, and the cursor is moved to its end so the
            // user can keep typing.
            editTextCustom.setText(url);

            editTextCustom.setSelection(editTextCustom.getText().toString().length());
        }

    }
}
