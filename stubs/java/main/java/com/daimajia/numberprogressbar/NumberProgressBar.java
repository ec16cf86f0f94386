// Stand-in for the NumberProgressBar widget (main.java.com.daimajia.numberprogressbar): a horizontal bar, the
// reached part, then "<prefix><progress><suffix>", then the unreached part.
package main.java.com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100, progress, reachedColor = 0xFF3F51B5, unreachedColor = 0xFFCCCCCC, textColor = 0xFF3F51B5;
    private float reachedHeight, unreachedHeight, textSize;
    private String prefix = "", suffix = "%";

    public NumberProgressBar(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        reachedHeight = 2 * dp;
        unreachedHeight = dp;
        textSize = 10 * dp;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = prefix + progress + suffix;
        paint.setTextSize(textSize);
        float tw = paint.measureText(text), y = getHeight() / 2f, pad = textSize / 3;
        float x = (getWidth() - tw - 2 * pad) * progress / Math.max(1, max);
        paint.setColor(reachedColor);
        canvas.drawRect(0, y - reachedHeight / 2, x, y + reachedHeight / 2, paint);
        paint.setColor(textColor);
        canvas.drawText(text, x + pad, y - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(unreachedColor);
        canvas.drawRect(x + tw + 2 * pad, y - unreachedHeight / 2, getWidth(), y + unreachedHeight / 2, paint);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        if (max > 0)
            this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The library's NumberProgressBar calls invalidate() after it stores a new value. This stub
     * and its other setters never do, so a change shows only at the next draw the system
     * schedules.
     */
    public void setProgress(int progress) {
        if (progress >= 0 && progress <= max)
            this.progress = progress;
    }

    public void incrementProgressBy(int by) {
        setProgress(progress + by);
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix == null ? "" : prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix == null ? "" : suffix;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setProgressTextColor(int color) {
        textColor = color;
    }

    public float getProgressTextSize() {
        return textSize;
    }

    public void setProgressTextSize(float size) {
        textSize = size;
    }

    public int getReachedBarColor() {
        return reachedColor;
    }

    public void setReachedBarColor(int color) {
        reachedColor = color;
    }

    public int getUnreachedBarColor() {
        return unreachedColor;
    }

    public void setUnreachedBarColor(int color) {
        unreachedColor = color;
    }

    public float getReachedBarHeight() {
        return reachedHeight;
    }

    public void setReachedBarHeight(float height) {
        reachedHeight = height;
    }

    public float getUnreachedBarHeight() {
        return unreachedHeight;
    }

    public void setUnreachedBarHeight(float height) {
        unreachedHeight = height;
    }
}
