/* Stand-in for the maker's core SDK web page screen: shows the HtmlExtra's originUrl (intent extra
   HtmlExtra.EXTRA_KEY) in a WebView; page calls addressed to a JS bridge given with a() go to the
   bridge, other links open in the same page. */
package cn.callalin.android.core.webview;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import jsbridge.JsBridge;

public class HTML5Activity extends FragmentActivity {
    private final List<JsBridge> bridges = new ArrayList<>();
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                for (JsBridge bridge : bridges) {
                    if (bridge.handle(url)) {
                        return true;
                    }
                }
                return false;
            }
        });
        setContentView(webView);
        HtmlExtra extra = (HtmlExtra) getIntent().getSerializableExtra(HtmlExtra.EXTRA_KEY);
        if (extra != null) {
            if (extra.getTitle() != null) {
                setTitle(extra.getTitle());
            }
            if (extra.getOriginUrl() != null) {
                webView.loadUrl(extra.getOriginUrl());
            }
        }
    }

    /** Adds a JS bridge to the page. */
    public void a(JsBridge bridge) {
        bridge.attach(webView);
        bridges.add(bridge);
    }

    public WebView getWebView() {
        return webView;
    }

    public String getStatName() {
        return "H5";
    }
}
