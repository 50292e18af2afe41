/*
 * Supplies a two-page UPI pager: position 0 is the QR page and position 1 is the VPA page, each
 * with its tab title. getCount fixes the number of pages at 2, so only these two positions are
 * requested.
 */
package app.sytetec.circle.adapter;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.sytetec.circle.fragment.UpiQrFragment;
import app.sytetec.circle.fragment.UpiVpaFragment;
import app.sytetec.fragments.AbstractDodoFragment;

public class UpiPagerAdapter extends FragmentPagerAdapter {
    public UpiPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 returns null. getCount returning 2 keeps the pager from
        // asking for one.
        AbstractDodoFragment fragment = null;

        switch (position){
            case 0: fragment = new UpiQrFragment(); break;
            case 1: fragment = new UpiVpaFragment(); break;
        }

        return fragment;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions without a case get a single-space title.
        String title = " ";
        switch (position){
            case 0: title = "QR Code"; break;
            case 1: title = "VPA"; break;
        }

        return title;
    }
}
