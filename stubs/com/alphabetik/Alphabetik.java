// Stand-in for the Alphabetik library's letter index view (com.alphabetik.Alphabetik): the code
// only inflates it from layouts and shows or hides it, so this is a plain vertical A-Z index.
package com.alphabetik;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class Alphabetik extends View {
    private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Alphabetik(Context context) {
        this(context, null);
    }

    public Alphabetik(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = LETTERS.length();
        float cell = (float) getHeight() / count;
        for (int i = 0; i < count; i++) {
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, cell * (i + 1) - cell / 4f, paint);
        }
    }
}
