/*
 * Shows a filter screen where the user picks food categories, a vegetarian or non-vegetarian
 * choice and an enabled or disabled choice, then posts the result on the activity's event bus. The
 * starting state comes from a JSON string passed in the arguments. When no JSON is given, a fresh
 * FilterModel holding the session access token is used. Category rows are built only after the
 * category list reaches the RestoManagementService listener, and each row toggle edits the shared
 * id and name lists. Apply builds a comma-joined summary and posts a FilterRequest with code 1
 * before going back, while Reset posts code 2 and clears every choice. The fragment is registered
 * on the bus between onStart and onStop.
 */
package app.sytetec.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.apis.RestoManagementService;
import app.sytetec.state.FilterRequest;
import app.sytetec.models.FilterModel;
import app.sytetec.retrofit.model.FilterModelResponse;
import app.sytetec.retrofit.model.RestoManagementModel;
import app.sytetec.utils.AppSession;
import app.sytetec.utils.TypefaceCache;
import app.sytetec.utils.AppLogger;

import com.google.gson.Gson;
import com.squareup.otto.Bus;

import java.util.ArrayList;

public class FiltersFragment extends AbstractDodoFragment implements View.OnClickListener {

    private final String TAG = FiltersFragment.class.getSimpleName();
    private Button applyBtn;
    private Button resetBtn;
    private LinearLayout linearLayout;
    private View rootView;
    private HomeActivity homeActivity;
    private Bus mBus;
    /**
     * Category list from the last onFilterLoaded call. It is null until then, so renderCategories
     * called earlier throws into its own catch and builds no rows.
     */
    private FilterModelResponse modelResponse;
    private RelativeLayout vegMealsLayout;
    private RelativeLayout nonVegMealsLayout;
    private RelativeLayout enableLayout;
    private RelativeLayout disableLayout;
    private ImageView selected_veg_item;
    private ImageView selected_nonveg_item;
    private ImageView selected_enable_item;
    private ImageView selected_disable_item;
    private TextView tvVegName;
    private TextView tvNonVegName;
    private TextView itemEnableName;
    private TextView itemDisableName;
    /**
     * Selected category ids. After onCreateView this is the same list object as
     * filterModel.category, so row toggles change the model's list directly.
     */
    private ArrayList<Integer> strings = new ArrayList<>();
    /**
     * Display names of the selected categories, kept in step with strings by renderCategories and
     * the row click handler. Apply uses its size for the "anything selected" check and its order
     * for the summary text.
     */
    private ArrayList<String> stringsText = new ArrayList<>();
    private Gson gson;
    /**
     * Raw JSON of an earlier FilterModel taken from the "data" argument, or null when the fragment
     * was opened without one.
     */
    private String data;
    private FilterModel filterModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            data = bundle.getString("data");
            AppLogger.logVerbose(TAG, "data = " + data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_filters, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setupDrawerToggle();
        homeActivity.setToolbarTitle("FILTER");
        mBus = homeActivity.getEventBus();
        gson = new Gson();
        // Emptied before the model is built, so on a repeat call the list handed to a new
        // FilterModel starts with no ids.
        strings.clear();
        if (data != null) {
            filterModel = gson.fromJson(data, FilterModel.class);
        } else {
            filterModel = new FilterModel(AppSession.currentSession.getAccessToken(), null, null, strings);
        }
        // From here strings and filterModel.category refer to one list, which Apply and the row
        // toggles both rely on.
        strings = filterModel.category;
        // bindViews reads filterModel.is_veg and is_active to restore the toggles, so filterModel
        // must be set before this call.
        bindViews(rootView);
        loadCategories();
        // Names are added back by renderCategories for every id in strings each time it runs.
        stringsText.clear();

        return rootView;
    }

