/*
 * Keeps one final reference to a RecyclerView, set once by a subclass through the protected
 * constructor and exposed as a public field.
 */
package app.sytetec.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class InvoiceListBaseBinding extends ViewDataBinding {

    public final RecyclerView invoiceList;

    protected InvoiceListBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView invoiceList
    ) {
        super(bindingComponent, root, localFieldCount);
        this.invoiceList = invoiceList;
    }
}
