// Stand-in for the maker's community SDK club event (cn.callalin saturn JoinSyleRiaEvent): a car club was joined or left.
package cn.callalin.android.saturn.core.event;

public class JoinSyleRiaEvent {
    public final boolean joined;
    public final long tagId;
    public final String tagName;

    public JoinSyleRiaEvent(boolean joined, long tagId, String tagName) {
        this.joined = joined;
        this.tagId = tagId;
        this.tagName = tagName;
    }
}
