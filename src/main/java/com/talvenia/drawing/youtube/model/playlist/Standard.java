package com.talvenia.drawing.youtube.model.playlist;

/**
 * The standard thumbnail of a playlist item. No field of it is read.
 */
public class Standard {

}
