// Stand-in for the device's WebView provider, which Robolectric lacks: shadows, named in
// src/test/resources/robolectric.properties, that report an installed WebView package and hand out
// a ServiceWorkerController for Capacitor to set its client on.
package com.gallerio.app;

import android.content.pm.PackageInfo;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

public class DeviceWebView {
  @Implements(WebView.class)
  public static class Installed extends ShadowWebView {
    @Implementation
    protected static PackageInfo getCurrentWebViewPackage() {
      PackageInfo info = new PackageInfo();
      info.packageName = "com.android.webview";
      info.versionName = "135.0.0.0";
      return info;
    }
  }

  @Implements(ServiceWorkerController.class)
  public static class ServiceWorkers {
    @Implementation
    protected static ServiceWorkerController getInstance() {
      return new ServiceWorkerController() {
        // Gives null settings and drops the client, while Android's controller returns a settings
        // object and sends service-worker requests to the client.
        @Override public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
        @Override public void setServiceWorkerClient(ServiceWorkerClient client) { }
      };
    }
  }
}
