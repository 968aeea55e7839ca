/*
 * Turns a time text into seconds as a Double, returning null when it cannot read the value. parse
 * trims the input and sends anything with a colon to parseClock. Otherwise it splits the text at
 * the first letter into a number and a unit suffix, which applyUnit scales. The shared INSTANCE
 * holds no state.
 */
package app.epub.itemref;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;


import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeParser {

    public static final TimeParser INSTANCE = new TimeParser();

    // Parses a clock value such as "mm:ss" or "hh:mm:ss" into seconds.
    private final Double parseClock(String str) {
        // A part that is not a number, including an empty one from "1::2" or ":30", makes the
        // whole value null.
        Iterable parts = StringsKt.split(str, new String[]{":"}, false, 0);
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(parts, 10));
        Iterator it2 = parts.iterator();
        while (it2.hasNext()) {
            Double value = StringsKt.toDoubleOrNull((String) it2.next());
            if (value != null) {
                arrayList.add(Double.valueOf(value.doubleValue()));
            } else {
                return null;
            }
        }
        // At least two parts exist, because parse only calls here when the text has a colon. Only
        // the last three parts are read: "1:02:03" gives 3 + 2·60 + 1·3600 = 3723, and any earlier
        // parts are ignored.
        double seconds = ((Number) CollectionsKt.last(arrayList)).doubleValue()
                + (((Number) arrayList.get(arrayList.size() - 2)).doubleValue() * 60);
        if (arrayList.size() > 2) {
            return Double.valueOf(seconds + ((Number) arrayList.get(arrayList.size() - 3)).doubleValue() * 3600);
        }
        return Double.valueOf(seconds);
    }

    // Converts a value with a unit suffix ("", "h", "min", "s", "ms") into seconds.
    private final Double applyUnit(double d11, String str) {
        double d12;
        // Matches the suffix by hash code first and then by equals, so only these exact lowercase
        // suffixes are accepted. "" and "s" keep the value, "90min" becomes 5400 and "250ms"
        // becomes 0.25, while "H" or "sec" give null.
        int hashCode = str.hashCode();
        if (hashCode == 0) {
            if (!str.equals("")) {
                return null;
            }
            return Double.valueOf(d11);
        } else if (hashCode == 104) {
            if (!str.equals("h")) {
                return null;
            }
            d12 = 3600;
            d11 *= d12;
            return Double.valueOf(d11);
        } else if (hashCode != 115) {
            if (hashCode == 3494) {
                if (!str.equals("ms")) {
                    return null;
                }
                d11 /= 1000;
            } else if (hashCode != 108114 || !str.equals("min")) {
                return null;
            } else {
                d11 *= 60;
            }
            return Double.valueOf(d11);
        } else if (!str.equals("s")) {
            return null;
        } else {
            return Double.valueOf(d11);
        }
    }

    @Nullable
    public final Double parse(@NotNull String rawValue) {
        Intrinsics.checkNotNullParameter(rawValue, "rawValue");
        String obj = StringsKt.trim((CharSequence) rawValue).toString();
        if (StringsKt.contains((CharSequence) obj, (CharSequence) ":", false)) {
            return parseClock(obj);
        }
        // Finds the index of the first letter, or -1 when there is none. Character.isLetter also
        // counts 'e', so "1e3s" splits into 1 and the unknown suffix "e3s" and yields null.
        int length2 = obj.length();
        int i11 = 0;
        while (true) {
            if (i11 >= length2) {
                i11 = -1;
                break;
            } else if (Character.isLetter(obj.charAt(i11))) {
                break;
            } else {
                i11++;
            }
        }
        if (i11 == -1) {
            // With no letter the whole text is plain seconds, so "12.5" gives 12.5.
            return applyUnit(Double.parseDouble(obj), "");
        }
        // The number must fill everything before the first letter: "1.5h" gives 5400, while "h"
        // leaves an empty prefix and returns null.
        Double value = StringsKt.toDoubleOrNull(StringsKt.substring(obj, RangesKt.until(0, i11)));
        if (value != null) {
            return applyUnit(value.doubleValue(), StringsKt.substring(obj, RangesKt.until(i11, obj.length())));
        }
        return null;
    }
}
