package app.sytetec.widgets;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a RecyclerView whose size follows its rows (wrap_content, setHasFixedSize(false)):
 * it measures the rows to size the RecyclerView each time the content changes.
 */
public class LinearLayoutManagerForResizableRecyclerView extends LinearLayoutManager {

    public LinearLayoutManagerForResizableRecyclerView(Context context) {
        super(context);
    }

    public LinearLayoutManagerForResizableRecyclerView(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }
}
