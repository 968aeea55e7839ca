/*
 * Wraps fastjson for serializing and parsing; null or empty input yields null without calling the
 * library.
 */
package ad.util;

import androidx.annotation.RestrictTo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import app.util.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class JsonUtil {

    public static final JsonUtil instance = new JsonUtil();

    @Nullable
    public final String toJson(@Nullable Object obj) {
        if (obj != null) {
            // With circular reference detection off, an object reached twice is written out in
            // full each time rather than as a reference.
            return JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
        }
        return null;
    }

    @Nullable
    public final <T> T fromJson(@Nullable String json, @NotNull Class<T> clazz) {
        return StringUtils.isEmpty(json) ? null : JSON.parseObject(json, clazz);
    }
}
