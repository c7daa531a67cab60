package com.talvenia.drawing.models;

/**
 * One settings row. Values are fixed at construction; there are no setters.
 */
public class settingsItem {
    private String name;
    private int icon;

    public settingsItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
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
}
