/*
 * Shows notifications with a title, a message, the local arrival time and an optional
 * Picasso-loaded image, plus a loading row at the end while more are fetched. The loading row is
 * an extra item in the same list: setProgressVisible appends or removes one shared placeholder
 * model, and getItemViewType recognises it by its id so that onCreateViewHolder inflates the
 * load-more layout. Insert and remove notices are posted to the RecyclerView as
 * AdapterChangeRunnable objects instead of being sent at once. setData swaps in the caller's list,
 * which setProgressVisible then changes in place.
 */
package app.sytetec.adapters;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.R;
import app.sytetec.circle.util.date.DateFormatter;
import app.sytetec.databinding.NotificationItemBinding;
import app.sytetec.databinding.ProgressBinding;
import app.sytetec.retrofit.model.Notifications.NotificationModel;
import app.sytetec.utils.AdapterChangeRunnable;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_LOADING = 2;
    private static final int VIEW_TYPE = 1;
    private static final String TAG = "u";

    private ArrayList<NotificationModel> arrayList = new ArrayList<>();

    private Context context;
    private RecyclerView recyclerView;
    private AdapterChangeRunnable progressBarDisplayRunnable;

    /**
     * The RecyclerView is kept so that change notices can be posted to it later.
     */
    public NotificationAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * With notify false no change notice is sent, which leaves refreshing the view to the caller.
     */
    public void setData(ArrayList<NotificationModel> arrayList, boolean notify) {
        this.arrayList = arrayList;
        if (notify) {
            notifyDataSetChanged();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is saved for the Picasso call in onBindViewHolder.
        context = parent.getContext();
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loadmore, parent, false));
        }
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationViewHolder) {
            NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
            NotificationModel notificationModel = arrayList.get(position);

            notificationViewHolder.itemBinding.titleText.setText(notificationModel.getTitle());
            notificationViewHolder.itemBinding.descriptionText.setText(notificationModel.getMessage());
            // The arrival time is converted from UTC to local time before it is formatted.
            notificationViewHolder.itemBinding.timeText.setText(DateFormatter.formatDateTime(DateFormatter.convertUtcToLocal(notificationModel.getTimePushArrived())));

            if (!TextUtils.isEmpty(notificationModel.getImage())){
                notificationViewHolder.itemBinding.notificationImageLayout.setVisibility(View.VISIBLE);
                // The placeholder drawable is shown while the image loads and stays if the load
                // fails.
                Picasso.with(context)
                        .load(notificationModel.getImage())
                        .placeholder(R.drawable.ic_notification_placeholder)
                        .error(R.drawable.ic_notification_placeholder)
                        .into(notificationViewHolder.itemBinding.notificationImage);
            } else {
                notificationViewHolder.itemBinding.notificationImageLayout.setVisibility(View.GONE);

            }

        }


    }

    @Override
    public int getItemCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A null id throws here, and the catch then treats that row as a normal notification.
            return arrayList.get(position).getNotificationId().equals(-1) ? VIEW_TYPE_LOADING : VIEW_TYPE;
        } catch (Exception e) {
            return VIEW_TYPE;
        }
    }



    public void setProgressVisible(boolean visible, boolean notify) {

        // Nothing is added to a null or empty list, so a loading row only ever follows existing
        // notifications.
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        // the loading row is the placeholder model with id -1
        boolean isCurrentlyVisible = arrayList.get(arrayList.size() - 1).getNotificationId() != null &&
                arrayList.get(arrayList.size() - 1).getNotificationId().intValue() == -1;

        if (visible) {
            // If the last item already has id -1, nothing is added, so repeated calls leave one
            // loading row. After adding, size minus one is the new row's index, for example 10 for
            // ten notifications.
            if (!isCurrentlyVisible) {
                arrayList.add(ProgressBarModelHolder.getProgressBarModel());
                if (notify)
                    recyclerView.post(getProgressRunnable(true, arrayList.size() - 1));
            }
        } else {
            // ArrayList.remove uses equals and drops only the first match. The position is read
            // after removal, so with ten notifications plus the loader, the removed row was at
            // index 10, which is the new size.
            if (arrayList.remove(ProgressBarModelHolder.getProgressBarModel())) {
                if (notify)
                    recyclerView.post(getProgressRunnable(false, arrayList.size()));
            }
        }
    }

    /**
     * Each call gets its own runnable, so two posts queued before either runs keep their own
     * settings.
     */
    private AdapterChangeRunnable getProgressRunnable(boolean isInsert, int position) {
        progressBarDisplayRunnable = new AdapterChangeRunnable(this);
        progressBarDisplayRunnable.setIsInsert(isInsert);
        progressBarDisplayRunnable.setPosition(position);
        return progressBarDisplayRunnable;
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder{
        private NotificationItemBinding itemBinding;
        public NotificationViewHolder(View itemView) {
            super(itemView);
            itemBinding = DataBindingUtil.bind(itemView);
        }
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder{
        private ProgressBinding loadmoreBinding;
        public LoadMoreViewHolder(View itemView) {
            super(itemView);
            loadmoreBinding = DataBindingUtil.bind(itemView);
        }
    }


    /**
     * Holds one placeholder instance, created on first use and shared by every adapter, so the
     * object that is added is the same object that is later removed.
     */
    private static class ProgressBarModelHolder {
        private static NotificationModel progressBarModel;

        public static NotificationModel getProgressBarModel() {
            if (progressBarModel == null) {
                progressBarModel = new NotificationModel(-1);
            }
            return progressBarModel;
        }
    }
}
