package cn.selnotia.app.android.model.entity.exercise;

import java.util.List;

/**
 * A rank list and the user's own row (null when the user has no score in it).
 */
public class RankListData {

    private UserRankData myRank;
    private List<UserRankData> rankList;

    public UserRankData getMyRank() {
        return myRank;
    }

    public void setMyRank(UserRankData myRank) {
        this.myRank = myRank;
    }

    public List<UserRankData> getRankList() {
        return rankList;
    }

    public void setRankList(List<UserRankData> rankList) {
        this.rankList = rankList;
    }
}
