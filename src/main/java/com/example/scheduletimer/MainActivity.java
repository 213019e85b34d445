/*
 * Shows the saved schedules in a list under a live header clock and opens a bottom-sheet editor
 * that creates or edits a schedule. onCreate registers the image picker and the inset handling,
 * then builds the views and the adapter and loads the list; onResume restarts the one-second clock
 * loop and reloads from ScheduleStorage. Row actions come back through the adapter's listener
 * interface to start a timer, share a web link, edit, or delete. The editor keeps its working
 * values in one-element arrays that every control's listener updates before rerunning a single
 * preview routine. Save copies those values into the item, stores it, asks WebSyncManager to sync
 * it, and reloads the list. A picked image reaches the editor only through activeImageListener,
 * which the most recently opened editor sets and the gallery callback calls after copying the
 * image into app storage.
 */
package com.example.scheduletimer;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registered with the adapter as its action listener, so each row's buttons call back into
 * onStartTimer, onShareWeb, onEditSchedule and onDeleteSchedule.
 */
public class MainActivity extends AppCompatActivity implements ScheduleAdapter.OnScheduleActionListener {

    private TextView tvHeaderLiveClock;
    private RecyclerView rvSchedules;
    private LinearLayout layoutEmptyState;
    private FloatingActionButton fabAddSchedule;
    private ScheduleAdapter scheduleAdapter;
    /**
     * The adapter receives this same list instance, so loadSchedules refills it in place;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private final List<ScheduleItem> scheduleList = new ArrayList<>();

    /**
     * Bound to the main looper so the clock runnable updates the header TextView on the UI thread.
     */
    private final Handler clockHandler = new Handler(Looper.getMainLooper());
    /**
     * Header clock format, 12-hour with seconds and an AM/PM marker whose text depends on the
     * default locale; timeFormat below labels the time button, e.g. "3:05 PM".
     */
    private final SimpleDateFormat liveClockFormat = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm a", Locale.getDefault());

    /**
     * Redraws the header with the current time and then reposts itself one second later, forming a
     * loop that onResume starts and onPause stops. Each tick is scheduled 1000 ms after the
     * previous one ran, so ticks are not tied to exact second boundaries.
     */
    private final Runnable clockRunnable = new Runnable() {
        @Override
        public void run() {
            if (tvHeaderLiveClock != null) {
                tvHeaderLiveClock.setText(liveClockFormat.format(new Date()));
            }
            // Reposting at the end keeps the loop alive; removeCallbacks in onPause is the only
            // thing that ends it.
            clockHandler.postDelayed(this, 1000);
        }
    };

    /**
     * Registered once in onCreate, because result launchers must be registered before the activity
     * reaches the started state; each editor reuses this single launcher.
     */
    private androidx.activity.result.ActivityResultLauncher<String> galleryLauncher;

    /**
     * Connects the single gallery launcher to whichever editor dialog is currently open, since the
     * launcher callback cannot capture the dialog's local state directly.
     */
    private interface OnImageSelectedListener {
        void onImageSelected(Uri uri);
    }

    /**
     * Overwritten each time showCreateEditDialog runs, so a picked image is delivered to the most
     * recently opened editor.
     */
    private OnImageSelectedListener activeImageListener;

