package app.sytetec.fragments;

/**
 * Business tools screen (drawer "business_tool"). Placeholder until the account work brings the full screen.
 */
public class BusinessToolFragment extends AbstractDodoFragment {
}
