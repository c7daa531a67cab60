package com.talvenia.drawing.models;

/**
 * One playlist video row. viewType picks the row kind in the adapters (1 item, 2 app banner).
 */
public class Video {
    private String title;
    private String id;
    private String updated;
    private String description;
    private String thumbUrl;
    private String thumbUrlHigh;
    private String channelTitle;
    private int viewType;

    /**
     * updated is the publishedAt text; thumbUrl the medium thumbnail, thumbUrlHigh the high one.
     */
    public Video(String title, String id, String updated, String description, String thumbUrl, String thumbUrlHigh, String channelTitle, int viewType) {
        this.title = title;
        this.id = id;
        this.updated = updated;
        this.description = description;
        this.thumbUrl = thumbUrl;
        this.thumbUrlHigh = thumbUrlHigh;
        this.channelTitle = channelTitle;
        this.viewType = viewType;
    }

    public String getTitle() {
        return title;
    }

    public String getId() {
        return id;
    }

    public String getUpdated() {
        return updated;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getViewType() {
        return viewType;
    }
}
