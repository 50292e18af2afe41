/*
 * Order view type that declares nothing beyond its empty parent.
 */
package app.sytetec.recentemail;

public interface OrderView extends BaseView {


}
