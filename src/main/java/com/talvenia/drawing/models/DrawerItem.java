/*
 * Immutable pair of a drawer entry's display name and image resource id.
 */
package com.talvenia.drawing.models;

public class DrawerItem {
    String ItemName;
    int imgResID;

    public DrawerItem(String itemName, int imgResID) {
        ItemName = itemName;
        this.imgResID = imgResID;
    }

    public int getImgResID() {
        return imgResID;
    }

    public String getItemName() {
        return ItemName;
    }
}
