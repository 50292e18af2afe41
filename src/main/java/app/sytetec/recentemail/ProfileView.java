/*
 * Profile view type that declares nothing beyond its empty parent.
 */
package app.sytetec.recentemail;

public interface ProfileView  extends BaseView {


}
