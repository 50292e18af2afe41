/*
 * Shows one catalog category as a vertical list through CatalogAdapter, or a no-data text when the
 * category has nothing to show. newInstance stores the category and its position in the arguments,
 * and onCreate reads the category back. onCreateView finds the two views, and onViewCreated then
 * sets up the RecyclerView and chooses between list and text, so it relies on both earlier steps.
 */
package app.sytetec.circle.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.circle.adapter.CatalogAdapter;
import app.sytetec.circle.models.CatalogData.Category;
import app.sytetec.fragments.AbstractDodoFragment;

public class MenuFragment extends AbstractDodoFragment {

    private static final String CATEGORY = "CATEGORY";

    private static final String ARG_POSITION = "position";

    private TextView tvNoData;
    private RecyclerView rvSubCategory;

    private CatalogAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private Category category;

    public static MenuFragment newInstance(int position, Category categoryData) {
        MenuFragment f = new MenuFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putParcelable(CATEGORY, categoryData);
        f.setArguments(b);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.circle_fragment_menu, container, false);
        rvSubCategory = (RecyclerView) rootView.findViewById(R.id.rvSubCategory);
        tvNoData = (TextView) rootView.findViewById(R.id.tvNoData);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays null if the arguments lack the category, and setupContent would then fail on
            // its first call.
            category = getArguments().getParcelable(CATEGORY);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupRecycler();

    }

    private void setupRecycler() {
        // The list's size may change with its content, so it is not declared fixed.
        rvSubCategory.setHasFixedSize(false);
        mLayoutManager = new LinearLayoutManager(getActivity());
        rvSubCategory.setLayoutManager(mLayoutManager);
        this.setupContent();
    }

    // Shows the list when the category or its first child has any items or sub-categories
    private void setupContent() {
        // Only the child at index 0 is looked at, and the size check guards get(0). Example: no
        // items of its own, and a first child with 0 items but 2 sub-categories, shows the list.
        // Items found only in a second child show the no-data text.
        if (category.getItems().size() > 0 || (category.getChild().size() > 0 && (category.getChild().get(0).getItems().size() > 0 || category.getChild().get(0).getChild().size() > 0))) {
            rvSubCategory.setVisibility(View.VISIBLE);
            mAdapter = new CatalogAdapter(getActivity(), category);
            rvSubCategory.setAdapter(mAdapter);
        } else {
            // Only this branch makes tvNoData visible, so its starting visibility comes from the
            // layout.
            tvNoData.setVisibility(View.VISIBLE);
            rvSubCategory.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
}
