/*
 * Shows one catalog category as a flat list: the category's own items first, then the items of
 * each sub-category, each row with name, price, a veg or non-veg mark and add/minus quantity
 * controls. The constructor builds itemList and seeds each item's quantity from the static cart in
 * AddOrderActivity, so rows reopen with the counts already in the cart. Each click edits three
 * things together: the item's quantity, the matching cart entry and AddOrderActivity.cartCharge.
 * It then calls CatalogFragment.updateCartSummary. itemList holds the category's own Item objects,
 * so quantity changes also show through the category.
 */
package app.sytetec.circle.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.activity.AddOrderActivity;
import app.sytetec.circle.fragment.CatalogFragment;
import app.sytetec.circle.models.CatalogData.Category;
import app.sytetec.circle.models.CatalogData.Item;
import app.sytetec.circle.models.ChargeData;
import app.sytetec.utils.AppLogger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

public class CatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Always two decimals with grouping, e.g. 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
	 */
	private NumberFormat numberFormat = new DecimalFormat("###,###,##0.00");
	private ArrayList<Item> itemList = new ArrayList<>();

	public CatalogAdapter(Activity activity, Category category) {
		inflater = LayoutInflater.from(activity.getApplicationContext());
		this.activity = activity;
		// With a non-empty cart, an item takes the quantity of the cart entry whose item_id string
		// equals its numeric id, e.g. id 42 matches "42", and an item not in the cart keeps the
		// quantity it already held. With an empty cart every quantity is reset to 0.
		if(AddOrderActivity.cartItems.size() > 0){
			for (int i = 0; i < category.getItems().size(); i++) {
				for (int j = 0; j < AddOrderActivity.cartItems.size(); j++) {
					if(AddOrderActivity.cartItems.get(j).getItem_id().equals(String.valueOf(category.getItems().get(i).getItemId()))){
						category.getItems().get(i).setQuantity(AddOrderActivity.cartItems.get(j).getItem_qty());
					}
				}
				itemList.add(category.getItems().get(i));
			}
		}else{
			for (int i = 0; i < category.getItems().size(); i++) {
				category.getItems().get(i).setQuantity(0);
			}
			itemList.addAll(category.getItems());
		}
		// Sub-category items are appended in sub-category order after the parent's items, so the
		// flat list reads as sections under their headers.
		if (category.getChild().size() > 0) {
			for (int i = 0; i < category.getChild().size(); i++) {
				for (int j = 0; j < category.getChild().get(i).getItems().size(); j++) {
					// the first item of each sub-category carries its name as a section header
					category.getChild().get(i).getItems().get(0).setParent(category.getChild().get(i).getName());

					if(AddOrderActivity.cartItems.size() > 0){
						for (int k = 0; k < AddOrderActivity.cartItems.size(); k++) {
							if(AddOrderActivity.cartItems.get(k).getItem_id().equals(String.valueOf(category.getChild().get(i).getItems().get(j).getItemId()))){
								category.getChild().get(i).getItems().get(j).setQuantity(AddOrderActivity.cartItems.get(k).getItem_qty());
							}
						}
					}else{
						category.getChild().get(i).getItems().get(j).setQuantity(0);
					}

					itemList.add(category.getChild().get(i).getItems().get(j));
				}
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.circle_item_catalog, parent, false);
		return new ItemViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		final Item item = itemList.get(position);


		// The GONE branch matters for recycled rows: a holder that showed a header must hide it
		// when bound to an item without one.
		if (!item.getParent().isEmpty()) {
		itemViewHolder.tvHeader.setText(item.getParent());
		itemViewHolder.tvHeader.setVisibility(View.VISIBLE);
		} else {
			itemViewHolder.tvHeader.setVisibility(View.GONE);
		}
		itemViewHolder.tvItemName.setText(item.getItemName());
		itemViewHolder.tvItemCost.setText(activity.getString(R.string.currency_symbol) + numberFormat.format(item.getPrice()));

		if(item.getIsVeg() ==1 ){
			itemViewHolder.ivVeg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.veg_icon));
		}else{
			itemViewHolder.ivVeg.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.non_veg_icon));

		}

		// At quantity 0 the add icon shows. The stepper text is preset to "1" because the first
		// add click shows the stepper without setting its text.
		if (item.getQuantity() > 0) {
			itemViewHolder.ivAddItem.setVisibility(View.INVISIBLE);
			itemViewHolder.llQuantity.setVisibility(View.VISIBLE);
			itemViewHolder.tvQuantity.setText(String.valueOf(item.getQuantity()));
		}else{
			itemViewHolder.ivAddItem.setVisibility(View.VISIBLE);
			itemViewHolder.llQuantity.setVisibility(View.INVISIBLE);
			itemViewHolder.tvQuantity.setText("1");

		}
		// The first add creates the cart entry with quantity 1 and adds one unit price to
		// cartCharge. Later increments go through tvAdd, which only updates that existing entry.
		itemViewHolder.ivAddItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itemViewHolder.ivAddItem.setVisibility(View.INVISIBLE);
				itemViewHolder.llQuantity.setVisibility(View.VISIBLE);
				item.setQuantity(1);
				AddOrderActivity.cartItems.add(new ChargeData("", item.getPrice(),item.getItemName(),String.valueOf(item.getItemId()),item.getQuantity(),item.getTax()));
				AddOrderActivity.cartCharge = AddOrderActivity.cartCharge + item.getPrice();
				CatalogFragment.updateCartSummary();


			}
		});

		// Each minus click takes one unit price off cartCharge. At 0 the item's cart entry is
		// dropped and the add icon returns; otherwise the entry's quantity is lowered to match.
		// E.g. price 50 at quantity 2: one click leaves quantity 1 and cartCharge 50 lower.
		itemViewHolder.tvMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setQuantity(item.getQuantity()-1);
				if(item.getQuantity() == 0){
					itemViewHolder.llQuantity.setVisibility(View.INVISIBLE);
					itemViewHolder.ivAddItem.setVisibility(View.VISIBLE);
					for (int i = 0; i < AddOrderActivity.cartItems.size(); i++) {
						if(AddOrderActivity.cartItems.get(i).getItem_id().equals(String.valueOf(item.getItemId()))){
							AddOrderActivity.cartItems.remove(i);
						}
					}
				}else{
					itemViewHolder.tvQuantity.setText(String.valueOf(item.getQuantity()));
					for (int i = 0; i < AddOrderActivity.cartItems.size(); i++) {
						if(AddOrderActivity.cartItems.get(i).getItem_id().equals(String.valueOf(item.getItemId()))){
							AddOrderActivity.cartItems.get(i).setItem_qty(item.getQuantity());
						}
					}
				}
				AddOrderActivity.cartCharge = AddOrderActivity.cartCharge - item.getPrice();
				CatalogFragment.updateCartSummary();
			}
		});
		// Raises the quantity by one and mirrors it into the matching cart entry; it depends on
		// the entry made by the first add, since it never creates one.
		itemViewHolder.tvAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setQuantity(item.getQuantity()+1);
				itemViewHolder.tvQuantity.setText(String.valueOf(item.getQuantity()));
				for (int i = 0; i < AddOrderActivity.cartItems.size(); i++) {
					if(AddOrderActivity.cartItems.get(i).getItem_id().equals(String.valueOf(item.getItemId()))){
						AddOrderActivity.cartItems.get(i).setItem_qty(item.getQuantity());
					}
				}
				AddOrderActivity.cartCharge = AddOrderActivity.cartCharge + item.getPrice();
				CatalogFragment.updateCartSummary();
			}
		});
	}

	@Override
	public int getItemCount() {
		AppLogger.logInfo("address list  size", "==" + itemList.size());
		return itemList.size();
	}

	/**
	 * Holds the row's views, looked up once when the row is inflated.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {
		private TextView tvHeader, tvItemName, tvItemCost, tvQuantity,tvMinus, tvAdd;
		private LinearLayout llQuantity;
		private ImageView ivVeg, ivAddItem;

		public ItemViewHolder(View itemView) {
			super(itemView);
			tvHeader = (TextView) itemView.findViewById(R.id.tvHeader);
			tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
			tvItemCost = (TextView) itemView.findViewById(R.id.tvItemCost);
			tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);

			ivVeg = (ImageView) itemView.findViewById(R.id.ivVeg);
			ivAddItem = (ImageView) itemView.findViewById(R.id.ivAddItem);
			tvMinus = (TextView) itemView.findViewById(R.id.tvMinus);
			tvAdd = (TextView) itemView.findViewById(R.id.tvAdd);
			llQuantity = (LinearLayout) itemView.findViewById(R.id.llQuantity);
		}
	}
}
