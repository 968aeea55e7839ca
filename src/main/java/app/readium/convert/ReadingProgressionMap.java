/*
 * Precomputed table for switching over ReadingProgression values, giving each of five progressions
 * its own case number.
 */
package app.readium.convert;

import org.readium.r2.shared.publication.ReadingProgression;

/**
 * Lookup table from {@link ReadingProgression} ordinals to switch case indices.
 */
public final class ReadingProgressionMap {
    /**
     * Case numbers follow the assignment order below (RTL 1 through AUTO 5), not the enum
     * ordinals. Constants not assigned keep 0.
     */
    public static final int[] $SwitchMap$org$readium$r2$shared$publication$ReadingProgression = new int[ReadingProgression.values().length];

    static {
        $SwitchMap$org$readium$r2$shared$publication$ReadingProgression[ReadingProgression.RTL.ordinal()] = 1;
        $SwitchMap$org$readium$r2$shared$publication$ReadingProgression[ReadingProgression.BTT.ordinal()] = 2;
        $SwitchMap$org$readium$r2$shared$publication$ReadingProgression[ReadingProgression.LTR.ordinal()] = 3;
        $SwitchMap$org$readium$r2$shared$publication$ReadingProgression[ReadingProgression.TTB.ordinal()] = 4;
        $SwitchMap$org$readium$r2$shared$publication$ReadingProgression[ReadingProgression.AUTO.ordinal()] = 5;
    }
}
