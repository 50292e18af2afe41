package app.sytetec.fragments;

/**
 * Rate card screen (drawer "rate_card"). Placeholder until the account work brings the full screen.
 */
public class RateFragment extends AbstractDodoFragment {
}
