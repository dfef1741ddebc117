/*
 * Checks the advertising-record parser on raw bytes. A well-formed packet must yield its flags as
 * state, manufacturer data keyed by company id, and each record in order. Empty or truncated input
 * must yield empty data.
 */
package app.ble.scan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanRecordParserTest {

    @Test
    public void splitsRecordsFlagsAndManufacturerData() {
        // Three length-prefixed structures, then a zero length: [2: type 0x01, 0x06], [5: type
        // 0xFF, id 0x4C 0x00 read low byte first as 0x004C, data 0x0A 0x0B], [3: type 0x09, 'A'
        // 'B'].
        byte[] raw = {0x02, 0x01, 0x06, 0x05, (byte) 0xFF, 0x4C, 0x00, 0x0A, 0x0B, 0x03, 0x09, 'A', 'B', 0x00, 0x00};
        ScanData data = ScanRecordParser.parse(raw);
        assertEquals(0x06, data.getState());
        assertEquals("LE General Discoverable Mode, BR/EDR Not Supported", ScanRecordParser.getFlagsDescription(data.getState()));
        assertArrayEquals(new byte[]{0x0A, 0x0B}, data.getManufacturerData().get(0x004C));
        assertEquals("Apple, Inc.<0x004C>", ScanRecordParser.getCompanyName(0x004C));
        assertEquals(3, data.getRecords().size());
        AdvPacket name = data.getRecords().get(2);
        // getChannel holds the structure's length byte (3) and getFlags its type byte (0x09).
        assertEquals(3, name.getChannel());
        assertEquals(0x09, name.getFlags());
        assertArrayEquals(new byte[]{'A', 'B'}, name.getPayload());
    }

    @Test
    public void emptyOrTruncatedRecordGivesEmptyData() {
        // The second array announces length 5, but only two bytes follow; nothing read before the
        // fault may survive, not even state.
        for (byte[] raw : new byte[][]{{}, {0x05, (byte) 0xFF, 0x4C}}) {
            ScanData data = ScanRecordParser.parse(raw);
            assertEquals(0, data.getState());
            assertTrue(data.getManufacturerData().isEmpty());
            assertTrue(data.getRecords().isEmpty());
        }
    }
}
