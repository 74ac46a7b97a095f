/*
 * Draws a dial as a grey 270° arc with a red needle from the centre, and animates the needle
 * through the view's own redraw cycle. setTargetValue only stores the goal and asks for a redraw.
 * Each onDraw paints the needle at needleValue, moves needleValue up to STEP toward the target
 * (clamped to 0–100) and asks for another redraw, so frames chain until the needle arrives.
 */
package com.elmerio.networksignalinfo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dial from 0 to 100 over a 270° arc, whose needle moves a step each frame towards the value
 * given to setTargetValue, held within the dial.
 */
public class GaugeView extends View {

    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    private static final float STEP = 2;

    /**
     * Keeps the raw value passed in, even outside 0–100; tests read it directly.
     */
    float targetValue;
    float needleValue;
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setColor(Color.LTGRAY);
        needlePaint.setColor(Color.RED);
    }

    public void setTargetValue(float value) {
        targetValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.85f;
        dialPaint.setStrokeWidth(radius / 8);
        needlePaint.setStrokeWidth(radius / 20);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, dialPaint);

        // The 0–100 value maps onto the arc. For example, 50 gives 135 + 135 = 270°, and because
        // canvas angles run clockwise with y pointing down, that points the needle straight up.
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * needleValue / 100);
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.9),
                cy + (float) (Math.sin(angle) * radius * 0.9), needlePaint);
        canvas.drawCircle(cx, cy, radius / 10, needlePaint);

        // Clamping here keeps the needle on the dial: a target of 120 stops the needle at 100.
        float target = Math.max(0, Math.min(100, targetValue));
        if (needleValue != target) {
            float delta = target - needleValue;
            // Example: the needle is at 97 and the target is 100. Delta 3 is more than 2, so the
            // needle moves to 99; on the next frame delta 1 is at most 2, so it snaps to 100 and
            // the redraw chain ends.
            needleValue = Math.abs(delta) <= STEP ? target : needleValue + Math.signum(delta) * STEP;
            invalidate();
        }
    }
}
