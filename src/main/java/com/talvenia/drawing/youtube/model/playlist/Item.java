package com.talvenia.drawing.youtube.model.playlist;

/**
 * One playlist item. status is present only when the request's part includes "status".
 */
public class Item {

private Snippet snippet;
private Status status;

public Snippet getSnippet() {
return snippet;
}

public Status getStatus() {
return status;
}

}
