// Stand-in for the maker's toutiao SDK article row (cn.callalin qichetoutiao ArticleListEntity): an
// article of a list (id, row type, title, source, link) and the upload record bound to it on a tap.
package cn.callalin.android.qichetoutiao.lib.entity;

import cn.callalin.android.qichetoutiao.lib.util.uploadmanager.BindUploadEntity;

public class ArticleListEntity {
    private Long articleId;
    private Integer type;
    private String title;
    private String source;
    private String url;
    public BindUploadEntity uploadEntity;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
