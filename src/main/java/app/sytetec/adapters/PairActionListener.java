/*
 * Callback reporting a selection change from a previous view to the current one.
 */
package app.sytetec.adapters;

import android.view.View;

public interface PairActionListener {
    void onPairChanged(View previousSelector, View currentSelector);
    void onPairChanged(View previousSelector, View currentSelector, boolean openAtion);
}
