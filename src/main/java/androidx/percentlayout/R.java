package androidx.percentlayout;

public final class R {
    public static final class styleable {
        public static final int[] PercentLayout_Layout = new int[]{
            0x7f040357, 0x7f04035a, 0x7f04035b, 0x7f04035c,
            0x7f04035d, 0x7f04035e, 0x7f04035f, 0x7f040360, 0x7f040366
        };
        public static final int PercentLayout_Layout_layout_heightPercent = 0x00000000;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 0x00000001;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 0x00000002;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 0x00000003;
        public static final int PercentLayout_Layout_layout_marginPercent = 0x00000004;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 0x00000005;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 0x00000006;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 0x00000007;
        public static final int PercentLayout_Layout_layout_widthPercent = 0x00000008;
    }

    public static final class attr {
        public static final int layout_heightPercent = 0x7f040357;
        public static final int layout_marginBottomPercent = 0x7f04035a;
        public static final int layout_marginEndPercent = 0x7f04035b;
        public static final int layout_marginLeftPercent = 0x7f04035c;
        public static final int layout_marginPercent = 0x7f04035d;
        public static final int layout_marginRightPercent = 0x7f04035e;
        public static final int layout_marginStartPercent = 0x7f04035f;
        public static final int layout_marginTopPercent = 0x7f040360;
        public static final int layout_widthPercent = 0x7f040366;
    }
}
