package com.talvenia.drawing.models;

/**
 * One drawer row. itemType 1 is a clickable item with an icon, 2 a section header without one.
 */
public class navDrawerItem {
    private String itemName;
    private int itemIcon;
    private int itemType;

    public String getItemName() {
        return itemName;
    }

    /**
     * A drawable resource id.
     */
    public int getItemIcon() {
        return itemIcon;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemIcon(int itemIcon) {
        this.itemIcon = itemIcon;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
