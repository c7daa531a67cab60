package com.talvenia.drawing.youtube.model.playlist;

/**
 * The video a playlist item points at.
 */
public class ResourceId {

private String videoId;

public String getVideoId() {
return videoId;
}

}
