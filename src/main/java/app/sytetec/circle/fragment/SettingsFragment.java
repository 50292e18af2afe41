/*
 * Shows the stored receipt size and printer connection type as two radio groups and writes each
 * new choice back to SessionStore. onCreateView sets the toolbar title and checks the buttons that
 * match the stored strings. Only then does it attach the change listeners, so restoring the saved
 * state does not write it back.
 */
package app.sytetec.circle.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.utils.DefaultLocation;

public class SettingsFragment extends AbstractDodoFragment {

    private HomeActivity homeActivity;

    private View rootView;

    private RadioButton rb2inch;
    private RadioButton rb3inch;
    private RadioButton rbUSB;
    private RadioButton rbBluetooth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.circle_fragment_settings, container, false);

        // The host must be a HomeActivity; the cast fails for any other activity.
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().settingsTabLabel);
        rb2inch = (RadioButton) rootView.findViewById(R.id.rb2inch);
        rb3inch = (RadioButton) rootView.findViewById(R.id.rb3inch);

        rbUSB = (RadioButton) rootView.findViewById(R.id.rbUSB);
        rbBluetooth = (RadioButton) rootView.findViewById(R.id.rbBluetooth);

        RadioGroup rgReceiptSize = (RadioGroup)rootView.findViewById(R.id.receipt_radio_group);
        RadioGroup rgConnectionType = (RadioGroup) rootView.findViewById(R.id.connection_radio_group);

        // Stored values are compared with the enum constants' toString output, which is also what
        // the listeners save. A stored string that matches neither constant leaves both buttons
        // unchecked.
        String printerDefaultSize = SessionStore.getReceiptSize();
        if (printerDefaultSize.equals(DefaultLocation.PrinterSize.TWO_INCH.toString())) {
            rb2inch.setChecked(true);
        } else if (printerDefaultSize.equals(DefaultLocation.PrinterSize.THREE_INCH.toString())) {
            rb3inch.setChecked(true);
        }

        // Same rule for the connection type: USB and BLUETOOTH each check their own button, and
        // any other value checks none.
        String connectionType = SessionStore.getPrinterConnectionType();
        if (connectionType.equals(DefaultLocation.ConnectionType.USB.toString())){
            rbUSB.setChecked(true);
        }
        else if (connectionType.equals(DefaultLocation.ConnectionType.BLUETOOTH.toString())){
            rbBluetooth.setChecked(true);
        }

        // Registered after the setChecked calls above; if it were attached earlier, restoring the
        // state would fire it and rewrite the same value.
        rgReceiptSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the two known button ids are handled; any other id writes nothing.
                switch (checkedId) {
                    case R.id.rb2inch:
                        SessionStore.setReceiptSize(DefaultLocation.PrinterSize.TWO_INCH.toString());
                        break;
                    case R.id.rb3inch:
                        SessionStore.setReceiptSize(DefaultLocation.PrinterSize.THREE_INCH.toString());
                        break;
                }
            }
        });

        // Saves the connection type as soon as a button is picked, with no separate save step.
        rgConnectionType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rbUSB:
                        SessionStore.setPrinterConnectionType(DefaultLocation.ConnectionType.USB.toString());
                        break;
                    case R.id.rbBluetooth:
                        SessionStore.setPrinterConnectionType(DefaultLocation.ConnectionType.BLUETOOTH.toString());
                        break;
                }
            }
        });

        return rootView;
    }

}
