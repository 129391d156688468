// Stand-in for MagicIndicator: line under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mode;
    private float lineHeight = 6, lineWidth, radius, yOffset;
    private View target;

    public LinePagerIndicator(Context context) { super(context); }

    public void setMode(int mode) { this.mode = mode; }
    public void setLineHeight(float h) { lineHeight = h; }
    public void setLineWidth(float w) { lineWidth = w; }
    public void setRoundRadius(float r) { radius = r; }
    public void setYOffset(float y) { yOffset = y; }
    /**
     * Uses only the first colour; the library blends the list across pages.
     */
    public void setColors(Integer... colors) { paint.setColor(colors[0]); }

    @Override
    public void onPageSelected(int position, View title) {
        target = title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (target == null) return;
        // Any mode but MODE_EXACTLY spans the whole title, unlike the library's wrap-content mode.
        float w = mode == MODE_EXACTLY ? lineWidth : target.getWidth(), x = target.getLeft() + (target.getWidth() - w) / 2;
        float b = getHeight() - yOffset;
        canvas.drawRoundRect(x, b - lineHeight, x + w, b, radius, radius, paint);
    }
}
