package com.obvodor.footballtracker.ui.views;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops the centre square of an image into a circle. With a size,
 * the circle is scaled to that diameter in pixels; without one it keeps the source's shorter
 * side.
 */
public class CircleTransform implements Transformation {

    private final int size;

    public CircleTransform() {
        this(0);
    }

    public CircleTransform(int size) {
        this.size = size;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int side = Math.min(source.getWidth(), source.getHeight());
        int diameter = size > 0 ? size : side;

        Bitmap output = Bitmap.createBitmap(diameter, diameter,
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);

        // Centre the square part of the source and scale it to the diameter.
        float scale = diameter / (float) side;
        Matrix matrix = new Matrix();
        matrix.setTranslate(-(source.getWidth() - side) / 2f, -(source.getHeight() - side) / 2f);
        matrix.postScale(scale, scale);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        float radius = diameter / 2f;
        new Canvas(output).drawCircle(radius, radius, radius, paint);

        source.recycle();
        return output;
    }

    @Override
    public String key() {
        return "circle(" + size + ")";
    }
}
