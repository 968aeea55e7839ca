// Stand-in for the maker's community SDK search result row (cn.callalin saturn SearchUserItemModel): a user found by search.
package cn.callalin.android.saturn.core.newly.search.mvp.model;

public class SearchUserItemModel {
    public String userId;
    public String name;
    public String description;
    public String avatar;
    public boolean carCertificate;
    public boolean following;
    public int followCount;
    private final int tab;

    /** tab: 0 the mixed results page, 2 the users page. */
    public SearchUserItemModel(int tab) {
        this.tab = tab;
    }

    public int getTab() {
        return tab;
    }
}
