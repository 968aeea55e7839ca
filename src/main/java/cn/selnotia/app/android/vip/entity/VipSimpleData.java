package cn.selnotia.app.android.vip.entity;

/**
 * One VIP question-bank row: the label, its title and tip, its local question count and the
 * colour resource of the row.
 */
public class VipSimpleData {
    private long labelId;
    private String title;
    private String tips;
    private int count;
    private int colorId;

    public long getLabelId() { return labelId; }
    public void setLabelId(long labelId) { this.labelId = labelId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getTips() { return tips; }
    public void setTips(String tips) { this.tips = tips; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getColorId() { return colorId; }
    public void setColorId(int colorId) { this.colorId = colorId; }
}
