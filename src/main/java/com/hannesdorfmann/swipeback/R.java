package com.hannesdorfmann.swipeback;

public final class R {
    public static final class anim {
        public static final int swipeback_slide_left_in = 2130771997;
        public static final int swipeback_slide_left_out = 2130771998;
        public static final int swipeback_slide_right_in = 2130771999;
        public static final int swipeback_slide_right_out = 2130772000;
        public static final int swipeback_stack_right_in = 2130772001;
        public static final int swipeback_stack_right_out = 2130772002;
        public static final int swipeback_stack_to_back = 2130772003;
        public static final int swipeback_stack_to_front = 2130772004;
    }
    public static final class attr {
        public static final int sbBezelSize = 2130903443;
        public static final int sbContentBackground = 2130903444;
        public static final int sbDivider = 2130903445;
        public static final int sbDividerAsShadowColor = 2130903446;
        public static final int sbDividerEnabled = 2130903447;
        public static final int sbDividerSize = 2130903448;
        public static final int sbDrawOverlay = 2130903449;
        public static final int sbMaxAnimationDuration = 2130903450;
        public static final int sbSwipeBackBackground = 2130903451;
        public static final int sbSwipeBackPosition = 2130903452;
        public static final int sbSwipeBackSize = 2130903453;
        public static final int sbTransformer = 2130903454;
        public static final int swipeBackStyle = 2130903496;
    }
    public static final class color {
        public static final int sb__defaultBackground = 2131034263;
        public static final int sb__defaultDivider = 2131034264;
        public static final int sb__defaultText = 2131034265;
    }
    public static final class dimen {
        public static final int arrow_height = 2131099725;
        public static final int arrow_to_text_space = 2131099726;
        public static final int arrow_width = 2131099727;
    }
    public static final class drawable {
        public static final int swipeback_arrow_left = 2131165469;
    }
    public static final class id {
        public static final int arrowBottom = 2131230809;
        public static final int arrowTop = 2131230810;
        public static final int bottom = 2131230823;
        public static final int end = 2131230908;
        public static final int left = 2131230973;
        public static final int right = 2131231098;
        public static final int sbActiveViewPosition = 2131231107;
        public static final int sbContent = 2131231108;
        public static final int sbSwipeBackView = 2131231109;
        public static final int sb__content = 2131231110;
        public static final int sb__swipeBack = 2131231111;
        public static final int sb__swipeBackContainer = 2131231112;
        public static final int sb__translationX = 2131231113;
        public static final int sb__translationY = 2131231114;
        public static final int start = 2131231160;
        public static final int text = 2131231172;
        public static final int top = 2131231196;
    }
    public static final class integer {
        public static final int back_slide_in_duration = 2131296259;
        public static final int back_slide_out_duration = 2131296260;
        public static final int slide_in_duration = 2131296273;
        public static final int slide_out_duration = 2131296274;
        public static final int stack_duration = 2131296275;
    }
    public static final class layout {
        public static final int swipeback_default = 2131361924;
    }
    public static final class string {
        public static final int swipeback_back = 2131624092;
    }
    public static final class style {
        public static final int Widget = 2131689778;
        public static final int Widget_SwipeBack = 2131689866;
        public static final int swipeBackText = 2131689869;
    }
    public static final class styleable {
        public static final int SwipeBack_sbBezelSize = 0;
        public static final int SwipeBack_sbContentBackground = 1;
        public static final int SwipeBack_sbDivider = 2;
        public static final int SwipeBack_sbDividerAsShadowColor = 3;
        public static final int SwipeBack_sbDividerEnabled = 4;
        public static final int SwipeBack_sbDividerSize = 5;
        public static final int SwipeBack_sbDrawOverlay = 6;
        public static final int SwipeBack_sbMaxAnimationDuration = 7;
        public static final int SwipeBack_sbSwipeBackBackground = 8;
        public static final int SwipeBack_sbSwipeBackPosition = 9;
        public static final int SwipeBack_sbSwipeBackSize = 10;
        public static final int SwipeBack_sbTransformer = 11;
        public static final int[] SwipeBack = { 2130903443, 2130903444, 2130903445, 2130903446, 2130903447, 2130903448, 2130903449, 2130903450, 2130903451, 2130903452, 2130903453, 2130903454 };
    }
}
