package com.meituan.grocery.gh.app.init.creator.knb;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the web page named by the url parameter of the intent's URI.
 */
public class GHWebActivity extends Activity {
    public static final String PARAM_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        Uri uri = getIntent().getData();
        String url = uri == null ? null : uri.getQueryParameter(PARAM_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
