package com.garvenor.isletme;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.NoServiceWorkers.class)
public class MainActivityTest {

    private MainActivity activity;
    private WebView webView;

    // Host parts: Robolectric has no WebView provider and no WebView package.
    @Implements(ServiceWorkerController.class)
    public static class NoServiceWorkers {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            // Stub controller whose settings are null and whose client setter does nothing, so
            // service worker setup during launch runs without a real provider.
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
                public void setServiceWorkerClient(ServiceWorkerClient client) {}
            };
        }
    }

    @Before
    public void launch() {
        PackageInfo webViewPackage = new PackageInfo();
        webViewPackage.packageName = "com.android.webview";
        webViewPackage.versionName = "130";
        // Registered before buildActivity because setup() runs the lifecycle that creates the
        // bridge's WebView.
        ShadowWebView.setCurrentWebViewPackage(webViewPackage);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        webView = activity.getBridge().getWebView();
    }

    @Test
    public void launchPaintsWindowAndWebViewContainersAnthracite() {
        View view = webView;
        // The cast fails if any ancestor's background is not a ColorDrawable, so each container
        // must be painted.
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            assertEquals(0xFF1E1E1E, ((ColorDrawable) view.getBackground()).getColor());
        }
        assertSame(activity.getWindow().getDecorView(), view);
        assertEquals("https://localhost", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backGoesBackInWebViewHistoryThenMovesTaskToBack() {
        // Two entries let the WebView go back once, so the first press navigates instead of
        // leaving.
        shadowOf(webView).pushEntryToHistory("https://localhost/");
        shadowOf(webView).pushEntryToHistory("https://localhost/next");
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
        // The second press must move the task to the back without finishing the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }
}
