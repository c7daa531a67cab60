/*
 * Carries one image record; each field starts as an empty string, zero or an empty list, so the
 * getters return these values rather than null until a setter replaces them.
 */
package com.talvenia.drawing.api.retrofit.model;

import java.util.ArrayList;
import java.util.List;

public class ImagesItem {
    private String createdAt = "";
    private int imageId = 0;
    private String imageCategory = "";
    private String appId = "";
    private List<Youtube> youtubes = new ArrayList<>();
    private String updatedAt = "";
    private String imageUrl = "";

    public String getCreatedAt() {
        return createdAt;
    }

    public String getImageCategory() {
        return imageCategory;
    }

    public int getImageId() {
        return imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Each setter stores whatever it is given, so passing null replaces the non-null default.
     */
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
