/*
 * Draws another drawable flipped left to right, at its intrinsic size and centered on the canvas.
 * The flip is applied inside a save and restore, so the canvas matrix is unchanged after drawing.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MirroredDrawable extends Drawable {

    /**
     * Drawn only at intrinsic size; its bounds are overwritten on every draw.
     */
    final Drawable wrapped;

    final Matrix matrix = new Matrix();

    public MirroredDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public void draw(Canvas canvas) {
        // Reset on each draw so the flip from an earlier draw does not build up.
        matrix.reset();
        // Scaling x by -1 around the canvas center mirrors left to right. concat combines it with
        // the canvas's existing matrix, which is restored after drawing.
        matrix.preScale(-1.0f, 1.0f, canvas.getWidth()/2, canvas.getHeight()/2);
        canvas.save();
        canvas.concat(matrix);

        // Centers the wrapped drawable using the canvas size, not this drawable's bounds: a
        // 100x100 canvas and a 40x20 drawable give left 30, top 40, right 70, bottom 60.
        Rect rect = new Rect();
        rect.left = (canvas.getWidth() - wrapped.getIntrinsicWidth()) /2;
        rect.top = (canvas.getHeight() - wrapped.getIntrinsicHeight()) /2;
        rect.right = rect.left + wrapped.getIntrinsicWidth();
        rect.bottom = rect.top + wrapped.getIntrinsicHeight();

        wrapped.setBounds(rect);

        wrapped.draw(canvas);
        canvas.restore();
    }

    /**
     * Alpha and color filter are not passed on to the wrapped drawable, so these calls have no
     * effect on drawing.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
