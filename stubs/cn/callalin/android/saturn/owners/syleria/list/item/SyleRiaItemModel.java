// Stand-in for the maker's community SDK car-club row model (cn.callalin saturn SyleRiaItemModel): the club shown in the row.
package cn.callalin.android.saturn.owners.syleria.list.item;

public class SyleRiaItemModel {
    private final SyleRia syleRia;

    public SyleRiaItemModel(SyleRia syleRia) {
        this.syleRia = syleRia;
    }

    public SyleRia getSyleRia() {
        return syleRia;
    }

    public static class SyleRia {
        public long tagId;
        public int tagType;
        public String tagName;
        public String labelName;
        public String logo;
        public int memberCount;
        public int topicCount;
        public boolean joined;
    }
}
