package com.talvenia.drawing.youtube.model.playlist;

import java.util.List;

/**
 * A playlistItems list response. nextPageToken is null on the last page.
 */
public class VideoInfo {

private String nextPageToken;
private PageInfo pageInfo;
private List<Item> items;

public List<Item> getItems() {
return items;
}

public String getNextPageToken() {
return nextPageToken;
}

public PageInfo getPageInfo() {
return pageInfo;
}

}
