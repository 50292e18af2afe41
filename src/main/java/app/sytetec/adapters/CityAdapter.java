package app.sytetec.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.sytetec.R;
import app.sytetec.models.GetAllCitiesModel;

import java.util.ArrayList;

/**
 * Shows GetAllCitiesModel.City names in a ListView-style widget, with each row's text set from
 * getCityName. The context given to the constructor must be an Activity. setCities swaps the list
 * and redraws it, and a null list shows no rows. The selectedCity argument of the constructor is
 * not stored.
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<GetAllCitiesModel.City> cities = new ArrayList<>();

    private LayoutInflater inflater = null;

    public CityAdapter(Context context, ArrayList<GetAllCitiesModel.City> cities, String selectedCity) {

        this.context = context;
        this.cities = cities;
        // The context is cast to Activity, so any other kind of Context throws here. The inflater
        // belongs to this instance and is set by its constructor.
        inflater = (LayoutInflater) ((Activity) context)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCities(ArrayList<GetAllCitiesModel.City> cities) {
        this.cities = cities;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // A null or empty list both give zero rows.
        if (cities != null && cities.size() > 0) {
            return cities.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the City object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GetAllCitiesModel.City currentCity = cities.get(position);

        // A new view is inflated on every call, and convertView is not reused.
        View vi = inflater.inflate(R.layout.list_layout_city_item, null);
        TextView cityName = (TextView) vi.findViewById(R.id.textViewCityName);


        cityName.setText(currentCity.getCityName());

        return vi;
    }


}
