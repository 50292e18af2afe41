/*
 * Adds no members to BaseView; HeaderController.register stores one of these.
 */
package app.sytetec.address;

import app.sytetec.recentemail.BaseView;

public interface HeaderListener extends BaseView {
}
