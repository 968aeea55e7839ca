// Stand-in for the maker's community SDK draft image row (cn.callalin saturn DraftImageEntity): a
// local image of a draft and, once uploaded, its address.
package cn.callalin.android.saturn.core.db.entity;

public class DraftImageEntity {
    private long id;
    private String imagePath;
    private String imageUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
