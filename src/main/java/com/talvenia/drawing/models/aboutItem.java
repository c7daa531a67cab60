/*
 * Holds one About row: a name, an icon resource, a description and a row kind, set by the full
 * constructor or by setters.
 */
package com.talvenia.drawing.models;

/**
 * One row of the About list. viewType 1 is an item row, 2 the header.
 */
public class aboutItem {
    private String name;
    private int icon;
    private String description;
    private int viewType;

    /**
     * Leaves the strings null and icon and viewType 0, a kind that is neither item nor header.
     */
    public aboutItem() {
    }

    /**
     * The only way to set the icon, as it has no setter.
     */
    public aboutItem(String name, int icon, String description, int viewType) {
        this.name = name;
        this.icon = icon;
        this.description = description;
        this.viewType = viewType;
    }

    public String getName() {
        return name;
    }

    /**
     * A drawable resource id.
     */
    public int getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public int getViewType() {
        return viewType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
