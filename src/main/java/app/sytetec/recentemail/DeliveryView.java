package app.sytetec.recentemail;

import app.sytetec.models.DeliveryDataModel;

/**
 * The deliveries of a new order: add, edit, delete and save them, find a customer by phone, and
 * report whether any deliveries exist.
 */
public interface DeliveryView  extends BaseView {

    void saveDeliveries();

    void reportAddressesAvailable();

    void editDelivery(int position);

    void deleteDelivery(int position);

    void addDelivery(DeliveryDataModel deliveryDataModel);

    void findUser(String phone);

}
