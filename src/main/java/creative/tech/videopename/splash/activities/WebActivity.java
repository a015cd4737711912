/*
 * Builds its only view in code, a WebView filling the screen, and loads AppConfig.privacyLink as
 * it stands when the screen is created.
 */
package creative.tech.videopename.splash.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import creative.tech.videopename.splash.parser.AppConfig;

/**
 * Shows the privacy policy page; links open inside the same WebView.
 */
public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // Without a client set, the WebView would hand link taps to an outside browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(AppConfig.privacyLink);
    }
}
