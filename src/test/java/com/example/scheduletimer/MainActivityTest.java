/*
 * Robolectric tests that drive MainActivity through its real views. They cover the list and its
 * empty state, delete confirmation, the create/edit bottom sheet with validation, the colour and
 * watermark pickers, and the share button's web sync. Schedules are saved to ScheduleStorage
 * before the activity is built, or before a pause/resume, so the list loads them. Each dialog is
 * fetched as the latest one shown and its buttons are clicked. The main looper is idled after
 * clicks whose effects are posted. The share test runs a local JDK HTTP server and points the sync
 * at it through the system property.
 */
package com.example.scheduletimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Builds an item without saving it, so a test can set more fields before calling store.
     */
    private static ScheduleItem schedule(String name, int timerType) {
        ScheduleItem item = new ScheduleItem();
        item.setEventName(name);
        item.setTimerType(timerType);
        return item;
    }

    /**
     * Returns the same instance so a test can later compare the id the item was given with what
     * storage holds.
     */
    private static ScheduleItem store(ScheduleItem item) {
        ScheduleStorage.saveSchedule(RuntimeEnvironment.getApplication(), item);
        return item;
    }

    private static ScheduleItem store(String name, int timerType) {
        return store(schedule(name, timerType));
    }

    /**
     * Runs only the main-looper tasks already due; the simulated clock does not advance.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rvSchedules);
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out,
        // so this throws for rows that are not bound.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static List<ScheduleItem> stored(Context context) {
        // Reads storage afresh on every call, so each assertion sees what was last saved.
        return ScheduleStorage.getAllSchedules(context);
    }

    @Test
    public void listShowsEmptyStateThenOneRowPerStoredScheduleAndTheClockTicks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutEmptyState).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvSchedules).getVisibility());

        ScheduleItem talk = schedule("Keynote", ScheduleItem.TYPE_SCHEDULED);
        talk.setHostName("Ann");
        talk.setSessionDuration("45 mins");
        talk.setBackgroundColor(0xFF4C0519);
        store(talk);
        ScheduleItem sprint = schedule("Sprint", ScheduleItem.TYPE_DURATION);
        sprint.setDurationMinutes(25);
        sprint.setEventNote("Bring laptop");
        store(sprint);
        // Both schedules were saved after setup, so the rows asserted below only appear if resume
        // re-reads storage.
        controller.pause().resume();
        idle();

        assertEquals(View.GONE, activity.findViewById(R.id.layoutEmptyState).getVisibility());
        View first = row(activity, 0);
        assertEquals("Keynote", text(first, R.id.tvEventName));
        assertEquals("Host: Ann", text(first, R.id.tvHostName));
        assertEquals("Session: 45 mins", text(first, R.id.tvSessionDuration));
        // No note was set on Keynote, so its note line is hidden, while host and session show with
        // their labels.
        assertEquals(View.GONE, first.findViewById(R.id.tvEventNote).getVisibility());
        // The expected start uses the same h:mm a pattern and the item's own target time, so the
        // check holds whatever target a new item gets by default.
        String start = new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(talk.getTargetTimeMillis()));
        assertEquals("Start Time: " + start, text(first, R.id.tvScheduleInfo));
        GradientDrawable dot = (GradientDrawable) first.findViewById(R.id.viewColorPreview).getBackground();
        assertEquals(0xFF4C0519, dot.getColor().getDefaultColor());
        View second = row(activity, 1);
        // Sprint has no host, so that line is gone, and a duration timer shows its minutes instead
        // of a start time.
        assertEquals(View.GONE, second.findViewById(R.id.tvHostName).getVisibility());
        assertEquals("Note: Bring laptop", text(second, R.id.tvEventNote));
        assertEquals("Duration: 25 mins", text(second, R.id.tvScheduleInfo));

        TextView clock = activity.findViewById(R.id.tvHeaderLiveClock);
        // Clearing the clock first proves that a tick within the next second rewrote it. A
        // matching value looks like "09:05:07 AM".
        clock.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d \\S+"));
    }

    @Test
    public void deleteAsksFirstAndCancelKeepsTheSchedule() {
        ScheduleItem doomed = store("Doomed", ScheduleItem.TYPE_SCHEDULED);
        store("Kept", ScheduleItem.TYPE_SCHEDULED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Row 0 is Doomed because storage keeps insertion order.
        row(activity, 0).findViewById(R.id.btnDelete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel leaves both schedules stored.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(2, stored(activity).size());

        // Confirming deletes row 0, which is Doomed. The list must then shrink in place without
        // rebuilding the activity.
        row(activity, 0).findViewById(R.id.btnDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, stored(activity).size());
        assertEquals("Kept", stored(activity).get(0).getEventName());
        assertEquals("Kept", text(row(activity, 0), R.id.tvEventName));
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.rvSchedules)).getAdapter().getItemCount());
        assertEquals("Schedule deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createRequiresANameThenSavesTheSheetsChoices() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fabAddSchedule).performClick();
        idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Create Schedule", ((TextView) sheet.findViewById(R.id.tvDialogTitle)).getText().toString());

        // Saving with an empty name marks the field with an error and keeps the sheet open without
        // storing anything.
        sheet.findViewById(R.id.btnSave).performClick();
        EditText name = sheet.findViewById(R.id.etEventName);
        assertEquals("Event Name is required", name.getError().toString());
        assertTrue(sheet.isShowing());
        assertTrue(stored(activity).isEmpty());

        // The preview title mirrors the name as it is typed.
        name.setText("Sprint");
        assertEquals("Sprint", ((TextView) sheet.findViewById(R.id.tvPreviewEventName)).getText().toString());
        ((RadioButton) sheet.findViewById(R.id.rbDuration)).setChecked(true);
        // Choosing a duration timer reveals the duration field that the next step fills.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tilDuration).getVisibility());
        ((EditText) sheet.findViewById(R.id.etDuration)).setText("25");
        ((RadioButton) sheet.findViewById(R.id.rbClockAnalog)).setChecked(true);
        ((RadioButton) sheet.findViewById(R.id.rbSerif)).setChecked(true);
        sheet.findViewById(R.id.btnBgEmerald).performClick();
        ((MaterialSwitch) sheet.findViewById(R.id.swEnableTextGradient)).setChecked(true);
        // The save time is bracketed between before and after so the derived target can be checked
        // without knowing the exact click time.
        long before = System.currentTimeMillis();
        sheet.findViewById(R.id.btnSave).performClick();
        long after = System.currentTimeMillis();
        idle();

        assertFalse(sheet.isShowing());
        ScheduleItem saved = stored(activity).get(0);
        assertEquals("Sprint", saved.getEventName());
        assertEquals(ScheduleItem.TYPE_DURATION, saved.getTimerType());
        assertEquals(25, saved.getDurationMinutes());
        assertEquals(ScheduleItem.CLOCK_ANALOG, saved.getClockType());
        assertEquals(ScheduleItem.FONT_SERIF, saved.getFontStyle());
        // The emerald swatch stores this exact colour.
        assertEquals(0xFF064E3B, saved.getBackgroundColor());
        assertTrue(saved.isTextGradientEnabled());
        // A duration timer's target is save time plus duration: for 25 minutes, the target minus
        // 1,500,000 ms must fall between before and after.
        long target = saved.getTargetTimeMillis() - 25 * 60_000L;
        assertTrue(target >= before && target <= after);
        assertEquals("Duration: 25 mins", text(row(activity, 0), R.id.tvScheduleInfo));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sheetTakesACustomHexColourAndAPickedWatermark() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fabAddSchedule).performClick();
        idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();

        // Non-hex input is rejected with a toast. FF0000, typed without #, is then accepted and
        // saved as opaque 0xFFFF0000.
        applyCustomBackground(sheet, "zz");
        assertEquals("Invalid Hex Color Code", ShadowToast.getTextOfLatestToast());
        applyCustomBackground(sheet, "FF0000");

        // A small real PNG is written so the picker result points at a readable image.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        sheet.findViewById(R.id.btnSelectWatermark).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        idle();
        File watermarks = new File(activity.getFilesDir(), "watermarks");
        // The picked image is copied into files/watermarks, leaving exactly one file there.
        assertEquals(1, watermarks.list().length);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.ivPreviewWatermark).getVisibility());

        ((EditText) sheet.findViewById(R.id.etEventName)).setText("Logo");
        sheet.findViewById(R.id.btnSave).performClick();
        ScheduleItem saved = stored(activity).get(0);
        assertEquals(0xFFFF0000, saved.getBackgroundColor());
        // The saved URI points at that copy, not at the original file in the cache.
        assertEquals(Uri.fromFile(new File(watermarks, watermarks.list()[0])).toString(), saved.getBackgroundImageUri());
    }

    private static void applyCustomBackground(BottomSheetDialog sheet, String hex) {
        sheet.findViewById(R.id.btnCustomBgColor).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Types the hex value into the first child of the dialog's custom view area and confirms;
        // the test relies on the text field being that first child.
        ViewGroup custom = dialog.findViewById(androidx.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editOpensFilledFromTheItemAndSaveKeepsItsIdAndPlace() {
        ScheduleItem first = schedule("First", ScheduleItem.TYPE_SCHEDULED);
        first.setFontStyle(ScheduleItem.FONT_SERIF);
        // The target is 3 × 86,400,000 ms in the past, so the later one-to-two-hour check only
        // passes if picking a time replaces the old date as well as the hour and minute.
        first.setTargetTimeMillis(System.currentTimeMillis() - 3 * 86_400_000L);
        store(first);
        store("Second", ScheduleItem.TYPE_SCHEDULED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        row(activity, 0).findViewById(R.id.btnEdit).performClick();
        idle();
        BottomSheetDialog cancelled = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        ((EditText) cancelled.findViewById(R.id.etEventName)).setText("Not kept");
        // Cancel drops the typed name, so storage still holds "First".
        cancelled.findViewById(R.id.btnCancel).performClick();
        assertEquals("First", stored(activity).get(0).getEventName());

        row(activity, 0).findViewById(R.id.btnEdit).performClick();
        idle();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("Edit Schedule", ((TextView) sheet.findViewById(R.id.tvDialogTitle)).getText().toString());
        EditText name = sheet.findViewById(R.id.etEventName);
        assertEquals("First", name.getText().toString());
        // The sheet is filled from the stored item, including its serif font.
        assertTrue(((RadioButton) sheet.findViewById(R.id.rbSerif)).isChecked());

        name.setText("First, renamed");
        Calendar inTwoHours = Calendar.getInstance();
        inTwoHours.add(Calendar.HOUR_OF_DAY, 2);
        sheet.findViewById(R.id.btnSelectTime).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(inTwoHours.get(Calendar.HOUR_OF_DAY), inTwoHours.get(Calendar.MINUTE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving an edit must keep the item's id and its first place in storage.
        sheet.findViewById(R.id.btnSave).performClick();
        idle();

        List<ScheduleItem> items = stored(activity);
        assertEquals(2, items.size());
        assertEquals(first.getId(), items.get(0).getId());
        assertEquals("First, renamed", items.get(0).getEventName());
        assertEquals(ScheduleItem.FONT_SERIF, items.get(0).getFontStyle());
        long fromNow = items.get(0).getTargetTimeMillis() - System.currentTimeMillis();
        // Only hour and minute are picked, so the target may fall short of exactly two hours. The
        // lower bound of one hour still rules out the old date three days back.
        assertTrue(fromNow > 60 * 60_000L && fromNow <= 2 * 60 * 60_000L);
        assertEquals("First, renamed", text(row(activity, 0), R.id.tvEventName));
    }

    @Test
    public void shareCopiesTheLinkSyncsTheScheduleAndOpensTheShareSheet() throws Exception {
        // The handler runs on the server's thread, so the captured request and the status it
        // answers with are held in atomics.
        AtomicReference<String> body = new AtomicReference<>();
        AtomicInteger status = new AtomicInteger(200);
        // Port 0 lets the system choose a free port, which is read back into base.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/schedules/", exchange -> {
            body.set(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(status.get(), -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Points WebSyncManager at this server. The finally block clears the property and stops
        // the server so later tests don't reach it.
        System.setProperty("scheduletimer.web.url", base);
        try {
            ScheduleItem item = store("Keynote", ScheduleItem.TYPE_SCHEDULED);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            String link = base + "/timer/" + item.getId();

            row(activity, 0).findViewById(R.id.btnShareWeb).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The link is already on the clipboard before any sync result arrives, so copying does
            // not wait for the network.
            assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + link));
            // The success toast only appears after the background PUT has finished and posted its
            // result.
            assertEquals("Synced to Web! Link copied to clipboard.", awaitToast());
            // The split is limited to 3 parts so the JSON body, which may contain spaces, stays
            // whole in request[2].
            String[] request = body.get().split(" ", 3);
            assertEquals("PUT /api/schedules/" + item.getId(), request[0] + " " + request[1]);
            assertEquals("Keynote", new JSONObject(request[2]).getString("eventName"));

            status.set(500);
            row(activity, 0).findViewById(R.id.btnShareWeb).performClick();
            // A 500 reply still leaves the link copied, and the toast carries the "HTTP 500" error
            // from the sync.
            assertEquals("Link copied! (Sync Status: HTTP 500)", awaitToast());
        } finally {
            System.clearProperty("scheduletimer.web.url");
            server.stop(0);
        }
    }

    /** Runs the main looper until the sync's answer has posted its toast. */
    private static String awaitToast() throws InterruptedException {
        // Clears earlier toasts so one shown before the sync doesn't end the wait.
        ShadowToast.reset();
        // Up to 250 rounds of 20 ms, about five seconds of real time. Sleeping lets the worker
        // thread finish the request, and idling runs the result it posted. The method returns null
        // if no toast appears.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
