// Stand-in for the android.databinding runtime (data-binding library): maps a layout to the binding
// class that a mapper (the app's app.sytetec.DataBinderMapperImpl) creates for it.
package android.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    public abstract int getLayoutId(String tag);

    /** No BR ids exist in this app. */
    public String convertBrIdToString(int id) {
        return null;
    }

    /** Further mappers to ask for layouts this one does not know. */
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
