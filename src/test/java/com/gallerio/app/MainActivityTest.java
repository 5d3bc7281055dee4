/*
 * Robolectric tests that launch MainActivity and drive the WebView of its bridge through
 * Robolectric shadows. Each test gets a fresh activity from launch(). download() fires the
 * download listener the activity set on that WebView, and the tests then read which intent the
 * activity started. The tests cover the first URL loaded and the zoom settings, which downloads go
 * to an outside viewer, and how back presses walk WebView history before finishing.
 */
package com.gallerio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private MainActivity activity;
  private WebView webView;

  @Before
  public void launch() {
    // setup() runs create, start and resume, so the bridge's WebView exists and has loaded its
    // start URL before any test reads it.
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    webView = activity.getBridge().getWebView();
  }

  private void download(String url) {
    // User agent and content disposition are empty, the MIME type is PDF and the length is 1, so
    // only the URL varies between tests.
    shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", "application/pdf", 1);
  }

  @Test
  public void launchLoadsTheAppWithZoomOff() {
    String url = shadowOf(webView).getLastLoadedUrl();
    System.out.println("MainActivity loaded " + url);
    assertEquals("https://meals.example", url);
    WebSettings ws = webView.getSettings();
    assertFalse(ws.supportZoom());
    assertFalse(ws.getBuiltInZoomControls());
    assertFalse(ws.getDisplayZoomControls());
  }

  @Test
  public void downloadFromOwnHttpsHostOpensViewer() {
    download("https://meals.example/menu.pdf");
    Intent i = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, i.getAction());
    assertEquals(Uri.parse("https://meals.example/menu.pdf"), i.getData());
    assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }

  @Test
  public void downloadsFromOtherSchemesOrHostsOrWithNoViewerStartNothing() {
    ShadowActivity shadow = shadowOf(activity);
    download("http://meals.example/menu.pdf");
    download("https://other.example/menu.pdf");
    // getNextStartedActivity removes what it returns, so this null means neither the http URL nor
    // the other host started anything.
    assertNull(shadow.getNextStartedActivity());
    // From here, starting an activity that nothing resolves fails, so the allowed URL with no
    // viewer must start nothing.
    shadowOf(activity.getApplication()).checkActivities(true);
    download("https://meals.example/menu.pdf");
    assertNull(shadow.getNextStartedActivity());
  }

  @Test
  public void backWalksHistoryThenLeaves() {
    shadowOf(webView).pushEntryToHistory("https://meals.example/a");
    shadowOf(webView).pushEntryToHistory("https://meals.example/b");
    // With two history entries the first press goes back once; after that the WebView cannot go
    // back, so the second press finishes the activity.
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertEquals(1, shadowOf(webView).getGoBackInvocations());
    assertFalse(activity.isFinishing());
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertTrue(activity.isFinishing());
  }
}
