/*
 * Contract through which the address panel reports mode switches to its host.
 */
package app.sytetec.address2;

import app.sytetec.recentemail.BaseView;

public interface AddressPanelView extends BaseView {
    void onAddressModeChanged(boolean showAddressList, boolean transition);
}
