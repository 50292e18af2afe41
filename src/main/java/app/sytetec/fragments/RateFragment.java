package app.sytetec.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.sytetec.DodoApplication;
import app.sytetec.HomeActivity;
import app.sytetec.R;
import app.sytetec.adapters.RateCardAdapter;
import app.sytetec.adapters.VehicleAdapter;
import app.sytetec.retrofit.model.Fare;
import app.sytetec.retrofit.model.Vehicle;

import java.util.ArrayList;

/**
 * The rate card: the vendor's vehicles as tabs (VehicleAdapter in bottom-bar mode, which
 * highlights getSelectedPosition) and the fare cards of the selected vehicle, all from the
 * login data (vehicle, fare).
 */
public class RateFragment extends AbstractDodoFragment implements VehicleAdapter.VehicleSelectionListener, RateCardAdapter.RateCardCallback {

    private HomeActivity homeActivity;
    private RecyclerView rateCardList;
    private ArrayList<Vehicle> vehicles = new ArrayList<>();
    private ArrayList<Fare> fares = new ArrayList<>();
    private int selectedPosition;
    private int openCard = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_rates, container, false);
        homeActivity = (HomeActivity) getActivity();
        homeActivity.setToolbarTitle(DodoApplication.getInstance().rateCardLabel);
        if (homeActivity.getUserResponse().getData().getVehicle() != null) {
            vehicles.addAll(homeActivity.getUserResponse().getData().getVehicle());
        }
        if (homeActivity.getUserResponse().getData().getFare() != null) {
            fares.addAll(homeActivity.getUserResponse().getData().getFare());
        }
        RecyclerView vehicleTabs = (RecyclerView) rootView.findViewById(R.id.recyclerViewVehicles);
        vehicleTabs.setLayoutManager(new LinearLayoutManager(homeActivity, LinearLayoutManager.HORIZONTAL, false));
        vehicleTabs.setAdapter(new VehicleAdapter(true, homeActivity, vehicles, fares, this));
        rateCardList = (RecyclerView) rootView.findViewById(R.id.recyclerViewRateCard);
        rateCardList.setLayoutManager(new LinearLayoutManager(homeActivity));
        // The adapter draws every card anew after a tap, breakdown hidden; the open card shows it again.
        rateCardList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                if (rateCardList.getChildAdapterPosition(view) == openCard && view.findViewById(R.id.arrow).getVisibility() == View.VISIBLE) {
                    view.findViewById(R.id.extra_layout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        onVehicleSelected(0, true);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            homeActivity.setToolbarTitle(DodoApplication.getInstance().rateCardLabel);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /** Shows the fare cards of the first fare of the selected vehicle's type (none without one). */
    @Override
    public void onVehicleSelected(int position, boolean forced) {
        selectedPosition = position;
        openCard = -1;
        ArrayList<Fare.FareDisplayText> cards = new ArrayList<>();
        for (Fare fare : fares) {
            if (position < vehicles.size() && fare.getVehicleType().equals(vehicles.get(position).getVehicleType())) {
                if (fare.getFareDisplayText() != null) {
                    cards.addAll(fare.getFareDisplayText());
                }
                break;
            }
        }
        rateCardList.setAdapter(new RateCardAdapter(homeActivity, cards, this));
    }

    @Override
    public void onSameVehicleSelected() {
    }

    /** A tap opens the card's breakdown (a card with an arrow), or closes it when it is open. */
    @Override
    public void onRateCardClick(int pos) {
        openCard = openCard == pos ? -1 : pos;
    }
}
