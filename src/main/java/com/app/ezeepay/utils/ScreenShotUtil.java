package com.app.ezeepay.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

public class ScreenShotUtil {

    /**
     * Draws the view and its children on a white bitmap of the view's size. A view that has not
     * been laid out yet is measured and laid out at its wrapped size first.
     */
    public static Bitmap takescreenshotOfRootView(View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            // UNSPECIFIED lets the view take the size it wants in both directions.
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        // At least 1 x 1, since createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Transparent areas of the view come out white instead of staying transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
