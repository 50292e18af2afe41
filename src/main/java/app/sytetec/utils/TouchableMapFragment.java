/*
 * Wraps the map fragment's own view in a TouchInterceptLayout so a touch listener can be attached
 * to it, while getView still returns the unwrapped map view.
 */
package app.sytetec.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.SupportMapFragment;

public class TouchableMapFragment extends SupportMapFragment {
    private View mOriginalContentView;
    private TouchInterceptLayout mTouchView;

    /**
     * Works only after onCreateView has built the wrapper; before that, or if wrapping failed,
     * mTouchView is null.
     */
    public void setTouchListener(TouchInterceptLayout.TouchListener listener) {
        mTouchView.setTouchListener(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        try {
            mOriginalContentView = super.onCreateView(inflater, parent, savedInstanceState);
            mTouchView = new TouchInterceptLayout(getActivity());
            mTouchView.addView(mOriginalContentView);
            return mTouchView;
        } catch (Exception e) {
            e.printStackTrace();
            return mOriginalContentView;
        }
    }

    /**
     * Returns the inner map view, not the wrapper that onCreateView returned.
     */
    @Override
    public View getView() {
        return mOriginalContentView;
    }
}
