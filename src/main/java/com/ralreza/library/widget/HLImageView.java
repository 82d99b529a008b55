/*
 * An ImageView that paints its image first and then a red circle with a white count on top.
 * Callers take the single Badge from getBadge(), chain its setters and call apply(), which only
 * invalidates the view; the next onDraw reads the badge fields. Setters alone change nothing on
 * screen until something redraws the view.
 */
package com.ralreza.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view that can draw a count badge at its top end corner.
 */
public class HLImageView extends ImageView {

    private final Badge badge = new Badge();

    public HLImageView(Context context) {
        super(context);
    }

    public HLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Badge getBadge() {
        return badge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas);
    }

    /**
     * setCount (none is drawn at 0), setMarginEnd in px from the end edge, setOffset: how far the
     * badge sits inside the top end corner, as fractions of its size; apply() draws them.
     */
    public class Badge {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int count;
        private int marginEnd;
        private float offsetX;
        private float offsetY;

        public Badge setCount(int count) {
            this.count = count;
            return this;
        }

        public Badge setMarginEnd(int marginEnd) {
            this.marginEnd = marginEnd;
            return this;
        }

        public Badge setOffset(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public void apply() {
            invalidate();
        }

        void draw(Canvas canvas) {
            // A count of 0 or below draws nothing, so setCount(0) followed by apply() hides the
            // badge.
            if (count <= 0) {
                return;
            }
            String text = String.valueOf(count);
            // Text size is 10dp converted to pixels: 20px on a density-2 screen.
            paint.setTextSize(10 * getResources().getDisplayMetrics().density);
            // The circle's diameter is 1.4 times the larger of text height and text width, so long
            // counts widen it: if "128" measures 30px at 20px text, the size is 42.
            float size = Math.max(paint.getTextSize(), paint.measureText(text)) * 1.4f;
            // The offsets are fractions of the diameter: with offset (0.5, 0.5) and size 42, the
            // centre sits 21px left of getWidth() - marginEnd and at y = -21, above the view's top
            // edge.
            float x = getWidth() - marginEnd - offsetX * size;
            float y = -offsetY * size;
            paint.setColor(Color.RED);
            canvas.drawCircle(x, y, size / 2, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            // Ascent is negative and descent positive, so subtracting half their sum puts the
            // glyphs' vertical middle on y.
            canvas.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
