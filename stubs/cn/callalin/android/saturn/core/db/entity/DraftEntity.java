// Stand-in for the maker's community SDK draft row (cn.callalin saturn DraftEntity): title, content and recorded audio of a new topic.
package cn.callalin.android.saturn.core.db.entity;

public class DraftEntity {
    private long id;
    private String title;
    private String content;
    private String audioPath;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
