/*
 * Tests three static helpers of Main without starting the app. pack_data and unpack_data are
 * checked as a round trip, get_xml as a reader of one tag's text, and gps_to_xy with xy_to_gps as
 * inverse maps between a point and route pixels.
 */
package sss.taxi.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every job rests on: the wire's packing, reading a field, the route's pixel coordinates. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    @Test
    public void packedLinesUnpackToTheSameText() {
        String line = "sys_client_gps|<lat>49.2</lat><address>вул. Соборна, 9</address>";
        String packed = Main.pack_data(line);
        // A packed line is the marker RSX, two header hex digits, then at least one pair of
        // upper-case hex digits.
        assertTrue(packed.matches("RSX[0-9A-F]{2}([0-9A-F]{2})+"));
        // Every character, Cyrillic ones included, takes exactly two hex digits after the
        // five-character header.
        assertEquals(3 + 2 + 2 * line.length(), packed.length());
        // A trailing CRLF from the socket is ignored when unpacking.
        assertEquals(line, Main.unpack_data(packed + "\r\n"));
        // Lower-case hex digits unpack to the same text; only the marker is kept upper case here.
        assertEquals(line, Main.unpack_data(packed.toLowerCase().replace("rsx", "RSX")));
        // Lines without the marker are plain text.
        assertEquals("show_msg|<msg>Так</msg>", Main.unpack_data("show_msg|<msg>Так</msg>"));
    }

    @Test
    public void aFieldIsReadFromItsFirstTags() {
        String line = "set_data_list|<count>2</count><c1><n>Місто</n><count>9</count></c1>";
        // The outer <count> gives "2", not the nested "9".
        assertEquals("2", Main.get_xml(line, "count"));
        assertEquals("Місто", Main.get_xml(Main.get_xml(line, "c1"), "n"));
        // Tag names must match exactly, so "c" does not read <c1>; a miss gives an empty string.
        assertEquals("", Main.get_xml(line, "c"));
        assertEquals("", Main.get_xml(line, "missing"));
    }

    @Test
    public void routePixelsMapBackToTheirPoint() {
        int[] xy = Main.gps_to_xy(49.2, 33.4);
        double[] back = Main.xy_to_gps(xy[0], xy[1]);
        // The tolerance absorbs rounding to whole pixels.
        assertEquals(49.2, back[0], 0.00002);
        assertEquals(33.4, back[1], 0.00002);
        // Going 0.01° east raises x and leaves y unchanged.
        int[] east = Main.gps_to_xy(49.2, 33.41);
        assertTrue(east[0] > xy[0]);
        assertEquals(xy[1], east[1]);
    }
}
