package app.epub.itemref;

import ei0.e0_2;

import java.util.ArrayList;
import java.util.Iterator;

import jh0.v_2;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.text.StringsKt__StringsKt;

import ranges.unsigned.q_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import qi0.s_2;

public final class TimeParser {

    public static final TimeParser INSTANCE = new TimeParser();

    // Parses a clock value such as "mm:ss" or "hh:mm:ss" into seconds.
    private final Double parseClock(String str) {
        // The input contains ":", so there are always at least two parts.
        Iterable parts = StringsKt__StringsKt.a(str, new String[]{":"}, false, 0, 6, null);
        ArrayList arrayList = new ArrayList(v_2.a(parts, 10));
        Iterator it2 = parts.iterator();
        while (it2.hasNext()) {
            // Any part that is not a number makes the whole value null.
            Double value = s_2.l((String) it2.next());
            if (value != null) {
                arrayList.add(Double.valueOf(value.doubleValue()));
            } else {
                return null;
            }
        }
        // Last part is seconds, the one before minutes, the third from last hours; earlier parts
        // are ignored. "01:02:03.5" gives 3.5 + 120 + 3600 = 3723.5.
        double seconds = ((Number) CollectionsKt___CollectionsKt.t(arrayList)).doubleValue()
                + (((Number) arrayList.get(arrayList.size() - 2)).doubleValue() * 60);
        if (arrayList.size() > 2) {
            return Double.valueOf(seconds + ((Number) arrayList.get(arrayList.size() - 3)).doubleValue() * 3600);
        }
        return Double.valueOf(seconds);
    }

    // Converts a value with a unit suffix ("", "h", "min", "s", "ms") into seconds.
    private final Double applyUnit(double d11, String str) {
        double d12;
        // Units match exactly and case-sensitively; "H" or "sec" yields null. "1.5h" gives 5400,
        // "250ms" gives 0.25.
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
        e0_2.f(rawValue, "rawValue");
        String obj = StringsKt__StringsKt.l((CharSequence) rawValue).toString();
        if (StringsKt__StringsKt.c((CharSequence) obj, (CharSequence) ":", false, 2, (Object) null)) {
            return parseClock(obj);
        }
        // The unit starts at the first letter, so "1e3" splits into 1 and unit "e3" and returns
        // null.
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
            // Without letters Double.parseDouble is used, which throws NumberFormatException
            // rather than returning null, for example on an empty string.
            return applyUnit(Double.parseDouble(obj), "");
        }
        Double value = s_2.l(StringsKt__StringsKt.b(obj, q_2.d(0, i11)));
        if (value != null) {
            return applyUnit(value.doubleValue(), StringsKt__StringsKt.b(obj, q_2.d(i11, obj.length())));
        }
        return null;
    }
}
