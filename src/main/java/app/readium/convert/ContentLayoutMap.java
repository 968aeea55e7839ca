/*
 * Precomputed table for switching over ContentLayout values, assigning four layouts case numbers 1
 * to 4.
 */
package app.readium.convert;

import org.readium.r2.shared.publication.ContentLayout;

/**
 * Lookup table from {@link ContentLayout} ordinals to switch case indices.
 */
public final class ContentLayoutMap {
    /**
     * Sized to the enum's constant count. Any constant not assigned below keeps 0, which matches
     * no case.
     */
    public static final int[] $SwitchMap$org$readium$r2$shared$publication$ContentLayout = new int[ContentLayout.values().length];

    static {
        $SwitchMap$org$readium$r2$shared$publication$ContentLayout[ContentLayout.RTL.ordinal()] = 1;
        $SwitchMap$org$readium$r2$shared$publication$ContentLayout[ContentLayout.CJK_VERTICAL.ordinal()] = 2;
        $SwitchMap$org$readium$r2$shared$publication$ContentLayout[ContentLayout.LTR.ordinal()] = 3;
        $SwitchMap$org$readium$r2$shared$publication$ContentLayout[ContentLayout.CJK_HORIZONTAL.ordinal()] = 4;
    }
}
