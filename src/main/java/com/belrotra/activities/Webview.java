/*
 * Screen that shows a page in an embedded browser. The launching intent must carry "title" and
 * "url" extras, which fill the header text and choose the page to load. JavaScript is enabled and
 * the user agent is fixed. Page events go to WebPageClient, and the back control is handled by
 * WebBackClickListener.
 */
package com.belrotra.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrotra.R;

import androidx.appcompat.app.AppCompatActivity;

import webhandlers.WebBackClickListener;
import webhandlers.WebPageClient;

public class Webview extends AppCompatActivity {

    // region - Variables
    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    // endregion

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Init views
        backButton = findViewById(R.id.back);
        webView = findViewById(R.id.webview);
        titleView = findViewById(R.id.title);

        // Set title
        titleView.setText(getIntent().getExtras().getString("title"));

        // Load URL
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getExtras().getString("url"));
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 6.1; rv:15.0) Gecko/20120716 Firefox/15.0a2");
        webView.setWebViewClient(new WebPageClient(Webview.this));

        // Set back button click
        backButton.setOnClickListener(new WebBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        // Back presses go through the dispatcher, so any registered back callbacks get the event
        // before the default handling.
        getOnBackPressedDispatcher().onBackPressed();
    }
}
