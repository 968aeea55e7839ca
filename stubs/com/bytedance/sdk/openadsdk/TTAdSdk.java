// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): makes loaders that answer from the ads it is
// given per code id. With none given for a code id, every request of it answers "no ad" (error 20001).
// An express ad is drawn at the size its slot asks for, with its image fetched from the image URL.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Ads come from the fills given with setFill, kept in memory, and each load answers its listener
 * at once on the calling thread, unlike the real SDK, which requests ads over the network and
 * answers later. At most one ad comes back per load, whatever count the slot asks for.
 */
public final class TTAdSdk {
    public static final int NO_AD = 20001;

    /** A plain ad a code id answers with. */
    public static final class Fill {
        public final String title;
        public final String description;
        public final String imageUrl;
        public final String clickUrl;

        public Fill(String title, String description, String imageUrl, String clickUrl) {
            this.title = title;
            this.description = description;
            this.imageUrl = imageUrl;
            this.clickUrl = clickUrl;
        }
    }

    private static final Map<String, Fill> FILLS = new ConcurrentHashMap<>();
    private static final Map<String, Boolean> INITED = new ConcurrentHashMap<>();

    private TTAdSdk() {
    }

    public static void setFill(String codeId, Fill fill) {
        if (fill == null) {
            FILLS.remove(codeId);
        } else {
            FILLS.put(codeId, fill);
        }
    }

    /** Starts the SDK for an app id; loaders are only made for started app ids. */
    public static void init(Context context, String appId) {
        INITED.put(appId, true);
    }

    public static boolean isInitSuccess(String appId) {
        return INITED.containsKey(appId);
    }

    public static TTAdNative createAdNative(Context context) {
        return new Native(context);
    }

    private static Map<String, Object> raw(Fill fill) {
        Map<String, Object> raw = new HashMap<>();
        raw.put("title", fill.title);
        raw.put("description", fill.description);
        raw.put("image", fill.imageUrl);
        raw.put("click_url", fill.clickUrl);
        return raw;
    }

    private static final class Native implements TTAdNative {
        private final Context context;

        Native(Context context) {
            this.context = context;
        }

        @Override
        public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
            // The listener is called before this method returns, and the list holds one ad even
            // when the slot's ad count is higher.
            Fill fill = FILLS.get(String.valueOf(slot.getCodeId()));
            if (fill == null) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<TTFeedAd> ads = new ArrayList<>();
            ads.add(new FeedAd(fill));
            listener.onFeedAdLoad(ads);
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        @Override
        public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
            loadExpress(slot, listener);
        }

        private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
            Fill fill = FILLS.get(String.valueOf(slot.getCodeId()));
            if (fill == null) {
                listener.onError(NO_AD, "no ad");
                return;
            }
            List<TTNativeExpressAd> ads = new ArrayList<>();
            ads.add(new ExpressAd(context, fill, slot));
            listener.onNativeExpressAdLoad(ads);
        }
    }

    private static final class FeedAd implements TTFeedAd {
        /** The raw ad data, in the field the SDK keeps it in. */
        private final Map<String, Object> h;
        private final Fill fill;

        FeedAd(Fill fill) {
            this.fill = fill;
            this.h = raw(fill);
        }

        @Override public String getTitle() { return fill.title; }
        @Override public String getDescription() { return fill.description; }
        /**
         * No icon in this stub; a real feed ad can carry one.
         */
        @Override public TTImage getIcon() { return null; }

        @Override
        public List<TTImage> getImageList() {
            List<TTImage> list = new ArrayList<>();
            // The size is always 0×0 here; only the URL is filled in.
            list.add(new TTImage(0, 0, fill.imageUrl));
            return list;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
            // The show is reported as soon as the view is registered, not when it appears on
            // screen as in the real SDK, and the container is not used.
            listener.onAdShow(this);
            clickView.setOnClickListener(v -> {
                listener.onAdClicked(v, this);
                listener.onAdCreativeClick(v, this);
            });
        }
    }

    private static final class ExpressAd implements TTNativeExpressAd {
        /** The raw ad data, in the field the SDK keeps it in. */
        private final Map<String, Object> c;
        private final Context context;
        private final Fill fill;
        private final AdSlot slot;
        private ExpressAdInteractionListener listener;
        private View view;
        private boolean destroyed;

        ExpressAd(Context context, Fill fill, AdSlot slot) {
            this.context = context;
            this.fill = fill;
            this.slot = slot;
            this.c = raw(fill);
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        @Override
        public void render() {
            if (destroyed) {
                return;
            }
            // drawn at the size the slot asks for (dp; 600×300 when none), the image filling it under the title
            float density = context.getResources().getDisplayMetrics().density;
            float width = slot.getExpressViewAcceptedWidth() > 0 ? slot.getExpressViewAcceptedWidth() : 600;
            float height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : 300;
            FrameLayout layout = new FrameLayout(context);
            layout.setMinimumWidth(Math.round(width * density));
            layout.setMinimumHeight(Math.round(height * density));
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            layout.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(context);
            title.setText(fill.title);
            layout.addView(title);
            loadImage(image);
            layout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            });
            view = layout;
            if (listener != null) {
                // Success is reported inside render() itself, before the image has arrived,
                // whereas the real SDK renders its template and reports later.
                listener.onRenderSuccess(layout, width, height);
            }
        }

        /** Fetches the ad's image on a background thread and shows it. */
        private void loadImage(ImageView image) {
            if (fill.imageUrl == null) {
                return;
            }
            new Thread(() -> {
                try (InputStream in = new URL(fill.imageUrl).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    new Handler(Looper.getMainLooper()).post(() -> image.setImageBitmap(bitmap));
                } catch (IOException e) {
                    // no image: the ad shows its title alone
                }
            }, "tt-ad-image").start();
        }

        @Override
        public int getInteractionType() {
            return fill.clickUrl != null ? 3 : 2;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
            // Only the show is reported; no dialog or window is opened, whereas the real SDK puts
            // the interstitial on screen over the activity.
            if (!destroyed && listener != null && view != null) {
                listener.onAdShow(view, getInteractionType());
            }
        }

        @Override
        public void destroy() {
            destroyed = true;
            listener = null;
        }
    }
}
