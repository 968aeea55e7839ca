// Stand-in for the maker's community SDK feed item (cn.callalin saturn JXItemViewModel): one topic of
// a subject's 精选 feed, its id, title, summary and author.
package cn.callalin.android.saturn.owners.model.viewmodel;

import cn.callalin.android.ui.framework.mvp.BaseModel;

public class JXItemViewModel implements BaseModel {
    private long topicId;
    private String title;
    private String summary;
    private String author;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    @Override
    public String toString() {
        return title;
    }
}
