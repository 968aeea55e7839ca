// Stand-in for the maker's toutiao SDK title row of a subject's topic list (nt.TopicTitleItem).
package nt;

public class TopicTitleItem {
    private final String title;

    public TopicTitleItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
