/*
 * Concrete binding for the notification row. It gathers the eight views once, hands them to the
 * abstract base and keeps one dirty-flag word that is read and written only under the instance
 * lock. invalidateAll sets the flag and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.sytetec.R;

public class NotificationItemBindingImpl extends NotificationItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Seven ids fill slots 1 to 7, and slot 0 holds the root, so the array has 8 slots.
        sViewsWithIds.put(R.id.imageViewNotifCircle, 1);
        sViewsWithIds.put(R.id.linearLayoutText, 2);
        sViewsWithIds.put(R.id.textViewTitle, 3);
        sViewsWithIds.put(R.id.textViewDescription, 4);
        sViewsWithIds.put(R.id.textViewTime, 5);
        sViewsWithIds.put(R.id.linearLayoutNotificationImage, 6);
        sViewsWithIds.put(R.id.imageViewNotification, 7);
    }

    private long mDirtyFlags;

    public NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private NotificationItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow base parameter order: notificationImage is slot 7
        // (R.id.imageViewNotification) and titleText is slot 3 (R.id.textViewTitle).
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[7],
                (LinearLayout) bindings[6], (LinearLayout) bindings[2],
                (LinearLayout) bindings[0], (TextView) bindings[4], (TextView) bindings[5],
                (TextView) bindings[3]);
        mDirtyFlags = -1L;
        // mapBindings has already used the root's tag, so it is cleared before setRootTag links
        // this binding to the root view.
        this.layout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
