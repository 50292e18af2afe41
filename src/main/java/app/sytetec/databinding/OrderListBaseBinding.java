/*
 * Declares the same three view fields, in the same order, as ListWithEmptyBaseBinding, but as a
 * separate type. A binding of one type therefore cannot be passed where the other is expected.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class OrderListBaseBinding extends ViewDataBinding {

    public final RelativeLayout noOrderLayout;
    public final TextView noOrderText;
    public final RecyclerView recyclerView;

    /**
     * The arguments are stored unchecked, and a null leaves its field null permanently.
     */
    protected OrderListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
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
