// Stand-in for the circle progress library's arc view: a small View drawing a grey arc, a
// coloured arc for the progress (0..100) and "<n>%" in the middle.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArcProgress extends View {

    /**
     * The maximum is fixed at 100 here, while the library's view has a settable max.
     */
    private static final int MAX = 100;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int DEFAULT_SIZE_DP = 120;

    private static final int BACKGROUND_ARC_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int PROGRESS_ARC_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int TEXT_COLOR = Color.rgb(0x21, 0x21, 0x21);

    private int progress = 0;

    private final Paint backgroundArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ArcProgress(Context context) {
        super(context);
        setUpPaints();
    }

    /**
     * This stub ignores the layout's attributes, unlike the library's view, which reads its styled
     * arc attributes such as progress and max from them.
     */
    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpPaints();
    }

    private void setUpPaints() {
        backgroundArcPaint.setStyle(Paint.Style.STROKE);
        backgroundArcPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundArcPaint.setColor(BACKGROUND_ARC_COLOR);

        progressArcPaint.setStyle(Paint.Style.STROKE);
        progressArcPaint.setStrokeCap(Paint.Cap.ROUND);
        progressArcPaint.setColor(PROGRESS_ARC_COLOR);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(TEXT_COLOR);
    }

    /** Sets the progress, clamped to 0..100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    /** Read by the tests. */
    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultSize = Math.round(DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec),
                resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float centreX = getPaddingLeft() + width / 2f;
        float centreY = getPaddingTop() + height / 2f;
        float stroke = size / 12f;
        float radius = (size - stroke) / 2f;
        arcBounds.set(centreX - radius, centreY - radius, centreX + radius, centreY + radius);

        backgroundArcPaint.setStrokeWidth(stroke);
        progressArcPaint.setStrokeWidth(stroke);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, backgroundArcPaint);
        if (progress > 0) {
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * progress / MAX, false, progressArcPaint);
        }

        textPaint.setTextSize(size / 5f);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseline = centreY - (metrics.ascent + metrics.descent) / 2f;
        canvas.drawText(progress + "%", centreX, baseline, textPaint);
    }
}
