// Stand-in for the recyclerviewslideitem library's SwipeConfiguration: colours, text and behaviour of a row swipe.
package com.peldeno.recyclerviewslideitem;

import android.content.Context;

public class SwipeConfiguration {
    public enum SwipeBehaviour {
        NORMAL_SWIPE, NO_SWIPE
    }

    int leftColor, rightColor, textColor = 0xFFFFFFFF, drawableRes;
    CharSequence leftDescription;
    SwipeBehaviour left = SwipeBehaviour.NORMAL_SWIPE, right = SwipeBehaviour.NORMAL_SWIPE;

    public static class Builder {
        private final Context context;
        private final SwipeConfiguration c = new SwipeConfiguration();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLeftBackgroundColorResource(int res) {
            c.leftColor = context.getColor(res);
            return this;
        }

        public Builder setRightBackgroundColorResource(int res) {
            c.rightColor = context.getColor(res);
            return this;
        }

        public Builder setDrawableResource(int res) {
            c.drawableRes = res;
            return this;
        }

        /** Undo is not offered by this stand-in. */
        public Builder setLeftUndoable(boolean undoable) {
            return this;
        }

        public Builder setLeftDescription(int res) {
            c.leftDescription = context.getText(res);
            return this;
        }

        public Builder setLeftUndoDescription(int res) {
            return this;
        }

        public Builder setDescriptionTextColorResource(int res) {
            c.textColor = context.getColor(res);
            return this;
        }

        public Builder setLeftSwipeBehaviour(SwipeBehaviour behaviour) {
            c.left = behaviour;
            return this;
        }

        public Builder setRightSwipeBehaviour(SwipeBehaviour behaviour) {
            c.right = behaviour;
            return this;
        }

        public SwipeConfiguration build() {
            return c;
        }
    }
}
