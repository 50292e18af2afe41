/*
 * Holds one notification as Gson maps it from JSON keys such as notification_id, message, title,
 * image and url, with a plain getter and setter for each field. The constructor sets only the id;
 * every other field stays null until Gson or a setter fills it. The time values stay as the raw
 * strings received, and no method here parses or checks them.
 */
package app.sytetec.retrofit.model.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {
    /**
     * Boxed Integer, so a JSON body without notification_id leaves it null, and getNotificationId
     * can return null even though the constructor takes a primitive int.
     */
    @SerializedName("notification_id")
    @Expose
    private Integer notificationId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Kept as the text sent in the JSON, so callers must parse it themselves; a missing key gives
     * null, not an empty string.
     */
    @SerializedName("timeTillDisplay")
    @Expose
    private String timeTillDisplay;
    @SerializedName("timeToDisplay")
    @Expose
    private String timeToDisplay;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("timePushArrived")
    @Expose
    private String timePushArrived;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * Integer rather than int, so an absent deepindex key reads back as null, and unboxing the
     * getter's result without a check would throw.
     */
    @SerializedName("deepindex")
    @Expose
    private Integer deepindex;


    @SerializedName("url")
    @Expose
    private String url;

    public NotificationModel(int notificationId){
        this.notificationId = notificationId;
    }

    public Integer getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Integer notificationId) {
        this.notificationId = notificationId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTimeTillDisplay() {
        return timeTillDisplay;
    }

    public void setTimeTillDisplay(String timeTillDisplay) {
        this.timeTillDisplay = timeTillDisplay;
    }

    public String getTimeToDisplay() {
        return timeToDisplay;
    }

    public void setTimeToDisplay(String timeToDisplay) {
        this.timeToDisplay = timeToDisplay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTimePushArrived() {
        return timePushArrived;
    }

    public void setTimePushArrived(String timePushArrived) {
        this.timePushArrived = timePushArrived;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public Integer getDeepindex() {
        return deepindex;
    }

    public void setDeepindex(Integer deepindex) {
        this.deepindex = deepindex;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
