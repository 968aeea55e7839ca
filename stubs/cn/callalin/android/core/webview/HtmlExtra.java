// Stand-in for the maker's core SDK web page extra (cn.callalin core HtmlExtra): what a web page screen opens
// (originUrl) and how (title, title bar, share), passed in an intent under EXTRA_KEY.
package cn.callalin.android.core.webview;

import java.io.Serializable;
import java.util.HashMap;

public class HtmlExtra implements Serializable {
    public static final String EXTRA_KEY = "__core__extra_html__";

    private String originUrl;
    private String title;
    private boolean showTitleBar = true;
    private boolean shareCurrentPage;
    private final HashMap<String, String> params = new HashMap<>();

    public HtmlExtra() {
    }

    public HtmlExtra(String originUrl) {
        this.originUrl = originUrl;
    }

    public String getOriginUrl() { return originUrl; }
    public void setOriginUrl(String originUrl) { this.originUrl = originUrl; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public boolean isShowTitleBar() { return showTitleBar; }
    public void setShowTitleBar(boolean showTitleBar) { this.showTitleBar = showTitleBar; }
    public boolean isShareCurrentPage() { return shareCurrentPage; }
    public void setShareCurrentPage(boolean shareCurrentPage) { this.shareCurrentPage = shareCurrentPage; }
    public HashMap<String, String> getParams() { return params; }
}
