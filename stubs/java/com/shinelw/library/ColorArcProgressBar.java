// Stand-in for the colour arc progress bar library's gauge view: a small View drawing a grey
// 270-degree arc, a coloured arc for current/max and the current value with its unit below it.
package com.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class ColorArcProgressBar extends View {

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final int DEFAULT_SIZE_DP = 200;

    private static final int BACKGROUND_ARC_COLOR = Color.rgb(0xDD, 0xDD, 0xDD);
    private static final int PROGRESS_ARC_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int VALUE_TEXT_COLOR = Color.rgb(0x21, 0x21, 0x21);
    private static final int UNIT_TEXT_COLOR = Color.rgb(0x61, 0x61, 0x61);

    private float currentValues = 0f;
    private float maxValues = 100f;
    private String unit = "";

    private final Paint backgroundArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    public ColorArcProgressBar(Context context) {
        super(context);
        setUpPaints();
    }

    /**
     * The attributes go only to View here: this stub reads none of the gauge's own XML settings,
     * such as its colours, maximum or unit, which the library's view takes from them.
     */
    public ColorArcProgressBar(Context context, AttributeSet attrs) {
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

        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(VALUE_TEXT_COLOR);

        unitPaint.setTextAlign(Paint.Align.CENTER);
        unitPaint.setColor(UNIT_TEXT_COLOR);
    }

    /**
     * The new value is drawn at once on the next frame; the library's view instead animates the
     * arc from the last value to the new one.
     */
    public void setCurrentValues(float currentValues) {
        this.currentValues = currentValues;
        invalidate();
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** Read by the tests. */
    public float getCurrentValues() {
        return currentValues;
    }

    /** Read by the tests. */
    public float getMaxValues() {
        return maxValues;
    }

    /** Read by the tests. */
    public String getUnit() {
        return unit;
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

        float fraction = progressFraction();
        if (fraction > 0f) {
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * fraction, false, progressArcPaint);
        }

        valuePaint.setTextSize(size / 5f);
        unitPaint.setTextSize(size / 12f);
        Paint.FontMetrics valueMetrics = valuePaint.getFontMetrics();
        // Baseline that puts the value text's middle on the centre.
        float valueBaseline = centreY - (valueMetrics.ascent + valueMetrics.descent) / 2f;
        canvas.drawText(formatValue(currentValues), centreX, valueBaseline, valuePaint);
        if (unit.length() > 0) {
            float unitBaseline = valueBaseline + valueMetrics.descent - unitPaint.getFontMetrics().ascent;
            canvas.drawText(unit, centreX, unitBaseline, unitPaint);
        }
    }

    /** current / max, clamped to 0..1; 0 when max is not positive. */
    private float progressFraction() {
        if (!(maxValues > 0f)) {
            return 0f;
        }
        float fraction = currentValues / maxValues;
        if (!(fraction > 0f)) {
            return 0f;
        }
        return Math.min(fraction, 1f);
    }

    private static String formatValue(float value) {
        if (value == Math.rint(value) && Math.abs(value) < 1e9f) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.US, "%.1f", value);
    }
}
