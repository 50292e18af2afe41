/*
 * Base binding for a campaign summary layout: it holds final references to four RelativeLayout
 * rows and nine TypefacedTextViews, which a concrete subclass finds in the inflated root and
 * passes in once at construction. Callers then read or change those views through the public
 * fields.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.RelativeLayout;

import app.sytetec.widgets.TypefacedTextView;

public abstract class AbstractCampaignBinding extends ViewDataBinding {
	public final RelativeLayout dailyBudgetLayout;
	public final RelativeLayout durationLayout;
	public final RelativeLayout runningLayout;
	public final RelativeLayout totalLayout;
	public final TypefacedTextView totalMoneySpend;
	public final TypefacedTextView totalStoreImpact;
	public final TypefacedTextView campaignStatus;
	public final TypefacedTextView dailyBudget;
	public final TypefacedTextView daysCount;
	public final TypefacedTextView duration;
	public final TypefacedTextView restroName;
	public final TypefacedTextView totalBudget;
	public final TypefacedTextView totalText;

	/**
	 * Each view is stored exactly as the subclass passes it, and localFieldCount goes to
	 * ViewDataBinding as the number of observable fields to track. The nine text views share one
	 * type, so a swapped pair in a subclass call still compiles but binds the wrong view.
	 */
	protected AbstractCampaignBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
		, RelativeLayout dailyBudgetLayout
		, RelativeLayout durationLayout
		, RelativeLayout runningLayout
		, RelativeLayout totalLayout
		, TypefacedTextView totalMoneySpend
		, TypefacedTextView totalStoreImpact
		, TypefacedTextView campaignStatus
		, TypefacedTextView dailyBudget
		, TypefacedTextView daysCount
		, TypefacedTextView duration
		, TypefacedTextView restroName
		, TypefacedTextView totalBudget
		, TypefacedTextView totalText
		) {
		super(bindingComponent, root, localFieldCount);
		this.dailyBudgetLayout = dailyBudgetLayout;
		this.durationLayout = durationLayout;
		this.runningLayout = runningLayout;
		this.totalLayout = totalLayout;
		this.totalMoneySpend = totalMoneySpend;
		this.totalStoreImpact = totalStoreImpact;
		this.campaignStatus = campaignStatus;
		this.dailyBudget = dailyBudget;
		this.daysCount = daysCount;
		this.duration = duration;
		this.restroName = restroName;
		this.totalBudget = totalBudget;
		this.totalText = totalText;
	}
}