    /**
     * Looks up every control and gives the labels the regular Maven typeface. It makes this
     * fragment the click handler for the two buttons and the four choice rows, then restores any
     * saved veg and active choices.
     */
    private void bindViews(View view) {

        linearLayout = (LinearLayout) view.findViewById(R.id.category_layout);
        vegMealsLayout = (RelativeLayout) view.findViewById(R.id.item_veg_layout);
        nonVegMealsLayout = (RelativeLayout) view.findViewById(R.id.item_nonveg_layout);
        enableLayout = (RelativeLayout) view.findViewById(R.id.item_enable_layout);
        disableLayout = (RelativeLayout) view.findViewById(R.id.item_disable_layout);
        applyBtn = (Button) view.findViewById(R.id.apply_btn);
        resetBtn = (Button) view.findViewById(R.id.reset_btn);
        selected_veg_item = (ImageView) view.findViewById(R.id.selected_veg_item);
        selected_nonveg_item = (ImageView) view.findViewById(R.id.selected_nonveg_item);
        selected_enable_item = (ImageView) view.findViewById(R.id.selected_enable_item);
        selected_disable_item = (ImageView) view.findViewById(R.id.selected_disable_item);
        tvVegName = (TextView) view.findViewById(R.id.item_veg_name);
        tvNonVegName = (TextView) view.findViewById(R.id.item_nonveg_name);
        itemEnableName = (TextView) view.findViewById(R.id.item_enable_name);
        itemDisableName = (TextView) view.findViewById(R.id.item_disable_name);


        tvVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        tvNonVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        itemEnableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        itemDisableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));

        applyBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        vegMealsLayout.setOnClickListener(this);
        nonVegMealsLayout.setOnClickListener(this);
        enableLayout.setOnClickListener(this);
        disableLayout.setOnClickListener(this);
        // Null choices skip the update, so those rows keep the look they had after inflation.
        if (filterModel.is_veg != null) {
            updateVegFilter(filterModel.is_veg);
        }
        if (filterModel.is_active != null) {
            updateEnableFilter(filterModel.is_active);
        }
    }


    //Update Veg/Non Veg filter icon
    private void updateVegFilter(String status) {

        // "1" marks vegetarian as selected and bold, and "0" does the same for non-vegetarian.
        // Anything else, including null or empty, shows both as unselected. For example, status
        // "0" gives the non-veg row the selected icon and a bold name while the veg row gets the
        // box icon.
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            selected_veg_item.setBackgroundResource(R.drawable.ic_icon_filter_selected);
            selected_nonveg_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            tvVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
            tvNonVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        } else if (!TextUtils.isEmpty(status) && status.equals("0")) {
            selected_veg_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            selected_nonveg_item.setBackgroundResource(R.drawable.ic_icon_filter_selected);
            tvVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
            tvNonVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
        } else {
            selected_veg_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            selected_nonveg_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            tvVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
            tvNonVegName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        }
    }

    //Update Enable/Disable filter icon
    private void updateEnableFilter(String status) {

        // Same three-way rule as updateVegFilter: "1" selects enable, "0" selects disable, and any
        // other value clears both.
        if (!TextUtils.isEmpty(status) && status.equals("1")) {
            selected_enable_item.setBackgroundResource(R.drawable.ic_icon_filter_selected);
            selected_disable_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            itemEnableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
            itemDisableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        } else if (!TextUtils.isEmpty(status) && status.equals("0")) {
            selected_enable_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            selected_disable_item.setBackgroundResource(R.drawable.ic_icon_filter_selected);
            itemEnableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
            itemDisableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
        } else {
            selected_enable_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            selected_disable_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
            itemEnableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
            itemDisableName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
        }
    }

    //Render Categories
    private void renderCategories() {
        // Old rows are cleared first so a second load or a reset does not duplicate them. This
        // also keeps each row's child index equal to its list index i, which the click handler
        // relies on.
        linearLayout.removeAllViews();
        // Any exception, such as modelResponse still being null, is printed and leaves the list
        // partly built or empty.
        try {

            for (int i = 0; i < modelResponse.getCategoryList().size(); i++) {
                LayoutInflater vi = (LayoutInflater) getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = vi.inflate(R.layout.filter_layout_item, null, false);
                // The row's view id becomes the category id. The click handler below finds rows by
                // tag instead of by this id.
                view.setId(modelResponse.getCategoryList().get(i).getCategoryId());
                TextView name = (TextView) view.findViewById(R.id.item_name);
                name.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
                ImageView imageView = (ImageView) view.findViewById(R.id.selected_item);
                RelativeLayout itemMainLayout = (RelativeLayout) view.findViewById(R.id.item_main_layout);

                name.setText(modelResponse.getCategoryList().get(i).getName());
                imageView.setBackgroundResource(R.drawable.ic_icon_filter_box);

                // A preselected id shows its row as selected and records its name, which is how
                // stringsText is rebuilt after onCreateView cleared it.
                if (strings.contains(modelResponse.getCategoryList().get(i).getCategoryId())) {
                    stringsText.add(modelResponse.getCategoryList().get(i).getName());
                    name.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
                    imageView.setBackgroundResource(R.drawable.ic_icon_filter_selected);
                }

                // The index tag lets the listener find both this row's child view and its category
                // entry. For example, the third row has tag 2 and reads getChildAt(2) and
                // getCategoryList().get(2).
                itemMainLayout.setTag(i);
                itemMainLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int tag = (int) v.getTag();
                        View subView = linearLayout.getChildAt(tag);
                        ImageView im = (ImageView) subView.findViewById(R.id.selected_item);
                        TextView itemName = (TextView) subView.findViewById(R.id.item_name);

                        // Toggle: a selected id and its name are removed, and the row goes back to
                        // the box icon and regular type. Otherwise both are added, and the row
                        // turns selected and bold.
                        if (strings.contains(modelResponse.getCategoryList().get(tag).getCategoryId())) {
                            strings.remove(modelResponse.getCategoryList().get(tag).getCategoryId());
                            stringsText.remove(modelResponse.getCategoryList().get(tag).getName());
                            im.setBackgroundResource(R.drawable.ic_icon_filter_box);
                            itemName.setTypeface(TypefaceCache.getMavenRegular(homeActivity));
                        } else {
                            strings.add(modelResponse.getCategoryList().get(tag).getCategoryId());
                            stringsText.add(modelResponse.getCategoryList().get(tag).getName());
                            im.setBackgroundResource(R.drawable.ic_icon_filter_selected);
                            itemName.setTypeface(TypefaceCache.getMavenRegular(homeActivity), Typeface.BOLD);
                        }
                    }
                });
                linearLayout.addView(view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so bus events reach this fragment only while it is
        // started.
        mBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        mBus.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the toolbar title is set back to the filter title.
        if (!hidden) {
            homeActivity.setToolbarTitle("FILTER");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apply_btn:

                // Apply needs at least one selected category name, a veg choice or an active
                // choice. Otherwise a message is shown and nothing is posted.
                if (stringsText.size() != 0 || !TextUtils.isEmpty(filterModel.is_veg) || !TextUtils.isEmpty(filterModel.is_active)) {

                    // Builds the summary in a fixed order: category names as stored, then the veg
                    // label, then the active label, joined by ", ". For example, names [Pizza,
                    // Drinks] with is_veg "1" and is_active "0" give "Pizza, Drinks, Vegetarian,
                    // Disable".
                    String selectFilter = "";
                    for (int i = 0; i < stringsText.size(); i++) {
                        if (i == 0) {
                            selectFilter = stringsText.get(i);
                        } else {
                            selectFilter = selectFilter + ", " + stringsText.get(i);
                        }
                    }
                    if (filterModel.is_veg != null) {
                        if (filterModel.is_veg.equals("1")) {
                            if (!TextUtils.isEmpty(selectFilter)) {
                                selectFilter += ", Vegetarian";
                            } else {
                                selectFilter = "Vegetarian";
                            }
                        } else if (filterModel.is_veg.equals("0")) {
                            if (!TextUtils.isEmpty(selectFilter)) {
                                selectFilter += ", Non-Vegetarian";
                            } else {
                                selectFilter = "Non-Vegetarian";
                            }
                        }
                    }
                    if (filterModel.is_active != null) {
                        if (filterModel.is_active.equals("1")) {
                            if (!TextUtils.isEmpty(selectFilter)) {
                                selectFilter += ", Enable";
                            } else {
                                selectFilter = "Enable";
                            }
                        } else if (filterModel.is_active.equals("0")) {
                            if (!TextUtils.isEmpty(selectFilter)) {
                                selectFilter += ", Disable";
                            } else {
                                selectFilter = "Disable";
                            }
                        }
                    }

                    // Assigns the id list to the model before posting so the request carries the
                    // current category selection.
                    filterModel.category = strings;
                    // Code 1 marks an apply request. The reset path posts code 2 with a null
                    // summary.
                    mBus.post(new FilterRequest(true, 1, selectFilter, filterModel));
                    homeActivity.onBackPressed();
                } else {
                    showMessage(homeActivity, "Select filter first");
                }
                break;

            case R.id.reset_btn:
                // Posted before resetFilters runs, so the request holds the model object from
                // before the reset. resetFilters then clears strings, which is also that model's
                // category list.
                mBus.post(new FilterRequest(true, 2, null, filterModel));
                resetFilters();
                break;
            case R.id.item_veg_layout:
                // Tapping a choice that is not current selects it, and tapping the current one
                // clears it to null. Veg and non-veg share is_veg, so choosing one replaces the
                // other; for example, is_veg "0" followed by a veg tap gives "1".
                if (TextUtils.isEmpty(filterModel.is_veg) || !"1".equals(filterModel.is_veg)) {
                    filterModel.is_veg = "1";
                    updateVegFilter(filterModel.is_veg);
                } else {
                    filterModel.is_veg = null;
                    updateVegFilter(filterModel.is_veg);
                }
                break;
            case R.id.item_nonveg_layout:
                if (TextUtils.isEmpty(filterModel.is_veg) || !"0".equals(filterModel.is_veg)) {
                    filterModel.is_veg = "0";
                    updateVegFilter(filterModel.is_veg);
                } else {
                    filterModel.is_veg = null;
                    updateVegFilter(filterModel.is_veg);
                }
                break;
            case R.id.item_enable_layout:
                // Same toggle rule applied to is_active: "1" for enable, "0" for disable, null for
                // neither.
                if (TextUtils.isEmpty(filterModel.is_active) || !"1".equals(filterModel.is_active)) {
                    filterModel.is_active = "1";
                    updateEnableFilter(filterModel.is_active);
                } else {
                    filterModel.is_active = null;
                    updateEnableFilter(filterModel.is_active);
                }
                break;
            case R.id.item_disable_layout:
                if (TextUtils.isEmpty(filterModel.is_active) || !"0".equals(filterModel.is_active)) {
                    filterModel.is_active = "0";
                    updateEnableFilter(filterModel.is_active);
                } else {
                    filterModel.is_active = null;
                    updateEnableFilter(filterModel.is_active);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Creates a listener whose onFilterLoaded stores the response and rebuilds the rows. onRetry
     * starts the whole load again, and the other callbacks do nothing.
     */
    public void loadCategories() {
        RestoManagementService loaderService = new RestoManagementService(homeActivity,
                new RestoManagementService.RestoListener() {
                    @Override
                    public void onRestoLoaded(RestoManagementModel restoManagementModel) {

                    }

                    @Override
                    public void onFilterLoaded(FilterModelResponse filterModelResponse) {
                        modelResponse = filterModelResponse;
                        renderCategories();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onRetry() {
                        loadCategories();
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onMessage(String message) {

                    }
                });
        // The request is started through loadWalletBalance, and category rows come from the
        // response handed to onFilterLoaded.
        loaderService.loadWalletBalance();
    }

    /**
     * Empties both selection lists and replaces the model with one holding the session token, null
     * choices and the emptied id list. It then rebuilds the rows and clears both pairs of choice
     * rows.
     */
    private void resetFilters() {
        strings.clear();
        stringsText.clear();
        filterModel = new FilterModel(AppSession.currentSession.getAccessToken(), null, null, strings);
        // With strings empty, every rebuilt row shows as unselected. If categories have not loaded
        // yet, this ends in the catch and builds no rows.
        renderCategories();
        selected_veg_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
        selected_nonveg_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
        selected_enable_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
        selected_disable_item.setBackgroundResource(R.drawable.ic_icon_filter_box);
        updateVegFilter(filterModel.is_veg);
        updateEnableFilter(filterModel.is_active);
    }
}
