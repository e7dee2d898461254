/*
 * Shows one of three HTML texts held in SubscriptionState in a web view, with a matching title,
 * picked by the "text_activity_extra" intent value. Tapped links leave the app through a view
 * intent, and the back button closes the screen.
 */
package com.belrotra.activities.text;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belrotra.R;

import state.SubscriptionState;

import java.util.Objects;

public class TextActivity extends AppCompatActivity {

    public static final int DEFAULT_POSITION = 0;

    public WebView webView;
    public TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        titleView = findViewById(R.id.title_tv);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            // Links open in an external viewer only; true keeps the web view from loading them too
            @Override
            public boolean shouldOverrideUrlLoading(
                    WebView view, WebResourceRequest request) {

                String url = request.getUrl().toString();

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
                return true;
            }
        });

        // With no extras the web view stays empty and the title keeps its layout text.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            String type = bundle.getString("text_activity_extra");

            // A missing key throws here; a value other than the three cases leaves the page blank.
            switch (Objects.requireNonNull(type)) {
                case "faq":
                    // The charset in the MIME type makes the web view decode the stored HTML as
                    // UTF-8 so non-ASCII text shows correctly.
                    webView.loadData(SubscriptionState.faqHtml, "text/html; charset=utf-8", "UTF-8");
                    titleView.setText("FAQ");
                    break;
                case "about_us":
                    webView.loadData(SubscriptionState.aboutUsHtml, "text/html; charset=utf-8", "UTF-8");
                    titleView.setText("ABOUT US");
                    break;
                case "alternative_payment":
                    webView.loadData(SubscriptionState.alternativePaymentHtml, "text/html; charset=utf-8", "UTF-8");
                    titleView.setText("ALTERNATIVE PAYMENT");
                    break;
            }
        }

        // Back only closes this screen; whichever screen opened it shows again.
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(v -> finish());
    }


}
