package app.sytetec.utils;

import android.util.SparseArray;

import app.sytetec.retrofit.model.ShowPanelResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The support panel's menus (menu1..menu60 of the support data), kept by number for the support screens.
 */
public class NavigationManager {

    private final SparseArray<ArrayList<ShowPanelResponse.Item>> menus = new SparseArray<>();

    public void setMenu(int number, List<ShowPanelResponse.Item> items) {
        menus.put(number, items == null ? null : new ArrayList<>(items));
    }

    public ArrayList<ShowPanelResponse.Item> getSupportPanelItems(int number) {
        return menus.get(number);
    }
}
