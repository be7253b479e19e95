/*
 * Gives the Capacitor bridge activity an opaque dark gray window and paints every view container
 * above the WebView the same color. It routes the back button to the WebView's history, and sends
 * the task to the background when there is no page to go back to.
 */
package com.garvenor.isletme;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

    private static final int ANTHRACITE = 0xFF1E1E1E; // #1E1E1E

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs first so the bridge exists before getBridge is read below.
        super.onCreate(savedInstanceState);
        
        // Pencere arka planını antrasit yap
        getWindow().getDecorView().setBackgroundColor(ANTHRACITE);

        // WebView'in yukarı kadar uzanan üst ebeveyn konteyner zinciri
        final WebView webView = getBridge() != null ? getBridge().getWebView() : null;
        if (webView != null) {
            ViewParent p = webView.getParent();
            // The walk stops at the first parent that is not a View, which is the window root.
            while (p instanceof View) {
                ((View) p).setBackgroundColor(ANTHRACITE);
                p = p.getParent();
            }
        }
        
        // Geri tuşu: WebView geçmişi varsa geri git, yoksa uygulamayı arka plana al
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The bridge is looked up again at press time, not taken from the earlier
                // reference.
                WebView wv = getBridge() != null ? getBridge().getWebView() : null;
                if (wv != null && wv.canGoBack()) {
                    wv.goBack();
                } else {
                    // Moves the task to the background instead of finishing the activity, so the
                    // app keeps its state.
                    moveTaskToBack(true);
                }
            }
        });
    }
}
