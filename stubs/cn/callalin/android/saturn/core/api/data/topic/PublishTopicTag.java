// Stand-in for the maker's community SDK topic tag (cn.callalin saturn PublishTopicTag): type, name and id of a tag.
package cn.callalin.android.saturn.core.api.data.topic;

public class PublishTopicTag {
    public final int type;
    public final String name;
    public final long id;

    public PublishTopicTag(int type, String name, long id) {
        this.type = type;
        this.name = name;
        this.id = id;
    }
}
