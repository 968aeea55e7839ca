// Stand-in for the maker's toutiao SDK subject (专题) detail (cn.callalin toutiao SubjectDetail): the
// subject's id, title and its topics.
package cn.callalin.android.toutiao.ui.subject.model;

import java.util.List;

public class SubjectDetail {
    private long id;
    private String title;
    private List<SubjectTopic> topics;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<SubjectTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<SubjectTopic> topics) {
        this.topics = topics;
    }
}
