/*
 * Shows the policy page from an app asset in a WebView that is built in code and added to a
 * container, under a toolbar whose home button closes the screen. onCreate sets up the toolbar,
 * then initViews creates the WebView, then setupWebView configures it and starts loading; that
 * last step needs the view from the step before. Back presses move through the page history before
 * leaving, and onDestroy tears the WebView down.
 */
package cn.zenmerel.privacy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Display the private policy by html.
 */
public class WebPolicyActivity extends AppCompatActivity {

    private final String title = "隐私政策";
    private String policyUrl = "file:///android_asset/BLE调试助手隐私政策.html";
    private String websiteUrl = "http://www.chipmaker.example/";
    private ProgressBar progressBar;
    private LinearLayout container;
    private WebView webView;

    /** Initial view data. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        initViews();
        setupWebView();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is blanked, history and cache are cleared, and the view is detached from
            // its container before destroy, because a WebView should no longer be attached when it
            // is destroyed. The field is then set to null so nothing reuses it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.clearCache(true);

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back goes to the previous page and consumes the key;
        // otherwise the activity handles it and closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Prepare views. */
    private void initViews() {
        container = findViewById(R.id.web_container);
        progressBar = findViewById(R.id.progress_bar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is created with the application context rather than the activity, and given
        // match-parent params so it fills the container it is added to.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        container.addView(webView);
    }

    /** Display the privacy_policy address. */
    private void setupWebView() {
        final WebSettings webSettings = webView.getSettings();
        // LOAD_NO_CACHE makes every load fetch fresh content instead of reading the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            // Every link is loaded inside this same WebView and reported as handled, so tapping a
            // link in the page never launches a browser.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }

            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {

            }

            public void onPageFinished(WebView webView, String url) {

            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar follows each progress report, hides when a load reaches 100, and
                // reappears when a later load reports less.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.loadUrl(policyUrl);
    }

    /** Open the website. */
    private void openWebsite() {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(websiteUrl);
        intent.setData(content_url);
        startActivity(intent);
    }

    /** Callback by toolbar */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // True is returned for every item, so the menu event counts as handled even when it is not
        // the home button.
        return true;
    }
}
