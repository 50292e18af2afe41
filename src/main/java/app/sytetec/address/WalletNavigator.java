/*
 * Opens wallet screens in the home activity's frame_content according to a WalletPage ordinal
 * stored in walletType, and refreshes them after a recharge. navigate and the openWalletPage
 * overloads store walletType with payload, amount or payloadFlag in public fields.
 * navigateToCurrent then shows the wallet page or adds a recharge page on top of the current one,
 * and resets AppSession.walletInfo to INIT. onRechargeSuccess asks a lazily built balance API for
 * the balance; on success, refreshFragment re-runs the named page and the wallet page. Fragments
 * are found by tag, so the tags used when adding must match the ones used when refreshing.
 */
package app.sytetec.address;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.PaytmBalanceApi;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.fragments.MenusDetailsFragment;
import app.sytetec.utils.AppSession;
import app.sytetec.wallet.AddPaytmFragment;
import app.sytetec.wallet.ChoosePaymentFragment;
import app.sytetec.wallet.NeftRechargeFragment;
import app.sytetec.wallet.OperationStatus;
import app.sytetec.wallet.PaytmRechargeFragment;
import app.sytetec.wallet.WalletFragment;
import app.sytetec.wallet.WalletPage;

public class WalletNavigator {

    /**
     * State of the last navigation. payload, amount and payloadFlag are stored here but not read
     * anywhere in this class.
     */
    public int walletType = WalletPage.WALLET.getOrdinal();
    public String payload = "";
    public double amount = 0;
    public int payloadFlag = 0;
    /**
     * Built on first use by onRechargeSuccess and reused afterwards.
     */
    private PaytmBalanceApi apiPaytmCheckBalance = null;
    /**
     * Name of the page the balance listener refreshes; each onRechargeSuccess call overwrites it.
     */
    private String fragName = "Refresh";

    private Activity activity;
    private HomeActivity homeActivity;

    public WalletNavigator(Activity activity) {
        this.activity = activity;
        homeActivity = (HomeActivity) activity;
    }

    /**
     * Payload variant, always with flag 0.
     */
    public void openWalletPage(int walletType, String payload) {
        navigate(walletType, payload, 0);
    }

    public void navigate(int walletType, String payload, int payloadFlag) {
        this.walletType = walletType;
        this.payload = payload;
        this.payloadFlag = payloadFlag;
        navigateToCurrent();
    }

    /**
     * Amount variant: clears payload to an empty string but leaves payloadFlag at its last value.
     */
    public void openWalletPage(int walletType, double amount) {
        this.walletType = walletType;
        this.amount = amount;
        this.payload = "";
        navigateToCurrent();
    }

