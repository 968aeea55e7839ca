// Stand-in for the maker's toutiao SDK read-report record (cn.callalin qichetoutiao BindUploadEntity):
// which article was opened, from where and under which we-media account.
package cn.callalin.android.qichetoutiao.lib.util.uploadmanager;

public class BindUploadEntity {
    public long articleId;
    public String location;
    public long tordaRiaId;
}
