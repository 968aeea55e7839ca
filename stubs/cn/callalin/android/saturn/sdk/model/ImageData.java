// Stand-in for the maker's community SDK image entry (cn.callalin saturn ImageData): an image address to show.
package cn.callalin.android.saturn.sdk.model;

import java.io.Serializable;

public class ImageData implements Serializable {
    private final String url;

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