    // Copies the picked image into app storage; falls back to the original URI on failure
    private String copyUriToInternalStorage(Uri uri) {
        // A null URI yields an empty string, which the editor treats as having no watermark.
        if (uri == null) return "";
        try {
            // Copies go into a "watermarks" folder under the app's private files directory; if
            // mkdirs fails, opening the output stream throws and the catch below returns the
            // original URI.
            File watermarksDir = new File(getFilesDir(), "watermarks");
            if (!watermarksDir.exists()) watermarksDir.mkdirs();
            // A random UUID in the name gives every pick a new file, so an earlier logo is never
            // overwritten. The ".png" suffix is used whatever the source format, because the bytes
            // are copied unchanged.
            File destFile = new File(watermarksDir, "logo_" + java.util.UUID.randomUUID().toString() + ".png");

            // Try-with-resources closes both streams even when a read or write throws part way
            // through the copy.
            try (java.io.InputStream inputStream = getContentResolver().openInputStream(uri);
                 java.io.FileOutputStream outputStream = new java.io.FileOutputStream(destFile)) {
                byte[] buffer = new byte[8192];
                int length;
                // Copies in 8 KB chunks until read returns -1 at end of stream; a 20,000-byte
                // image, for example, takes reads of 8192, 8192 and 3616 bytes.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }
            return Uri.fromFile(destFile).toString();
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the caller still gets a usable string, the picker's original URI,
            // though a partly written destFile may remain on disk.
            return uri.toString();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edge-to-edge is enabled before the layout is set, so content draws behind the system
        // bars and the inset listener below decides the padding.
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_main);

        // The callback receives null when the user backs out of the picker, and then nothing
        // changes. Otherwise the image is copied synchronously on the main thread before the open
        // editor is told about the new URI.
        galleryLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.GetContent(),
                uri -> {
                    if (uri != null) {
                        String permanentInternalUri = copyUriToInternalStorage(uri);
                        if (activeImageListener != null) {
                            activeImageListener.onImageSelected(Uri.parse(permanentInternalUri));
                        }
                    }
                }
        );

        // Draw status bar icons light
        androidx.core.view.WindowInsetsControllerCompat windowInsetsController =
                androidx.core.view.WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Passing false asks for light status bar icons, which suit a dark header drawn behind the
        // status bar.
        windowInsetsController.setAppearanceLightStatusBars(false);

        // Pads the header by the status bar and side insets plus fixed margins, and pads the root
        // by the navigation bar height so the list and FAB stay clear of it. The values are raw
        // pixels, not dp: a 63 px top inset gives the header 87 px of top padding. Returning the
        // insets unconsumed lets child views see them too.
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.mainLayout), (v, insets) -> {
            androidx.core.graphics.Insets systemBars = insets.getInsets(
                    androidx.core.view.WindowInsetsCompat.Type.systemBars());

            View headerLayout = findViewById(R.id.headerLayout);
            headerLayout.setPadding(systemBars.left + 40, systemBars.top + 24, systemBars.right + 40, 24);

            v.setPadding(0, 0, 0, systemBars.bottom);

            return insets;
        });

        // Order matters: initViews sets the fields that setupRecyclerView and loadSchedules use,
        // and loadSchedules needs the adapter that setupRecyclerView creates, so any other order
        // hits null fields.
        initViews();
        setupRecyclerView();
        // On first launch onResume loads again right after this, so storage is read twice at
        // startup.
        loadSchedules();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post runs the first tick immediately instead of after a delay, so the clock is correct
        // as soon as the screen shows.
        clockHandler.post(clockRunnable);
        // Reloading on every resume picks up anything written to ScheduleStorage while this screen
        // was not in front.
        loadSchedules();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the pending callback stops the loop, so no ticks run while the activity is
        // paused.
        clockHandler.removeCallbacks(clockRunnable);
    }

    private void initViews() {
        tvHeaderLiveClock = findViewById(R.id.tvHeaderLiveClock);
        rvSchedules = findViewById(R.id.rvSchedules);
        layoutEmptyState = findViewById(R.id.layoutEmptyState);
        fabAddSchedule = findViewById(R.id.fabAddSchedule);

        // Passing null puts the editor in create mode with a fresh ScheduleItem.
        fabAddSchedule.setOnClickListener(v -> showCreateEditDialog(null));
    }

    private void setupRecyclerView() {
        rvSchedules.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds scheduleList by reference and reports row actions back to this
        // activity.
        scheduleAdapter = new ScheduleAdapter(scheduleList, this);
        rvSchedules.setAdapter(scheduleAdapter);
    }

    /**
     * Replaces the list contents with a fresh read from storage, redraws every row with
     * notifyDataSetChanged, and shows either the empty-state layout or the list, never both. Save
     * and delete both call this to refresh the screen.
     */
    private void loadSchedules() {
        scheduleList.clear();
        scheduleList.addAll(ScheduleStorage.getAllSchedules(this));
        scheduleAdapter.notifyDataSetChanged();

        if (scheduleList.isEmpty()) {
            layoutEmptyState.setVisibility(View.VISIBLE);
            rvSchedules.setVisibility(View.GONE);
        } else {
            layoutEmptyState.setVisibility(View.GONE);
            rvSchedules.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartTimer(ScheduleItem item) {
        Intent intent = new Intent(this, TimerActivity.class);
        // The whole item travels as an extra under "schedule_item", which is only possible because
        // ScheduleItem is Serializable or Parcelable for putExtra to accept it.
        intent.putExtra("schedule_item", item);
        startActivity(intent);
    }

    @Override
    public void onShareWeb(ScheduleItem item) {
        // The link depends only on the item's id, so it can be copied and shared before the sync
        // has reported anything.
        String webUrl = WebSyncManager.getWebTimerUrl(item.getId());

        // 1. Copy the link to the clipboard
        try {
            // Any clipboard failure is swallowed so that sharing still goes ahead.
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    getSystemService(android.content.Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Schedule Timer Link", webUrl);
            if (clipboard != null) {
                clipboard.setPrimaryClip(clip);
            }
        } catch (Exception ignored) {}

        // 2. Sync the schedule to the web
        WebSyncManager.syncScheduleToWeb(item, new WebSyncManager.OnSyncCallback() {
            // Whichever callback fires, the result is reported in a short toast.
            @Override
            public void onSuccess(String url) {
                Toast.makeText(MainActivity.this, "Synced to Web! Link copied to clipboard.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(String errorMessage) {
                Toast.makeText(MainActivity.this, "Link copied! (Sync Status: " + errorMessage + ")", Toast.LENGTH_SHORT).show();
            }
        });

        // 3. Open the system share sheet with the link
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The chooser is started right after the sync is requested, without waiting for either
        // callback.
        shareIntent.setType("text/plain");
        // Subject and body are built from the event name; an event named "Keynote" gets the
        // subject "Keynote - Live Web Timer".
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, item.getEventName() + " - Live Web Timer");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "View live schedule timer for '" + item.getEventName() + "':\n" + webUrl);
        startActivity(Intent.createChooser(shareIntent, "Share Web Timer Link"));
    }

    @Override
    public void onEditSchedule(ScheduleItem item) {
        // Editing opens the same bottom sheet, prefilled from the given item.
        showCreateEditDialog(item);
    }

    @Override
    public void onDeleteSchedule(ScheduleItem item) {
        // Deletes only after confirmation, by id, then reloads so both the list and the empty
        // state update; the cancel button has no handler and just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.delete_confirm_title)
                .setMessage(R.string.delete_confirm_msg)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    ScheduleStorage.deleteSchedule(this, item.getId());
                    loadSchedules();
                    Toast.makeText(this, "Schedule deleted", Toast.LENGTH_SHORT).show();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Lets the hex color dialog return a parsed color to whichever editor field asked for it.
     */
    private interface OnColorPickedListener {
        void onColorPicked(int color);
    }

    /**
     * Shows a text field prefilled with the current color as eight hex digits in ARGB order. %08X
     * prints an int's two's-complement bits, so opaque colors, which are negative ints, still
     * print correctly: 0xFF4F46E5 shows as "#FF4F46E5".
     */
    private void showCustomHexColorDialog(String title, int initialColor, OnColorPickedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        EditText etHex = new EditText(this);
        etHex.setHint("#FF4F46E5");
        String hexStr = String.format("#%08X", initialColor);
        etHex.setText(hexStr);
        etHex.setPadding(32, 24, 32, 24);
        builder.setView(etHex);
        builder.setPositiveButton("Apply", (dialog, which) -> {
            String input = etHex.getText().toString().trim();
            try {
                // Adds the missing "#" so "00FF00" becomes "#00FF00". Color.parseColor takes
                // #RRGGBB or #AARRGGBB (and some color names) and throws IllegalArgumentException
                // for anything else. In that case the toast appears, the listener is not called,
                // and the dialog closes as usual for a positive button.
                if (!input.startsWith("#")) input = "#" + input;
                int parsedColor = Color.parseColor(input);
                if (listener != null) listener.onColorPicked(parsedColor);
            } catch (Exception e) {
                Toast.makeText(this, "Invalid Hex Color Code", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    private void showCreateEditDialog(ScheduleItem existingItem) {
        // Builds one editor per call; all of its state lives in this method's locals and the
        // lambdas that capture them.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_create_edit_schedule, null);
        dialog.setContentView(dialogView);

        // Show the bottom sheet fully expanded and skip the collapsed state
        dialog.setOnShowListener(d -> {
            // The sheet's view exists only once the dialog is shown, so expanding it is done in
            // the show listener. Skipping the collapsed state means dragging down dismisses the
            // sheet rather than stopping half-open.
            BottomSheetDialog bsd = (BottomSheetDialog) d;
            android.widget.FrameLayout bottomSheet = bsd.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                com.google.android.material.bottomsheet.BottomSheetBehavior<android.widget.FrameLayout> behavior =
                        com.google.android.material.bottomsheet.BottomSheetBehavior.from(bottomSheet);
                behavior.setState(com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED);
                behavior.setSkipCollapsed(true);
            }
        });

        TextView tvDialogTitle = dialogView.findViewById(R.id.tvDialogTitle);
        MaterialCardView cardPreview = dialogView.findViewById(R.id.cardPreview);
        ImageView ivPreviewWatermark = dialogView.findViewById(R.id.ivPreviewWatermark);
        TextView tvPreviewEventName = dialogView.findViewById(R.id.tvPreviewEventName);
        TextView tvPreviewHostName = dialogView.findViewById(R.id.tvPreviewHostName);
        TextView tvPreviewSessionDuration = dialogView.findViewById(R.id.tvPreviewSessionDuration);
        TextView tvPreviewTimerDisplay = dialogView.findViewById(R.id.tvPreviewTimerDisplay);
        TextView tvPreviewEventNote = dialogView.findViewById(R.id.tvPreviewEventNote);
        EditText etEventName = dialogView.findViewById(R.id.etEventName);
        EditText etHostName = dialogView.findViewById(R.id.etHostName);
        EditText etSessionDuration = dialogView.findViewById(R.id.etSessionDuration);
        EditText etEventNote = dialogView.findViewById(R.id.etEventNote);
        RadioGroup rgTimerType = dialogView.findViewById(R.id.rgTimerType);
        RadioButton rbScheduled = dialogView.findViewById(R.id.rbScheduled);
        RadioButton rbDuration = dialogView.findViewById(R.id.rbDuration);
        RadioGroup rgClockStyle = dialogView.findViewById(R.id.rgClockStyle);
        RadioButton rbClockDigital = dialogView.findViewById(R.id.rbClockDigital);
        RadioButton rbClockAnalog = dialogView.findViewById(R.id.rbClockAnalog);

        View layoutScheduledTime = dialogView.findViewById(R.id.layoutScheduledTime);
        MaterialButton btnSelectTime = dialogView.findViewById(R.id.btnSelectTime);
        View tilDuration = dialogView.findViewById(R.id.tilDuration);
        EditText etDuration = dialogView.findViewById(R.id.etDuration);
        EditText etWarningMinutes = dialogView.findViewById(R.id.etWarningMinutes);

        MaterialButton btnCustomBgColor = dialogView.findViewById(R.id.btnCustomBgColor);
        ImageButton btnBgDark = dialogView.findViewById(R.id.btnBgDark);
        ImageButton btnBgBlue = dialogView.findViewById(R.id.btnBgBlue);
        ImageButton btnBgPurple = dialogView.findViewById(R.id.btnBgPurple);
        ImageButton btnBgEmerald = dialogView.findViewById(R.id.btnBgEmerald);
        ImageButton btnBgMaroon = dialogView.findViewById(R.id.btnBgMaroon);
        ImageButton btnBgCharcoal = dialogView.findViewById(R.id.btnBgCharcoal);
        ImageButton btnBgSunset = dialogView.findViewById(R.id.btnBgSunset);
        ImageButton btnBgNavy = dialogView.findViewById(R.id.btnBgNavy);

        com.google.android.material.materialswitch.MaterialSwitch swEnableGradient = dialogView.findViewById(R.id.swEnableGradient);
        LinearLayout layoutSecondaryColor = dialogView.findViewById(R.id.layoutSecondaryColor);
        MaterialButton btnCustom2ndBgColor = dialogView.findViewById(R.id.btnCustom2ndBgColor);
        ImageButton btn2ndBlue = dialogView.findViewById(R.id.btn2ndBlue);
        ImageButton btn2ndPurple = dialogView.findViewById(R.id.btn2ndPurple);
        ImageButton btn2ndPink = dialogView.findViewById(R.id.btn2ndPink);
        ImageButton btn2ndEmerald = dialogView.findViewById(R.id.btn2ndEmerald);
        ImageButton btn2ndBlack = dialogView.findViewById(R.id.btn2ndBlack);

        MaterialButton btnCustomTextColor = dialogView.findViewById(R.id.btnCustomTextColor);
        ImageButton btnTextWhite = dialogView.findViewById(R.id.btnTextWhite);
        ImageButton btnTextYellow = dialogView.findViewById(R.id.btnTextYellow);
        ImageButton btnTextCyan = dialogView.findViewById(R.id.btnTextCyan);
        ImageButton btnTextLime = dialogView.findViewById(R.id.btnTextLime);
        ImageButton btnTextOrange = dialogView.findViewById(R.id.btnTextOrange);
        ImageButton btnTextPink = dialogView.findViewById(R.id.btnTextPink);
        ImageButton btnTextGold = dialogView.findViewById(R.id.btnTextGold);
        ImageButton btnTextMint = dialogView.findViewById(R.id.btnTextMint);

        com.google.android.material.materialswitch.MaterialSwitch swEnableTextGradient = dialogView.findViewById(R.id.swEnableTextGradient);
        LinearLayout layoutSecondaryTextColor = dialogView.findViewById(R.id.layoutSecondaryTextColor);
        MaterialButton btnCustom2ndTextColor = dialogView.findViewById(R.id.btnCustom2ndTextColor);
        ImageButton btn2ndTextCyan = dialogView.findViewById(R.id.btn2ndTextCyan);
        ImageButton btn2ndTextGold = dialogView.findViewById(R.id.btn2ndTextGold);
        ImageButton btn2ndTextPink = dialogView.findViewById(R.id.btn2ndTextPink);
        ImageButton btn2ndTextWhite = dialogView.findViewById(R.id.btn2ndTextWhite);

        RadioGroup rgFontStyle = dialogView.findViewById(R.id.rgFontStyle);
        RadioButton rbMonospace = dialogView.findViewById(R.id.rbMonospace);
        RadioButton rbSansSerif = dialogView.findViewById(R.id.rbSansSerif);
        RadioButton rbSerif = dialogView.findViewById(R.id.rbSerif);

        MaterialButton btnSelectWatermark = dialogView.findViewById(R.id.btnSelectWatermark);
        MaterialButton btnClearWatermark = dialogView.findViewById(R.id.btnClearWatermark);
        RadioGroup rgWatermarkPosition = dialogView.findViewById(R.id.rgWatermarkPosition);
        RadioButton rbPosCenter = dialogView.findViewById(R.id.rbPosCenter);
        RadioButton rbPosTopLeft = dialogView.findViewById(R.id.rbPosTopLeft);
        RadioButton rbPosTopCenter = dialogView.findViewById(R.id.rbPosTopCenter);
        RadioButton rbPosTopRight = dialogView.findViewById(R.id.rbPosTopRight);

        TextView tvOpacityLabel = dialogView.findViewById(R.id.tvOpacityLabel);
        SeekBar sbWatermarkOpacity = dialogView.findViewById(R.id.sbWatermarkOpacity);

        TextView tvSizeLabel = dialogView.findViewById(R.id.tvSizeLabel);
        SeekBar sbWatermarkSize = dialogView.findViewById(R.id.sbWatermarkSize);

        MaterialButton btnCancel = dialogView.findViewById(R.id.btnCancel);
        MaterialButton btnSave = dialogView.findViewById(R.id.btnSave);

        // In edit mode the adapter's own item instance is reused and changed only inside the Save
        // handler. Cancel leaves it as it was, because until then every change lives in the arrays
        // below.
        ScheduleItem targetItem = existingItem != null ? existingItem : new ScheduleItem();
        // Edit mode starts from the stored target time; a new schedule starts 15 minutes from now,
        // so 2:50 PM shows as 3:05 PM.
        Calendar selectedCalendar = Calendar.getInstance();

        if (existingItem != null) {
            selectedCalendar.setTimeInMillis(existingItem.getTargetTimeMillis());
        } else {
            selectedCalendar.add(Calendar.MINUTE, 15);
        }

        // One-element arrays act as mutable cells, because lambdas may capture only effectively
        // final locals. The listeners write them, and the preview and Save read them.
        final int[] selectedBgColor = {targetItem.getBackgroundColor()};
        final int[] selected2ndBgColor = {targetItem.getSecondaryBackgroundColor()};
        final boolean[] isGradient = {targetItem.isGradientEnabled()};
        final int[] selectedTextColor = {targetItem.getTextColor()};
        final int[] selected2ndTextColor = {targetItem.getSecondaryTextColor()};
        final boolean[] isTextGradient = {targetItem.isTextGradientEnabled()};
        final String[] selectedFontStyle = {targetItem.getFontStyle()};
        final String[] selectedImageUri = {targetItem.getBackgroundImageUri()};
        final float[] selectedOpacity = {targetItem.getWatermarkOpacity()};
        final int[] selectedPosition = {targetItem.getWatermarkPosition()};
        final int[] selectedSizeDp = {targetItem.getWatermarkSizeDp()};

        // These checked states and switch values are set before any listener is attached below, so
        // they neither run the preview nor overwrite the arrays. For a new item the controls keep
        // their layout state, and only the arrays carry the new item's defaults.
        if (existingItem != null) {
            tvDialogTitle.setText(R.string.edit_schedule);
            etEventName.setText(existingItem.getEventName());
            etHostName.setText(existingItem.getHostName());
            etSessionDuration.setText(existingItem.getSessionDuration());
            etEventNote.setText(existingItem.getEventNote());
            etDuration.setText(String.valueOf(existingItem.getDurationMinutes()));
            etWarningMinutes.setText(String.valueOf(existingItem.getWarningMinutes()));

            // Any timer type other than TYPE_SCHEDULED is shown as a duration timer.
            if (existingItem.getTimerType() == ScheduleItem.TYPE_SCHEDULED) {
                rbScheduled.setChecked(true);
                layoutScheduledTime.setVisibility(View.VISIBLE);
                tilDuration.setVisibility(View.GONE);
            } else {
                rbDuration.setChecked(true);
                layoutScheduledTime.setVisibility(View.GONE);
                tilDuration.setVisibility(View.VISIBLE);
            }

            if (existingItem.getClockType() == ScheduleItem.CLOCK_ANALOG) {
                rbClockAnalog.setChecked(true);
            } else {
                rbClockDigital.setChecked(true);
            }

            // An unrecognised or null font style falls back to the sans-serif option.
            if (ScheduleItem.FONT_MONOSPACE.equals(existingItem.getFontStyle())) {
                rbMonospace.setChecked(true);
            } else if (ScheduleItem.FONT_SERIF.equals(existingItem.getFontStyle())) {
                rbSerif.setChecked(true);
            } else {
                rbSansSerif.setChecked(true);
            }

            // Any position other than the three header values selects the center option.
            if (existingItem.getWatermarkPosition() == ScheduleItem.POSITION_HEADER_LEFT) {
                rbPosTopLeft.setChecked(true);
            } else if (existingItem.getWatermarkPosition() == ScheduleItem.POSITION_HEADER_CENTER) {
                rbPosTopCenter.setChecked(true);
            } else if (existingItem.getWatermarkPosition() == ScheduleItem.POSITION_HEADER_RIGHT) {
                rbPosTopRight.setChecked(true);
            } else {
                rbPosCenter.setChecked(true);
            }

            swEnableGradient.setChecked(existingItem.isGradientEnabled());
            layoutSecondaryColor.setVisibility(existingItem.isGradientEnabled() ? View.VISIBLE : View.GONE);

            swEnableTextGradient.setChecked(existingItem.isTextGradientEnabled());
            layoutSecondaryTextColor.setVisibility(existingItem.isTextGradientEnabled() ? View.VISIBLE : View.GONE);
        } else {
            tvDialogTitle.setText(R.string.create_schedule);
        }

        btnSelectTime.setText(timeFormat.format(selectedCalendar.getTime()));
        // Stored opacity is 0 to 1 while the seek bar works in percent: 0.35 becomes 35.
        int opacityPercent = Math.round(selectedOpacity[0] * 100);
        sbWatermarkOpacity.setProgress(opacityPercent);
        tvOpacityLabel.setText("Watermark Opacity: " + opacityPercent + "%");

        // The seek bar shows the stored dp size directly; the minimum of 60 is only enforced once
        // the user moves it.
        sbWatermarkSize.setProgress(selectedSizeDp[0]);
        tvSizeLabel.setText("Watermark Size: " + selectedSizeDp[0] + "dp");

        // Rebuilds the whole preview from the text fields and the arrays every time it runs, so
        // each listener only updates its own value and then calls this. Blank host, session and
        // note fields hide their lines; a blank name shows a placeholder.
        Runnable updatePreview = () -> {
            String name = etEventName.getText().toString().trim();
            tvPreviewEventName.setText(name.isEmpty() ? "Event Name Preview" : name);

            String host = etHostName.getText().toString().trim();
            if (host.isEmpty()) {
                tvPreviewHostName.setVisibility(View.GONE);
            } else {
                tvPreviewHostName.setVisibility(View.VISIBLE);
                tvPreviewHostName.setText("Host: " + host);
            }

            String session = etSessionDuration.getText().toString().trim();
            if (session.isEmpty()) {
                tvPreviewSessionDuration.setVisibility(View.GONE);
            } else {
                tvPreviewSessionDuration.setVisibility(View.VISIBLE);
                tvPreviewSessionDuration.setText("Session: " + session);
            }

            String note = etEventNote.getText().toString().trim();
            if (note.isEmpty()) {
                tvPreviewEventNote.setVisibility(View.GONE);
            } else {
                tvPreviewEventNote.setVisibility(View.VISIBLE);
                tvPreviewEventNote.setText("Note: " + note);
            }

            GradientDrawable gd;
            // With the gradient off, both stops use the same color so one drawable type covers
            // both cases. The 16 dp corner radius becomes pixels through density: at density 2.75
            // it is 44 px.
            if (isGradient[0]) {
                gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{selectedBgColor[0], selected2ndBgColor[0]});
            } else {
                gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                        new int[]{selectedBgColor[0], selectedBgColor[0]});
            }
            gd.setCornerRadius(16f * getResources().getDisplayMetrics().density);
            cardPreview.setBackground(gd);

            if (isTextGradient[0]) {
                // A vertical shader over the first 40 dp of each view, with CLAMP holding the end
                // color beyond that. A paint shader overrides the text color, which is why the
                // other branch clears the shader before setTextColor can show.
                android.graphics.LinearGradient textShader = new android.graphics.LinearGradient(
                        0, 0, 0, 40f * getResources().getDisplayMetrics().density,
                        selectedTextColor[0], selected2ndTextColor[0], android.graphics.Shader.TileMode.CLAMP);
                tvPreviewEventName.getPaint().setShader(textShader);
                tvPreviewHostName.getPaint().setShader(textShader);
                tvPreviewSessionDuration.getPaint().setShader(textShader);
                tvPreviewTimerDisplay.getPaint().setShader(textShader);
                tvPreviewEventNote.getPaint().setShader(textShader);
            } else {
                tvPreviewEventName.getPaint().setShader(null);
                tvPreviewHostName.getPaint().setShader(null);
                tvPreviewSessionDuration.getPaint().setShader(null);
                tvPreviewTimerDisplay.getPaint().setShader(null);
                tvPreviewEventNote.getPaint().setShader(null);
                tvPreviewEventName.setTextColor(selectedTextColor[0]);
                tvPreviewHostName.setTextColor(selectedTextColor[0]);
                tvPreviewSessionDuration.setTextColor(selectedTextColor[0]);
                tvPreviewTimerDisplay.setTextColor(selectedTextColor[0]);
                tvPreviewEventNote.setTextColor(selectedTextColor[0]);
            }
            // Changing a view's paint shader does not schedule a redraw by itself, so each preview
            // line is invalidated.
            tvPreviewEventName.invalidate();
            tvPreviewHostName.invalidate();
            tvPreviewSessionDuration.invalidate();
            tvPreviewTimerDisplay.invalidate();
            tvPreviewEventNote.invalidate();

            // The font choice applies only to the timer digits in the preview.
            if (ScheduleItem.FONT_MONOSPACE.equals(selectedFontStyle[0])) {
                tvPreviewTimerDisplay.setTypeface(android.graphics.Typeface.MONOSPACE);
            } else if (ScheduleItem.FONT_SERIF.equals(selectedFontStyle[0])) {
                tvPreviewTimerDisplay.setTypeface(android.graphics.Typeface.SERIF);
            } else {
                tvPreviewTimerDisplay.setTypeface(android.graphics.Typeface.SANS_SERIF);
            }

            // An empty or null URI hides both the watermark and its clear button. Any exception
            // while loading or placing the image does the same.
            if (selectedImageUri[0] != null && !selectedImageUri[0].isEmpty()) {
                try {
                    ivPreviewWatermark.setImageURI(Uri.parse(selectedImageUri[0]));
                    ivPreviewWatermark.setAlpha(selectedOpacity[0]);

                    // The preview draws the watermark at half the chosen size: 120 dp at density 3
                    // gives 180 px. The 16 px margins are raw pixels.
                    int sizePx = (int) (selectedSizeDp[0] * getResources().getDisplayMetrics().density * 0.5f);
                    android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(sizePx, sizePx);
                    if (selectedPosition[0] == ScheduleItem.POSITION_HEADER_LEFT) {
                        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_START);
                        params.setMargins(16, 16, 0, 0);
                    } else if (selectedPosition[0] == ScheduleItem.POSITION_HEADER_CENTER) {
                        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL);
                        params.setMargins(0, 16, 0, 0);
                    } else if (selectedPosition[0] == ScheduleItem.POSITION_HEADER_RIGHT) {
                        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP);
                        params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_END);
                        params.setMargins(0, 16, 16, 0);
                    } else {
                        params.addRule(android.widget.RelativeLayout.CENTER_IN_PARENT);
                    }
                    ivPreviewWatermark.setLayoutParams(params);
                    ivPreviewWatermark.setVisibility(View.VISIBLE);
                    btnClearWatermark.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    ivPreviewWatermark.setVisibility(View.GONE);
                    btnClearWatermark.setVisibility(View.GONE);
                }
            } else {
                ivPreviewWatermark.setVisibility(View.GONE);
                btnClearWatermark.setVisibility(View.GONE);
            }
        };

        // Runs once so the preview matches the loaded values before the user touches anything.
        updatePreview.run();

        // Toggling shows or hides the second-color row and switches the preview between a flat
        // fill and a gradient.
        swEnableGradient.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isGradient[0] = isChecked;
            layoutSecondaryColor.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            updatePreview.run();
        });

        swEnableTextGradient.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isTextGradient[0] = isChecked;
            layoutSecondaryTextColor.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            updatePreview.run();
        });

        // Each custom-color button opens the hex dialog seeded with its field's current color and
        // writes the result back into that field.
        btnCustomBgColor.setOnClickListener(v -> showCustomHexColorDialog("Custom Background Color", selectedBgColor[0], color -> {
            selectedBgColor[0] = color;
            updatePreview.run();
        }));

        View.OnClickListener customSecondaryBgListener = v -> showCustomHexColorDialog("Custom Gradient End Color", selected2ndBgColor[0], color -> {
            selected2ndBgColor[0] = color;
            updatePreview.run();
        });
        btnCustom2ndBgColor.setOnClickListener(customSecondaryBgListener);

        View.OnClickListener customTextListener = v -> showCustomHexColorDialog("Custom Text Color", selectedTextColor[0], color -> {
            selectedTextColor[0] = color;
            updatePreview.run();
        });
        btnCustomTextColor.setOnClickListener(customTextListener);

        View.OnClickListener customSecondaryTextListener = v -> showCustomHexColorDialog("Custom Secondary Text Color", selected2ndTextColor[0], color -> {
            selected2ndTextColor[0] = color;
            updatePreview.run();
        });
        btnCustom2ndTextColor.setOnClickListener(customSecondaryTextListener);

        // Maps the checked radio id to a position constant; any unlisted id counts as center.
        rgWatermarkPosition.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rbPosTopLeft) selectedPosition[0] = ScheduleItem.POSITION_HEADER_LEFT;
            else if (checkedId == R.id.rbPosTopCenter) selectedPosition[0] = ScheduleItem.POSITION_HEADER_CENTER;
            else if (checkedId == R.id.rbPosTopRight) selectedPosition[0] = ScheduleItem.POSITION_HEADER_RIGHT;
            else selectedPosition[0] = ScheduleItem.POSITION_CENTER;
            updatePreview.run();
        });

        // Receives the private-copy URI from the gallery callback and stores it as a string for
        // preview and Save.
        activeImageListener = uri -> {
            selectedImageUri[0] = uri.toString();
            updatePreview.run();
        };

        btnSelectWatermark.setOnClickListener(v -> {
            galleryLauncher.launch("image/*");
        });

        btnClearWatermark.setOnClickListener(v -> {
            // Clearing stores an empty string rather than null; the preview treats both as no
            // watermark, and Save persists the empty string.
            selectedImageUri[0] = "";
            updatePreview.run();
        });

        sbWatermarkOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the percent back to 0 to 1: progress 35 becomes 0.35.
                selectedOpacity[0] = progress / 100f;
                tvOpacityLabel.setText("Watermark Opacity: " + progress + "%");
                updatePreview.run();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        sbWatermarkSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Sizes below 60 dp are raised to 60: progress 40 stores and labels 60 dp, while
                // the bar itself stays at 40.
                selectedSizeDp[0] = Math.max(60, progress);
                tvSizeLabel.setText("Watermark Size: " + selectedSizeDp[0] + "dp");
                updatePreview.run();
            }
            @Override public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // The preview is rebuilt on every keystroke in any of the four text fields.
        TextWatcher previewWatcher = new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { updatePreview.run(); }
            @Override public void afterTextChanged(Editable s) {}
        };
        etEventName.addTextChangedListener(previewWatcher);
        etHostName.addTextChangedListener(previewWatcher);
        etSessionDuration.addTextChangedListener(previewWatcher);
        etEventNote.addTextChangedListener(previewWatcher);

        // Only switches which input is visible; Save reads the timer type from the radio buttons
        // directly.
        RadioGroup.OnCheckedChangeListener timerTypeListener = (group, checkedId) -> {
            if (checkedId == R.id.rbScheduled) {
                layoutScheduledTime.setVisibility(View.VISIBLE);
                tilDuration.setVisibility(View.GONE);
            } else {
                layoutScheduledTime.setVisibility(View.GONE);
                tilDuration.setVisibility(View.VISIBLE);
            }
        };
        rgTimerType.setOnCheckedChangeListener(timerTypeListener);

        // Resolves the picked clock time against today and moves it to tomorrow if that moment has
        // already passed. At 10:00:30 PM, picking 10:00 PM gives 10:00:00 PM tomorrow, and picking
        // 10:30 PM gives tonight. Resetting to the current time first drops the date of an edited
        // item's earlier target. The picker opens at the current selection in 12-hour mode.
        btnSelectTime.setOnClickListener(v -> {
            TimePickerDialog timePicker = new TimePickerDialog(this,
                    (timePickerView, hourOfDay, minute) -> {
                        selectedCalendar.setTimeInMillis(System.currentTimeMillis());
                        selectedCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedCalendar.set(Calendar.MINUTE, minute);
                        selectedCalendar.set(Calendar.SECOND, 0);
                        if (selectedCalendar.getTimeInMillis() < System.currentTimeMillis()) {
                            selectedCalendar.add(Calendar.DAY_OF_YEAR, 1);
                        }
                        btnSelectTime.setText(timeFormat.format(selectedCalendar.getTime()));
                    },
                    selectedCalendar.get(Calendar.HOUR_OF_DAY),
                    selectedCalendar.get(Calendar.MINUTE),
                    false);
            timePicker.show();
        });

        // One listener serves all eight swatches by view id; the initial value is what btnBgDark,
        // or any id not listed, ends up with.
        View.OnClickListener bgListener = v -> {
            int color = 0xFF1E1E2C;
            if (v.getId() == R.id.btnBgBlue) color = 0xFF0F172A;
            else if (v.getId() == R.id.btnBgPurple) color = 0xFF2E1065;
            else if (v.getId() == R.id.btnBgEmerald) color = 0xFF064E3B;
            else if (v.getId() == R.id.btnBgMaroon) color = 0xFF4C0519;
            else if (v.getId() == R.id.btnBgCharcoal) color = 0xFF111827;
            else if (v.getId() == R.id.btnBgSunset) color = 0xFF7C2D12;
            else if (v.getId() == R.id.btnBgNavy) color = 0xFF1E3A8A;
            selectedBgColor[0] = color;
            updatePreview.run();
        };
        btnBgDark.setOnClickListener(bgListener);
        btnBgBlue.setOnClickListener(bgListener);
        btnBgPurple.setOnClickListener(bgListener);
        btnBgEmerald.setOnClickListener(bgListener);
        btnBgMaroon.setOnClickListener(bgListener);
        btnBgCharcoal.setOnClickListener(bgListener);
        btnBgSunset.setOnClickListener(bgListener);
        btnBgNavy.setOnClickListener(bgListener);

        // Shared by the gradient-end swatches; btn2ndBlue gets the initial value because no branch
        // names it.
        View.OnClickListener bgListenerSecondary = v -> {
            int color = 0xFF0F172A;
            if (v.getId() == R.id.btn2ndPurple) color = 0xFF3B0764;
            else if (v.getId() == R.id.btn2ndPink) color = 0xFF831843;
            else if (v.getId() == R.id.btn2ndEmerald) color = 0xFF064E3B;
            else if (v.getId() == R.id.btn2ndBlack) color = 0xFF000000;
            selected2ndBgColor[0] = color;
            updatePreview.run();
        };
        btn2ndBlue.setOnClickListener(bgListenerSecondary);
        btn2ndPurple.setOnClickListener(bgListenerSecondary);
        btn2ndPink.setOnClickListener(bgListenerSecondary);
        btn2ndEmerald.setOnClickListener(bgListenerSecondary);
        btn2ndBlack.setOnClickListener(bgListenerSecondary);

        // Shared by the text swatches; btnTextWhite gets the initial value because no branch names
        // it.
        View.OnClickListener textListener = v -> {
            int color = 0xFFFFFFFF;
            if (v.getId() == R.id.btnTextYellow) color = 0xFFFDE047;
            else if (v.getId() == R.id.btnTextCyan) color = 0xFF22D3EE;
            else if (v.getId() == R.id.btnTextLime) color = 0xFFA3E635;
            else if (v.getId() == R.id.btnTextOrange) color = 0xFFFB923C;
            else if (v.getId() == R.id.btnTextPink) color = 0xFFF472B6;
            else if (v.getId() == R.id.btnTextGold) color = 0xFFFBBF24;
            else if (v.getId() == R.id.btnTextMint) color = 0xFF34D399;
            selectedTextColor[0] = color;
            updatePreview.run();
        };
        btnTextWhite.setOnClickListener(textListener);
        btnTextYellow.setOnClickListener(textListener);
        btnTextCyan.setOnClickListener(textListener);
        btnTextLime.setOnClickListener(textListener);
        btnTextOrange.setOnClickListener(textListener);
        btnTextPink.setOnClickListener(textListener);
        btnTextGold.setOnClickListener(textListener);
        btnTextMint.setOnClickListener(textListener);

        // Shared by the secondary text swatches; btn2ndTextCyan gets the initial value because no
        // branch names it.
        View.OnClickListener textListenerSecondary = v -> {
            int color = 0xFF22D3EE;
            if (v.getId() == R.id.btn2ndTextGold) color = 0xFFFBBF24;
            else if (v.getId() == R.id.btn2ndTextPink) color = 0xFFF472B6;
            else if (v.getId() == R.id.btn2ndTextWhite) color = 0xFFFFFFFF;
            selected2ndTextColor[0] = color;
            updatePreview.run();
        };
        btn2ndTextCyan.setOnClickListener(textListenerSecondary);
        btn2ndTextGold.setOnClickListener(textListenerSecondary);
        btn2ndTextPink.setOnClickListener(textListenerSecondary);
        btn2ndTextWhite.setOnClickListener(textListenerSecondary);

        // Any unlisted id selects sans-serif.
        RadioGroup.OnCheckedChangeListener fontStyleListener = (group, checkedId) -> {
            if (checkedId == R.id.rbMonospace) selectedFontStyle[0] = ScheduleItem.FONT_MONOSPACE;
            else if (checkedId == R.id.rbSerif) selectedFontStyle[0] = ScheduleItem.FONT_SERIF;
            else selectedFontStyle[0] = ScheduleItem.FONT_SANS_SERIF;
            updatePreview.run();
        };
        rgFontStyle.setOnCheckedChangeListener(fontStyleListener);

        // Closes without saving; the item and storage are unchanged.
        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // A blank event name is the only check; the error stays on the field and the sheet stays
        // open.
        btnSave.setOnClickListener(v -> {
            String eventName = etEventName.getText().toString().trim();
            if (eventName.isEmpty()) {
                etEventName.setError("Event Name is required");
                return;
            }

            String hostName = etHostName.getText().toString().trim();
            String sessionDuration = etSessionDuration.getText().toString().trim();
            String eventNote = etEventNote.getText().toString().trim();
            int timerType = rbScheduled.isChecked() ? ScheduleItem.TYPE_SCHEDULED : ScheduleItem.TYPE_DURATION;
            int clockType = rbClockAnalog.isChecked() ? ScheduleItem.CLOCK_ANALOG : ScheduleItem.CLOCK_DIGITAL;
            // Blank or non-numeric input makes parseInt throw, so the default stays: "" or "abc"
            // gives 15, "30" gives 30. Warning minutes default to 5 the same way.
            int durationMinutes = 15;
            try {
                durationMinutes = Integer.parseInt(etDuration.getText().toString().trim());
            } catch (Exception ignored) {}

            int warningMinutes = 5;
            try {
                warningMinutes = Integer.parseInt(etWarningMinutes.getText().toString().trim());
            } catch (Exception ignored) {}

            targetItem.setEventName(eventName);
            targetItem.setHostName(hostName);
            targetItem.setSessionDuration(sessionDuration);
            targetItem.setEventNote(eventNote);
            targetItem.setTimerType(timerType);
            targetItem.setClockType(clockType);
            targetItem.setDurationMinutes(durationMinutes);
            targetItem.setWarningMinutes(warningMinutes);
            targetItem.setBackgroundColor(selectedBgColor[0]);
            targetItem.setTextColor(selectedTextColor[0]);
            targetItem.setFontStyle(selectedFontStyle[0]);
            targetItem.setBackgroundImageUri(selectedImageUri[0]);
            targetItem.setWatermarkOpacity(selectedOpacity[0]);
            targetItem.setWatermarkPosition(selectedPosition[0]);
            targetItem.setWatermarkSizeDp(selectedSizeDp[0]);
            targetItem.setGradientEnabled(isGradient[0]);
            targetItem.setSecondaryBackgroundColor(selected2ndBgColor[0]);
            targetItem.setTextGradientEnabled(isTextGradient[0]);
            targetItem.setSecondaryTextColor(selected2ndTextColor[0]);

            // Scheduled timers use the picked calendar time. Duration timers start counting at
            // save time, so 15 minutes becomes now plus 900,000 ms, and re-saving an edited
            // duration timer restarts it. The 60L makes the product a long: 40,000 minutes is 2.4
            // billion ms, which is past the int limit.
            if (timerType == ScheduleItem.TYPE_SCHEDULED) {
                targetItem.setTargetTimeMillis(selectedCalendar.getTimeInMillis());
            } else {
                targetItem.setTargetTimeMillis(System.currentTimeMillis() + (durationMinutes * 60L * 1000L));
            }

            // The item is stored first, then a sync is requested with no callback. The list is
            // reloaded so the new or edited row shows, and the toast appears without waiting for
            // any sync result.
            ScheduleStorage.saveSchedule(MainActivity.this, targetItem);
            WebSyncManager.syncScheduleToWeb(targetItem, null);
            loadSchedules();
            dialog.dismiss();
            Toast.makeText(MainActivity.this, "Schedule saved & synced to web!", Toast.LENGTH_SHORT).show();
        });

        // Shown only after every listener is attached, so the first user input already reaches its
        // handlers.
        dialog.show();
    }
}
