/*
 * Draws a clock face with twelve hour ticks, hour, minute and second hands, and a center dot,
 * sized to fit the smaller dimension of the view. init creates the five stroke paints once,
 * applies the colors and reads the current system time. setClockColors, setTime and
 * updateTimeFromSystem change the shared color and time fields and then call invalidate, so onDraw
 * repaints from those fields. The view never redraws itself on a timer, so a caller must keep
 * calling setTime or updateTimeFromSystem for the hands to move.
 */
package com.example.scheduletimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;

public class AnalogClockView extends View {
    private Paint circlePaint;
    private Paint tickPaint;
    private Paint hourHandPaint;
    private Paint minuteHandPaint;
    private Paint secondHandPaint;

    /**
     * ARGB colors: primaryColor is used for the rim, ticks, hour hand and minute hand, and
     * secondaryColor for the second hand and the center dot.
     */
    private int primaryColor = 0xFFFFFFFF;
    private int secondaryColor = 0xFF4F46E5;
    
    /**
     * Stored exactly as given, with no range check. onDraw reduces hours modulo 12 but uses
     * minutes and seconds as they are.
     */
    private int hours = 0;
    private int minutes = 0;
    private int seconds = 0;

    public AnalogClockView(Context context) {
        super(context);
        init();
    }

    public AnalogClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnalogClockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(6f);

        tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tickPaint.setStyle(Paint.Style.STROKE);

        hourHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hourHandPaint.setStyle(Paint.Style.STROKE);
        hourHandPaint.setStrokeCap(Paint.Cap.ROUND);
        hourHandPaint.setStrokeWidth(10f);

        minuteHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        minuteHandPaint.setStyle(Paint.Style.STROKE);
        minuteHandPaint.setStrokeCap(Paint.Cap.ROUND);
        minuteHandPaint.setStrokeWidth(6f);

        secondHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondHandPaint.setStyle(Paint.Style.STROKE);
        secondHandPaint.setStrokeCap(Paint.Cap.ROUND);
        secondHandPaint.setStrokeWidth(3f);

        // This must run after the paints above are created, because updateColors skips any paint
        // that is still null.
        updateColors();
        updateTimeFromSystem();
    }

    public void setClockColors(int mainColor, int accentColor) {
        primaryColor = mainColor;
        secondaryColor = accentColor;
        updateColors();
        invalidate();
    }

    /**
     * Copies the two colors into the paints. The null guards cover any call made before init has
     * created them.
     */
    private void updateColors() {
        if (circlePaint != null) circlePaint.setColor(primaryColor);
        if (tickPaint != null) tickPaint.setColor(primaryColor);
        if (hourHandPaint != null) hourHandPaint.setColor(primaryColor);
        if (minuteHandPaint != null) minuteHandPaint.setColor(primaryColor);
        if (secondHandPaint != null) secondHandPaint.setColor(secondaryColor);
    }

    public void setTime(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        invalidate();
    }

    public void updateTimeFromSystem() {
        Calendar cal = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field, 0 to 11, so noon and midnight both read 0. That
        // matches the hours % 12 used in onDraw.
        this.hours = cal.get(Calendar.HOUR);
        this.minutes = cal.get(Calendar.MINUTE);
        this.seconds = cal.get(Calendar.SECOND);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // Before layout the view has no size, so nothing is drawn.
        if (w <= 0 || h <= 0) return;

        float cx = w / 2f;
        float cy = h / 2f;
        // A 16px margin keeps the 6px rim stroke inside the view. For example, a 400x300 view
        // gives cx 200, cy 150 and radius 150 - 16 = 134.
        float radius = Math.min(cx, cy) - 16f;

        if (radius <= 0) return;

        // 1. Draw main circular face rim
        canvas.drawCircle(cx, cy, radius, circlePaint);

        // 2. Draw hour tick lines
        for (int i = 0; i < 12; i++) {
            // Screen y grows downward and 0 degrees points to 3 o'clock, so subtracting 90 puts
            // tick 0 at 12 o'clock. Each tick then goes 30 degrees further clockwise. For example,
            // i = 3 gives 0 degrees, which points right.
            double angle = Math.toRadians((i * 30) - 90);
            float p1x = (float) (cx + (radius - 20) * Math.cos(angle));
            float p1y = (float) (cy + (radius - 20) * Math.sin(angle));
            float p2x = (float) (cx + radius * Math.cos(angle));
            float p2y = (float) (cy + radius * Math.sin(angle));
            
            // Ticks at 12, 3, 6 and 9 get a heavier stroke
            tickPaint.setStrokeWidth(i % 3 == 0 ? 6f : 3f);
            // Each tick runs from 20px inside the rim out to the rim itself.
            canvas.drawLine(p1x, p1y, p2x, p2y, tickPaint);
        }

        // 3. Draw Hour Hand
        float hourAngle = (float) Math.toRadians((hours % 12 + minutes / 60f) * 30f - 90f);
        // The hour angle above moves the hand with the minutes. At 3:30 it is (3 + 0.5) * 30 - 90
        // = 15 degrees, halfway between the 3 and 4 ticks. The hand is half the radius long.
        float hourLen = radius * 0.50f;
        canvas.drawLine(cx, cy, 
                (float) (cx + hourLen * Math.cos(hourAngle)), 
                (float) (cy + hourLen * Math.sin(hourAngle)), 
                hourHandPaint);

        // 4. Draw Minute Hand
        float minuteAngle = (float) Math.toRadians((minutes + seconds / 60f) * 6f - 90f);
        // The minute hand also moves with the seconds, at 6 degrees per minute. At 15 min 30 s it
        // is (15 + 0.5) * 6 - 90 = 3 degrees. Its length is 70% of the radius.
        float minuteLen = radius * 0.70f;
        canvas.drawLine(cx, cy, 
                (float) (cx + minuteLen * Math.cos(minuteAngle)), 
                (float) (cy + minuteLen * Math.sin(minuteAngle)), 
                minuteHandPaint);

        // 5. Draw Second Hand
        float secondAngle = (float) Math.toRadians(seconds * 6 - 90);
        // The second hand jumps in whole 6 degree steps with no sub-second movement. It reaches
        // 85% of the radius and uses the accent paint.
        float secondLen = radius * 0.85f;
        canvas.drawLine(cx, cy, 
                (float) (cx + Math.cos(secondAngle) * secondLen), 
                (float) (cy + Math.sin(secondAngle) * secondLen), 
                secondHandPaint);

        // Center core
        canvas.drawCircle(cx, cy, 8f, secondHandPaint);
    }
}
