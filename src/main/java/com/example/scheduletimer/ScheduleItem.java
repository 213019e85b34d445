/*
 * Holds one timer schedule as a mutable bean: its event text, timer and clock mode, timing values,
 * colors, font, watermark settings and pause or end state. It is built either by the no-argument
 * constructor, which fills every field with a default and a fresh random id, or by the full
 * constructor, and then changed through setters that store values without checks. toJsonObject and
 * fromJsonObject convert it to and from an org.json object with one fixed key per field.
 * fromJsonObject falls back to the same defaults as the no-argument constructor for any key that
 * is missing or cannot be converted.
 */
package com.example.scheduletimer;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are primitives or Strings, so default Java serialization covers the whole state with
 * no extra code.
 */
public class ScheduleItem implements Serializable {

    // Timer Types
    public static final int TYPE_SCHEDULED = 0;
    public static final int TYPE_DURATION = 1;

    // Clock Types
    public static final int CLOCK_DIGITAL = 0;
    public static final int CLOCK_ANALOG = 1;

    // Font Styles
    public static final String FONT_MONOSPACE = "MONOSPACE";
    public static final String FONT_SANS_SERIF = "SANS_SERIF";
    public static final String FONT_SERIF = "SERIF";

    // Watermark Positions
    public static final int POSITION_CENTER = 0;
    public static final int POSITION_HEADER_LEFT = 1;
    public static final int POSITION_HEADER_CENTER = 2;
    public static final int POSITION_HEADER_RIGHT = 3;

    /**
     * Identity that ScheduleStorage uses to find, replace and delete stored items by comparing ids
     * with equals.
     */
    private String id;
    private String eventName;
    private String hostName;
    private String sessionDuration;
    private String eventNote;
    private int timerType;
    private int clockType;
    /**
     * Epoch milliseconds, as produced by System.currentTimeMillis in the defaults.
     */
    private long targetTimeMillis;
    private int durationMinutes;
    private int warningMinutes;
    private int backgroundColor;
    private int textColor;
    private String fontStyle;
    private String backgroundImageUri;
    /**
     * Kept as a float here but written to JSON as a double and cast back to float on read.
     */
    private float watermarkOpacity;
    private int watermarkPosition;
    private int watermarkSizeDp;
    private boolean isGradientEnabled;
    private int secondaryBackgroundColor;
    private boolean isTextGradientEnabled;
    private int secondaryTextColor;
    private boolean isPaused;
    /**
     * Stored independently of isPaused; nothing in this class keeps the two consistent, and it
     * defaults to zero.
     */
    private long pausedRemainingMillis;
    private boolean isEnded;

    public ScheduleItem() {
        // Each new item gets its own random id, so two default-constructed items never share an
        // identity in storage.
        this.id = UUID.randomUUID().toString();
        this.eventName = "";
        this.hostName = "";
        this.sessionDuration = "";
        this.eventNote = "";
        this.timerType = TYPE_SCHEDULED;
        this.clockType = CLOCK_DIGITAL;
        // The target equals the moment of construction until a caller sets another time.
        this.targetTimeMillis = System.currentTimeMillis();
        // The same default literals appear again in fromJsonObject, so changing a default here
        // needs the same change there.
        this.durationMinutes = 15;
        this.warningMinutes = 5;
        this.backgroundColor = 0xFF1E1E2C; // Default Dark Indigo
        this.textColor = 0xFFFFFFFF; // Default White
        this.fontStyle = FONT_MONOSPACE;
        this.backgroundImageUri = "";
        this.watermarkOpacity = 0.2f; // Default 20%
        this.watermarkPosition = POSITION_CENTER;
        this.watermarkSizeDp = 180;
        this.isGradientEnabled = false;
        this.secondaryBackgroundColor = 0xFF0F172A; // Dark slate
        this.isTextGradientEnabled = false;
        this.secondaryTextColor = 0xFF22D3EE; // Secondary text color
        this.isPaused = false;
        this.pausedRemainingMillis = 0L;
        this.isEnded = false;
    }

