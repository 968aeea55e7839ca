// Stand-in for the maker's community SDK author block: the author of a topic.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class AvatarModel {
    public User user = new User();

    public static class User {
        public String name;
    }
}
