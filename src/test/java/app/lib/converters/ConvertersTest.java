/*
 * Plain JUnit checks of the converters between engine values and app values. Group scan priorities
 * 0 to 3 must round-trip, and values outside that range map to not scanned. User ids must read
 * back from their text and from their converted form. Login statuses and reasons map to
 * BeOnStatusCodes ordinals, and the ordinal table and the constant table must agree over a range
 * of codes.
 */
package app.lib.converters;

import static org.junit.Assert.assertEquals;

import com.bridenia.rf.bbptt.core.BeOnUserId;
import com.bridenia.rf.bbptt.core.IBeOnEvent;
import com.bridenia.rf.beonptt.core.common.types.BeOnGroup.GroupScanPriority;
import com.bridenia.rf.beonptt.core.common.events.BeOnStatusCodes;

import org.junit.Test;

/** The conversions between the engine's codes and ids and the app's, that sign-in and the group lists rest on. */
public class ConvertersTest {

    @Test
    public void scanPrioritiesConvertBothWaysAndUnknownOnesMeanNotScanned() {
        for (int priority = 0; priority <= 3; priority++) {
            // Each priority from 0 to 3 must come back unchanged after converting there and back.
            assertEquals(priority, GroupConverter.convertPrioritiesBack(GroupConverter.convertPriorities(priority)));
        }
        // Values just outside both ends of the range fall to SCAN_PRIORITY_NONE.
        assertEquals(GroupScanPriority.SCAN_PRIORITY_NONE, GroupConverter.convertPriorities(4));
        assertEquals(GroupScanPriority.SCAN_PRIORITY_NONE, GroupConverter.convertPriorities(-1));
    }

    @Test
    public void aUserIdReadsBackFromItsText() {
        BeOnUserId id = new BeOnUserId(703710, 2, 3, 101);
        // The text form parses back to an equal id, and convert then convertBack also gives an
        // equal id.
        assertEquals(id, UserConverter.fromString(id.toString()));
        assertEquals(id, UserConverter.convertBack(UserConverter.convert(id)));
    }

    @Test
    public void registrationFailuresBecomeTheLoginErrors() {
        assertEquals(BeOnStatusCodes.FAILURE.ordinal(), LoginCodeCoverter.convertStatus(IBeOnEvent.STATUS_FAILURE));
        // A start status counts as success; an unmapped status such as 99 becomes UNKNOWN.
        assertEquals(BeOnStatusCodes.SUCCESS.ordinal(), LoginCodeCoverter.convertStatus(IBeOnEvent.STATUS_START));
        assertEquals(BeOnStatusCodes.UNKNOWN.ordinal(), LoginCodeCoverter.convertStatus(99));
        assertEquals(BeOnStatusCodes.INVALID_PASSWORD.ordinal(), LoginCodeCoverter.convertReason(IBeOnEvent.REASON_INVALID_CREDENTIAL));
        assertEquals(BeOnStatusCodes.USER_ID_UNKNOWN.ordinal(), LoginCodeCoverter.convertReason(IBeOnEvent.REASON_UNKNOWN_UE));
        assertEquals(BeOnStatusCodes.LICENSE_EXCEEDED.ordinal(), LoginCodeCoverter.convertReason(IBeOnEvent.REASON_LICENSE_EXCEEDED));
        // the two tables say the same, by ordinal and by constant
        for (int code = -1; code < 80; code++) {
            // Codes from -1 to 79 include a negative code and codes with no named mapping, so
            // every code, named or not, must get the same ordinal from both tables.
            assertEquals(LoginCodeCoverter.convertReasonWithoutOrdinal(code).ordinal(), LoginCodeCoverter.convertReason(code));
            assertEquals(LoginCodeCoverter.convertStatusWithoutOrdinal(code).ordinal(), LoginCodeCoverter.convertStatus(code));
        }
    }
}
