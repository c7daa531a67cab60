/*
 * Holds one category made of a type, a background string and a list of drawing items, which can be
 * filled through either constructor or through the setters.
 */
package com.talvenia.drawing.api.retrofit.model;

import java.util.ArrayList;

public class CategoryItem {

    private String type;
    private String background;
    /**
     * The list starts empty, so the no-argument constructor gives a usable list; the
     * three-argument constructor and the setter store the given reference as it is, even when it
     * is null.
     */
    private ArrayList<ArrayListItem> drawings = new ArrayList<>();

    public CategoryItem() {
    }

    public CategoryItem(String type, String background, ArrayList<ArrayListItem> drawings) {
        this.type = type;
        this.background = background;
        this.drawings = drawings;
    }

    public ArrayList<ArrayListItem> getArrayListItems() {
        return this.drawings;
    }

    public String getBackground() {
        return this.background;
    }

    public String getType() {
        return this.type;
    }

    public void setArrayListItems(ArrayList<ArrayListItem> arrayListItems) {
        this.drawings = arrayListItems;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setType(String type) {
        this.type = type;
    }
}
