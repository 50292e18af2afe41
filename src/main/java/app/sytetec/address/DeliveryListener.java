/*
 * Callbacks that SavedAddressPresenter makes about the delivery address list: loaded, empty,
 * available, a contact lookup result, an edit request, and when to hide progress.
 */
package app.sytetec.address;

import app.sytetec.models.DeliveryDataModel;
import app.sytetec.recentemail.BaseView;

public interface DeliveryListener extends BaseView {
    public void onAddressesLoaded();
    public void onDeliveryAdded(DeliveryDataModel deliveryDataModel);
    public void onAddressesAvailable(boolean isAvailable);
    public void onDeliveryEdit(int position, DeliveryDataModel deliveryDataModel);
    public void onAddressesEmpty();
    public void hideProgress();
}
