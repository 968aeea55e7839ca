/*
 * A plain data holder for one channel: a numeric id and a name, each read and written through a
 * getter and setter with no checks.
 */
package cn.selnotia.app.android.model.entity.study;

/**
 * One channel of the course tab.
 */
public class CourseChannelEntity {
    private long channelId;
    private String name;

    public long getChannelId() {
        return channelId;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
