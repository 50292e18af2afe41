package app.sytetec.fragments;

/**
 * User configuration screen (drawer "user_config_settings"). Placeholder until the account work brings the
 * full screen.
 */
public class UserConfigSettingFragment extends AbstractDodoFragment {
}
