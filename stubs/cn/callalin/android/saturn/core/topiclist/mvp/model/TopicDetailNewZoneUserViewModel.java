// Stand-in for the maker's community SDK newcomer row model (cn.callalin saturn TopicDetailNewZoneUserViewModel): the newcomer and the welcome topic.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

public class TopicDetailNewZoneUserViewModel {
    public AvatarModel avatarModel = new AvatarModel();
    public TopicData topicData = new TopicData();
}
