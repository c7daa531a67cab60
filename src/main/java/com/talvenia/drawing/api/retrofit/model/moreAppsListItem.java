/*
 * Describes one listed app by name, package, icon, description, developer, market, review score,
 * creation time, id and a count; the fields are public and mirrored by getters and setters that
 * assign without checks.
 */
package com.talvenia.drawing.api.retrofit.model;

public class moreAppsListItem {

    /**
     * No field has an initializer, so strings start as null and numbers start at zero until set,
     * and callers must handle null text.
     */
    public String appCreatedAt;
    public String appDescription;
    public String appIcon;
    public int appId;
    public String appName;
    public String appPackageName;
    /**
     * The score is a float, so a value with a fraction is kept rather than cut to a whole number.
     */
    public float appReview;
    public String developerName;
    public String marketName;
    /**
     * This field shares its name with the count in moreAppsCategory, but nothing here links the
     * two.
     */
    public int appCount;

    public int getAppCount() {
        return this.appCount;
    }

    public String getAppCreatedAt() {
        return this.appCreatedAt;
    }

    public String getAppDescription() {
        return this.appDescription;
    }

    public String getAppIcon() {
        return this.appIcon;
    }

    public int getAppId() {
        return this.appId;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppPackageName() {
        return this.appPackageName;
    }

    public float getAppReview() {
        return this.appReview;
    }

    public String getDeveloperName() {
        return this.developerName;
    }

    public String getMarketName() {
        return this.marketName;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public void setAppCreatedAt(String appCreatedAt) {
        this.appCreatedAt = appCreatedAt;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public void setAppReview(float appReview) {
        this.appReview = appReview;
    }

    public void setDeveloperName(String developerName) {
        this.developerName = developerName;
    }

    public void setMarketName(String marketName) {
        this.marketName = marketName;
    }
}