    /**
     * A walletType that matches none of the pages checked here opens nothing but still resets
     * walletInfo.
     */
    public void navigateToCurrent() {
        if (WalletPage.WALLET.getOrdinal() == walletType) {
            showWallet();
        } else if (WalletPage.PAYTM_RECHARGE.getOrdinal() == walletType) {
            try {
                // The page is added on top instead of replacing the current one, and pushed on the
                // back stack under its class name, so popping the entry removes it and shows the
                // hidden page again.
                FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                // Constructor argument 1. ADD_PAYU_DODO uses the same fragment class and tag with
                // argument 0, so lookups by tag cannot tell the two apart.
                Fragment f = new PaytmRechargeFragment(1);
                ft.add(R.id.frame_content, f, PaytmRechargeFragment.class.getName());
                ft.addToBackStack(PaytmRechargeFragment.class.getName());
                // Hides the fragment whose tag equals the name of the newest back-stack entry,
                // which relies on entries being named after their fragment's tag. The step is
                // skipped when the stack is empty.
                if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() > 0)
                    ft.hide(homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity.getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
                // commitAllowingStateLoss commits even after the activity has saved its state, at
                // the cost that the change can be lost when that state is restored.
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                // Any exception above falls back to a plain add with a hold exit animation and no
                // hide.
                e.printStackTrace();
                Fragment f = new PaytmRechargeFragment(1);
                homeActivity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                        .add(R.id.frame_content, f, PaytmRechargeFragment.class.getName())
                        .addToBackStack(PaytmRechargeFragment.class.getName()).commitAllowingStateLoss();
            }
        } else if (WalletPage.ADD_PAYTM.getOrdinal() == walletType) {
            try {
                FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                Fragment f = new AddPaytmFragment();
                ft.add(R.id.frame_content, f, AddPaytmFragment.class.getName());
                ft.addToBackStack(AddPaytmFragment.class.getName());
                if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() > 0)
                    ft.hide(homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity.getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Fragment f = new AddPaytmFragment();
                homeActivity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                        .add(R.id.frame_content, f, AddPaytmFragment.class.getName())
                        .addToBackStack(AddPaytmFragment.class.getName()).commitAllowingStateLoss();
            }
        } else if (WalletPage.ADD_PAYU_DODO.getOrdinal() == walletType) {
            try {
                FragmentTransaction ft = homeActivity.getSupportFragmentManager().beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
                Fragment f = new PaytmRechargeFragment(0);
                ft.add(R.id.frame_content, f, PaytmRechargeFragment.class.getName());
                ft.addToBackStack(PaytmRechargeFragment.class.getName());
                if (homeActivity.getSupportFragmentManager().getBackStackEntryCount() > 0)
                    ft.hide(homeActivity.getSupportFragmentManager().findFragmentByTag(homeActivity.getSupportFragmentManager().getBackStackEntryAt(homeActivity.getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
                ft.commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
                Fragment f = new PaytmRechargeFragment(0);
                homeActivity.getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold)
                        .add(R.id.frame_content, f, PaytmRechargeFragment.class.getName())
                        .addToBackStack(PaytmRechargeFragment.class.getName()).commitAllowingStateLoss();
            }
        }
        // Runs after every branch, including walletType values that matched nothing.
        AppSession.walletInfo = OperationStatus.INIT;
    }

    /**
     * The tag has a trailing space. refreshFragment and refreshWallet look up the same string, so
     * all three must change together.
     */
    public void showWallet() {
        Bundle bundle = new Bundle();

        homeActivity.showFragment(R.id.frame_content,
                (AbstractDodoFragment) Fragment.instantiate(activity,
                        WalletFragment.class.getName(), bundle), "wallet ", true, "wallet ", false, false);
    }

    /**
     * Compares fragmentName, ignoring case, with fully qualified class names, then calls the
     * matching fragment's lifecycle or refresh methods directly. The wallet page is resumed
     * afterwards even when no name matched.
     */
    public void refreshFragment(String fragmentName) {
        try {
            if (fragmentName.equalsIgnoreCase(PaytmRechargeFragment.class.getName())) {
                Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag(PaytmRechargeFragment.class.getName());
                if (fragment != null) {
                    // onResume is called directly to re-run the fragment's resume work; the
                    // framework itself does not call it here.
                    fragment.onResume();
                    ((PaytmRechargeFragment) fragment).refreshBalance();
                }
            } else if (fragmentName.equalsIgnoreCase(AddPaytmFragment.class.getName())) {
                Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag(AddPaytmFragment.class.getName());
                if (fragment != null) {
                    ((AddPaytmFragment) fragment).refreshBalance();
                }
                // After an add-page refresh, an open menu_order_details page also rechecks its
                // balance after a delay.
                MenusDetailsFragment menusDetailsFragment = (MenusDetailsFragment) homeActivity.getSupportFragmentManager().findFragmentByTag("menu_order_details");
                if (menusDetailsFragment != null) {
                    menusDetailsFragment.recheckBalanceDelayed();
                }
            } else if (fragmentName.equalsIgnoreCase(NeftRechargeFragment.class.getName())) {
                Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag(NeftRechargeFragment.class.getName());
                if (fragment != null) {
                    fragment.onResume();
                    ((NeftRechargeFragment) fragment).navigateBack();
                }
            } else if (fragmentName.equalsIgnoreCase(ChoosePaymentFragment.class.getName())) {
                Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag(ChoosePaymentFragment.class.getName());
                if (fragment != null) {
                    ((ChoosePaymentFragment) fragment).navigateBack();
                }
            }
            Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag("wallet ");
            if (fragment != null) {
                fragment.onResume();
            }
            // While walletType still points at the recharge page, that fragment is resumed again,
            // so a refresh named for it resumes it twice.
            if (WalletPage.PAYTM_RECHARGE.getOrdinal() == walletType) {
                fragment = homeActivity.getSupportFragmentManager().findFragmentByTag(PaytmRechargeFragment.class.getName());
                if (fragment != null) {
                    fragment.onResume();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The balance API is created once; its listener refreshes the page named by the latest call
     * (fragName). Failure and retry call this method again with no limit here.
     */
    public void onRechargeSuccess(final String fragmentName) {
        try {
            this.fragName = fragmentName;
            if (apiPaytmCheckBalance == null) {
                apiPaytmCheckBalance = new PaytmBalanceApi(activity, new PaytmBalanceApi.PaytmBalanceListener() {
                    @Override
                    public void onSuccess() {
                        refreshFragment(fragName);
                    }

                    @Override
                    public void onFailure() {
                        // Failure reruns the whole check for the same page; cancel and view clicks
                        // do nothing.
                        onRechargeSuccess(fragName);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onRetry() {
                        onRechargeSuccess(fragName);
                    }

                    @Override
                    public void onViewClicked(View v) {

                    }
                });
            }
            apiPaytmCheckBalance.checkBalance(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * popBackStack is asynchronous: the top entry is removed when the manager next runs its
     * pending operations.
     */
    public void popBackStack() {
        homeActivity.getSupportFragmentManager().popBackStack();
    }

    /**
     * Only resumes the wallet page, found by its tag with the trailing space; nothing happens when
     * that page is absent.
     */
    public void refreshWallet() {
        try {
            Fragment fragment = homeActivity.getSupportFragmentManager().findFragmentByTag("wallet ");
            if (fragment != null) {
                fragment.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
