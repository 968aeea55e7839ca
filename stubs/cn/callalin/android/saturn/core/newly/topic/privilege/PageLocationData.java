// Stand-in for the maker's community SDK page location (cn.callalin saturn PageLocationData): where a
// topic was acted on (page name and the topic's position), sent with topic actions.
package cn.callalin.android.saturn.core.newly.topic.privilege;

public class PageLocationData {
    private String pageName;
    private int position;

    public PageLocationData() {
    }

    public PageLocationData(String pageName, int position) {
        this.pageName = pageName;
        this.position = position;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
