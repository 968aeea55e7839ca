// Stand-in for the maker's ad SDK run-time model of a loaded ad space (cn.callalin advert_sdk AdLogicModel):
// which request and view it belongs to, where it came from and its cache times.
package cn.callalin.android.sdk.priv.data.model;

import java.util.concurrent.atomic.AtomicLong;

public class AdLogicModel {
    private static final AtomicLong MODEL_IDS = new AtomicLong();

    private final long modelId = MODEL_IDS.incrementAndGet();
    private long spaceId;
    private long requestId;
    private long adViewInnerId;
    private boolean fromNet;
    private int source;
    private long sourceId;
    private boolean preload;
    private boolean rebuild;
    private long cacheToTime;
    private long cacheSecond;
    private long checkToTime;
    private long checkSecond;
    private int adViewWidth;
    private int adViewHeight;

    public AdLogicModel() {
    }

    public AdLogicModel(long spaceId, long requestId, long adViewInnerId, boolean fromNet, int source, long sourceId,
                        boolean preload, boolean rebuild, long cacheToTime, long cacheSecond, long checkToTime,
                        long checkSecond) {
        this.spaceId = spaceId;
        this.requestId = requestId;
        this.adViewInnerId = adViewInnerId;
        this.fromNet = fromNet;
        this.source = source;
        this.sourceId = sourceId;
        this.preload = preload;
        this.rebuild = rebuild;
        this.cacheToTime = cacheToTime;
        this.cacheSecond = cacheSecond;
        this.checkToTime = checkToTime;
        this.checkSecond = checkSecond;
    }

    /** Unique per model, so two loads of the same space are told apart. */
    public long getModelId() { return modelId; }
    public long getSpaceId() { return spaceId; }
    public long getRequestId() { return requestId; }
    public long getAdViewInnerId() { return adViewInnerId; }
    public boolean isFromNet() { return fromNet; }
    public int getSource() { return source; }
    public long getSourceId() { return sourceId; }
    public boolean isPreload() { return preload; }
    public boolean getRebuild() { return rebuild; }
    public void setRebuild(boolean rebuild) { this.rebuild = rebuild; }
    public long getCacheToTime() { return cacheToTime; }
    public long getCacheSecond() { return cacheSecond; }
    public long getCheckToTime() { return checkToTime; }
    public long getCheckSecond() { return checkSecond; }
    public int getAdViewWidth() { return adViewWidth; }
    public void setAdViewWidth(int adViewWidth) { this.adViewWidth = adViewWidth; }
    public int getAdViewHeight() { return adViewHeight; }
    public void setAdViewHeight(int adViewHeight) { this.adViewHeight = adViewHeight; }
}
