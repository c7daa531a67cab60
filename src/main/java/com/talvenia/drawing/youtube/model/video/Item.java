package com.talvenia.drawing.youtube.model.video;

/**
 * One video of a videos list response. contentDetails is present only when the request's part
 * includes "contentDetails".
 */
public class Item {

private ContentDetails contentDetails;

public ContentDetails getContentDetails() {
return contentDetails;
}

}
