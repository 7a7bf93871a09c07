/*
 * Shows a single web page full screen: onCreate loads the URL given in the "open_page_url" extra
 * into a WebView with JavaScript and DOM storage enabled, and the activity stays registered with
 * MainApp from onCreate until onDestroy clears it.
 */
package com.ralvovan.OCEAN;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ViewActivity extends Activity {
    private MainApp mainApp = null;
    private WebView webView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view);

        mainApp = (MainApp) getApplication();
        mainApp.setViewActivity(this);

        webView = findViewById(R.id.view_act_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView rather than opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());

        webView.loadUrl(getIntent().getStringExtra("open_page_url"));
    }

    @Override
    protected void onDestroy() {
        mainApp.setViewActivity(null);
        super.onDestroy();
    }
}
