/*
 * Lists drivers with masked phone numbers and lets at most one of them be selected. A tap on a
 * row's container either reports a schedule click, when schedule mode is on, or goes through
 * onPairChanged. onPairChanged toggles that driver's isSelected flag, clears the flag on all
 * others, reports the result to DriverSelectionListener and redraws the list. Selection is stored
 * on the Drivers objects themselves, inside the list passed in by the caller.
 */
package app.sytetec.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.R;
import app.sytetec.databinding.AbstractDriverBinding;
import app.sytetec.retrofit.model.Drivers;
import app.sytetec.utils.AppLogger;

import java.util.ArrayList;

public class DriverAdapter extends RecyclerView.Adapter<DriverAdapter.DriverViewHolder> implements PairActionListener {

    /**
     * Public and shared with the caller, so isSelected changes made here are visible to whoever
     * owns the list.
     */
    public ArrayList<Drivers> drivers = new ArrayList<>();
    private DriverSelectionListener configItemSelected;
    private RecyclerView recyclerView;
    /**
     * Read when a tap happens, so setSchedule takes effect without rebinding any rows.
     */
    private boolean isSchedule = false;

    public interface DriverSelectionListener {
        /**
         * updatePos carries the driver's new isSelected value: true when the tap selected it and
         * false when the tap deselected it.
         */
        void onDriverSelected(int position, boolean updatePos);

        void onScheduleClick();
    }

    public DriverAdapter(ArrayList<Drivers> drivers, DriverSelectionListener itemSelected, RecyclerView recyclerView) {
        this.drivers = drivers;
        this.configItemSelected = itemSelected;
        this.recyclerView = recyclerView;
    }

    public void setDrivers(ArrayList<Drivers> drivers) {
        this.drivers = drivers;
        notifyDataSetChanged();

    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }

    @Override
    public DriverViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new DriverViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_driver_layout, parent, false), this);
    }

    @Override
    public void onBindViewHolder(DriverViewHolder holder, int position) {
        holder.layoutBinding.driverName.setText(drivers.get(position).driverName);
        holder.layoutBinding.driverPhone.setText(maskPhone(drivers.get(position).phoneNo));

        // A selected driver gets blue text and the selected background, and any other driver gets
        // grey text and the unselected background. Both branches set every property so recycled
        // holders do not keep an old style.
        if (drivers.get(position).isSelected) {
            holder.layoutBinding.driverName.setTextColor(Color.parseColor("#274BA0"));
            holder.layoutBinding.driverPhone.setTextColor(Color.parseColor("#274BA0"));
            holder.layoutBinding.driverContainer.setBackgroundResource(R.drawable.backgroung_driver_selected);

        } else {
            holder.layoutBinding.driverName.setTextColor(Color.parseColor("#595968"));
            holder.layoutBinding.driverPhone.setTextColor(Color.parseColor("#595968"));
            holder.layoutBinding.driverContainer.setBackgroundResource(R.drawable.backgroung_driver_unselected);
        }


    }


    @Override
    public int getItemCount() {
        if (drivers == null) {
            return 0;
        }
        return drivers.size();
    }

    @Override
    public void onPairChanged(View view, View itemView) {
        final int customPosition = recyclerView.getChildAdapterPosition(itemView);

        // A row with no adapter position (-1) is ignored.
        if (customPosition != -1) {
            // Only a view whose id is R.id.main_layout is acted on. Any other id does nothing.
            switch (view.getId()) {
                case R.id.main_layout:
                    // Toggles the tapped driver and clears all others. With driver 1 selected,
                    // tapping driver 1 leaves none selected and reports (1, false). Tapping driver
                    // 2 instead selects only driver 2 and reports (2, true).
                    for (int i = 0; i < drivers.size(); i++) {
                        if (i == customPosition) {
                            drivers.get(i).isSelected = !drivers.get(i).isSelected;

                        } else {
                            drivers.get(i).isSelected = false;
                        }
                    }

                    configItemSelected.onDriverSelected(customPosition, drivers.get(customPosition).isSelected);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    public class DriverViewHolder extends RecyclerView.ViewHolder {

        private AbstractDriverBinding layoutBinding;

        public DriverViewHolder(View itemView, final PairActionListener listener) {
            super(itemView);

            layoutBinding = (AbstractDriverBinding) android.databinding.DataBindingUtil.bind(itemView);
            layoutBinding.driverContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In schedule mode the tap goes straight to onScheduleClick, and the selection
                    // flags stay unchanged.
                    if (isSchedule) {
                        configItemSelected.onScheduleClick();
                    } else {
                        listener.onPairChanged(layoutBinding.driverContainer, itemView);
                    }
                }
            });

        }
    }

    @Override
    public void onPairChanged(View view, View activeView, boolean isOpen) {

    }

    // Shows the first three and last three of the final ten digits, masking the rest.
    private String maskPhone(String stringToMask) {
        String lastStr = "";
        String phoneStr = "";

        // Shorter strings are fully starred: "12345" becomes "*****".
        if (stringToMask.length() < 10) {
            return stringToMask.replaceAll(".", "*");
        }
        // Characters before the last ten go into phoneStr, which is only logged and is left out of
        // the result. "+911234567890" splits into "+91" and "1234567890" and returns "123****890".
        if (stringToMask.length() > 10) {
             phoneStr = stringToMask.substring(0, stringToMask.length() - 10);
        }
             lastStr = stringToMask.substring(stringToMask.length() - 10);

            String startStr = lastStr.substring(0, 3);
            String endStr = lastStr.substring(lastStr.length() - 3, lastStr.length());

            AppLogger.logDebug("preFixStr", "preFixStr = " + phoneStr);
            AppLogger.logDebug("startStr", "startStr = " + startStr);
            AppLogger.logDebug("lastStr", "lastStr = " + phoneStr);

            // For ten or more characters the result is ten characters: three kept, four stars, three kept.
            startStr = startStr + "****" + endStr;
            return startStr;
    }

}
