/*
 * Maps an int code to a new TimeInterpolator on every call, so no two callers share an
 * interpolator object. The mapping is a plain switch with a default branch.
 */
package com.app.ezeepay.expandablelayout;

import android.animation.TimeInterpolator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;

public class Utils {

    /**
     * Codes: 0 accelerate-decelerate, 1 accelerate, 2 anticipate, 3 anticipate-overshoot,
     * 4 bounce, 5 decelerate, 6 fast-out-linear-in, 7 fast-out-slow-in, 8 linear,
     * 9 linear-out-slow-in, 10 overshoot. Any other code gives accelerate-decelerate.
     */
    public static TimeInterpolator createInterpolator(int interpolatorType) {
        switch (interpolatorType) {
            case 1:
                return new AccelerateInterpolator();
            case 2:
                return new AnticipateInterpolator();
            case 3:
                return new AnticipateOvershootInterpolator();
            case 4:
                return new BounceInterpolator();
            case 5:
                return new DecelerateInterpolator();
            case 6:
                // Cubic Bezier with control points (0.4,0) and (1,1): it starts slowly and reaches
                // full speed at the end. PathInterpolator needs API level 21 or higher.
                return new PathInterpolator(0.4f, 0f, 1f, 1f);
            case 7:
                // Control points (0.4,0) and (0.2,1) give a quick acceleration followed by a long,
                // gentle slowdown.
                return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
            case 8:
                return new LinearInterpolator();
            case 9:
                // Control points (0,0) and (0.2,1) start at full speed and ease out at the end.
                return new PathInterpolator(0f, 0f, 0.2f, 1f);
            case 10:
                return new OvershootInterpolator();
            default:
                return new AccelerateDecelerateInterpolator();
        }
    }
}
