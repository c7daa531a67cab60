/*
 * Describes one video entry with string identifiers, a title, a status, a URL and two timestamps,
 * and each field has a plain getter and a setter that assigns its argument unchanged.
 */
package com.talvenia.drawing.api.retrofit.model;

import java.util.Date;

public class Youtube {

    /**
     * The two Date fields start as null, while the string fields start empty, so code that reads
     * the timestamps must handle null.
     */
    private Date createdAt;
    /**
     * This imageId is a String, while ImagesItem keeps its imageId as an int.
     */
    private String imageId = "";
    private String status = "";
    private String title = "";
    private Date updatedAt;
    private String youtubeId = "";
    private String youtubeShortId = "";
    private String youtubeUrl = "";

    public Date getCreatedAt() {
        return createdAt;
    }

    public String getImageId() {
        return imageId;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public String getYoutubeId() {
        return youtubeId;
    }

    public String getYoutubeShortId() {
        return youtubeShortId;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    /**
     * The setter keeps the caller's Date object itself, so later changes to that object show up
     * here.
     */
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setYoutubeId(String youtubeId) {
        this.youtubeId = youtubeId;
    }

    public void setYoutubeShortId(String youtubeShortId) {
        this.youtubeShortId = youtubeShortId;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }
}
