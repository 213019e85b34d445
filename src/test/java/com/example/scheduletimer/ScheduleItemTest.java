/*
 * Checks ScheduleItem's JSON form. A fully set item survives a to-and-from round trip with
 * identical JSON, and JSON missing keys parses to the same values a new item has.
 */
package com.example.scheduletimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScheduleItemTest {

    @Test
    public void jsonRoundTripKeepsEveryField() throws Exception {
        // Distinct values across the arguments make any field lost or swapped in either direction
        // show up as a different string.
        ScheduleItem item = new ScheduleItem("id-1", "Keynote", "Ann", "45 mins", "Mic check",
                ScheduleItem.TYPE_DURATION, ScheduleItem.CLOCK_ANALOG, 1_700_000_000_000L, 25, 3,
                0xFF064E3B, 0xFFFDE047, ScheduleItem.FONT_SERIF, "file:///logo.png", 0.35f,
                ScheduleItem.POSITION_HEADER_RIGHT, 120, true, 0xFF831843, true, 0xFFF472B6,
                true, -30_000L, true);

        JSONObject json = item.toJsonObject();
        // Parsing the serialized text rather than the object makes the check cover the full string
        // round trip.
        ScheduleItem parsed = ScheduleItem.fromJsonObject(new JSONObject(json.toString()));

        // Comparing strings also relies on both objects writing their keys in the same order.
        assertEquals(json.toString(), parsed.toJsonObject().toString());
        assertEquals(0.35f, parsed.getWatermarkOpacity(), 0f);
        assertEquals(0xFF064E3B, parsed.getBackgroundColor());
    }

    @Test
    public void missingKeysReadAsTheDefaultsOfANewItem() throws Exception {
        ScheduleItem parsed = ScheduleItem.fromJsonObject(new JSONObject("{\"eventName\":\"Old\"}"));
        ScheduleItem fresh = new ScheduleItem();

        JSONObject expected = fresh.toJsonObject();
        expected.put("eventName", "Old");
        // Id and target time are taken from the parsed item because they are generated per item
        // and would differ from fresh's.
        expected.put("id", parsed.getId());
        expected.put("targetTimeMillis", parsed.getTargetTimeMillis());
        assertEquals(expected.toString(), parsed.toJsonObject().toString());
        // An entry stored without an id gets a new one each time it is read.
        assertNotEquals(parsed.getId(), ScheduleItem.fromJsonObject(new JSONObject("{}")).getId());
    }
}
