/*
 * Stores final references to a RelativeLayout, a TextView and a RecyclerView, which a subclass
 * supplies through the protected constructor. The fields are public and never reassigned, so
 * callers reach these views directly instead of looking them up by id.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class ListWithEmptyBaseBinding extends ViewDataBinding {

    public final RelativeLayout noOrderLayout;
    public final TextView noOrderText;
    public final RecyclerView recyclerView;

    protected ListWithEmptyBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RelativeLayout noOrderLayout
            , TextView noOrderText
            , RecyclerView recyclerView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.noOrderLayout = noOrderLayout;
        this.noOrderText = noOrderText;
        this.recyclerView = recyclerView;
    }
}
