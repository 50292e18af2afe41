package app.sytetec.recentemail;

import app.sytetec.models.DeliveryDataModel;

/**
 * View callbacks for delivery loading, count, status and errors.
 */
public interface DeliveryView  extends BaseView {

    void saveDeliveries();

    void reportAddressesAvailable();

    void editDelivery(int position);

    void deleteDelivery(int position);

    void addDelivery(DeliveryDataModel deliveryDataModel);

    void findUser(String phone);

}
