/*
 * Empty parent interface that the delivery, order, profile and reorder views extend.
 */
package app.sytetec.recentemail;

public interface BaseView {

}
