/*
 * Replacement for the progress-views library, which no registry here serves: only the members
 * that this app calls. Draws a ring in its background colour, the progress from 0 to 100 as an arc
 * over it in its progress colour (a gradient when asked), and its text in the centre.
 */
package com.natasa.progressviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.natasa.progressviews.utils.OnProgressViewListener;
import com.natasa.progressviews.utils.ShapeType;

public class CircleSegmentBar extends View {

    private float progress;
    private String text = "";
    private int ringColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private boolean linearGradient;
    private OnProgressViewListener listener;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CircleSegmentBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(40);
    }

    /** Keeps the value, redraws and tells the listener at once; onFinish follows at 100. */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
        if (listener != null) {
            listener.onProgressUpdate(progress);
            if (progress >= 100) {
                listener.onFinish();
            }
        }
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
        invalidate();
    }

    /** The ring's colour; the view itself stays transparent around it. */
    @Override
    public void setBackgroundColor(int color) {
        ringColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setLinearGradientProgress(boolean linearGradient) {
        this.linearGradient = linearGradient;
        invalidate();
    }

    /** Only the circle is drawn. */
    public void setType(ShapeType type) {
    }

    public void setOnProgressViewListener(OnProgressViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(ringColor);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(progressColor);
        progressPaint.setShader(linearGradient ? new LinearGradient(0, 0, getWidth(), getHeight(),
                progressColor, Color.CYAN, Shader.TileMode.CLAMP) : null);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        canvas.drawArc(oval, -90, 360 * Math.min(progress, 100) / 100, false, progressPaint);
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}

