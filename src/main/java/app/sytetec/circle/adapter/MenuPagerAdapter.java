/*
 * Pages one MenuFragment per category, titled from the parallel titles list. titles sets the page
 * count, so categories must hold at least as many entries. Returning POSITION_NONE makes every
 * page rebuild on notifyDataSetChanged, and the null saved state leaves nothing of the pages to
 * restore.
 */
package app.sytetec.circle.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.sytetec.circle.fragment.MenuFragment;
import app.sytetec.circle.models.CatalogData.Category;

import java.util.ArrayList;

public class MenuPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	ArrayList<String> titles;
	public ArrayList<Category> categories;
	Context context;

	public MenuPagerAdapter(Context context, FragmentManager fm, ArrayList<String> titles, ArrayList<Category> categories) {
		super(fm);
		this.context = context;
		this.titles = titles;
		this.categories = categories;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Fragment getItem(int position) {
		return MenuFragment.newInstance(position, categories.get(position));
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
}
