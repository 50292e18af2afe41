/*
 * Describes one slide menu entry as read from JSON by Gson, with each field tied to a key through
 * @SerializedName. An entry is either filled by Gson or built through the constructor. It can then
 * be read through the public fields or through the getters and setters, which use the same
 * storage.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SlideMenuModel {

    @SerializedName(value = "tag")
    @Expose
    public String tag;

    @SerializedName(value = "name")
    @Expose
    public String name;

    @SerializedName(value = "url")
    @Expose
    public String url;

    /**
     * A plain int, so an entry whose JSON has no isNew key reads as 0 rather than null.
     */
    @SerializedName(value = "isNew")
    @Expose
    public int isNew;

    @SerializedName(value = "viewType")
    @Expose
    public int viewType;

    /**
     * A boxed Integer, unlike isNew and viewType, so a JSON object without is_menu leaves this
     * null. Callers that compare it to an int must check for null first, because unboxing null
     * throws a NullPointerException.
     */
    @SerializedName(value = "is_menu")
    @Expose
    private Integer isMenu;

    @SerializedName(value = "is_token_required")
    @Expose
    private int isTokenRequired;

    /**
     * Also boxed, so it can be null after parsing when is_restaurant_service_on is absent. The
     * constructor always sets it, because its int parameter is autoboxed.
     */
    @SerializedName(value = "is_restaurant_service_on")
    @Expose
    private Integer isRestaurantServiceOn;

    /**
     *
     * @return
     * The isTokenRequired
     */
    public int getIsTokenRequired() {
        return isTokenRequired;
    }

    /**
     *
     * @param isTokenRequired
     * The is_token_required
     */
    public void setIsTokenRequired(int isTokenRequired) {
        this.isTokenRequired = isTokenRequired;
    }

    /**
     *
     * @return
     * The isMenu
     */
    public Integer getIsMenu() {
        return isMenu;
    }

    /**
     *
     * @param isMenu
     * The is_menu
     */
    public void setIsMenu(Integer isMenu) {
        this.isMenu = isMenu;
    }
    /**
     *
     * @return
     * The tag
     */
    public String getTag() {
        return tag;
    }

    /**
     *
     * @param tag
     * The tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     *
     * @return
     * The name
     */
    public String getName() {
        return name;
    }

    /**
     *
     * @param name
     * The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     *
     * @return
     * The url
     */
    public String getUrl() {
        return url;
    }

    /**
     *
     * @param url
     * The url
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     *
     * @return
     * The isNew
     */
    public int getIsNew() {
        return isNew;
    }

    /**
     *
     * @param isNew
     * The isNew
     */
    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    /**
     *
     * @return
     * The viewType
     */
    public int getViewType() {
        return viewType;
    }

    /**
     *
     * @param viewType
     * The viewType
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     *
     * @return
     * The isRestaurantServiceOn
     */
    public Integer getIsRestaurantServiceOn() {
        return isRestaurantServiceOn;
    }

    /**
     *
     * @param isRestaurantServiceOn
     * The isRestaurantServiceOn
     */
    public void setIsRestaurantServiceOn(Integer isRestaurantServiceOn) {
        this.isRestaurantServiceOn = isRestaurantServiceOn;
    }

    /**
     * Takes every flag as a primitive int and autoboxes isMenu and isRestaurantServiceOn, so an
     * entry built here never holds a null flag. For example, passing isMenu 1 stores Integer 1,
     * which getIsMenu returns.
     */
    public SlideMenuModel(String tag, String name, String url, int isNew, int viewType,
                          int isMenu, int isRestaurantServiceOn, int isTokenRequired) {
        super();
        this.tag = tag;
        this.name = name;
        this.url = url;
        this.isNew = isNew;
        this.viewType = viewType;
        this.isMenu = isMenu;
        this.isRestaurantServiceOn = isRestaurantServiceOn;
        this.isTokenRequired = isTokenRequired;

    }
}
