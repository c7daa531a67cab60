package com.talvenia.drawing.youtube.model.playlist;

/**
 * The medium thumbnail of a playlist item.
 */
public class Medium {

private String url;

public String getUrl() {
return url;
}

}
