// Stand-in for the LoadingView widgets (com.github.LV*): their common part, a view that draws a turning arc
// while its animation runs, or a bar filled to a value (0-100) with the number.
package com.github;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class LoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator anim;
    private float angle;
    int value = -1;
    boolean showNum = true;

    LoadingView(Context context) {
        super(context);
        paint.setColor(0xFF3F51B5);
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void startAnim() {
        stopAnim();
        anim = ValueAnimator.ofFloat(0, 360);
        anim.setDuration(1000);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator a) {
                angle = (Float) a.getAnimatedValue();
                invalidate();
            }
        });
        anim.start();
    }

    public void stopAnim() {
        if (anim != null)
            anim.cancel();
        anim = null;
        invalidate();
    }

    public void setValue(int value) {
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float s = paint.getStrokeWidth(), w = getWidth(), h = getHeight();
        if (value >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(s / 2, s / 2, w - s / 2, h - s / 2, paint);
            paint.setStyle(Paint.Style.FILL);
            float fill = s + (w - 2 * s) * value / 100f;
            canvas.drawRect(s, s, fill, h - s, paint);
            if (showNum) { // white over the filled part, the bar's colour over the rest
                paint.setTextSize(Math.min(h / 2, w / 4));
                int color = paint.getColor();
                for (int part = 0; part < 2; part++) {
                    canvas.save();
                    canvas.clipRect(part == 0 ? 0 : fill, 0, part == 0 ? fill : w, h);
                    paint.setColor(part == 0 ? 0xFFFFFFFF : color);
                    canvas.drawText(value + "%", w / 2, h * 0.7f, paint);
                    canvas.restore();
                }
            }
        } else if (anim != null) {
            paint.setStyle(Paint.Style.STROKE);
            float r = Math.min(w, h) / 2 - s;
            // Every LV* class here draws this same turning arc, unlike the library, where each
            // widget draws its own animation.
            canvas.drawArc(new RectF(w / 2 - r, h / 2 - r, w / 2 + r, h / 2 + r), angle, 270, false, paint);
        }
    }
}
