/*
 * Robolectric tests for TimerActivity, which is started either through the list's Start button or
 * directly with a schedule_item extra. They check the styling taken from the schedule, the
 * countdown texts for running, overtime, paused and ended states, controls that write state back
 * to storage, and text wrapping on a small screen. Native graphics mode makes the bitmap files and
 * the text line layout actually computed.
 */
package com.example.scheduletimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerActivityTest {

    private static ScheduleItem durationItem(int minutes) {
        ScheduleItem item = new ScheduleItem();
        item.setEventName("Sprint");
        item.setTimerType(ScheduleItem.TYPE_DURATION);
        item.setDurationMinutes(minutes);
        // Sets the target as a running timer would have it: for 25 minutes, now plus 1,500,000 ms.
        item.setTargetTimeMillis(System.currentTimeMillis() + minutes * 60_000L);
        return item;
    }

    /** Stores the item and presses Start on its row, as a user would. */
    private static TimerActivity startFromList(ScheduleItem item) {
        // The activity is built from the intent MainActivity actually fired, so its extras are
        // whatever the row supplied.
        ScheduleStorage.saveSchedule(RuntimeEnvironment.getApplication(), item);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.rvSchedules);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnStartTimer).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(TimerActivity.class, intent).setup().get();
    }

    private static String text(TimerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String countdownOf(ScheduleItem item) {
        // Skips the list and storage, passing the item directly as the extra. Each call builds a
        // new activity, so each state is rendered from scratch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimerActivity.class).putExtra("schedule_item", item);
        return text(Robolectric.buildActivity(TimerActivity.class, intent).setup().get(), R.id.tvGiantCountdown);
    }

    @Test
    public void runningTimerShowsTheScheduleInItsStyleAndCountsDown() throws Exception {
        // A real PNG is written so the watermark URI loads an image.
        File logo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "logo.png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ScheduleItem item = durationItem(25);
        item.setHostName("Ann");
        item.setEventNote("Mic check");
        item.setClockType(ScheduleItem.CLOCK_ANALOG);
        item.setBackgroundColor(0xFF064E3B);
        item.setTextColor(0xFFFDE047);
        item.setFontStyle(ScheduleItem.FONT_SERIF);
        item.setBackgroundImageUri(Uri.fromFile(logo).toString());
        item.setWatermarkOpacity(0.5f);
        item.setWatermarkPosition(ScheduleItem.POSITION_HEADER_RIGHT);
        item.setWatermarkSizeDp(120);

        TimerActivity activity = startFromList(item);

        assertEquals("Sprint", text(activity, R.id.tvTimerEventName));
        assertEquals("Host: Ann", text(activity, R.id.tvTimerHostName));
        assertEquals(View.GONE, activity.findViewById(R.id.tvTimerSessionDuration).getVisibility());
        assertEquals("Note: Mic check", text(activity, R.id.tvTimerEventNote));
        TextView countdown = activity.findViewById(R.id.tvGiantCountdown);
        // Either 24 or 25 minutes is accepted, since time passes between setting the target and
        // drawing the text.
        assertTrue(countdown.getText().toString().matches("Remaining: 00:2[45]:\\d\\d"));
        assertTrue(text(activity, R.id.tvTargetTimeDetail).startsWith("Target Time: "));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.analogClockView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvLiveDigitalClock).getVisibility());
        assertEquals(0xFF064E3B, ((ColorDrawable) activity.findViewById(R.id.layoutTimerRoot).getBackground()).getColor());
        assertEquals(0xFFFDE047, countdown.getCurrentTextColor());
        // The serif font is applied in bold.
        assertEquals(Typeface.create(Typeface.SERIF, Typeface.BOLD), countdown.getTypeface());

        View watermark = activity.findViewById(R.id.ivWatermarkBackground);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) watermark.getLayoutParams();
        assertEquals(View.VISIBLE, watermark.getVisibility());
        assertEquals(0.5f, watermark.getAlpha(), 0f);
        // The size is given in dp and converted with the display density; the cast truncates the
        // pixel count.
        assertEquals((int) (120 * activity.getResources().getDisplayMetrics().density), params.width);
        // The header-right position pins the watermark to the top and right of its parent.
        assertTrue(params.getRule(RelativeLayout.ALIGN_PARENT_TOP) != 0 && params.getRule(RelativeLayout.ALIGN_PARENT_RIGHT) != 0);

        // Clearing the text and advancing one second proves the countdown is redrawn by a tick.
        countdown.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(countdown.getText().toString().startsWith("Remaining: 00:2"));
    }

    @Test
    public void countdownTextsForOvertimePausedAndEnded() {
        ScheduleItem late = durationItem(25);
        late.setTargetTimeMillis(System.currentTimeMillis() - 61_000L);
        // A target 61 s past shows "+00:01:01", or a few seconds more if the test is slow, so the
        // last digit varies.
        assertTrue(countdownOf(late).matches("Overtime: \\+00:01:0\\d"));

        ScheduleItem paused = durationItem(25);
        paused.setPaused(true);
        paused.setPausedRemainingMillis(3_723_000L);
        // 3,723,000 ms is 3600 + 120 + 3 seconds, shown as 01:02:03.
        assertEquals("[PAUSED] 01:02:03", countdownOf(paused));

        paused.setPausedRemainingMillis(-90_061_000L);
        // A negative remainder means paused while over time: 90,061,000 ms is 25 h 1 min 1 s.
        // Hours do not wrap at 24.
        assertEquals("[PAUSED OVERTIME] +25:01:01", countdownOf(paused));

        paused.setEnded(true);
        // The ended flag takes precedence over paused.
        assertEquals("SESSION ENDED", countdownOf(paused));
    }

    @Test
    public void controlsPauseResumeEndResetAreStoredAndTheScreenControlsToggle() {
        ScheduleItem item = durationItem(25);
        TimerActivity activity = startFromList(item);
        TextView countdown = activity.findViewById(R.id.tvGiantCountdown);
        TextView pause = activity.findViewById(R.id.btnPauseResume);

        // Pausing stores how much time was left and relabels the button Resume.
        pause.performClick();
        assertTrue(countdown.getText().toString().matches("\\[PAUSED\\] 00:2[45]:\\d\\d"));
        assertEquals("Resume", pause.getText().toString());
        ScheduleItem stored = ScheduleStorage.getScheduleById(activity, item.getId());
        assertTrue(stored.isPaused());
        long remaining = stored.getPausedRemainingMillis();

        long before = System.currentTimeMillis();
        pause.performClick();
        stored = ScheduleStorage.getScheduleById(activity, item.getId());
        assertFalse(stored.isPaused());
        // Resuming recomputes the target from the resume time plus the stored remainder, so it
        // can't be earlier than before + remaining.
        assertTrue(stored.getTargetTimeMillis() >= before + remaining);
        assertEquals("Pause", pause.getText().toString());

        activity.findViewById(R.id.btnEndSession).performClick();
        assertEquals("SESSION ENDED", countdown.getText().toString());
        assertTrue(ScheduleStorage.getScheduleById(activity, item.getId()).isEnded());

        // Reset clears ended and restarts from the full duration, shown as 24 or 25 minutes.
        activity.findViewById(R.id.btnReset).performClick();
        assertTrue(countdown.getText().toString().matches("Remaining: 00:2[45]:\\d\\d"));
        assertFalse(ScheduleStorage.getScheduleById(activity, item.getId()).isEnded());

        TextView screenOn = activity.findViewById(R.id.btnToggleScreenOn);
        screenOn.performClick();
        assertEquals("Screen Awake OFF", screenOn.getText().toString());
        // Turning screen-awake off clears the keep-screen-on flag on the window.
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        View root = activity.findViewById(R.id.layoutTimerRoot);
        // A tap on the root hides both bars, and a second tap shows them again.
        root.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutTopBar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottomControls).getVisibility());
        root.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutTopBar).getVisibility());

        // Back finishes the activity.
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    /** On the host's default screen (320x470 dp), running and paused. */
    @Test
    public void smallScreenBreaksTheCountdownOnlyBetweenWordsAndKeepsEachButtonLabelOnOneLine() {
        // The test runs twice, once while running and once after pausing, so both the Pause and
        // Resume labels are measured.
        TimerActivity activity = startFromList(durationItem(25));
        TextView pause = activity.findViewById(R.id.btnPauseResume);
        for (String label : new String[]{"Pause", "Resume"}) {
            assertEquals(label, pause.getText().toString());
            Layout countdown = ((TextView) activity.findViewById(R.id.tvGiantCountdown)).getLayout();
            // Every line but the last must end in a space, so wrapping falls only between words,
            // for example after "Remaining: " and never inside "00:24:59".
            for (int line = 0; line < countdown.getLineCount() - 1; line++) {
                assertEquals(' ', countdown.getText().charAt(countdown.getLineEnd(line) - 1));
            }
            for (int id : new int[]{R.id.btnPauseResume, R.id.btnReset, R.id.btnEndSession}) {
                assertEquals(1, ((TextView) activity.findViewById(id)).getLineCount());
            }
            pause.performClick();
            // Idling 100 ms lets the paused texts be laid out again before the second pass
            // measures them.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
