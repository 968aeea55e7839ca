// Stand-in for the maker's video framework entity (cn.callalin framework video Video): one video of a list, its
// cover, size and play count.
package cn.callalin.android.framework.video.lib.common.model.entity;

public class Video {
    private String coverImage;
    private int playCount;
    private int width;
    private int height;

    public String getCoverImage() { return coverImage; }
    public void setCoverImage(String coverImage) { this.coverImage = coverImage; }
    public int getPlayCount() { return playCount; }
    public void setPlayCount(int playCount) { this.playCount = playCount; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
