// Stand-in for the maker's community SDK newcomer row model (cn.callalin saturn TopicListNewZoneUserViewModel): the newcomer and the welcome topic.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicListNewZoneUserViewModel {
    public AvatarModel avatarModel = new AvatarModel();
    public TopicData topicData = new TopicData();
}
