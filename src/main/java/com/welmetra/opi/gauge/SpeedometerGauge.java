/*
 * Draws a speedometer-style dial entirely in onDraw from a few settings that each setter stores
 * before calling invalidate for a redraw. angleOf maps a value to degrees along the half circle,
 * clamped to the dial, and drawTick draws a radial line at such an angle; the range arcs, major
 * and minor ticks and the needle all go through them. onDraw sizes the dial from the view's padded
 * width and height, leaving room below for the units text, then draws the ranges, ticks with
 * labels, needle and hub, and units text in that order. One shared Paint is reset for each stage,
 * so each stage sets the colour, style and stroke width it needs.
 */
package com.welmetra.opi.gauge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A half-circle dial from 0 (left) to the max speed (right): the coloured ranges along its rim, a
 * major tick every step labelled by the label converter, minor ticks between them, a needle at the
 * speed and the units text under the dial. A dial whose max or step is 0 draws no ticks.
 */
public class SpeedometerGauge extends View {

    public interface LabelConverter {
        /**
         * Called once per major tick with the tick's value and the current max; without a
         * converter the label is String.valueOf(value), such as "20.0".
         */
        String getLabelFor(double progress, double maxProgress);
    }

    private double maxSpeed = 100;
    private double speed = 0;
    private double majorTickStep = 20;
    private int minorTicks = 1;
    private float unitsTextSize = 30;
    private String unitsText = "";
    private LabelConverter labelConverter;
    /**
     * Each range is stored as {begin, end, color}; an int colour fits exactly in a double, so the
     * cast back in onDraw gives the same colour.
     */
    private final List<double[]> ranges = new ArrayList<double[]>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SpeedometerGauge(Context context) {
        super(context);
    }

    public SpeedometerGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabelConverter(LabelConverter labelConverter) {
        this.labelConverter = labelConverter;
        invalidate();
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setMajorTickStep(double majorTickStep) {
        this.majorTickStep = majorTickStep;
        invalidate();
    }

    public void setMinorTicks(int minorTicks) {
        this.minorTicks = minorTicks;
        invalidate();
    }

    public void setUnitsTextSize(float unitsTextSize) {
        this.unitsTextSize = unitsTextSize;
        invalidate();
    }

    public void setSpeed(double speed) {
        this.speed = speed;
        invalidate();
    }

    public void setUnitsText(String unitsText) {
        this.unitsText = unitsText;
        invalidate();
    }

    public void addColoredRange(double begin, double end, int color) {
        // Ranges are only ever added, and all of them are drawn, in the order added, on every
        // frame.
        ranges.add(new double[]{begin, end, color});
        invalidate();
    }

    /** Degrees from the dial's left end to the value, 0 to 180; 0 when the max is not above 0. */
    private float angleOf(double value) {
        if (maxSpeed <= 0) {
            return 0;
        }
        // With max 100, a value of 25 gives 45 degrees, while 150 clamps to 180 and -5 to 0, so
        // ticks and needle never leave the half circle.
        return (float) (Math.max(0, Math.min(value, maxSpeed)) / maxSpeed * 180);
    }

    private void drawTick(Canvas canvas, float cx, float cy, float outer, float inner, double value) {
        double a = Math.toRadians(angleOf(value));
        float cos = (float) Math.cos(a), sin = (float) Math.sin(a);
        // Points are taken to the left of and above the centre, so 0 degrees is the left end, 90
        // the top and 180 the right end.
        canvas.drawLine(cx - outer * cos, cy - outer * sin, cx - inner * cos, cy - inner * sin, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float unitsRoom = unitsTextSize * 1.5f;
        // With a 400 by 300 view, no padding and units size 30, the room is 45, min(200, 255) is
        // 200 and the radius is 190.
        float radius = Math.min(width / 2, getHeight() - getPaddingTop() - getPaddingBottom() - unitsRoom) * 0.95f;
        if (radius <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2;
        // The centre sits at the unscaled size below the top, so the 5% margin lies above the
        // dial: in the example above cy is 200 and the rim's top is at 10.
        float cy = getPaddingTop() + radius / 0.95f;
        float rim = radius * 0.08f;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(rim);
        // A stroke is centred on its path, so the oval is inset by half the stroke to keep the
        // coloured rim inside the radius.
        oval.set(cx - radius + rim / 2, cy - radius + rim / 2, cx + radius - rim / 2, cy + radius - rim / 2);
        for (double[] range : ranges) {
            float from = angleOf(range[0]);
            // Clamping can make a range empty, for example one wholly beyond the max or one with
            // end at or below begin, and such ranges are skipped.
            float sweep = angleOf(range[1]) - from;
            if (sweep > 0) {
                paint.setColor((int) range[2]);
                canvas.drawArc(oval, 180 + from, sweep, false, paint);
            }
        }

        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius * 0.12f);
        if (maxSpeed > 0 && majorTickStep > 0) {
            // The small epsilon absorbs rounding: 0.3 / 0.1 evaluates just below 3, and without it
            // the tick at 0.3 would be lost. With max 90 and step 20 the last major is at 80.
            long majors = (long) Math.floor(maxSpeed / majorTickStep + 1e-9);
            for (long i = 0; i <= majors; i++) {
                double value = i * majorTickStep;
                paint.setStrokeWidth(3);
                drawTick(canvas, cx, cy, radius, radius - 2 * rim, value);
                paint.setStrokeWidth(1);
                for (int j = 1; j <= minorTicks; j++) {
                    // With step 20 and one minor tick it falls at value + 10; minors at or past
                    // the max are skipped, so none follows the last major.
                    double minor = value + j * majorTickStep / (minorTicks + 1);
                    if (minor < maxSpeed) {
                        drawTick(canvas, cx, cy, radius, radius - rim, minor);
                    }
                }
                String label = labelConverter != null
                        ? labelConverter.getLabelFor(value, maxSpeed) : String.valueOf(value);
                double a = Math.toRadians(angleOf(value));
                // Labels sit inside the major ticks, one text height in; the added third of a text
                // height roughly centres the baseline on that point.
                float at = radius - 2 * rim - paint.getTextSize();
                canvas.drawText(label, cx - at * (float) Math.cos(a),
                        cy - at * (float) Math.sin(a) + paint.getTextSize() / 3, paint);
            }
        }

        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(radius * 0.03f);
        // The needle runs from the hub out to 80% of the radius, and angleOf clamps the speed so
        // it rests at an end when out of range.
        drawTick(canvas, cx, cy, radius * 0.8f, 0, speed);
        canvas.drawCircle(cx, cy, radius * 0.06f, paint);

        paint.setTextSize(unitsTextSize);
        float textWidth = paint.measureText(unitsText);
        if (textWidth > width) {
            // Too-wide units text is scaled to fit exactly, so 500 wide at size 30 in a width of
            // 400 becomes size 24; its position still uses the unscaled size.
            paint.setTextSize(unitsTextSize * width / textWidth);
        }
        canvas.drawText(unitsText, cx, cy + unitsTextSize * 1.1f, paint);
    }
}
