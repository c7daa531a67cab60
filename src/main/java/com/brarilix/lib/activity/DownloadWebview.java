/*
 * Shows one full-screen WebView with JavaScript, DOM storage and zoom turned on, and turns taps on
 * media links into system downloads instead of page loads. onCreate builds and configures the view
 * and makes it the whole content. ChildBrowserClient checks each navigation: video, mov and mp3
 * links go to DownloadManager under a name from getFileName, and other links with a readable
 * extension are loaded by hand.
 */
package com.brarilix.lib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

public class DownloadWebview extends Activity {

   @SuppressLint("SetJavaScriptEnabled")
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      WebView browser = new WebView(this);
      browser.setWebChromeClient(new WebChromeClient());
      browser.setWebViewClient(new ChildBrowserClient());
      WebSettings webset = browser.getSettings();
      webset.setJavaScriptEnabled(true);
      browser.setInitialScale(1);
      browser.getSettings().setUseWideViewPort(true);
      webset.setJavaScriptCanOpenWindowsAutomatically(false);
      webset.setBuiltInZoomControls(true);
      webset.setPluginState(WebSettings.PluginState.ON);
      webset.setDomStorageEnabled(true);
      browser.loadUrl("yoursiteurl");
      browser.setId(5);
      browser.setInitialScale(0);
      browser.requestFocus();
      browser.requestFocusFromTouch();
      // The WebView itself is the whole layout; no XML layout is inflated.
      setContentView(browser);
   }

   public class ChildBrowserClient extends WebViewClient {
      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
         super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
      }

      @SuppressLint("InlinedApi")
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         boolean urlLoad = true;
         // The extension is read only from the URL text, so a media link whose path has no
         // extension is not treated as media.
         String ext = MimeTypeMap.getFileExtensionFromUrl(url);

         if (ext != null) {
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

            // Only the MIME type is tested for "video", so mov and mp3 are matched on the
            // extension; song.mp3 maps to an audio type and is caught only by the ext check. All
            // three checks need a known MIME type first.
            if (type != null
                    && (type.toLowerCase().contains("video") || ext.toLowerCase().contains("mov") || ext.toLowerCase().contains("mp3"))) {
               urlLoad = false;
               DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
               DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
               // The file goes in the root of external storage under a time-based name such as
               // 1700000000000.mp4, not the link's own file name.
               File outputFile = new File(Environment.getExternalStorageDirectory(), getFileName(url));

               request.setDescription("Downloading via Your app name..");
               request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
               request.setDestinationUri(Uri.fromFile(outputFile));

               downloadManager.enqueue(request);
               // Handled here: the page does not open the media link itself.
               return true;
            }
            // urlLoad is always true here, because the media branch returns.
            if (urlLoad)
               view.loadUrl(url);
         }
         // True tells the WebView the load is handled. The link was either loaded by hand above
         // or, when ext was null, not loaded at all.
         return urlLoad;
      }
   }

   /**
    * Gives the current time in milliseconds plus the link's extension, e.g. 1700000000000.mp3.
    * Two calls in the same millisecond produce the same name.
    */
   public String getFileName(String extUrl) {
      return String.valueOf(System.currentTimeMillis() + "." + MimeTypeMap.getFileExtensionFromUrl(extUrl));
   }
}
