/*
 * View that reacts to a pickup change and accepts a ReorderModel to add.
 */
package app.sytetec.recentemail;

import app.sytetec.models.ReorderModel;

public interface ReorderView extends BaseView {

    void onPickupChanged();

    void addReorder(ReorderModel reorderModel);

}
