package cn.selnotia.app.android.main.model;

import cn.selnotia.app.android.model.entity.study.ImageData;

/**
 * The image advert of the main screen: its advert id, its image and the URL a tap on it opens.
 */
public class AdvertData {

    private long id;
    private ImageData image;
    private String actionUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
