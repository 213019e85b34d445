/*
 * Checks how ScheduleStorage handles its list through the Robolectric application context. Saving
 * an id that is already stored replaces that item in place, a new id is appended, and delete
 * removes only the matching id.
 */
package com.example.scheduletimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScheduleStorageTest {

    /**
     * Robolectric gives each test a fresh application, so storage starts empty; the exact list
     * assertions depend on that.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static ScheduleItem named(String name) {
        ScheduleItem item = new ScheduleItem();
        item.setEventName(name);
        return item;
    }

    private List<String> storedNames() {
        List<String> names = new ArrayList<>();
        // Names come back in stored order, which is what the position checks compare.
        for (ScheduleItem item : ScheduleStorage.getAllSchedules(context)) names.add(item.getEventName());
        return names;
    }

    @Test
    public void savingAKnownIdReplacesInPlaceAndANewIdAppends() {
        ScheduleItem first = named("First");
        ScheduleStorage.saveSchedule(context, first);
        ScheduleStorage.saveSchedule(context, named("Second"));

        // Renaming the same object keeps its id, so this save must overwrite position 0 instead of
        // adding a fourth entry.
        first.setEventName("First, renamed");
        ScheduleStorage.saveSchedule(context, first);
        ScheduleStorage.saveSchedule(context, named("Third"));

        assertEquals(List.of("First, renamed", "Second", "Third"), storedNames());
        assertEquals("First, renamed", ScheduleStorage.getScheduleById(context, first.getId()).getEventName());
    }

    @Test
    public void deleteRemovesOnlyThatIdAndAnUnknownIdChangesNothing() {
        ScheduleItem doomed = named("Doomed");
        ScheduleStorage.saveSchedule(context, named("Kept"));
        ScheduleStorage.saveSchedule(context, doomed);

        // An unknown id leaves both entries untouched.
        ScheduleStorage.deleteSchedule(context, "no-such-id");
        assertEquals(List.of("Kept", "Doomed"), storedNames());

        ScheduleStorage.deleteSchedule(context, doomed.getId());
        assertEquals(List.of("Kept"), storedNames());
        // Looking up a deleted id gives null.
        assertNull(ScheduleStorage.getScheduleById(context, doomed.getId()));
    }
}
