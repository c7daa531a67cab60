/*
 * Checks how the screen's `WebViewClient` routes URLs. Links whose extension maps to audio or
 * video are queued with the system `DownloadManager`, and the page stays put. Any other link is
 * loaded into the `WebView`.
 */
package com.brarilix.lib.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadWebviewTest {

    @Test
    public void mediaLinksAreEnqueuedOtherLinksLoad() {
        // Robolectric's `MimeTypeMap` starts empty, so both extensions are registered before the
        // activity looks up types.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp3", "audio/mpeg");
        DownloadWebview activity = Robolectric.setupActivity(DownloadWebview.class);
        WebView page = activity.findViewById(5);
        WebViewClient client = shadowOf(page).getWebViewClient();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));

        // Returning true means the client handled the URL itself. Both media links are handled
        // without navigating.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/clip.mp4"));
        assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/song.mp3"));
        assertEquals(2, downloads.getRequestCount());
        assertEquals("http://127.0.0.1/clip.mp4", shadowOf(downloads.getRequest(0)).getUri().toString());
        // The page still shows the URL it loaded at start, so neither media link was loaded.
        assertEquals("yoursiteurl", shadowOf(page).getLastLoadedUrl());

        // A non-media link also returns true, but it is loaded into the page. The download count
        // stays at 2.
        assertTrue(client.shouldOverrideUrlLoading(page, "http://127.0.0.1/page.html"));
        assertEquals("http://127.0.0.1/page.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(2, downloads.getRequestCount());
    }
}
