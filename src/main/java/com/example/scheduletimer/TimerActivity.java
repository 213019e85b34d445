/*
 * Shows a full-screen countdown for one ScheduleItem taken from the launching intent, with a live
 * analog or digital clock beside it. onCreate loads the item, fills and styles the views, pads the
 * bars for system insets, wires the buttons, hides the system bars and keeps the screen awake.
 * While the activity is resumed, a main-thread Handler runnable reposts itself every second to
 * redraw the countdown and the visible clock. Pause, resume, reset and end each change the shared
 * item, save it through ScheduleStorage, push it through WebSyncManager and redraw at once.
 */
package com.example.scheduletimer;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimerActivity extends AppCompatActivity {

    private RelativeLayout layoutTimerRoot;
    private View layoutTopBar;
    private View layoutBottomControls;
    private ImageButton btnBack;
    private MaterialButton btnToggleScreenOn;
    private TextView tvTimerEventName;
    private TextView tvTimerHostName;
    private TextView tvTimerSessionDuration;
    private TextView tvTimerEventNote;
    private ImageView ivWatermarkBackground;
    private AnalogClockView analogClockView;
    private TextView tvLiveDigitalClock;
    private TextView tvGiantCountdown;
    private TextView tvTargetTimeDetail;
    private MaterialButton btnPauseResume;
    private MaterialButton btnReset;
    private MaterialButton btnEndSession;

    /**
     * Shared by every handler and the ticking runnable; onCreate guarantees it is non-null before
     * any view code reads it.
     */
    private ScheduleItem scheduleItem;

    /**
     * Starts true to match the FLAG_KEEP_SCREEN_ON that onCreate adds, so the first toggle tap
     * turns the flag off.
     */
    private boolean isKeepScreenOn = true;
    private boolean isControlsVisible = true;

    /**
     * Bound to the main looper, so the runnable runs on the UI thread and may touch views
     * directly.
     */
    private final Handler timerHandler = new Handler(Looper.getMainLooper());
    
    
    /**
     * One 12-hour formatter with seconds and an AM/PM marker, for example "03:07:09 PM", shared by
     * the tick, initViews and the listeners. SimpleDateFormat keeps internal state, and every use
     * here runs on the main thread.
     */
    private final SimpleDateFormat detailTimeFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());

    
    /**
     * Each tick recomputes the countdown and refreshes only the clock that is visible, then
     * schedules itself again, so the loop lasts until onPause removes it.
     */
    private final Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (scheduleItem != null) {
                updateTimerDisplay();
            }
            
            if (analogClockView != null && analogClockView.getVisibility() == View.VISIBLE) {
                analogClockView.updateTimeFromSystem();
            }
            
            if (tvLiveDigitalClock != null && tvLiveDigitalClock.getVisibility() == View.VISIBLE) {
                tvLiveDigitalClock.setText(detailTimeFormat.format(new java.util.Date()));
            }
            // Delay is counted from the end of the work, so ticks drift a little past one second.
            // The countdown is recomputed from the current time on every tick, so the drift never
            // builds up into a wrong value.
            timerHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_timer);

        // If the extra is missing, a default ScheduleItem is used so that later code never needs
        // null checks on the item.
        scheduleItem = (ScheduleItem) getIntent().getSerializableExtra("schedule_item");
        if (scheduleItem == null) {
            scheduleItem = new ScheduleItem();
        }

        // initViews must run first because the theme, inset and listener setup all read the view
        // fields it assigns.
        initViews();
        applyCustomThemeAndContrast();
        setupInsets();
        setupListeners();
        
        enableImmersiveMode();
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        // Paints the countdown at once, so it has text before the first tick posted by onResume
        // runs.
        updateTimerDisplay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the tick loop with no delay. The matching removal in onPause keeps a single chain
        // alive, since each resume would otherwise add another one.
        timerHandler.post(timerRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        timerHandler.removeCallbacks(timerRunnable);
    }

    /**
     * Binds every view and fills the parts that stay fixed until a button changes them. Optional
     * text lines are hidden when their value is null or blank.
     */
    private void initViews() {
        layoutTimerRoot = findViewById(R.id.layoutTimerRoot);
        layoutTopBar = findViewById(R.id.layoutTopBar);
        layoutBottomControls = findViewById(R.id.layoutBottomControls);
        btnBack = findViewById(R.id.btnBack);
        btnToggleScreenOn = findViewById(R.id.btnToggleScreenOn);
        tvTimerEventName = findViewById(R.id.tvTimerEventName);
        tvTimerHostName = findViewById(R.id.tvTimerHostName);
        tvTimerSessionDuration = findViewById(R.id.tvTimerSessionDuration);
        tvTimerEventNote = findViewById(R.id.tvTimerEventNote);
        ivWatermarkBackground = findViewById(R.id.ivWatermarkBackground);
        analogClockView = findViewById(R.id.analogClockView);
        tvLiveDigitalClock = findViewById(R.id.tvLiveDigitalClock);
        tvGiantCountdown = findViewById(R.id.tvGiantCountdown);
        tvTargetTimeDetail = findViewById(R.id.tvTargetTimeDetail);
        btnPauseResume = findViewById(R.id.btnPauseResume);
        btnReset = findViewById(R.id.btnReset);
        btnEndSession = findViewById(R.id.btnEndSession);

        
        tvTimerEventName.setText(scheduleItem.getEventName());
        
        // Load Host Name
        if (scheduleItem.getHostName() == null || scheduleItem.getHostName().trim().isEmpty()) {
            // GONE rather than INVISIBLE, so an absent host line leaves no empty gap.
            tvTimerHostName.setVisibility(View.GONE);
        } else {
            tvTimerHostName.setVisibility(View.VISIBLE);
            tvTimerHostName.setText("Host: " + scheduleItem.getHostName());
        }

        // Load Session Duration
        if (scheduleItem.getSessionDuration() == null || scheduleItem.getSessionDuration().trim().isEmpty()) {
            tvTimerSessionDuration.setVisibility(View.GONE);
        } else {
            tvTimerSessionDuration.setVisibility(View.VISIBLE);
            tvTimerSessionDuration.setText("Session Length: " + scheduleItem.getSessionDuration());
        }

        // Load Event Note
        if (scheduleItem.getEventNote() == null || scheduleItem.getEventNote().trim().isEmpty()) {
            tvTimerEventNote.setVisibility(View.GONE);
        } else {
            tvTimerEventNote.setVisibility(View.VISIBLE);
            tvTimerEventNote.setText("Note: " + scheduleItem.getEventNote());
        }
        
        // Pause/resume button state
        if (scheduleItem.isPaused()) {
            btnPauseResume.setText("Resume");
            btnPauseResume.setIconResource(android.R.drawable.ic_media_play);
        } else {
            btnPauseResume.setText("Pause");
            btnPauseResume.setIconResource(android.R.drawable.ic_media_pause);
        }

        //Background watermark
        String backgroundImageUri = scheduleItem.getBackgroundImageUri();
        if (backgroundImageUri == null || backgroundImageUri.trim().isEmpty()) {
            ivWatermarkBackground.setVisibility(View.GONE);
        } else {
            // Any exception while parsing or loading the image, or while building its layout,
            // hides the watermark instead of stopping the screen.
            try {
                ivWatermarkBackground.setImageURI(android.net.Uri.parse(backgroundImageUri));
                ivWatermarkBackground.setAlpha(scheduleItem.getWatermarkOpacity());
                
                // Convert watermark size from dp to pixels
                int sizePx = (int) (scheduleItem.getWatermarkSizeDp() * getResources().getDisplayMetrics().density);
                
                // Square box; for example, 120 dp at a density of 2.0 gives a 240 px side, with
                // the fraction truncated by the int cast.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizePx, sizePx);
                int position = scheduleItem.getWatermarkPosition();
                
                // Both margins are converted from dp in the same way; at a density of 3.0 they
                // become 216 px top and 60 px side.
                int paddingTopPx = (int) (72 * getResources().getDisplayMetrics().density); // 72dp top margin
                int paddingSidePx = (int) (20 * getResources().getDisplayMetrics().density);
                
                // The three header positions pin the image to the top with margins. Any other
                // position value centres it in the parent with no margins.
                if (position == ScheduleItem.POSITION_HEADER_LEFT) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_START);
                    params.setMargins(paddingSidePx, paddingTopPx, 0, 0);
                } else if (position == ScheduleItem.POSITION_HEADER_CENTER) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    params.setMargins(0, paddingTopPx, 0, 0);
                } else if (position == ScheduleItem.POSITION_HEADER_RIGHT) {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_END);
                    params.setMargins(0, paddingTopPx, paddingSidePx, 0);
                } else {
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                
                ivWatermarkBackground.setLayoutParams(params);
                ivWatermarkBackground.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                ivWatermarkBackground.setVisibility(View.GONE);
            }
        }

        // Clock type visibility
        int clockType = scheduleItem.getClockType();
        // Only CLOCK_ANALOG selects the analog clock; every other type shows the digital text.
        // Both get an initial value here so nothing is blank before the first tick.
        if (clockType == ScheduleItem.CLOCK_ANALOG) {
            analogClockView.setVisibility(View.VISIBLE);
            tvLiveDigitalClock.setVisibility(View.GONE);
            analogClockView.updateTimeFromSystem();
        } else {
            analogClockView.setVisibility(View.GONE);
            tvLiveDigitalClock.setVisibility(View.VISIBLE);
            tvLiveDigitalClock.setText(detailTimeFormat.format(new java.util.Date()));
        }

        // Target time detail
        String targetTimeStr = detailTimeFormat.format(new java.util.Date(scheduleItem.getTargetTimeMillis()));
        tvTargetTimeDetail.setText("Target Time: " + targetTimeStr);
    }

    /**
     * Hides both status and navigation bars. A swipe brings them back briefly, without leaving
     * immersive mode.
     */
    private void enableImmersiveMode() {
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        controller.hide(WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    private void setupInsets() {
        // Adds the system-bar insets to fixed extra padding given in raw pixels, not dp. For
        // example, a top inset of 80 gives the top bar 96 px of top padding.
        ViewCompat.setOnApplyWindowInsetsListener(layoutTimerRoot, (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            
            // Apply top padding to top bar to avoid notches/punch holes
            layoutTopBar.setPadding(
                    systemBars.left + 32,
                    systemBars.top + 16,
                    systemBars.right + 32,
                    16
            );
            
            // Apply bottom padding to control buttons layout to avoid bottom gesture system areas
            layoutBottomControls.setPadding(
                    systemBars.left + 32,
                    16,
                    systemBars.right + 32,
                    systemBars.bottom + 32
            );
            
            return insets;
        });
    }

    /**
     * Applies the item's colours and font to the background, the status-bar icons, every text view
     * and the analog clock.
     */
    private void applyCustomThemeAndContrast() {
        int bgColor = scheduleItem.getBackgroundColor();
        int textColor = scheduleItem.getTextColor();
        
        // Background Gradient
        if (scheduleItem.isGradientEnabled()) {
            GradientDrawable gd = new GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    new int[]{bgColor, scheduleItem.getSecondaryBackgroundColor()}
            );
            layoutTimerRoot.setBackground(gd);
        } else {
            layoutTimerRoot.setBackground(null); // remove gradient
            layoutTimerRoot.setBackgroundColor(bgColor); // set solid color
        }
        
        // Auto-calculate status bar icon colors based on whether the background is light or dark
        // Using standard perceptual luminance: 0.299*R + 0.587*G + 0.114*B
        int r = Color.red(bgColor);
        int g = Color.green(bgColor);
        int b = Color.blue(bgColor);
        // Weighted brightness in 0..1. White gives 1.0, so icons are dark. Pure red gives 0.299,
        // so icons are light. Grey 128 gives about 0.502, just above the threshold, so icons are
        // dark. Only the first background colour counts; with a top-to-bottom gradient, that is
        // the colour at the top, behind the status bar.
        double brightness = (r * 0.299 + g * 0.587 + b * 0.114) / 255.0;
        
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (brightness > 0.5) {
            // Light background -> Use Dark Status bar icons
            controller.setAppearanceLightStatusBars(true);
        } else {
            // Dark background -> Use Light Status bar icons
            controller.setAppearanceLightStatusBars(false);
        }
        
        // Top bar button icon color
        btnBack.setColorFilter(textColor);
        
        // Text Gradient or Solid color
        if (scheduleItem.isTextGradientEnabled()) {
            // Vertical gradient from y=0 to 80 dp in each view's own coordinates (160 px at a
            // density of 2.0). CLAMP paints everything below that end in the flat secondary
            // colour. The same shader object is shared by all seven views.
            LinearGradient linearGradient = new LinearGradient(
                    0f, 0f,
                    0f, 80f * getResources().getDisplayMetrics().density,
                    textColor,
                    scheduleItem.getSecondaryTextColor(),
                    Shader.TileMode.CLAMP
            );
            
            tvTimerEventName.getPaint().setShader(linearGradient);
            tvTimerHostName.getPaint().setShader(linearGradient);
            tvTimerSessionDuration.getPaint().setShader(linearGradient);
            tvLiveDigitalClock.getPaint().setShader(linearGradient);
            tvGiantCountdown.getPaint().setShader(linearGradient);
            tvTargetTimeDetail.getPaint().setShader(linearGradient);
            tvTimerEventNote.getPaint().setShader(linearGradient);
        } else {
            // A paint's shader overrides its text colour, so any earlier shader is cleared before
            // the solid colour is applied.
            tvTimerEventName.getPaint().setShader(null);
            tvTimerHostName.getPaint().setShader(null);
            tvTimerSessionDuration.getPaint().setShader(null);
            tvLiveDigitalClock.getPaint().setShader(null);
            tvGiantCountdown.getPaint().setShader(null);
            tvTargetTimeDetail.getPaint().setShader(null);
            tvTimerEventNote.getPaint().setShader(null);
            
            tvTimerEventName.setTextColor(textColor);
            tvTimerHostName.setTextColor(textColor);
            tvTimerSessionDuration.setTextColor(textColor);
            tvLiveDigitalClock.setTextColor(textColor);
            tvGiantCountdown.setTextColor(textColor);
            tvTargetTimeDetail.setTextColor(textColor);
            tvTimerEventNote.setTextColor(textColor);
        }
        
        // Update Analog View colors
        if (analogClockView != null) {
            // The second colour is a fixed value, not taken from the item, so it does not follow
            // the theme.
            analogClockView.setClockColors(textColor, 0xFF6366F1);
        }
        
        // Typography Font Style
        String fontStyle = scheduleItem.getFontStyle();
        // Only the countdown and the digital clock change font. Calling equals on the constant
        // means a null style falls through to sans-serif like any unknown value.
        if (ScheduleItem.FONT_MONOSPACE.equals(fontStyle)) {
            tvLiveDigitalClock.setTypeface(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.BOLD);
            tvGiantCountdown.setTypeface(android.graphics.Typeface.MONOSPACE, android.graphics.Typeface.BOLD);
        } else if (ScheduleItem.FONT_SERIF.equals(fontStyle)) {
            tvLiveDigitalClock.setTypeface(android.graphics.Typeface.SERIF, android.graphics.Typeface.BOLD);
            tvGiantCountdown.setTypeface(android.graphics.Typeface.SERIF, android.graphics.Typeface.BOLD);
        } else {
            tvLiveDigitalClock.setTypeface(android.graphics.Typeface.SANS_SERIF, android.graphics.Typeface.BOLD);
            tvGiantCountdown.setTypeface(android.graphics.Typeface.SANS_SERIF, android.graphics.Typeface.BOLD);
        }
    }

    private void setupListeners() {
        layoutTimerRoot.setOnClickListener(v -> {
            toggleControlsVisibility();
        });

        btnBack.setOnClickListener(v -> {
            finish();
        });

        // The field and the window flag are flipped together, so turning this off gives the screen
        // its normal timeout back.
        btnToggleScreenOn.setOnClickListener(v -> {
            isKeepScreenOn = !isKeepScreenOn;
            if (isKeepScreenOn) {
                getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                btnToggleScreenOn.setText("Screen Awake ON");
            } else {
                getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                btnToggleScreenOn.setText("Screen Awake OFF");
            }
        });
        
        // Pausing stores target minus now, which is negative if overtime has already begun.
        // Resuming sets the target to now plus that amount, so paused time is not counted. For
        // example, a 10:00:00 target paused at 09:55:00 stores 300000 ms; resuming at 10:02:00
        // moves the target to 10:07:00.
        btnPauseResume.setOnClickListener(v -> {
            if (scheduleItem.isPaused()) {
                // Resume
                scheduleItem.setPaused(false);
                long newTarget = System.currentTimeMillis() + scheduleItem.getPausedRemainingMillis();
                scheduleItem.setTargetTimeMillis(newTarget);
                tvTargetTimeDetail.setText("Target Time: " + detailTimeFormat.format(new java.util.Date(newTarget)));
                btnPauseResume.setText("Pause");
                btnPauseResume.setIconResource(android.R.drawable.ic_media_pause);
            } else {
                // Pause
                long now = System.currentTimeMillis();
                long currentRemaining = scheduleItem.getTargetTimeMillis() - now;
                scheduleItem.setPaused(true);
                scheduleItem.setPausedRemainingMillis(currentRemaining);
                btnPauseResume.setText("Resume");
                btnPauseResume.setIconResource(android.R.drawable.ic_media_play);
            }
            
            // Persist changes and sync
            ScheduleStorage.saveSchedule(this, scheduleItem);
            WebSyncManager.syncScheduleToWeb(scheduleItem, null);
            updateTimerDisplay();
        });
        
        // Reset clears the ended and paused state and restarts the timer from the current time.
        btnReset.setOnClickListener(v -> {
            scheduleItem.setEnded(false);
            scheduleItem.setPaused(false);
            scheduleItem.setPausedRemainingMillis(0);
            
            // Recalculate target time from now
            if (scheduleItem.getTimerType() == ScheduleItem.TYPE_DURATION) {
                // Duration timers restart their full length; 45 minutes gives now plus 2,700,000
                // ms. The long cast comes before the multiplication, so large minute counts cannot
                // overflow int.
                scheduleItem.setTargetTimeMillis(System.currentTimeMillis() + (long) scheduleItem.getDurationMinutes() * 60 * 1000);
            } else {
                // Every other timer type gets a fixed 15 minutes (900000 ms) from now.
                scheduleItem.setTargetTimeMillis(System.currentTimeMillis() + 15 * 60 * 1000);
            }
            
            String targetTimeStr = detailTimeFormat.format(new java.util.Date(scheduleItem.getTargetTimeMillis()));
            tvTargetTimeDetail.setText("Target Time: " + targetTimeStr);
            
            btnPauseResume.setText("Pause");
            btnPauseResume.setIconResource(android.R.drawable.ic_media_pause);
            
            // Persist changes and sync
            ScheduleStorage.saveSchedule(this, scheduleItem);
            WebSyncManager.syncScheduleToWeb(scheduleItem, null);
            updateTimerDisplay();
        });
        
        // The ended flag takes precedence in updateTimerDisplay, so from now on every tick shows
        // SESSION ENDED until Reset clears it. Paused is cleared so that state is not left behind.
        btnEndSession.setOnClickListener(v -> {
            scheduleItem.setEnded(true);
            scheduleItem.setPaused(false);
            
            // Persist changes and sync
            ScheduleStorage.saveSchedule(this, scheduleItem);
            WebSyncManager.syncScheduleToWeb(scheduleItem, null);
            updateTimerDisplay();
            
            Toast.makeText(this, "Session Ended!", Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * Hides or shows the top bar, the bottom controls and the system bars together on each
     * background tap.
     */
    private void toggleControlsVisibility() {
        isControlsVisible = !isControlsVisible;
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        if (isControlsVisible) {
            layoutTopBar.setVisibility(View.VISIBLE);
            layoutBottomControls.setVisibility(View.VISIBLE);
            // Show system bars
            controller.show(WindowInsetsCompat.Type.systemBars());
        } else {
            layoutTopBar.setVisibility(View.GONE);
            layoutBottomControls.setVisibility(View.GONE);
            // Activate immersive mode
            controller.hide(WindowInsetsCompat.Type.systemBars());
        }
    }

    /**
     * Checks states in order of precedence: ended, then paused, then live. A paused display shows
     * the frozen stored remainder, so it does not change between ticks.
     */
    private void updateTimerDisplay() {
        if (scheduleItem.isEnded()) {
            tvGiantCountdown.setText("SESSION ENDED");
            return;
        }
        
        if (scheduleItem.isPaused()) {
            long rem = scheduleItem.getPausedRemainingMillis();
            // A negative stored remainder means the item was paused after its target, so it is
            // shown as overtime using the absolute value.
            if (rem < 0) {
                long extra = Math.abs(rem);
                tvGiantCountdown.setText("[PAUSED OVERTIME] +" + formatTime(extra));
            } else {
                tvGiantCountdown.setText("[PAUSED] " + formatTime(rem));
            }
            return;
        }
        
        long now = System.currentTimeMillis();
        long diff = scheduleItem.getTargetTimeMillis() - now;

        // A difference of exactly 0 still shows "Remaining: 00:00:00"; overtime begins one
        // millisecond later.
        if (diff < 0) {
            long absDiff = Math.abs(diff);
            tvGiantCountdown.setText("Overtime: +" + formatTime(absDiff));
        } else {
            tvGiantCountdown.setText("Remaining: " + formatTime(diff));
        }
    }

    /**
     * Hours are never wrapped at 24, and milliseconds are truncated. For example, 3,725,000 gives
     * "01:02:05", 90,000,000 gives "25:00:00" and 59,999 gives "00:00:59". Callers pass only
     * non-negative values.
     */
    private String formatTime(long millis) {
        long seconds = (millis / 1000) % 60;
        long minutes = (millis / (1000 * 60)) % 60;
        long hours = millis / (1000 * 60 * 60);
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
    }
}
