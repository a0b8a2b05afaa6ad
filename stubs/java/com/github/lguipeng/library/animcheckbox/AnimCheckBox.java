// Stand-in for the AnimCheckBox library: a check box view that toggles on tap and draws a box and a check mark.
package com.github.lguipeng.library.animcheckbox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class AnimCheckBox extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path check = new Path();
    private boolean checked;

    public AnimCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Redraws at once in the new state with no animation, unlike the library's animated check.
        this.checked = checked;
        invalidate();
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthSpec), resolveSize(size, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = Math.min(getWidth(), getHeight()), w = s / 10, l = (getWidth() - s) / 2 + w, t = (getHeight() - s) / 2 + w, b = s - 2 * w;
        paint.setStrokeWidth(w);
        paint.setColor(0xFF4CAF50);
        paint.setStyle(checked ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
        canvas.drawRoundRect(l, t, l + b, t + b, w, w, paint);
        if (!checked) return;
        check.reset();
        check.moveTo(l + b * .2f, t + b * .5f);
        check.lineTo(l + b * .42f, t + b * .72f);
        check.lineTo(l + b * .8f, t + b * .3f);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(check, paint);
    }
}
