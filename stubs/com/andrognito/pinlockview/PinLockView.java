// Stand-in for PinLockView (com.andrognito.pinlockview): a keypad of digits 1-9 and 0 with a
// delete key. Typed digits build the PIN, the attached IndicatorDots show its length, and the
// PinLockListener hears each change, the empty PIN and the complete PIN.
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PinLockView extends LinearLayout {

    private static final int DEFAULT_PIN_LENGTH = 4;

    private String pin = "";
    private int pinLength = DEFAULT_PIN_LENGTH;
    private IndicatorDots indicatorDots;
    private PinLockListener pinLockListener;

    public PinLockView(Context context) {
        this(context, null);
    }

    /**
     * The attributes are ignored in this stub, so the pad starts at four digits with white keys,
     * unlike the library's PinLockView, which reads PIN length and key styling from XML.
     */
    public PinLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        buildKeys();
    }

    public void attachIndicatorDots(IndicatorDots dots) {
        indicatorDots = dots;
        dots.setPinLength(pinLength);
        dots.updateDots(pin.length());
    }

    public void setPinLockListener(PinLockListener listener) {
        pinLockListener = listener;
    }

    public void setPinLength(int length) {
        pinLength = length;
        if (pin.length() > length) {
            pin = pin.substring(0, length);
        }
        if (indicatorDots != null) {
            indicatorDots.setPinLength(length);
            indicatorDots.updateDots(pin.length());
        }
    }

    /**
     * Clears the typed PIN and the filled dots.
     */
    public void resetPinLockView() {
        pin = "";
        if (indicatorDots != null) {
            indicatorDots.updateDots(0);
        }
    }

    private void onDigit(int digit) {
        if (pin.length() >= pinLength) {
            return;
        }
        pin = pin + digit;
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (pinLockListener != null) {
            if (pin.length() == pinLength) {
                pinLockListener.onComplete(pin);
            } else {
                pinLockListener.onPinChange(pin.length(), pin);
            }
        }
    }

    /**
     * This stub has no long press on delete; in the library a long press clears the whole PIN and
     * reports onEmpty.
     */
    private void onDelete() {
        if (pin.isEmpty()) {
            return;
        }
        pin = pin.substring(0, pin.length() - 1);
        if (indicatorDots != null) {
            indicatorDots.updateDots(pin.length());
        }
        if (pinLockListener != null) {
            if (pin.isEmpty()) {
                pinLockListener.onEmpty();
            } else {
                pinLockListener.onPinChange(pin.length(), pin);
            }
        }
    }

    /**
     * Four rows: 1 2 3, 4 5 6, 7 8 9, then a blank cell, 0 and delete.
     */
    private void buildKeys() {
        int[][] rows = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {-1, 0, -2}};
        for (int[] row : rows) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            line.setGravity(Gravity.CENTER);
            for (int key : row) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                if (key == -1) {
                    line.addView(new View(getContext()), params);
                    continue;
                }
                Button button = new Button(getContext());
                button.setBackgroundColor(Color.TRANSPARENT);
                button.setTextColor(Color.WHITE);
                button.setTextSize(24);
                if (key == -2) {
                    button.setText("\u232B");
                    button.setContentDescription("delete");
                    button.setOnClickListener(v -> onDelete());
                } else {
                    final int digit = key;
                    button.setText(String.valueOf(digit));
                    button.setOnClickListener(v -> onDigit(digit));
                }
                line.addView(button, params);
            }
            addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
