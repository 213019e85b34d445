/*
 * Persists all schedule items as one JSON array string under a single key in a private
 * SharedPreferences file. Every public method first reloads the full list through getAllSchedules.
 * saveSchedule and deleteSchedule then change that list by id and write it back whole through
 * saveAllSchedules, so nothing is cached between calls.
 */
package com.example.scheduletimer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleStorage {

    private static final String PREF_NAME = "schedule_timer_prefs";
    private static final String KEY_SCHEDULES = "schedules_json_list";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    // Get all schedules
    public static List<ScheduleItem> getAllSchedules(Context context) {
        List<ScheduleItem> list = new ArrayList<>();
        // A missing key falls back to "[]", which yields an empty list.
        String jsonString = getPrefs(context).getString(KEY_SCHEDULES, "[]");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                list.add(ScheduleItem.fromJsonObject(obj));
            }
        } catch (JSONException e) {
            // The error is not rethrown; the list keeps the items parsed before the failing
            // element.
            e.printStackTrace();
        }
        return list;
    }

    // Save schedule
    public static void saveSchedule(Context context, ScheduleItem item) {
        List<ScheduleItem> currentList = getAllSchedules(context);
        boolean found = false;
        for (int i = 0; i < currentList.size(); i++) {
            // Only the first item with the same id is replaced, in its old position; an id not
            // found is appended at the end.
            if (currentList.get(i).getId().equals(item.getId())) {
                currentList.set(i, item);
                found = true;
                break;
            }
        }
        if (!found) {
            currentList.add(item);
        }
        saveAllSchedules(context, currentList);
    }

    // Delete schedule
    public static void deleteSchedule(Context context, String scheduleId) {
        List<ScheduleItem> currentList = getAllSchedules(context);
        List<ScheduleItem> newList = new ArrayList<>();
        for (ScheduleItem item : currentList) {
            // Every item with a matching id is dropped; if none matches, the unchanged list is
            // still written back.
            if (!item.getId().equals(scheduleId)) {
                newList.add(item);
            }
        }
        saveAllSchedules(context, newList);
    }

    // Find schedule by ID
    public static ScheduleItem getScheduleById(Context context, String scheduleId) {
        // The result is a newly parsed object, so changes to it persist only after it is passed to
        // saveSchedule; null when no id matches.
        List<ScheduleItem> list = getAllSchedules(context);
        for (ScheduleItem item : list) {
            if (item.getId().equals(scheduleId)) {
                return item;
            }
        }
        return null;
    }

    private static void saveAllSchedules(Context context, List<ScheduleItem> list) {
        JSONArray jsonArray = new JSONArray();
        for (ScheduleItem item : list) {
            try {
                // An item whose conversion throws is left out of the written array.
                jsonArray.put(item.toJsonObject());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a following read already sees the new list.
        getPrefs(context).edit().putString(KEY_SCHEDULES, jsonArray.toString()).apply();
    }
}
