/*
 * Base activity holding behaviour shared by the app's screens. In onCreate it applies the
 * PickerOptions transition, locks orientation from the isTablet resource and restyles the title
 * with a bold font span. Menu, back and dialog clicks go first to the fragment in
 * R.id.frame_content, and fall back to default handling when that fragment does not take them.
 * While the activity is resumed, a local "menu-new-order-broadcast" hands its order id to
 * goHomeWithOrder. The fragment helpers add fragments with slide animations and hide the one named
 * by the top back stack entry; the dialog helpers reset the session or open contact support.
 */
package app.sytetec.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.circle.models.LoginData.LoginResponse;
import app.sytetec.circle.session.SessionStore;
import app.sytetec.circle.util.PermissionHelper;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;
import app.sytetec.circle.util.dialog.SingleButtonDialog;
import app.sytetec.fragments.AbstractDodoFragment;
import app.sytetec.retrofit.model.VerifyResponse;
import app.sytetec.widgets.CustomTypefaceSpan;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class AbstractDodoActivity extends AppCompatActivity implements DialogInterface.OnClickListener  {
    @SuppressWarnings("unused")
    private static final String TAG = "AbstractYeloActivity";
    /**
     * Passed whole to setDisplayOptions in onCreate, so these bits replace every display option
     * the action bar had.
     */
    private static final int ACTION_BAR_DISPLAY_MASK = 15;
    private static final int FADE_CROSSOVER_TIME_MILLIS = 300;

    private AppCompatActivity appCompatActivity;
    /**
     * Read from the subclass's PickerOptions annotation; null when the class is not annotated, and
     * then no transition is overridden.
     */
    private PickerOptions mActivityTransition;
    private ProgressDialog mProgressDialog;
    private Toolbar mToolbar;
    /**
     * Must be set before setTitle runs, because the setTitle override calls equals on it and would
     * throw on null.
     */
    private String mAppName;

    /**
     * Groups thousands and always shows two decimals, e.g. 1234567.5 becomes 1,234,567.50 under a
     * locale that uses comma grouping and a dot decimal.
     */
    public NumberFormat amountFormat = new DecimalFormat("###,###,##0.00");

    @Override
    protected void onCreate(final Bundle savedInstanceState) {


        // The annotation's requestCode and resultCode are passed as the enter and exit animations,
        // and only when the activity is being recreated from saved state.
        mActivityTransition = getClass().getAnnotation(PickerOptions.class);
        if (savedInstanceState != null && mActivityTransition != null) {
            overridePendingTransition(mActivityTransition.requestCode(),
                    mActivityTransition.resultCode());
        }

        super.onCreate(savedInstanceState);

        appCompatActivity = this;

        // Tablet handling
        if (getResources().getBoolean(R.bool.isTablet)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        mAppName = getString(R.string.app_name);
        // Runs the current title through the overridden setTitle so that it also gets the bold
        // font span.
        setTitle(getTitle());

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ACTION_BAR_DISPLAY_MASK);
        }
    }

    /**
     * Inside HomeActivity the deep-link order is refreshed in place and orderId is not used.
     * Otherwise this screen finishes and HomeActivity starts with the id under "order_id";
     * SINGLE_TOP lets a HomeActivity already on top receive it through onNewIntent instead of
     * being created again.
     */
    public void goHomeWithOrder(String orderId) {
        if (this instanceof HomeActivity) {
            ((HomeActivity) this).refreshDeepLinkOrder();
        } else {
            finish();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("order_id", orderId);
            startActivity(intent);
        }
    }

    public ActionBar setupToolbar(final Toolbar toolbar, String title) {
        return setupToolbar(toolbar, title, true);
    }

    /**
     * Precondition: the toolbar must contain a TextView with id tv_toolbar_name, or the text
     * assignment throws. The built-in title is hidden and the custom TextView shows the title
     * instead.
     */
    public ActionBar setupToolbar(final Toolbar toolbar, String title, boolean displayHomeButton) {
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(displayHomeButton);
        actionBar.setDisplayShowTitleEnabled(false);

        TextView textView = (TextView) toolbar.findViewById(R.id.tv_toolbar_name);
        textView.setText(title);
        return actionBar;
    }

    @Override
    public void onNewIntent (Intent intent) {
        // Replacing the stored intent lets later getIntent calls read the newest extras, such as a
        // new order_id.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered here and unregistered in onPause, so only the foreground activity reacts to
        // new-order broadcasts.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mPushMessageReceiver,
                        new IntentFilter("menu-new-order-broadcast"));
    }

    @Override
    protected void onPause () {
        super.onPause();
        // Any exception from unregistering is printed and swallowed, so onPause always completes.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPushMessageReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // With an action bar, the whole title is wrapped in an OpenSans bold span from its first
        // to its last character; without one, the framework sets the plain title.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            final String fontPath = "fonts/OpenSans-Bold.ttf";
            SpannableString ssb;
            if (mAppName.equals(title)) {
                ssb = new SpannableString(title);
            } else {
                ssb = new SpannableString(title);
            }
            ssb.setSpan(new CustomTypefaceSpan(this, fontPath), 0, ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            actionBar.setTitle(ssb);
        } else {
            super.setTitle(title);
        }
    }

    /**
     * Joins title and app name with no separator, e.g. "Orders" followed directly by the app name.
     */
    private String appendAppName(CharSequence title) {
        StringBuilder appNameBuilder = new StringBuilder(title.length() + 1);
        String appName = getString(R.string.app_name);
        return appNameBuilder.append(title).append(appName).toString();
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and goes through the CharSequence overload so the font span
        // is applied.
        setTitle(getString(titleId));
    }

    @Override
    protected void onStop() {
        super.onStop();
        setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The content fragment gets the first chance at the item; the cast assumes whatever sits
        // in frame_content is an AbstractDodoFragment.
        AbstractDodoFragment baseFragment = (AbstractDodoFragment) getSupportFragmentManager().findFragmentById(
                R.id.frame_content);
        if (baseFragment != null) {
            handled = baseFragment.onOptionsItemSelected(item);
        }

        if (!handled) {
            switch (item.getItemId()) {
                // Up/home closes this screen only when the fragment did not consume the item.
                case android.R.id.home:
                    closeScreen();
                    return true;
            }
            return super.onOptionsItemSelected(item);
        } else {
            return handled;
        }
    }

    private void closeScreen() {
        finish();
    }

    /**
     * Show the requested fragment
     */
    public void showFragment(int containerId, AbstractDodoFragment fragment, String tag,
                             boolean addToBackStack, String backStackName) {
        showFragment(containerId, fragment, tag, addToBackStack, backStackName, false);
    }

    public void showFragment(int containerId, AbstractDodoFragment fragment, String tag,
                             boolean addToBackStack, String backStackName, boolean popPrevious) {
        showFragment(containerId, fragment, tag, addToBackStack, backStackName, popPrevious, false);
    }

    public void showFragment(int containerId, AbstractDodoFragment fragment, String tag,
                             boolean addToBackStack, String backStackName, boolean popPrevious, boolean replaceFragment) {
        showFragment(containerId, fragment, tag, addToBackStack, backStackName, popPrevious, replaceFragment, true);
    }

    public void showFragment(int containerId, AbstractDodoFragment fragment, String tag,
                             boolean addToBackStack, String backStackName, boolean popPrevious, boolean replaceFragment, boolean animate) {

        // With replaceFragment, the whole back stack is popped inclusively and the fragment is
        // removed; executePendingTransactions forces both to finish before the replace is
        // committed, so the new screen starts with empty history.
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (replaceFragment) {
            fragmentManager.popBackStack(null,
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentManager.beginTransaction().remove(fragment).commit();
            fragmentManager.executePendingTransactions();
        }
        if (animate) {
            // Enter, exit, pop-enter and pop-exit animations, in that order.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold);
        }

        if (replaceFragment) {
            transaction.replace(containerId, fragment,
                    tag);
            if (addToBackStack) {
                transaction.addToBackStack(backStackName);
            }
            transaction.commit();
        } else {
            // The add path always pushes onto the back stack under the tag; addToBackStack and
            // backStackName only affect the replace path.
            transaction.add(containerId, fragment,
                    tag);
            transaction.addToBackStack(tag);
            // Relies on each back stack entry being named after its fragment's tag. Example: stack
            // [a], show B tagged "b": B is added, fragment "a" is hidden and the stack becomes [a,
            // b].
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                transaction.hide(getSupportFragmentManager().findFragmentByTag(
                        getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
            }
            // Allowing state loss lets the commit go through even after the state has been saved,
            // at the cost of that change possibly being lost.
            transaction.commitAllowingStateLoss();
        }
    }

    public void showFragment(int containerId, Fragment fragment, String tag,
                             boolean addToBackStack) {
        // Always hides the current top fragment, because popPrevious is passed as true.
        showFragment(containerId,null, fragment, tag, true, addToBackStack);
    }

    /**
     * Always animates and always pushes onto the back stack under the tag, whatever addToBackStack
     * says; the previous top fragment is hidden only when popPrevious is set.
     */
    public void showFragment(int containerId, AbstractDodoFragment baseFragment, Fragment fragment, String tag,
                             boolean addToBackStack, boolean popPrevious) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.hold, R.anim.slide_in_left, R.anim.hold);
        transaction.add(containerId, fragment,
                tag);
        transaction.addToBackStack(tag);
        if (popPrevious && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            transaction.hide(getSupportFragmentManager().findFragmentByTag(
                    getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName()));
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null when frame_content is empty; throws ClassCastException if it holds a fragment
     * of another type.
     */
    public AbstractDodoFragment getCurrentFragment() {
        AbstractDodoFragment baseFragment = (AbstractDodoFragment) getSupportFragmentManager().findFragmentById(
                R.id.frame_content);
        return baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int result) {
        // A click is passed on only when the content fragment is visible and claims this dialog;
        // otherwise it is dropped.
        AbstractDodoFragment baseFragment = getCurrentFragment();
        if (baseFragment != null && baseFragment.isVisible()) {
            if (baseFragment.willHandleDialog(dialogInterface)) {
                baseFragment.onDialogClick(dialogInterface, result);
            }
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = false;
        AbstractDodoFragment baseFragment = getCurrentFragment();
        // Only a resumed fragment is asked; returning true from it stops the default back
        // behaviour.
        if (baseFragment != null && baseFragment.isResumed()) {
            handled = baseFragment.onBackPressed();
        }
        if (!handled) {
            super.onBackPressed();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Created with the activity instance, so the same receiver is registered in onResume and
     * unregistered in onPause.
     */
    private BroadcastReceiver mPushMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("order_id");
            goHomeWithOrder(id);
        }
    };

    public void storeToken(String token) {
        SessionStore.setAccessToken(token);
    }

    public void saveCircleOfferings(VerifyResponse response) {
        // Stores the circle offering as the login response only when both offerings and circle are
        // present; getData() itself must not be null.
        if (response.getData().getOfferings() != null && response.getData().getOfferings().getCircle() != null) {
            SessionStore
                    .setLoginResponse(new LoginResponse(response.getData().getOfferings().getCircle()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only results for request code 256 are passed on, and only their grant results.
        if (requestCode == 256) {
            PermissionHelper.dispatchPermissionResult(grantResults);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply custom fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Only ivBack is handled, and it acts as a normal back press, including the fragment-first
     * handling.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Show a dialog for session expiry.
     */
    public static void showSessionExpiredDialog(Activity activity, String errorMessage) {
        // The dialog cannot be dismissed. Confirming clears the session and starts
        // SplashNewActivity with CLEAR_TASK and NEW_TASK, so no earlier screen stays in the task.
        SingleButtonDialog.create(activity).setMessage(errorMessage).setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setOnButtonClick(new SingleButtonDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        SessionStore.clear();

                        Intent intent = new Intent(activity, SplashNewActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                }).show();
    }

    public void showContactSupportDialog(Activity activity, String errorMessage, String msg, int id) {
        // Concatenating with "" turns a null message into the text "null" instead of throwing.
        AlertDialogBuilder.create(activity)
                .setMessage("" + errorMessage)
                .setPositiveButtonText("" + getResources().getString(R.string.support))
                .setNegativeButtonText("" + getResources().getString(
                        R.string.ok))
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setConfirmDialogListener(new AlertDialogBuilder.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {

                        // Confirm opens contact support with the message and vendor id, then
                        // finishes this activity, not the activity that was passed in.
                        Intent intent = new Intent(activity, ContactSupportActivity.class);
                        intent.putExtra("message", "" + msg);
                        intent.putExtra("vendor_id", id);
                        AbstractDodoActivity.this.startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                        // Cancel does something only when the passed activity is an
                        // OTPConfirmScreen: the splash screen is started and this activity
                        // finishes.
                        if (activity instanceof OTPConfirmScreen) {
                            startActivity(new Intent(activity, SplashNewActivity.class));
                            finish();
                        }
                    }
                }).show();
    }
}
