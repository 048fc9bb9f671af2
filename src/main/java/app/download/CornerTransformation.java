/*
 * A Picasso Transformation that returns a new bitmap of the source's size. The source is painted
 * only inside a rounded rectangle, so the corners and the margin band stay transparent. key()
 * reflects both parameters, so Picasso caches each radius and margin combination separately.
 */
package app.download;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that draws the image with rounded corners of the given radius (px),
 * inset by margin (px).
 */
public class CornerTransformation implements Transformation {
    public final int radius;
    public final int margin;

    public CornerTransformation(int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // ARGB_8888 keeps an alpha channel, so the pixels outside the rounded rectangle remain
        // transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader is not scaled, so each pixel inside the rectangle is the source's own pixel.
        // For example, a 100×100 source with margin 4 is drawn from (4,4) to (96,96).
        new Canvas(output).drawRoundRect(new RectF(margin, margin, source.getWidth() - margin, source.getHeight() - margin), radius, radius, paint);
        // Picasso expects the source to be recycled when a different bitmap is returned;
        // createBitmap always makes a new one here.
        if (source != output) source.recycle();
        return output;
    }

    @Override
    public String key() {
        // For example, "corner(radius=22, margin=0)".
        return "corner(radius=" + radius + ", margin=" + margin + ")";
    }
}
