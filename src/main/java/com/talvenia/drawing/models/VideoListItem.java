package com.talvenia.drawing.models;

/**
 * One playlist video row. viewType "items" is a video; any other value (such as "load") is the
 * load-more row, which has no other values.
 */
public class VideoListItem {
    private String title;
    private String id;
    private String updated;
    private String description;
    private String thumbUrl;
    private String thumbUrlHigh;
    private String channelTitle;
    private String viewType;

    public VideoListItem(String viewType) {
        this.viewType = viewType;
    }

    /**
     * updated is the publishedAt text; thumbUrl the medium thumbnail, thumbUrlHigh the high one.
     */
    public VideoListItem(String title, String id, String updated, String description, String thumbUrl, String thumbUrlHigh, String channelTitle, String viewType) {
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

    public String getViewType() {
        return viewType;
    }
}
