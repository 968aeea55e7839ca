package util;

import java.util.Collection;

/**
 * Null-safe collection checks under this package name; utils.CollectionUtils holds them.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return utils.CollectionUtils.isEmpty(collection);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
