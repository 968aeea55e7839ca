// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk AdItemImages): one image of an ad item and its
// size in pixels.
package cn.callalin.android.sdk.advert.bean;

public class AdItemImages {
    private String image;
    private int width;
    private int height;

    public AdItemImages() {
    }

    public AdItemImages(String image) {
        this.image = image;
    }

    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }

    /** An image with a url and a known size. */
    public boolean isValid() {
        return image != null && !image.isEmpty() && width > 0 && height > 0;
    }
}
