/*
 * Shows a UPI payment screen as a two-page pager whose fragments receive the order's details from
 * the launching intent. onCreate stores the extras in fields, then setupViewPager hands them to
 * the first page at once and to whichever page later becomes current. The VPA fragment reports its
 * processing state through onProcessingChanged, and that flag decides whether leaving the screen
 * asks for confirmation first.
 */
package app.sytetec.circle.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import app.sytetec.DodoApplication;
import app.sytetec.R;
import app.sytetec.activities.AbstractDodoActivity;
import app.sytetec.circle.adapter.UpiPagerAdapter;
import app.sytetec.circle.fragment.UpiQrFragment;
import app.sytetec.circle.fragment.UpiVpaFragment;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.plugin.CustomViewPager;
import app.sytetec.circle.util.DeviceUtils;
import app.sytetec.circle.util.dialog.AlertDialogBuilder;

public class UpiPaymentActivity extends AbstractDodoActivity implements UpiQrFragment.UpiQrListener, UpiVpaFragment.OnProcessingChangeListener {

	/**
	 * The defaults apply when the intent lacks the extra: order mode 1 and order id -1.
	 */
	private int orderMode = 1;
	private int orderId = -1;

	private Customer customerInfo;

	private TabLayout tabLayout;
	private CustomViewPager viewPager;
	private PaymentData paymentData;
	private boolean isTransactionInitiated = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.circle_activity_upi_payment);
		orderMode = getIntent().getIntExtra("orderMode", 1);
		orderId = getIntent().getIntExtra("orderId", -1);
		// Parcelable extras stay null if the intent does not carry them, and the fragments receive
		// them as they are, along with a deliveryMode string that is null when absent.
		customerInfo = getIntent().getParcelableExtra("customerInfo");
		paymentData = getIntent().getParcelableExtra("paymentData");

		setupViewPager();
	}

	private void setupViewPager() {
		setupToolbar(
				(Toolbar) findViewById(R.id.toolbar),
				DodoApplication.getInstance().collectViaPrefix + getString(R.string.upi).toUpperCase()
		);

		//setup view pager
		viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		FragmentManager fragmentManager = getSupportFragmentManager();
		UpiPagerAdapter adapter = new UpiPagerAdapter(fragmentManager);
		viewPager.setAdapter(adapter);

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int i) {

			}

			@Override
			public void onPageSelected(int position) {
				// Page 0 must be a UpiQrFragment and page 1 a UpiVpaFragment, or these casts
				// throw. instantiateItem returns the adapter's fragment for the position, so the
				// details go to the page just shown. The keyboard is hidden only when returning to
				// the QR page.
				if (viewPager.getCurrentItem() == 0) {
					DeviceUtils.hideKeyboard(UpiPaymentActivity.this);
					UpiQrFragment upiQrFragment = (UpiQrFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
					upiQrFragment.setOrderDetails(orderMode, orderId, customerInfo, paymentData, getIntent().getStringExtra("deliveryMode"));
				} else if (viewPager.getCurrentItem() == 1) {
					UpiVpaFragment upiVpaFragment = (UpiVpaFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
					upiVpaFragment.setOrderInfo(orderMode, orderId, customerInfo, paymentData, getIntent().getStringExtra("deliveryMode"));
				}
			}

			@Override
			public void onPageScrolled(int i, float v, int i1) {

			}
		});

		viewPager.setPagingEnabled(false);

		DeviceUtils.hideKeyboard(UpiPaymentActivity.this);
		// onPageSelected is not called for the initial page, so the first page gets its order
		// details here. The startUpdate and finishUpdate calls bracket instantiateItem, as the
		// PagerAdapter contract requires.
		viewPager.getAdapter().startUpdate(viewPager);
		UpiQrFragment upiQrFragment = (UpiQrFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
		upiQrFragment.setOrderDetails(orderMode, orderId, customerInfo, paymentData, getIntent().getStringExtra("deliveryMode"));
		viewPager.getAdapter().finishUpdate(viewPager);
	}

	@Override
	public void onClick(View v) {
		// The back icon goes through onBackPressed, so it gets the same confirmation as the system
		// back key.
		if (v.getId() == R.id.ivBack) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Once a transaction has started, leaving needs a Yes in the dialog, and No keeps the
		// screen open. Otherwise the activity finishes at once.
		if (isTransactionInitiated) {
			AlertDialogBuilder.with(this)

					.setMessage(getString(R.string.cancel_transaction))
					.setNegativeText(getString(R.string.text_no))
					.setPositiveText(getString(R.string.text_yes))
					.setListener(new AlertDialogBuilder.ConfirmDialogListener() {

						@Override
						public void onPositiveClick() {
							finish();
						}

						@Override
						public void onNegativeClick() {

						}
					}).show();
		} else {
			finish();
		}
	}

	@Override
	public void onProcessingChanged(boolean isTransactionInitiated) {
		// The VPA fragment calls this, and onBackPressed reads the stored flag.
		this.isTransactionInitiated = isTransactionInitiated;
	}
}
