/*
 * Draws a strip of vehicle tabs, each with a name, a Picasso-loaded image and a selection
 * indicator, and routes taps to HomeActivity and a VehicleSelectionListener. Two modes share the
 * binding code. Bottom-bar mode, set by the second constructor, takes its selection from the rate
 * fragment's selected position and only reports taps. The default mode compares each vehicle type
 * with HomeActivity's selected type, changes that selection on tap, and shows a surge icon when
 * the vehicle's fare factor is not 1. After a selection change, notifyDataSetChanged rebinds all
 * tabs so the highlight moves. setData replaces vehicles and fares together.
 */
package app.sytetec.adapters;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.analytics.AnalyticsLogger;
import app.sytetec.retrofit.model.Fare;
import app.sytetec.retrofit.model.Vehicle;
import app.sytetec.utils.AppUtils;
import app.sytetec.utils.TypefaceCache;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VehicleAdapter extends RecyclerView.Adapter
{

    private ArrayList<Vehicle> vehicles = new ArrayList<>();
    /**
     * getFareFactor matches fares to vehicles by vehicle type, so this list need not be in the
     * same order or of the same length as vehicles.
     */
    private ArrayList<Fare> fares=new ArrayList<>();
    private VehicleSelectionListener callback;
    private HomeActivity activity;
    private int position;
    /**
     * True puts the adapter in bottom-bar mode; only the five-argument constructor sets it.
     */
    private boolean isBottonBar=false;

    public interface VehicleSelectionListener {

        void onVehicleSelected(int position, boolean forced);

        void onSameVehicleSelected();
    }

    public VehicleAdapter(HomeActivity activity, ArrayList<Vehicle> vehicles,ArrayList<Fare> fares, VehicleSelectionListener callback) {
        this.vehicles = vehicles;
        this.fares=fares;
        this.activity = activity;
        this.callback = callback;
    }

    public VehicleAdapter(boolean isBottonBar, HomeActivity activity, ArrayList<Vehicle> vehicles,ArrayList<Fare> fares, VehicleSelectionListener callback) {
        this.isBottonBar=isBottonBar;
        this.vehicles = vehicles;
        this.fares=fares;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Replaces both lists and rebinds every tab, which also recomputes each tab's width for the
     * new count.
     */
    public void setData(ArrayList<Vehicle> vehicles,ArrayList<Fare> fares) {
        this.vehicles = vehicles;
        this.fares=fares;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createVehicleViewHolder(parent, viewType);
    }

    public VehicleViewHolder createVehicleViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_vehicle, parent, false);

        return new VehicleViewHolder(itemView,activity);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VehicleViewHolder) holder, position);
    }

    public void bindItem(VehicleViewHolder holder, int position) {
        Vehicle vehicle = vehicles.get(position);
        holder.vehicleName.setText(vehicle.getVehicleName());
        // The click listener reads the position back from this tag.
        holder.container.setTag(position);
        if(isBottonBar)
        {
            try {
                // In bottom-bar mode the highlighted tab is the one at the rate fragment's
                // selected position. With no rate fragment, every tab is drawn unselected.
                if(activity.getRateFragment()!=null&&position==activity.getRateFragment().getSelectedPosition()) {
                    holder.vehicleName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    // With a single vehicle the indicator stays white even when selected, so a
                    // lone tab shows no highlight bar.
                    if(vehicles.size()>1) {
                        holder.selectedIndicator.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                    }
                    else {
                        holder.selectedIndicator.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    }
                    // Picasso shows this type's bundled selected icon as a placeholder until the
                    // highlighted image arrives.
                    Picasso.with(activity).load(
                            vehicle.getVehicleImage().getVehicleHighlighted())
                            .placeholder(getSelectedIcon(vehicle.getVehicleType()))
                            .into(holder.tabImage);
                }
                else {
                    holder.vehicleName.setTextColor(activity.getResources().getColorStateList(R.color.text_color_theme_color_selector));
                    holder.selectedIndicator.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    Picasso.with(activity).load(
                            vehicle.getVehicleImage().getVehicleNormal())
                            .placeholder(getUnselectedIcon(vehicle.getVehicleType()))
                            .into(holder.tabImage);
                }
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
            // In bottom-bar mode the surge icon is always hidden; the fare check below runs only
            // in the default mode.
            holder.multipleSurgeIcon.setVisibility(View.GONE);
        }
        else
        {
            try {
                // Default mode highlights the tab whose vehicle type equals HomeActivity's
                // selected type. Any exception here is printed and leaves the tab partly styled.
                if (vehicle.getVehicleType().equals(activity.getVehicleSelected())) {
                    holder.vehicleName.setTextColor(activity.getResources().getColor(R.color.colorPrimary));
                    holder.selectedIndicator.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
                    Picasso.with(activity).load(
                            vehicle.getVehicleImage().getVehicleHighlighted())
                            .placeholder(getSelectedIcon(vehicle.getVehicleType()))
                            .into(holder.tabImage);
                } else {
                    holder.vehicleName.setTextColor(activity.getResources().getColorStateList(R.color.text_color_theme_color_selector));
                    holder.selectedIndicator.setBackgroundColor(activity.getResources().getColor(R.color.white));
                    Picasso.with(activity).load(
                            vehicle.getVehicleImage().getVehicleNormal())
                            .placeholder(getUnselectedIcon(vehicle.getVehicleType()))
                            .into(holder.tabImage);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(!isBottonBar) {
            try {
                // A factor other than 1 shows the surge icon. For example, a factor of 1.5 shows
                // it, while a vehicle with no matching fare gets 1 and hides it. Any exception
                // during the lookup also hides the icon.
                if (getFareFactor(vehicle.getVehicleType()) != 1) {
                    holder.multipleSurgeIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.multipleSurgeIcon.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                holder.multipleSurgeIcon.setVisibility(View.GONE);
            }
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();

                // Bottom-bar taps only report the position and redraw; HomeActivity's selected
                // vehicle is not changed here.
                if(isBottonBar)
                {
                    callback.onVehicleSelected(position, false);
                    notifyDataSetChanged();
                }
                else {
                    // Tapping the vehicle that is already selected sets isMenuVisible and calls
                    // onSameVehicleSelected, without a redraw.
                    if (activity.getVehicleSelected().equals(vehicles.get(position).getVehicleType())) {
                        activity.isMenuVisible = true;
                        callback.onSameVehicleSelected();
                    } else {
                        // The new type is stored in HomeActivity first, so the redraw that follows
                        // highlights the tapped tab. The home fragment's tab images are updated
                        // before the listener and onVehicleChanged are called.
                        activity.setVehicleSelected(vehicles.get(position).getVehicleType());
                        activity.getHomeFragment().setVehicleTabImages(vehicles.get(position).getVehicleImage().getTabNormal(), vehicles.get(position).getVehicleImage().getTabHighlighted());
                        activity.isHomeVisible = true;
                        callback.onVehicleSelected(position, false);
                        activity.getHomeFragment().onVehicleChanged();
                        notifyDataSetChanged();
                        AnalyticsLogger.trackValues("Place Order","Vehicle Type",""+vehicles.get(position).getVehicleType());
                    }
                }
            }
        });

        // Each tab's width is set on every bind from the current item count, so tabs are resized
        // after setData.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.container.getLayoutParams();
        params.width = calculateItemWidth();
        holder.container.setLayoutParams(params);
    }

    /**
     * Returns the vendor fare factor of the first fare whose vehicle type equals the given one, or
     * 1 when none matches, so an empty fares list means no surge icon. Exceptions from the lookup
     * pass to bindItem, which hides the icon.
     */
    private double getFareFactor(Integer vehicleType) throws Exception
    {
        for(int i=0;i<fares.size();i++)
        {
            if(fares.get(i).getVehicleType().equals(vehicleType))
            {
                return fares.get(i).getSurgeParameters().getVendorFareFactor();
            }
        }
        return 1;
    }
    @Override
    public int getItemCount() {
        return vehicles == null ? 0 : vehicles.size();
    }

    /**
     * Splits the screen width among at most four tabs, with a floor of 100dp. For example, a
     * 1080px screen gives 360px per tab for 3 vehicles and 270px for 6. If 100dp is 300px at that
     * density, the 270 is raised to 300. The division relies on at least one item, which holds
     * whenever a row is being bound.
     */
    private int calculateItemWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels / (getItemCount() > 4 ? 4 : getItemCount());
        int minVehicleWidth = AppUtils.dpToPxTypedValue(activity, 100);
        if (width < minVehicleWidth) {
            return minVehicleWidth;
        } else {
            return width;
        }
    }

    static class VehicleViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout container;
        public ImageView separator;
        public ImageView tabImage;
        public ImageView multipleSurgeIcon;
        public View selectedIndicator;
        public TextView vehicleName;

        /**
         * The activity is used only to fetch the cached bold typeface for the vehicle name.
         */
        public VehicleViewHolder(View itemView,Activity activity) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.relative);
            separator = (ImageView) itemView.findViewById(R.id.imageViewSep);
            tabImage = (ImageView) itemView.findViewById(R.id.imageViewTab);
            multipleSurgeIcon = (ImageView) itemView.findViewById(R.id.imageViewMultipleSurge);
            selectedIndicator = itemView.findViewById(R.id.imageViewSelected);
            vehicleName = (TextView) itemView.findViewById(R.id.textViewVehicleName);
            vehicleName.setTypeface(TypefaceCache.getMavenRegular(activity),Typeface.BOLD);
        }
    }

    /**
     * Maps vehicle type codes 1, 2 and 4 through 8 to their own unselected drawables; any other
     * code, 3 included, gets the generic placeholder. getSelectedIcon covers the same codes, so a
     * code added to one should be added to the other.
     */
    public int getUnselectedIcon(int vehicleType) {
        if (vehicleType == 1) {
            return R.mipmap.ic_bike_default;
        } else if (vehicleType == 2) {
            return R.mipmap.ic_auto;
        }else if (vehicleType == 4) {
            return R.mipmap.mini_truck_g;
        }else if (vehicleType == 5) {
            return R.drawable.ic_tataace;
        }else if (vehicleType == 6) {
            return R.drawable.ic_mahindra_pickup_g;
        }else if (vehicleType == 7) {
            return R.drawable.ic_407_g;
        }else if (vehicleType == 8) {
            return R.drawable.ic_c_truck_g;
        }
        return R.mipmap.ic_supply_placeholder;
    }

    public int getSelectedIcon(int vehicleType) {
        if (vehicleType == 1) {
            return R.mipmap.ic_bike_selected;
        } else if (vehicleType == 2) {
            return R.mipmap.ic_auto_selected;
        } else if (vehicleType == 4) {
            return R.mipmap.mini_truck_b;
        }else if (vehicleType == 5) {
            return R.drawable.ic_tataace_b;
        }else if (vehicleType == 6) {
            return R.drawable.ic_mahindra_pickup_b;
        }else if (vehicleType == 7) {
            return R.drawable.ic_407_b;
        }else if (vehicleType == 8) {
            return R.drawable.ic_c_truck_b;
        }
        return R.mipmap.ic_supply_placeholder;
    }
}
