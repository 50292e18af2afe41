package app.sytetec.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.sytetec.models.ReorderModel;
import app.sytetec.retrofit.model.PickupFare;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;

/**
 * The place-order screen, Home's first screen.
 */
public class HomeFragment extends AbstractDodoFragment {

    public View homeButton;
    private SlidingUpPanelLayout slidingLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    public SlidingUpPanelLayout getSlidingLayout() {
        return slidingLayout;
    }

    public void applyReorder(String orderDetails) {
    }

    public void addReorder(ReorderModel reorderModel) {
    }

    public void resetDriverSelection(boolean refresh) {
    }

    public void checkChangeLocationPopup() {
    }

    public void onLocationRefresh(boolean force) {
    }

    public void setPickupFare(PickupFare pickupFare) {
    }

    public void setRefreshing(boolean refreshing) {
    }

    public void toggleAddressMode(boolean expanded) {
    }

    public void setTabImages(String normal, String highlighted) {
    }

    public void setVehicleTabImages(String normal, String highlighted) {
    }

    public void selectVehicleTab(Integer vehicle) {
    }

    public void onVehicleChanged() {
    }

    public void showAdditionalServices(ArrayList services, String defaultText) {
    }

    public void hideAdditionalServices() {
    }
}
