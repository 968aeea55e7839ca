// Stand-in for the ByteDance ad SDK (com.bytedance.sdk.openadsdk): makes loaders that answer from the ads it is
// given per code id. With none given for a code id, every request of it answers "no ad" (error 20001).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
            ads.add(new ExpressAd(context, fill));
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
        @Override public TTImage getIcon() { return null; }

        @Override
        public List<TTImage> getImageList() {
            List<TTImage> list = new ArrayList<>();
            list.add(new TTImage(0, 0, fill.imageUrl));
            return list;
        }

        @Override
        public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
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
        private ExpressAdInteractionListener listener;
        private View view;
        private boolean destroyed;

        ExpressAd(Context context, Fill fill) {
            this.context = context;
            this.fill = fill;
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
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            ImageView image = new ImageView(context);
            layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
            TextView title = new TextView(context);
            title.setText(fill.title);
            layout.addView(title);
            layout.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(v, getInteractionType());
                }
            });
            view = layout;
            if (listener != null) {
                listener.onRenderSuccess(layout, 600, 300);
            }
        }

        @Override
        public int getInteractionType() {
            return fill.clickUrl != null ? 3 : 2;
        }

        @Override
        public void showInteractionExpressAd(Activity activity) {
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
