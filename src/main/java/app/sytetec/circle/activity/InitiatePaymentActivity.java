/*
 * Shows the collect screen for one payment mode as a pager whose page 0 holds the QR fragment and
 * page 1 the phone fragment. The order details read from the intent are handed to whichever
 * fragment's page is currently shown.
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
import app.sytetec.circle.adapter.PaymentPagerAdapter;
import app.sytetec.circle.fragment.PhonePaymentFragment;
import app.sytetec.circle.fragment.QRPaymentFragment;
import app.sytetec.circle.models.CustomerListData.Customer;
import app.sytetec.circle.models.PaymentData;
import app.sytetec.circle.plugin.CustomViewPager;

public class InitiatePaymentActivity extends AbstractDodoActivity implements
        PhonePaymentFragment.OnFragmentInteractionListener, QRPaymentFragment.FragmentInteractionListener {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;

    private int orderMode = 1;
    private int orderId = -1;
    private String paymentMode;
    private Customer customerInfo;
    private PaymentData paymentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.circle_activity_initiate_payment);
        // paymentMode must be present, because setupViewPager upper-cases it for the toolbar
        // title.
        paymentMode = getIntent().getStringExtra("paymentMode");
        orderMode = getIntent().getIntExtra("orderMode", 1);
        orderId = getIntent().getIntExtra("orderId", -1);
        customerInfo = getIntent().getParcelableExtra("customerInfo");
        paymentData = getIntent().getParcelableExtra("paymentData");
        setupViewPager();
        initFirstPage();
    }

    private void setupViewPager() {
        // The title is the application's collect prefix followed by the upper-cased payment mode.
        setupToolbar((Toolbar) findViewById(R.id.toolbar), DodoApplication.getInstance().collectViaPrefix + paymentMode.toUpperCase());

        viewPager = findViewById(R.id.viewPager);
        FragmentManager manager = getSupportFragmentManager();
        PaymentPagerAdapter paymentPagerAdapter = new PaymentPagerAdapter(manager);
        viewPager.setAdapter(paymentPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The page is chosen by the current item, and each fragment receives the same
                // order details together with the delivery mode read again from the intent.
                if (viewPager.getCurrentItem() == 0) {
                    QRPaymentFragment qrPaymentFragment = (QRPaymentFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    qrPaymentFragment.setOrderDetails(orderMode, orderId, paymentMode, customerInfo, paymentData, getIntent().getStringExtra("deliveryMode"));
                } else if (viewPager.getCurrentItem() == 1) {
                    PhonePaymentFragment phonePaymentFragment = (PhonePaymentFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
                    phonePaymentFragment.setPaymentDetails(orderMode, orderId, paymentMode, customerInfo, paymentData, getIntent().getStringExtra("deliveryMode"));
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initFirstPage() {
        viewPager.setPagingEnabled(false);
        viewPager.setCurrentItem(0);
        // instantiateItem sits between startUpdate and finishUpdate, as PagerAdapter requires.
        // Setting the current item to 0 here reports no page change, so the first fragment is
        // given the order details directly.
        viewPager.getAdapter().startUpdate(viewPager);
        QRPaymentFragment qrPaymentFragment = (QRPaymentFragment) viewPager.getAdapter().instantiateItem(viewPager, viewPager.getCurrentItem());
        qrPaymentFragment.setOrderDetails(orderMode, orderId, paymentMode, customerInfo, paymentData, getIntent().getStringExtra("deliveryMode"));
        viewPager.getAdapter().finishUpdate(viewPager);
    }

    @Override
    public void onClick(View v) {
        // Back is the only click handled here.
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }
}
