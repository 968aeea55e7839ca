// Stand-in for the maker's toutiao SDK we-media account entry (cn.callalin qichetoutiao TordaRiaItemEntity).
package cn.callalin.android.qichetoutiao.lib.entity;

public class TordaRiaItemEntity {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
