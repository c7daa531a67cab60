package com.talvenia.drawing.youtube.model.playlist;

/**
 * privacyStatus is "public", "unlisted" or "private".
 */
public class Status {

private String privacyStatus;

public String getPrivacyStatus() {
return privacyStatus;
}

}
