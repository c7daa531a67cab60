package com.talvenia.drawing.youtube.model.playlist;

/**
 * Snippet of a playlist item. publishedAt is kept as the raw response string.
 */
public class Snippet {

private String publishedAt;
private String title;
private String description;
private Thumbnails thumbnails;
private ResourceId resourceId;

public String getDescription() {
return description;
}

public String getPublishedAt() {
return publishedAt;
}

public ResourceId getResourceId() {
return resourceId;
}

public Thumbnails getThumbnails() {
return thumbnails;
}

public String getTitle() {
return title;
}

}
