package com.talvenia.drawing.youtube.model.realm;

/**
 * One row of a playlist list. type "items" is a video row; ListItem("load") is the load-more row,
 * which has no other values.
 */
public class ListItem {

private String type = "items";
private String videoId;
private String title;
private String description;
private String photoUrl;
private String publishedAt;
private String playlistId;
/**
 * The raw duration text from the videos response, such as "PT4M5S"; null until it arrives.
 */
private String duration;

public ListItem() {
}

public ListItem(String type) {
this.type = type;
}

public String getDuration() {
return duration;
}

public String getPhotoUrl() {
return photoUrl;
}

public String getPublishedAt() {
return publishedAt;
}

public String getTitle() {
return title;
}

public String getType() {
return type;
}

public String getVideoId() {
return videoId;
}

public void setDescription(String description) {
this.description = description;
}

public void setDuration(String duration) {
this.duration = duration;
}

public void setPhotoUrl(String photoUrl) {
this.photoUrl = photoUrl;
}

public void setPlaylistId(String playlistId) {
this.playlistId = playlistId;
}

public void setPublishedAt(String publishedAt) {
this.publishedAt = publishedAt;
}

public void setTitle(String title) {
this.title = title;
}

public void setVideoId(String videoId) {
this.videoId = videoId;
}

}