    public ScheduleItem(String id, String eventName, String hostName, String sessionDuration, String eventNote, int timerType, int clockType, long targetTimeMillis, int durationMinutes,
                       int warningMinutes, int backgroundColor, int textColor, String fontStyle, String backgroundImageUri,
                       float watermarkOpacity, int watermarkPosition, int watermarkSizeDp,
                       boolean isGradientEnabled, int secondaryBackgroundColor,
                       boolean isTextGradientEnabled, int secondaryTextColor,
                       boolean isPaused, long pausedRemainingMillis, boolean isEnded) {
        // A null or empty id is replaced by a fresh UUID, so passing "" creates a new identity
        // instead of matching a stored item.
        this.id = (id == null || id.isEmpty()) ? UUID.randomUUID().toString() : id;
        // eventName, hostName and fontStyle are stored as given, null included, unlike
        // sessionDuration, eventNote and backgroundImageUri, which turn null into "".
        this.eventName = eventName;
        this.hostName = hostName;
        this.sessionDuration = sessionDuration != null ? sessionDuration : "";
        this.eventNote = eventNote != null ? eventNote : "";
        this.timerType = timerType;
        this.clockType = clockType;
        this.targetTimeMillis = targetTimeMillis;
        this.durationMinutes = durationMinutes;
        this.warningMinutes = warningMinutes;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.fontStyle = fontStyle;
        this.backgroundImageUri = backgroundImageUri != null ? backgroundImageUri : "";
        this.watermarkOpacity = watermarkOpacity;
        this.watermarkPosition = watermarkPosition;
        this.watermarkSizeDp = watermarkSizeDp;
        this.isGradientEnabled = isGradientEnabled;
        this.secondaryBackgroundColor = secondaryBackgroundColor;
        this.isTextGradientEnabled = isTextGradientEnabled;
        this.secondaryTextColor = secondaryTextColor;
        this.isPaused = isPaused;
        this.pausedRemainingMillis = pausedRemainingMillis;
        this.isEnded = isEnded;
    }

    public String getId() {
        return id;
    }

