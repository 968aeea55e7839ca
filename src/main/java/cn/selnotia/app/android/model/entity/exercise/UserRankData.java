/*
 * Describes one rank-list row: its position, the user's id, nickname and avatar, the score and
 * time spent, and a flag for the viewer's own row.
 */
package cn.selnotia.app.android.model.entity.exercise;

/**
 * One row of a rank list.
 */
public class UserRankData {

    /**
     * rank is a long stored as given, so nothing here ties it to the row's place in a list or to
     * its score.
     */
    private long rank;
    private String userId;
    private String nickname;
    private String avatar;
    private double score;
    private long elapsed;
    /**
     * isSelf is false unless set, so a row counts as another user's until setSelf(true) is called.
     */
    private boolean isSelf;

    public long getRank() {
        return rank;
    }

    public void setRank(long rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }
}
