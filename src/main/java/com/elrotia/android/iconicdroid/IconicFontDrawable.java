/*
 * Renders one icon-font glyph as a vector path rather than as text, so it can be fitted exactly
 * into the padded bounds. The setters store the icon, colour and padding and call invalidateSelf.
 * draw then turns the glyph into a path, measures its real outline, and scales and centres it with
 * one matrix. The paint, path, bounds rectangle and matrix are reused on every draw. setIcon needs
 * a non-null icon, since it reads the icon's typeface at once, and nothing is drawn until it has
 * been called.
 */
package com.elrotia.android.iconicdroid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.elrotia.android.iconicdroid.icon.Icon;

/**
 * Draws one icon-font glyph in a single colour, scaled to fit and centred in the bounds less the
 * padding on each side. The intrinsic size is -1 (none) until set.
 */
public class IconicFontDrawable extends Drawable {

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF pathBounds = new RectF();
    private final Matrix matrix = new Matrix();

    private Icon icon;
    private int iconPadding;
    private int intrinsicWidth = -1;
    private int intrinsicHeight = -1;

    public IconicFontDrawable(Context context) {
        // Keeps the application context, which lives as long as the process, for the typeface
        // lookup in setIcon.
        this.context = context.getApplicationContext();
        paint.setStyle(Paint.Style.FILL);
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
        paint.setTypeface(icon.getIconicTypeface().getTypeface(context));
        invalidateSelf();
    }

    public void setIconColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
        invalidateSelf();
    }

    /**
     * Doesn't invalidate: the intrinsic size only matters when the owner next measures the
     * drawable.
     */
    public void setIntrinsicWidth(int intrinsicWidth) {
        this.intrinsicWidth = intrinsicWidth;
    }

    public void setIntrinsicHeight(int intrinsicHeight) {
        this.intrinsicHeight = intrinsicHeight;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Padding counts on both sides: bounds 100x60 with padding 10 leave 80x40.
        float width = bounds.width() - 2f * iconPadding;
        float height = bounds.height() - 2f * iconPadding;
        if (icon == null || width <= 0 || height <= 0) {
            return;
        }
        // The smaller side is only a first guess, since a glyph's outline rarely fills its text
        // size; the measured path bounds correct it below.
        paint.setTextSize(Math.min(width, height));
        paint.getTextPath(String.valueOf((char) icon.getIconUtfValue()), 0, 1, 0, 0, path);
        path.computeBounds(pathBounds, true);
        // A glyph with no outline, such as a space, leaves empty bounds and would divide by zero.
        if (pathBounds.width() <= 0 || pathBounds.height() <= 0) {
            return;
        }
        // Path 30x36 in 80x40: 80/30≈2.67 and 40/36≈1.11, so 1.11 keeps the aspect and gives about
        // 33x40.
        float scale = Math.min(width / pathBounds.width(), height / pathBounds.height());
        // Centres the outline on the origin first, so the scale doesn't also stretch its offset,
        // and only then moves it to the bounds centre.
        matrix.setTranslate(-pathBounds.centerX(), -pathBounds.centerY());
        matrix.postScale(scale, scale);
        matrix.postTranslate(bounds.exactCenterX(), bounds.exactCenterY());
        path.transform(matrix);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The glyph covers only part of its bounds, so the rest stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
