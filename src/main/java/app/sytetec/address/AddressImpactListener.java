/*
 * Callbacks that AddressPresenter makes after a pickup fare fetch succeeds or the saved contact is
 * reselected.
 */
package app.sytetec.address;

import app.sytetec.models.ReorderModel;
import app.sytetec.recentemail.BaseView;

public interface AddressImpactListener extends BaseView {
    public void onReorderSelected(ReorderModel reorder);
    public void onAddressChanged(boolean isBack);
}
