/*
 * Builds the wallet screen. On view creation it loads user data, binds the card views, shows the
 * optional banner and wires three click targets, each pushing a new screen onto the host
 * activity's fragment back stack and logging an analytics event. The cash and Paytm taps pick
 * between two destination screens using flags in AppSession.currentSession. refreshBalances writes
 * formatted balances, colours, the Paytm label and card visibility from that same session object,
 * first at the end of onCreateView and again on resume. The host must be a HomeActivity, because
 * it supplies the toolbar, user response and fragment manager.
 */
package app.sytetec.wallet;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.session.SessionManager;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.LayoutScaler;

/**
 * Wallet screen with a cash card and a Paytm card; tapping each opens its own screen. Balances are
 * read from AppSession.currentSession and redrawn on every resume.
 */
public class WalletFragment extends AbstractDodoFragment {

    RelativeLayout mainLayout;
    TextView cashBalanceValue, paytmBalanceLabel, paytmBalanceValue;
    RelativeLayout cashLayout, transactionsLayout, paytmLayout;
    TextView promotionText, jcBannerText;
    CardView jcCard, paytmCard;

    /**
     * Set in onCreateView; the click listeners and refreshBalances use it for the fragment
     * manager, resources and colours, so it must be set before they run.
     */
    private HomeActivity paymentActivity;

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
        // The fragment is shown again, for example when popping a screen added above it reverses
        // that transaction's hide, so the wallet label is put back as the toolbar title.
        if (!hidden) {
            paymentActivity.setToolbarTitle(DodoApplication.getInstance().walletLabel);
        }
    }


    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initFragment(container, savedInstanceState);
        setHasOptionsMenu(false);
        rootView = inflater.inflate(R.layout.fragment_wallet, container, false);

        // getActivity() is cast to HomeActivity; any other host throws ClassCastException here.
        paymentActivity = (HomeActivity) getActivity();

        // A failure to load user data is printed and ignored, so the screen still builds from
        // whatever the session already holds.
        try {
            SessionManager.loadUserData(paymentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        paymentActivity.setToolbarTitle(DodoApplication.getInstance().walletLabel);

        mainLayout = (RelativeLayout) rootView.findViewById(R.id.relative);

        jcCard = (CardView) rootView.findViewById(R.id.cardViewJC);
        paytmCard = (CardView) rootView.findViewById(R.id.cardViewPaytm);

        promotionText = (TextView) rootView.findViewById(R.id.textViewPromotion);

        cashLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutWallet);

        jcBannerText = (TextView) rootView.findViewById(R.id.textViewJCBanner);
        // The banner is shown only when the user response's banner text is non-empty; null or an
        // empty string hides it.
        if (!TextUtils.isEmpty(paymentActivity.getUserResponse().getData().getJcWalletBanner())) {
            jcBannerText.setText(paymentActivity.getUserResponse().getData().getJcWalletBanner());
            jcBannerText.setVisibility(View.VISIBLE);
        } else {
            jcBannerText.setVisibility(View.GONE);
        }

        cashBalanceValue = (TextView) rootView.findViewById(R.id.textViewJugnooCashBalanceValue);

        paytmLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutPaytm);
        paytmBalanceLabel = (TextView) rootView.findViewById(R.id.textViewPaytmBalance);
        paytmBalanceValue = (TextView) rootView.findViewById(R.id.textViewPaytmBalanceValue);

        // Here the card is only hidden; refreshBalances later sets it either way from the same
        // flag.
        if (AppSession.currentSession.getPaytmEnabled() == 0) {
            paytmCard.setVisibility(View.GONE);
        }

        transactionsLayout = (RelativeLayout) rootView.findViewById(R.id.relativeLayoutWalletTransactions);

        // The promotion text is always hidden on this screen.
        promotionText.setVisibility(View.GONE);

        cashLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cash recharge enabled (flag 1) the cash card opens PaytmRechargeFragment
                // with 0; any other value opens NeftRechargeFragment.
                if (AppSession.currentSession.getCashRechargeEnabled() == 1) {
                    // Each navigation adds the new screen to frame_content with a back-stack entry
                    // named after its class, then hides the fragment whose tag equals the topmost
                    // entry's name. That lookup runs before the commit, so it finds the current
                    // screen, and it needs at least one back-stack entry whose name matches a
                    // fragment tag, since getBackStackEntryAt(-1) throws on an empty stack. This
                    // branch uses commitAllowingStateLoss, which does not throw once the activity
                    // has saved its state.
                    paymentActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold,
                            R.anim.slide_in_left, R.anim.hold)
                            .add(R.id.frame_content, new PaytmRechargeFragment(0),
                                    PaytmRechargeFragment.class.getName())
                            .addToBackStack(PaytmRechargeFragment.class.getName())
                            .hide(paymentActivity.getSupportFragmentManager()
                                    .findFragmentByTag(paymentActivity.getSupportFragmentManager()
                                            .getBackStackEntryAt(paymentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commitAllowingStateLoss();
                } else {
                    // Same transaction shape, but committed with commit, which throws
                    // IllegalStateException if the activity state is already saved.
                    paymentActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold,
                            R.anim.slide_in_left, R.anim.hold)
                            .add(R.id.frame_content, new NeftRechargeFragment(),
                                    NeftRechargeFragment.class.getName())
                            .addToBackStack(NeftRechargeFragment.class.getName())
                            .hide(paymentActivity.getSupportFragmentManager()
                                    .findFragmentByTag(paymentActivity.getSupportFragmentManager()
                                            .getBackStackEntryAt(paymentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commit();
                }
                // Logged after either branch has pushed its screen.
                AnalyticsLogger.trackValues("Wallet Screen", "Acme Credit", "");
            }
        });

        paytmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Paytm card opens PaytmRechargeFragment with 1 only when dodoPaytmEnabled
                // equals AppSession.paytmEnabledStatus; otherwise it opens AddPaytmFragment.
                if (AppSession.currentSession.dodoPaytmEnabled == AppSession.paytmEnabledStatus) {
                    paymentActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold,
                            R.anim.slide_in_left, R.anim.hold)
                            .add(R.id.frame_content, new PaytmRechargeFragment(1),
                                    PaytmRechargeFragment.class.getName())
                            .addToBackStack(PaytmRechargeFragment.class.getName())
                            .hide(paymentActivity.getSupportFragmentManager()
                                    .findFragmentByTag(paymentActivity.getSupportFragmentManager()
                                            .getBackStackEntryAt(paymentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commit();
                } else {
                    paymentActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold,
                            R.anim.slide_in_left, R.anim.hold)
                            .add(R.id.frame_content, new AddPaytmFragment(),
                                    AddPaytmFragment.class.getName())
                            .addToBackStack(AddPaytmFragment.class.getName())
                            .hide(paymentActivity.getSupportFragmentManager()
                                    .findFragmentByTag(paymentActivity.getSupportFragmentManager()
                                            .getBackStackEntryAt(paymentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commit();
                }
                AnalyticsLogger.trackValues("Wallet Screen", "Paytm", "");

            }
        });

        transactionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transactions row opens WalletTransactionsFragment with no session check.
                paymentActivity.getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.hold,
                        R.anim.slide_in_left, R.anim.hold)
                        .add(R.id.frame_content, new WalletTransactionsFragment(),
                                WalletTransactionsFragment.class.getName())
                        .addToBackStack(WalletTransactionsFragment.class.getName())
                        .hide(paymentActivity.getSupportFragmentManager()
                                .findFragmentByTag(paymentActivity.getSupportFragmentManager()
                                        .getBackStackEntryAt(paymentActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName())).commit();

                AnalyticsLogger.trackValues("Wallet Screen", "wallet transactions", "");
            }
        });


        // Runs only after every view is bound, because refreshBalances writes to them directly.
        refreshBalances();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBalances();
    }

    /**
     * The whole body is inside one try, so an exception is printed and leaves the views as far as
     * they had been updated; a null currentSession changes nothing.
     */
    private void refreshBalances() {
        try {
            if (AppSession.currentSession != null) {

                // Cash goes through AppUtils.getMoneyFormat() before being put into the rupee
                // format string, while the Paytm balance is passed to String.format as is.
                cashBalanceValue.setText(String.format(getResources().getString(R.string.rupees_value_format_without_space),
                        AppUtils.getMoneyFormat().format(AppSession.currentSession.getCashBalance())));

                paytmBalanceValue.setText(String.format(paymentActivity.getResources().getString(R.string.rupees_value_format_without_space),
                        AppSession.currentSession.getPaytmBalance()));

                // Paytm status 1 shows the wallet label with the balance and its colour; any other
                // status switches to the add-wallet label and hides the balance.
                if (AppSession.currentSession.getPaytmStatus() == 1) {
                    showPaytmWallet();
                    paytmBalanceValue.setText(String.format(paymentActivity.getResources().getString(R.string.rupees_value_format_without_space),
                            AppSession.currentSession.getPaytmBalance()));
                    paytmBalanceValue.setTextColor(AppSession.currentSession.getPaytmBalanceColor(paymentActivity));
                } else {
                    showAddPaytmWallet();
                }

                // Spans are built from the final text of both views and set last, since a later
                // setText with a plain string would drop them. Each span shrinks only the first
                // character to 80% size; an empty text would make setSpan throw, which the outer
                // catch absorbs.
                SpannableString ss1 = new SpannableString(cashBalanceValue.getText());
                ss1.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                SpannableString ss2 = new SpannableString(paytmBalanceValue.getText());
                ss2.setSpan(new RelativeSizeSpan(0.8f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                cashBalanceValue.setText(ss1);
                paytmBalanceValue.setText(ss2);

                // Colours are set after the spans for both balances, so the Paytm colour is
                // applied whatever the Paytm status.
                cashBalanceValue.setTextColor(AppSession.currentSession.getCashBalanceColor(paymentActivity));
                paytmBalanceValue.setTextColor(AppSession.currentSession.getPaytmBalanceColor(paymentActivity));

                // Unlike onCreateView, this also makes the card visible again when the flag is
                // non-zero, so a session change shows up on the next resume.
                if (AppSession.currentSession.getPaytmEnabled() == 0) {
                    paytmCard.setVisibility(View.GONE);
                } else {
                    paytmCard.setVisibility(View.VISIBLE);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPaytmWallet() {
        paytmBalanceLabel.setText(getResources().getString(R.string.nl_paytm_wallet));
        paytmBalanceValue.setVisibility(View.VISIBLE);
    }

    private void showAddPaytmWallet() {
        paytmBalanceLabel.setText(getResources().getString(R.string.nl_add_paytm_wallet));
        paytmBalanceValue.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The root layout is passed to LayoutScaler.release before the fragment goes away; the
        // following System.gc() is only a request the runtime may ignore.
        LayoutScaler.release(mainLayout);
        System.gc();
    }


}
