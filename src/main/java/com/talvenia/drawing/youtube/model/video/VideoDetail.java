package com.talvenia.drawing.youtube.model.video;

import java.util.List;

/**
 * A videos list response: one item per requested video id.
 */
public class VideoDetail {

private List<Item> items;

public List<Item> getItems() {
return items;
}

}
