package com.talvenia.drawing.api.retrofit.model;

import java.util.ArrayList;

/**
 * One drawing of a category in the server's JSON: id, name, updated, icon (image URL), count (the
 * number of steps) and images (one image URL per step).
 */
public class ArrayListItem {

    private int id;
    private String name;
    private String updated;
    private String icon;
    private int count;
    private int viewType;
    /**
     * Starts empty, so the getter gives a list until the setter passes null.
     */
    private ArrayList<String> images = new ArrayList<>();

    public int getCount() {
        return this.count;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Returns the stored list itself, so changes to it alter this item.
     */
    public ArrayList<String> getImages() {
        return this.images;
    }

    public String getName() {
        return this.name;
    }

    public String getUpdated() {
        return this.updated;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
