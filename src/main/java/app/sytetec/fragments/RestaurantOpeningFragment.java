/*
 * A fragment that implements a click listener whose handler does nothing.
 */
package app.sytetec.fragments;

import android.view.View;

public class RestaurantOpeningFragment extends AbstractDodoFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
