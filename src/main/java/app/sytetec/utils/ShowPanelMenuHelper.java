/*
 * Stores each of the sixty menu lists from a support panel response in the application's
 * navigation manager, under slots numbered 1 to 60. It then returns the list for one requested
 * slot. The whole response is cached on every call, before any selection. The returned list is
 * read again from the response rather than from the navigation manager, so the cache and the
 * result come from the same response object.
 */
package app.sytetec.utils;

import android.content.Context;

import app.sytetec.DodoApplication;
import app.sytetec.retrofit.model.ShowPanelResponse;

import java.util.ArrayList;

/**
 * Holds no fields, so an instance keeps no state between calls; the shared state lives in the
 * navigation manager reached through the application singleton.
 */
public class ShowPanelMenuHelper {

    /**
     * Precondition: response and its support data must be non-null, because getSupportData is
     * dereferenced on the first line, and a null there throws before any slot is written. sortRank
     * picks the list to return and is checked against 1 to 60 only by the switch below.
     */
    public ArrayList<ShowPanelResponse.Item> cacheMenusAndSelect(Context context, ShowPanelResponse response, int sortRank){

        // Slots 1 to 10. Each call pairs a slot number with the getter of the same number, and the
        // switch below relies on that pairing: slot n must hold getMenuN for the returned list to
        // match what was cached under sortRank n.
        DodoApplication.getInstance().getNavigationManager().setMenu(1,response.getSupportData().getMenu1());
        DodoApplication.getInstance().getNavigationManager().setMenu(2,response.getSupportData().getMenu2());
        DodoApplication.getInstance().getNavigationManager().setMenu(3,response.getSupportData().getMenu3());
        DodoApplication.getInstance().getNavigationManager().setMenu(4,response.getSupportData().getMenu4());
        DodoApplication.getInstance().getNavigationManager().setMenu(5,response.getSupportData().getMenu5());
        DodoApplication.getInstance().getNavigationManager().setMenu(6,response.getSupportData().getMenu6());
        DodoApplication.getInstance().getNavigationManager().setMenu(7,response.getSupportData().getMenu7());
        DodoApplication.getInstance().getNavigationManager().setMenu(8,response.getSupportData().getMenu8());
        DodoApplication.getInstance().getNavigationManager().setMenu(9,response.getSupportData().getMenu9());
        DodoApplication.getInstance().getNavigationManager().setMenu(10,response.getSupportData().getMenu10());

        // Slots 11 to 20, with the same pairing. Each line overwrites one slot whatever it held
        // before, so lists from an earlier response are replaced slot by slot with whatever the
        // new response returns for that slot.
        DodoApplication.getInstance().getNavigationManager().setMenu(11,response.getSupportData().getMenu11());
        DodoApplication.getInstance().getNavigationManager().setMenu(12,response.getSupportData().getMenu12());
        DodoApplication.getInstance().getNavigationManager().setMenu(13,response.getSupportData().getMenu13());
        DodoApplication.getInstance().getNavigationManager().setMenu(14,response.getSupportData().getMenu14());
        DodoApplication.getInstance().getNavigationManager().setMenu(15,response.getSupportData().getMenu15());
        DodoApplication.getInstance().getNavigationManager().setMenu(16,response.getSupportData().getMenu16());
        DodoApplication.getInstance().getNavigationManager().setMenu(17,response.getSupportData().getMenu17());
        DodoApplication.getInstance().getNavigationManager().setMenu(18,response.getSupportData().getMenu18());
        DodoApplication.getInstance().getNavigationManager().setMenu(19,response.getSupportData().getMenu19());
        DodoApplication.getInstance().getNavigationManager().setMenu(20,response.getSupportData().getMenu20());

        // Slots 21 to 30. The manager is fetched again from the application singleton on each
        // line, so every write goes to the instance current at that moment.
        DodoApplication.getInstance().getNavigationManager().setMenu(21,response.getSupportData().getMenu21());
        DodoApplication.getInstance().getNavigationManager().setMenu(22,response.getSupportData().getMenu22());
        DodoApplication.getInstance().getNavigationManager().setMenu(23,response.getSupportData().getMenu23());
        DodoApplication.getInstance().getNavigationManager().setMenu(24,response.getSupportData().getMenu24());
        DodoApplication.getInstance().getNavigationManager().setMenu(25,response.getSupportData().getMenu25());
        DodoApplication.getInstance().getNavigationManager().setMenu(26,response.getSupportData().getMenu26());
        DodoApplication.getInstance().getNavigationManager().setMenu(27,response.getSupportData().getMenu27());
        DodoApplication.getInstance().getNavigationManager().setMenu(28,response.getSupportData().getMenu28());
        DodoApplication.getInstance().getNavigationManager().setMenu(29,response.getSupportData().getMenu29());
        DodoApplication.getInstance().getNavigationManager().setMenu(30,response.getSupportData().getMenu30());

        // Slots 31 to 40. Adding a menu means adding a getter, a setMenu line here and a matching
        // case below; a slot present only here is cached but can never be returned by this method.
        DodoApplication.getInstance().getNavigationManager().setMenu(31,response.getSupportData().getMenu31());
        DodoApplication.getInstance().getNavigationManager().setMenu(32,response.getSupportData().getMenu32());
        DodoApplication.getInstance().getNavigationManager().setMenu(33,response.getSupportData().getMenu33());
        DodoApplication.getInstance().getNavigationManager().setMenu(34,response.getSupportData().getMenu34());
        DodoApplication.getInstance().getNavigationManager().setMenu(35,response.getSupportData().getMenu35());
        DodoApplication.getInstance().getNavigationManager().setMenu(36,response.getSupportData().getMenu36());
        DodoApplication.getInstance().getNavigationManager().setMenu(37,response.getSupportData().getMenu37());
        DodoApplication.getInstance().getNavigationManager().setMenu(38,response.getSupportData().getMenu38());
        DodoApplication.getInstance().getNavigationManager().setMenu(39,response.getSupportData().getMenu39());
        DodoApplication.getInstance().getNavigationManager().setMenu(40,response.getSupportData().getMenu40());

        // Slots 41 to 50. The writes run in ascending slot order, so if one getter throws, lower
        // slots already hold the new lists while higher ones keep their previous contents.
        DodoApplication.getInstance().getNavigationManager().setMenu(41,response.getSupportData().getMenu41());
        DodoApplication.getInstance().getNavigationManager().setMenu(42,response.getSupportData().getMenu42());
        DodoApplication.getInstance().getNavigationManager().setMenu(43,response.getSupportData().getMenu43());
        DodoApplication.getInstance().getNavigationManager().setMenu(44,response.getSupportData().getMenu44());
        DodoApplication.getInstance().getNavigationManager().setMenu(45,response.getSupportData().getMenu45());
        DodoApplication.getInstance().getNavigationManager().setMenu(46,response.getSupportData().getMenu46());
        DodoApplication.getInstance().getNavigationManager().setMenu(47,response.getSupportData().getMenu47());
        DodoApplication.getInstance().getNavigationManager().setMenu(48,response.getSupportData().getMenu48());
        DodoApplication.getInstance().getNavigationManager().setMenu(49,response.getSupportData().getMenu49());
        DodoApplication.getInstance().getNavigationManager().setMenu(50,response.getSupportData().getMenu50());

        // Slots 51 to 60, the last ones written. All sixty writes finish before any selection
        // happens, so the cache is refreshed even when sortRank turns out to match no slot.
        DodoApplication.getInstance().getNavigationManager().setMenu(51,response.getSupportData().getMenu51());
        DodoApplication.getInstance().getNavigationManager().setMenu(52,response.getSupportData().getMenu52());
        DodoApplication.getInstance().getNavigationManager().setMenu(53,response.getSupportData().getMenu53());
        DodoApplication.getInstance().getNavigationManager().setMenu(54,response.getSupportData().getMenu54());
        DodoApplication.getInstance().getNavigationManager().setMenu(55,response.getSupportData().getMenu55());
        DodoApplication.getInstance().getNavigationManager().setMenu(56,response.getSupportData().getMenu56());
        DodoApplication.getInstance().getNavigationManager().setMenu(57,response.getSupportData().getMenu57());
        DodoApplication.getInstance().getNavigationManager().setMenu(58,response.getSupportData().getMenu58());
        DodoApplication.getInstance().getNavigationManager().setMenu(59,response.getSupportData().getMenu59());
        DodoApplication.getInstance().getNavigationManager().setMenu(60,response.getSupportData().getMenu60());



        // Stays null when sortRank matches no case, and that null is what the caller receives for
        // such a rank.
        ArrayList<ShowPanelResponse.Item> menu = null;

        // Selects by slot number. For example, sortRank 23 reaches case 23 and returns getMenu23,
        // the list just stored in slot 23, while sortRank 0 or 61 matches nothing, since there is
        // no default, and yields null.
        switch (sortRank){
            // Each cast to ArrayList succeeds only if the getter's list really is an ArrayList; a
            // null list passes the cast and is returned as null, and any other List type throws
            // ClassCastException here.
            case 1: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu1(); break;
            case 2: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu2(); break;
            case 3: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu3(); break;
            case 4: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu4(); break;
            case 5: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu5(); break;
            case 6: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu6(); break;
            case 7: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu7(); break;
            case 8: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu8(); break;
            case 9: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu9(); break;
            case 10: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu10(); break;

            // Cases 11 to 20 mirror the writes above one for one. Each break ends the switch after
            // a single assignment, so at most one getter is called a second time per invocation.
            case 11: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu11(); break;
            case 12: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu12(); break;
            case 13: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu13(); break;
            case 14: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu14(); break;
            case 15: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu15(); break;
            case 16: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu16(); break;
            case 17: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu17(); break;
            case 18: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu18(); break;
            case 19: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu19(); break;
            case 20: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu20(); break;

            // Cases 21 to 30. The list is fetched from the response again rather than read back
            // from the navigation manager, so the result does not depend on how setMenu stores it.
            case 21: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu21(); break;
            case 22: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu22(); break;
            case 23: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu23(); break;
            case 24: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu24(); break;
            case 25: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu25(); break;
            case 26: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu26(); break;
            case 27: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu27(); break;
            case 28: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu28(); break;
            case 29: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu29(); break;
            case 30: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu30(); break;

            // Cases 31 to 40. Both the slot numbers above and these case labels are literal ints,
            // so any renumbering has to be made in both blocks together.
            case 31: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu31(); break;
            case 32: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu32(); break;
            case 33: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu33(); break;
            case 34: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu34(); break;
            case 35: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu35(); break;
            case 36: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu36(); break;
            case 37: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu37(); break;
            case 38: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu38(); break;
            case 39: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu39(); break;
            case 40: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu40(); break;

            // Cases 41 to 50; for example, sortRank 47 reads getMenu47, which was stored under
            // slot 47 above.
            case 41: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu41(); break;
            case 42: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu42(); break;
            case 43: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu43(); break;
            case 44: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu44(); break;
            case 45: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu45(); break;
            case 46: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu46(); break;
            case 47: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu47(); break;
            case 48: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu48(); break;
            case 49: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu49(); break;
            case 50: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu50(); break;

            // Cases 51 to 60. The highest rank that returns a list is 60, which matches the last
            // slot written above.
            case 51: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu51(); break;
            case 52: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu52(); break;
            case 53: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu53(); break;
            case 54: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu54(); break;
            case 55: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu55(); break;
            case 56: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu56(); break;
            case 57: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu57(); break;
            case 58: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu58(); break;
            case 59: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu59(); break;
            case 60: menu = (ArrayList<ShowPanelResponse.Item>) response.getSupportData().getMenu60(); break;
        }

        // Returns the selected list, or null for an unmatched rank or an absent menu, so callers
        // need to handle null.
        return menu;
    }
}
