package utils;

import android.content.Context;

import route.AdvertImageSaver;

/**
 * Opens the page registered for a URL.
 */
public class PageNavigator {

    /** Returns false when no page is registered for the URL. */
    public static boolean openPage(Context context, String url) {
        return AdvertImageSaver.open(context, url);
    }
}
