/*
 * Groups a named category of apps with its id, creation time and app count; the fields are public
 * and are also exposed through getters and setters.
 */
package com.talvenia.drawing.api.retrofit.model;

import java.util.ArrayList;

public class moreAppsCategory {

    /**
     * This count is set on its own and is never worked out from apps, so it can differ from
     * apps.size().
     */
    public int appCount;
    /**
     * The list starts empty; setApps stores the given reference, even null, and getApps returns
     * that same list, so changing it changes this object.
     */
    public ArrayList<moreAppsListItem> apps = new ArrayList<>();
    public String categoryCreatedAt;
    public int categoryId;
    public String categoryName;

    public int getAppCount() {
        return this.appCount;
    }

    public ArrayList<moreAppsListItem> getApps() {
        return this.apps;
    }

    public String getCategoryCreatedAt() {
        return this.categoryCreatedAt;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getCategoryName() {
        return this.categoryName;
    }

    public void setAppCount(int appCount) {
        this.appCount = appCount;
    }

    public void setApps(ArrayList<moreAppsListItem> apps) {
        this.apps = apps;
    }

    public void setCategoryCreatedAt(String categoryCreatedAt) {
        this.categoryCreatedAt = categoryCreatedAt;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
