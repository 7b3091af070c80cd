/*
 * Paints soft shadows using three alpha levels of one base color. drawCorner fills a pie arc with
 * a radial gradient, and drawEdge fills a rectangle with a vertical linear gradient. Each
 * concatenates the caller's matrix between save and restore. The gradient color and stop arrays
 * are static, so all instances share them, and each call rewrites them before building its shader.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private static final int[] radialColors = new int[4];
    private static final float[] radialPositions = {0.0f, 0.0f, 0.5f, 1.0f};
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = {0.0f, 0.5f, 1.0f};

    private int darkColor;
    private int midColor;
    private int lightColor;

    private final Paint fillPaint;
    private final Paint clipPaint;
    private final Paint cornerShadowPaint;
    private final Paint edgeShadowPaint;
    private final Path path;

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    /**
     * fillPaint must exist before setColors runs, because setColors sets its color.
     */
    public ShadowDrawer(int shadowStartColor) {
        path = new Path();
        clipPaint = new Paint();
        fillPaint = new Paint();

        setColors(shadowStartColor);

        clipPaint.setColor(0);
        cornerShadowPaint = new Paint(Paint.DITHER_FLAG);
        cornerShadowPaint.setStyle(Paint.Style.FILL);
        edgeShadowPaint = new Paint(cornerShadowPaint);
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    public void drawCorner(Canvas canvas, Matrix matrix, RectF rectF, int offset, float startAngle, float sweepAngle) {
        // A negative sweep reverses the gradient colors and skips the clip. Otherwise the inner
        // pie is clipped out and rectF grows by offset on every side; either way rectF is changed
        // in place.
        boolean skipDrawFill = sweepAngle < 0;

        Path clipPath = path;
        if (skipDrawFill) {
            radialColors[0] = 0;
            radialColors[1] = lightColor;
            radialColors[2] = midColor;
            radialColors[3] = darkColor;
        } else {
            clipPath.rewind();
            clipPath.moveTo(rectF.centerX(), rectF.centerY());
            clipPath.arcTo(rectF, startAngle, sweepAngle);
            clipPath.close();

            rectF.inset(-offset, -offset);

            radialColors[0] = 0;
            radialColors[1] = darkColor;
            radialColors[2] = midColor;
            radialColors[3] = lightColor;
        }

        float radius = rectF.width() / 2f;
        // Guards the division by radius below; a zero or negative width draws nothing.
        if (radius <= 0f) return;

        // Puts the dark stop offset pixels inside the edge. For example, radius 20 and offset 5
        // give stopX 0.75 and a middle stop of 0.875, so the fade covers the outer 5 pixels.
        float stopX = 1 - (offset / radius);
        radialPositions[1] = stopX;
        radialPositions[2] = (1 - stopX) / 2f + stopX;

        cornerShadowPaint.setShader(new RadialGradient(rectF.centerX(), rectF.centerY(), radius, radialColors, radialPositions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        if (!skipDrawFill) {
            // DIFFERENCE limits drawing to outside the pie built before the inset, so the arc
            // paints only the surrounding ring.
            canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
            canvas.drawPath(clipPath, clipPaint);
        }
        canvas.drawArc(rectF, startAngle, sweepAngle, true, cornerShadowPaint);
        canvas.restore();
    }

    public void drawEdge(Canvas canvas, Matrix matrix, RectF rectF, int offset) {
        // Grows the rect upward by offset and changes it in place. For example, top 10, bottom 30
        // and offset 4 become top 6, bottom 30.
        rectF.bottom += offset;
        rectF.offset(0, -offset);

        // The gradient runs from transparent at the top to dark at the bottom.
        linearColors[0] = lightColor;
        linearColors[1] = midColor;
        linearColors[2] = darkColor;

        edgeShadowPaint.setShader(new LinearGradient(rectF.left, rectF.top, rectF.left, rectF.bottom, linearColors, linearPositions, Shader.TileMode.CLAMP));

        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(rectF, edgeShadowPaint);
        canvas.restore();
    }

    public void setColors(int color) {
        // Alpha values 68, 20 and 0 (out of 255) give dark, mid and fully transparent shades of
        // the same RGB; fillPaint takes the dark shade.
        darkColor = ColorUtils.setAlphaComponent(color, 68);
        midColor = ColorUtils.setAlphaComponent(color, 20);
        lightColor = ColorUtils.setAlphaComponent(color, 0);

        fillPaint.setColor(darkColor);
    }
}
