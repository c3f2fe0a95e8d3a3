/*
 * Holds one version reply: a description, an info flag, and nullable version name, OS, URL, info
 * and date strings. The getters sit above the field declarations they read, which Java allows
 * because fields are class members, not local variables. Each field has @Expose and an explicit
 * key, so Gson reads "Description" and "Info" in capitals but the version keys in snake_case.
 */
package tr.edu.melvetix.entity;

import android.support.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VersionResponse {
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Info")
    private Boolean info;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getVersionOs() {
        return versionOs;
    }

    public void setVersionOs(String versionOs) {
        this.versionOs = versionOs;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Expose
    @SerializedName("version_name")
    @Nullable
    private String versionName;
    @Expose
    @SerializedName("version_os")
    @Nullable
    private String versionOs;
    @Expose
    @SerializedName("version_url")
    @Nullable
    private String versionUrl;
    @Expose
    @SerializedName("version_info")
    @Nullable
    private String versionInfo;
    /**
     * The date stays a raw string; nothing here parses it.
     */
    @Expose
    @SerializedName("version_date")
    @Nullable
    private String versionDate;

    public Boolean getInfo() {
        return info;
    }

    public void setInfo(Boolean info) {
        this.info = info;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersionDate() {
        return versionDate;
    }

    public void setVersionDate(String versionDate) {
        this.versionDate = versionDate;
    }
}
