/*
 * Sets up the Capacitor bridge's WebView when the activity is created: zoom is switched off,
 * downloads from one fixed HTTPS host open in an external viewer while others are dropped, and
 * back presses step through WebView history before falling through to default handling.
 */
package com.gallerio.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Disable pinch-to-zoom
    WebSettings ws = this.bridge.getWebView().getSettings();
    ws.setSupportZoom(false);
    ws.setBuiltInZoomControls(false);
    ws.setDisplayZoomControls(false);
    // Open downloads from the app's own HTTPS host in an external viewer; ignore others
    bridge.getWebView().setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
      try {
        Uri uri = Uri.parse(url);
        // Scheme and host must match exactly; a null host or any thrown exception leaves the
        // download ignored.
        if ("https".equals(uri.getScheme()) && "meals.example".equals(uri.getHost())) {
          Intent i = new Intent(Intent.ACTION_VIEW, uri);
          i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          startActivity(i);
        }
      } catch (Exception ignored) { }
    });

    // ⬅️ Back button → navigate WebView history, not exit app
    getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
      @Override public void handleOnBackPressed() {
        if (bridge.getWebView().canGoBack()) {
          bridge.getWebView().goBack();
        } else {
          // Disabling this callback first keeps the re-dispatch from returning here, so the
          // dispatcher falls through to the next handler or the default action.
          setEnabled(false);
          getOnBackPressedDispatcher().onBackPressed();
        }
      }
    });
  }
}
