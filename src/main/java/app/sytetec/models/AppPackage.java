/*
 * Pairs an app id with a package name and an installed status, which Gson reads and writes under
 * the keys app_id, package_name and status.
 */
package app.sytetec.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppPackage {
    @Expose
    @SerializedName("app_id")
    private int appId;

    @Expose
    @SerializedName("package_name")
    private String packageName;

    /**
     * Serialized under the key status. The constructor sets it to 0, and setInstalled can replace
     * it with any Integer, including null.
     */
    @Expose
    @SerializedName("status")
    private Integer installed;

    public AppPackage(int appID, String packageName)
    {
        this.appId = appID;
        this.packageName = packageName;
        this.installed = 0;
    }


    public int getAppID() {
        return appId;
    }

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Integer getInstalled() {
        return installed;
    }

    public void setInstalled(Integer installed) {
        this.installed = installed;
    }

}