    /**
     * Unlike the full constructor, this setter does not replace a null or empty id.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getSessionDuration() {
        return sessionDuration;
    }

    public void setSessionDuration(String sessionDuration) {
        this.sessionDuration = sessionDuration;
    }

    public String getEventNote() {
        return eventNote;
    }

    public void setEventNote(String eventNote) {
        this.eventNote = eventNote;
    }

    public int getTimerType() {
        return timerType;
    }

    public void setTimerType(int timerType) {
        this.timerType = timerType;
    }

    public int getClockType() {
        return clockType;
    }

    public void setClockType(int clockType) {
        this.clockType = clockType;
    }

    public long getTargetTimeMillis() {
        return targetTimeMillis;
    }

    public void setTargetTimeMillis(long targetTimeMillis) {
        this.targetTimeMillis = targetTimeMillis;
    }

    public int getDurationMinutes() {
        return durationMinutes;
    }

    public void setDurationMinutes(int durationMinutes) {
        this.durationMinutes = durationMinutes;
    }

    public int getWarningMinutes() {
        return warningMinutes;
    }

    public void setWarningMinutes(int warningMinutes) {
        this.warningMinutes = warningMinutes;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public String getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(String fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getBackgroundImageUri() {
        return backgroundImageUri;
    }

    public void setBackgroundImageUri(String backgroundImageUri) {
        this.backgroundImageUri = backgroundImageUri;
    }

    public float getWatermarkOpacity() {
        return watermarkOpacity;
    }

    public void setWatermarkOpacity(float watermarkOpacity) {
        this.watermarkOpacity = watermarkOpacity;
    }

    public int getWatermarkPosition() {
        return watermarkPosition;
    }

    public void setWatermarkPosition(int watermarkPosition) {
        this.watermarkPosition = watermarkPosition;
    }

    public int getWatermarkSizeDp() {
        return watermarkSizeDp;
    }

    public void setWatermarkSizeDp(int watermarkSizeDp) {
        this.watermarkSizeDp = watermarkSizeDp;
    }

    public boolean isGradientEnabled() {
        return isGradientEnabled;
    }

    public void setGradientEnabled(boolean gradientEnabled) {
        isGradientEnabled = gradientEnabled;
    }

    public int getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public void setSecondaryBackgroundColor(int secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    public boolean isTextGradientEnabled() {
        return isTextGradientEnabled;
    }

    public void setTextGradientEnabled(boolean textGradientEnabled) {
        isTextGradientEnabled = textGradientEnabled;
    }

    public int getSecondaryTextColor() {
        return secondaryTextColor;
    }

    public void setSecondaryTextColor(int secondaryTextColor) {
        this.secondaryTextColor = secondaryTextColor;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public long getPausedRemainingMillis() {
        return pausedRemainingMillis;
    }

    public void setPausedRemainingMillis(long pausedRemainingMillis) {
        this.pausedRemainingMillis = pausedRemainingMillis;
    }

    public boolean isEnded() {
        return isEnded;
    }

    public void setEnded(boolean ended) {
        isEnded = ended;
    }

    // Convert object to JSON Object
    public JSONObject toJsonObject() throws JSONException {
        // Each key written here must match the key read in fromJsonObject; after a rename, stored
        // values would silently fall back to defaults on the next read.
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("eventName", eventName);
        json.put("hostName", hostName);
        json.put("sessionDuration", sessionDuration);
        json.put("eventNote", eventNote);
        json.put("timerType", timerType);
        json.put("clockType", clockType);
        json.put("targetTimeMillis", targetTimeMillis);
        json.put("durationMinutes", durationMinutes);
        json.put("warningMinutes", warningMinutes);
        // Colors with the top bit set are negative as Java ints, e.g. 0xFFFFFFFF is -1, so they
        // are written as negative numbers and optInt reads them back unchanged.
        json.put("backgroundColor", backgroundColor);
        json.put("textColor", textColor);
        json.put("fontStyle", fontStyle);
        json.put("backgroundImageUri", backgroundImageUri);
        // put widens the float to double, e.g. 0.2f becomes 0.20000000298023224; the (float) cast
        // in fromJsonObject turns it back into 0.2f.
        json.put("watermarkOpacity", watermarkOpacity);
        json.put("watermarkPosition", watermarkPosition);
        json.put("watermarkSizeDp", watermarkSizeDp);
        json.put("isGradientEnabled", isGradientEnabled);
        json.put("secondaryBackgroundColor", secondaryBackgroundColor);
        json.put("isTextGradientEnabled", isTextGradientEnabled);
        json.put("secondaryTextColor", secondaryTextColor);
        json.put("isPaused", isPaused);
        json.put("pausedRemainingMillis", pausedRemainingMillis);
        json.put("isEnded", isEnded);
        return json;
    }

    // Parse object from JSON Object
    public static ScheduleItem fromJsonObject(JSONObject json) throws JSONException {
        // Starting from a default-constructed item means every field already holds its default;
        // the random id and current time made here are overwritten whenever the matching keys are
        // present.
        ScheduleItem item = new ScheduleItem();
        // An entry without an id gets a different random id each time it is parsed.
        item.setId(json.optString("id", UUID.randomUUID().toString()));
        item.setEventName(json.optString("eventName", ""));
        item.setHostName(json.optString("hostName", ""));
        item.setSessionDuration(json.optString("sessionDuration", ""));
        item.setEventNote(json.optString("eventNote", ""));
        item.setTimerType(json.optInt("timerType", TYPE_SCHEDULED));
        item.setClockType(json.optInt("clockType", CLOCK_DIGITAL));
        // A missing target falls back to the time of parsing, not the time the entry was written.
        item.setTargetTimeMillis(json.optLong("targetTimeMillis", System.currentTimeMillis()));
        item.setDurationMinutes(json.optInt("durationMinutes", 15));
        item.setWarningMinutes(json.optInt("warningMinutes", 5));
        item.setBackgroundColor(json.optInt("backgroundColor", 0xFF1E1E2C));
        item.setTextColor(json.optInt("textColor", 0xFFFFFFFF));
        item.setFontStyle(json.optString("fontStyle", FONT_MONOSPACE));
        item.setBackgroundImageUri(json.optString("backgroundImageUri", ""));
        // optDouble returns the 0.2 default when the key is absent, and the cast yields 0.2f, the
        // same as the constructor default.
        item.setWatermarkOpacity((float) json.optDouble("watermarkOpacity", 0.2));
        item.setWatermarkPosition(json.optInt("watermarkPosition", POSITION_CENTER));
        item.setWatermarkSizeDp(json.optInt("watermarkSizeDp", 180));
        item.setGradientEnabled(json.optBoolean("isGradientEnabled", false));
        item.setSecondaryBackgroundColor(json.optInt("secondaryBackgroundColor", 0xFF0F172A));
        item.setTextGradientEnabled(json.optBoolean("isTextGradientEnabled", false));
        item.setSecondaryTextColor(json.optInt("secondaryTextColor", 0xFF22D3EE));
        item.setPaused(json.optBoolean("isPaused", false));
        item.setPausedRemainingMillis(json.optLong("pausedRemainingMillis", 0L));
        item.setEnded(json.optBoolean("isEnded", false));
        return item;
    }
}
