package com.peldeno.recyclerviewslideitem;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int layoutManager = 2130968926;
        public static final int reverseLayout = 2130969061;
        public static final int spanCount = 2130969098;
        public static final int stackFromEnd = 2130969104;
    }

    public static final class dimen {
        private dimen() {}

        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165458;
    }

    public static final class id {
        private id() {}

        public static final int imageViewLeft = 2131296574;
        public static final int imageViewRight = 2131296575;
        public static final int item_touch_helper_previous_elevation = 2131296601;
        public static final int textViewDescription = 2131296955;
        public static final int undoButton = 2131297042;
        public static final int undoDescription = 2131297043;
    }

    public static final class layout {
        private layout() {}

        public static final int item_swipe = 2131492976;
        public static final int item_swipe_info = 2131492977;
        public static final int item_swipe_undo = 2131492978;
    }

    public static final class string {
        private string() {}

        public static final int action_undo = 2131820581;
    }

    public static final class style {
        private style() {}

        public static final int UndoButtonStyle = 2131886495;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] RecyclerView = {android.R.attr.orientation, android.R.attr.descendantFocusability, 2130968845, 2130968846, 2130968847, 2130968848, 2130968849, R.attr.layoutManager, R.attr.reverseLayout, R.attr.spanCount, R.attr.stackFromEnd};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 2;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 3;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 4;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 6;
        public static final int RecyclerView_layoutManager = 7;
        public static final int RecyclerView_reverseLayout = 8;
        public static final int RecyclerView_spanCount = 9;
        public static final int RecyclerView_stackFromEnd = 10;
    }
}
