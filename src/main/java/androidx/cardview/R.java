package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int cardBackgroundColor = 0x7f03007c;
        public static final int cardCornerRadius = 0x7f03007d;
        public static final int cardElevation = 0x7f03007e;
        public static final int cardMaxElevation = 0x7f030080;
        public static final int cardPreventCornerOverlap = 0x7f030081;
        public static final int cardUseCompatPadding = 0x7f030082;
        public static final int cardViewStyle = 0x7f030083;
        public static final int contentPadding = 0x7f0300f1;
        public static final int contentPaddingBottom = 0x7f0300f2;
        public static final int contentPaddingLeft = 0x7f0300f4;
        public static final int contentPaddingRight = 0x7f0300f5;
        public static final int contentPaddingTop = 0x7f0300f7;
    }

    public static final class color {
        private color() {
        }

        public static final int cardview_dark_background = 0x7f050036;
        public static final int cardview_light_background = 0x7f050037;
        public static final int cardview_shadow_end_color = 0x7f050038;
        public static final int cardview_shadow_start_color = 0x7f050039;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int cardview_compat_inset_shadow = 0x7f06005e;
        public static final int cardview_default_elevation = 0x7f06005f;
        public static final int cardview_default_radius = 0x7f060060;
    }

    public static final class style {
        private style() {
        }

        public static final int Base_CardView = 0x7f110012;
        public static final int CardView = 0x7f1100ea;
        public static final int CardView_Dark = 0x7f1100eb;
        public static final int CardView_Light = 0x7f1100ec;
    }

    /** Attributes that can be used with a CardView.

        @see #CardView_android_minWidth
        @see #CardView_android_minHeight
        @see #CardView_cardBackgroundColor
        @see #CardView_cardCornerRadius
        @see #CardView_cardElevation
        @see #CardView_cardMaxElevation
        @see #CardView_cardPreventCornerOverlap
        @see #CardView_cardUseCompatPadding
        @see #CardView_contentPadding
        @see #CardView_contentPaddingBottom
        @see #CardView_contentPaddingLeft
        @see #CardView_contentPaddingRight
        @see #CardView_contentPaddingTop
     */
    public static final class styleable {
        private styleable() {
        }

        /**
         * Attributes that can be used with a CardView.
         */
        public static final int[] CardView = {
                0x0101013f, 0x01010140, 0x7f03007c,
                0x7f03007d, 0x7f03007e, 0x7f030080,
                0x7f030081, 0x7f030082, 0x7f0300f1,
                0x7f0300f2, 0x7f0300f4, 0x7f0300f5,
                0x7f0300f7
            };

        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#minWidth}
         * attribute's value can be found in the {@link #CardView} array.
         *
         * @attr name android:minWidth
         */
        public static final int CardView_android_minWidth = 0;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#minHeight}
         * attribute's value can be found in the {@link #CardView} array.
         *
         * @attr name android:minHeight
         */
        public static final int CardView_android_minHeight = 1;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardBackgroundColor}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardBackgroundColor = 2;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardCornerRadius}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardCornerRadius = 3;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardElevation = 4;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardMaxElevation}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardMaxElevation = 5;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardPreventCornerOverlap}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardPreventCornerOverlap = 6;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardUseCompatPadding}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_cardUseCompatPadding = 7;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPadding}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPadding = 8;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingBottom}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingBottom = 9;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingLeft}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingLeft = 10;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingRight}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingRight = 11;
        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#contentPaddingTop}
         * attribute's value can be found in the {@link #CardView} array.
         */
        public static final int CardView_contentPaddingTop = 12;
    }
}
