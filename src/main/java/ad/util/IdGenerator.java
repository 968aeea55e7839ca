/*
 * Hands out numeric ids from one process-wide counter and builds a text key for an ad item.
 */
package ad.util;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.AdItem;

import java.util.concurrent.atomic.AtomicLong;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class IdGenerator {

    public static final IdGenerator instance = new IdGenerator();

    public static final AtomicLong counter = new AtomicLong(1);

    /**
     * The counter starts at 1 and is incremented before it is read, so the first id is 2, then 3.
     */
    public static synchronized long nextId() {
        return counter.incrementAndGet();
    }

    /**
     * 根据广告条目生成广告标识
     *
     * @param adItem 广告条目
     * @return 广告标识
     */
    @NotNull
    public final String buildAdKey(@NotNull AdItem adItem) {
        // Example: space 5, advert 7, resource 9 give "id:5,adverId:7,resId:9"; items sharing all
        // three values get the same key.
        return new StringBuilder()
                .append("id:")
                .append(adItem.getAdSpaceId())
                .append(",adverId:")
                .append(adItem.getAdvertId())
                .append(",resId:")
                .append(adItem.getResourceId())
                .toString();
    }
}
