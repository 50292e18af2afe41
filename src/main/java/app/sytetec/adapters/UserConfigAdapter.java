/*
 * Shows attribute rows through data binding in one of two modes chosen by the constructor. The
 * RestroModel constructor takes a view type and shows each model's name and value as read-only
 * text. The UserConfigModel constructor fixes the type at 3 and shows each attribute with either a
 * Yes/No label or, when editable, a checkbox. A checkbox change reports the attribute id and the
 * new status (1 or 0) to the ConfigItemSelectedListener and stores that status in configs.
 * getItemCount and bindItem both branch on viewType: 0 and 1 use restroModels, and 3 uses configs.
 */
package app.sytetec.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import app.sytetec.databinding.AttributeItemBinding;
import app.sytetec.models.RestroModel;
import app.sytetec.models.UserConfigModel;

import java.util.ArrayList;

public class UserConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and written by the checkbox listener, so callers reading it see the statuses the user
     * has changed.
     */
    public ArrayList<UserConfigModel> configs = new ArrayList<>();
    private ArrayList<RestroModel> restroModels = new ArrayList<>();
    private int resource;
    private int viewType;
    private ConfigItemSelectedListener configItemSelected;
    private boolean isEditable = false;

    public interface ConfigItemSelectedListener {
        void onConfigItemSelected(int item, int status);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createConfigViewHolder(parent, viewType);
    }

    /**
     * Switches every row between checkbox and Yes/No label by rebinding the whole list.
     */
    public void setEditable(boolean isEditable) {
        this.isEditable = isEditable;
        notifyDataSetChanged();
    }

    public UserConfigAdapter(int resource, ArrayList<RestroModel> restroModels, int viewType) {
        this.restroModels = restroModels;
        this.viewType = viewType;
        this.resource = resource;
    }

    public UserConfigAdapter(int resource, ArrayList<UserConfigModel> a1, ConfigItemSelectedListener configItemSelected, boolean isEditable) {
        configs = a1;
        this.configItemSelected = configItemSelected;
        this.isEditable = isEditable;
        this.resource = resource;
        viewType = 3;
    }

    public UserConfigViewHolder createConfigViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);

        return new UserConfigViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof UserConfigViewHolder) {
            bindItem((UserConfigViewHolder) holder, position);
        }
    }

    public class UserConfigViewHolder extends RecyclerView.ViewHolder {

        private AttributeItemBinding userConfigBinding;

        public UserConfigViewHolder(View itemView) {
            super(itemView);
            // The layout passed as resource must be one that generates AttributeItemBinding;
            // otherwise this cast fails.
            userConfigBinding = (AttributeItemBinding) android.databinding.DataBindingUtil.bind(itemView);

            // The listener is set once per holder and finds its row through getAdapterPosition
            // when the box changes. It therefore acts on whichever config the holder shows at that
            // moment.
            userConfigBinding.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The listener is told first and the stored status is updated after. A checked
                    // box gives status 1 and an unchecked one gives 0.
                    configItemSelected.onConfigItemSelected(configs.get(getAdapterPosition()).attribute_id, b ? 1 : 0);
                    configs.get(getAdapterPosition()).status = b ? 1 : 0;
                }
            });
        }
    }

    public void bindItem(UserConfigViewHolder holder, int position) {
        // The restaurant profile lists (view types 0 and 1) show a name and its value.
        if (viewType != 3) {
            holder.userConfigBinding.attributeName.setText(restroModels.get(position).name);
            holder.userConfigBinding.attributeStatus.setText(restroModels.get(position).value);
            holder.userConfigBinding.checkBox.setVisibility(View.GONE);
            return;
        }

        holder.userConfigBinding.attributeName.setText("" + configs.get(position).attributeName);
        if (isEditable) {
            holder.userConfigBinding.checkBox.setVisibility(View.VISIBLE);
            holder.userConfigBinding.attributeStatus.setVisibility(View.GONE);
            // Status 1 means checked or "Yes"; any other value means unchecked or "No".
            holder.userConfigBinding.checkBox.setChecked(configs.get(position).status == 1);
        } else {
            holder.userConfigBinding.checkBox.setVisibility(View.GONE);
            holder.userConfigBinding.attributeStatus.setVisibility(View.VISIBLE);
            holder.userConfigBinding.attributeStatus.setText(configs.get(position).status == 1 ? "Yes" : "No");
        }
    }

    @Override
    public int getItemCount() {
        // viewType 0 and 1 count restroModels; any other value counts configs.
        if (viewType == 0) {
            return restroModels.size();
        }
        if (viewType == 1)
            return restroModels.size();
        else
            return configs.size();

    }

}
