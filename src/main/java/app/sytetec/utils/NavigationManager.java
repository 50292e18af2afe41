package app.sytetec.utils;

import app.sytetec.DodoApplication;
import app.sytetec.retrofit.model.ShowPanelResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The support panel as last fetched from fetch_app_support_data: its numbered menus, kept in the
 * "PREF" file beside in_app_support_panel_version, so that the stored version and the menus it
 * stands for outlive the process together.
 */
public class NavigationManager {

    private static final String MENU_KEY = "support_panel_menu_";

    private final Gson gson = new Gson();

    public void setMenu(int menu, List<ShowPanelResponse.Item> items) {
        PreferenceHelper.getInstance(DodoApplication.getInstance()).putString(MENU_KEY + menu, gson.toJson(items));
    }

    /** A fresh copy of the stored menu, or null when that menu was never stored or came empty. */
    public ArrayList<ShowPanelResponse.Item> getSupportPanelItems(int menu) {
        String json = PreferenceHelper.getInstance(DodoApplication.getInstance()).getString(MENU_KEY + menu, null);
        return json == null ? null : gson.<ArrayList<ShowPanelResponse.Item>>fromJson(json,
                new TypeToken<ArrayList<ShowPanelResponse.Item>>() { }.getType());
    }
}
