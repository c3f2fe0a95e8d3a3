package me.dm7.barcodescanner.zxing;

public final class R {
    public static final class attr {
        public static final int shouldScaleToFill = 2130903467;
    }
    public static final class color {
        public static final int viewfinder_border = 2131034283;
        public static final int viewfinder_laser = 2131034284;
        public static final int viewfinder_mask = 2131034285;
    }
    public static final class integer {
        public static final int viewfinder_border_length = 2131296277;
        public static final int viewfinder_border_width = 2131296278;
    }
    public static final class styleable {
        public static final int[] BarcodeScannerView = { 2130903467 };
        public static final int BarcodeScannerView_shouldScaleToFill = 0;
    }
}
