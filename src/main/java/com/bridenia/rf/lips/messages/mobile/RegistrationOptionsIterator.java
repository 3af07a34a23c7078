/*
 * Walks the option records that follow a registration message's fixed part in a shared byte
 * buffer, returning one parsed option object per call. The constructor sets a start at the
 * message's own length and an end at the byte buffer's current position. hasNext and next then
 * share a single offset cursor. Each next reads the option ID byte at the cursor, builds the
 * matching option view over the same buffer at that offset, and advances by that option's size.
 * Callers are expected to check hasNext before each next, since next does no end check of its own.
 */
package com.bridenia.rf.lips.messages.mobile;

import com.bridenia.rf.lips.bytearray.ByteArrayHelper;
import com.bridenia.rf.lips.bytearray.BytePoolObject;
import com.bridenia.rf.lips.messages.AbstractVerIdMsg;
import com.bridenia.rf.lips.messages.IOptionsIterator;
import com.bridenia.rf.lips.messages.mobile.v4.RegOptionExplicitScan4;
import com.bridenia.rf.lips.messages.mobile.v5.RegOptionExplicitScan5;

public class RegistrationOptionsIterator implements IOptionsIterator {
    /**
     * The same buffer object is handed to every option constructed in next.
     */
    private BytePoolObject msgBuffer;
    private int offset; // always absolute
    /**
     * Exclusive end of the option area, taken once from the byte buffer's position at
     * construction; later writes to the buffer do not move it.
     */
    private int offsetEnd;

    /**
     * Options start right after the message's own length, so a message of length 20 whose buffer
     * position is 48 gives a 28-byte option area covering offsets 20 to 47.
     */
    public RegistrationOptionsIterator(IRegOption bMobMsg) {
        msgBuffer = bMobMsg.getBytePoolObject();
        offset = bMobMsg.length();
        offsetEnd = msgBuffer.getByteBuffer().position();
    }

    /**
     * Stops at the end of the option area or at a zero option ID byte, whichever comes first; the
     * zero byte itself is never consumed.
     */
    public boolean hasNext() {
        return offset < offsetEnd && ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset) != 0; //EOR
    }

    /**
     * Returns null for an unrecognised option ID while still stepping past it. Each branch
     * advances either by numBytesInMessage directly or by getLength, which prefers the option's
     * own length field.
     */
    public AbstractRegMsg next() {
        int start = offset;
        short optionId = ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset);
        AbstractRegMsg rval = null;
        // IDs are read unsigned, so 255 matches as a positive case value rather than as -1.
        switch (optionId) {
            case 130: // voice registration
                rval = new VoiceRegMsg(msgBuffer, offset);
                offset += rval.numBytesInMessage();
                break;
            case 140: // group affiliations
                rval = new GroupAffiliationsRegMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 152: // explicit scan, layout depends on protocol version
                // The protocol version is read from the buffer on each test, so version 3 takes
                // the first layout, 4 the second, and 5 or higher the third.
                if (AbstractVerIdMsg.getProtocolVersion(msgBuffer) < 4) {
                    rval = new RegOptionExplicitScan(msgBuffer, offset);
                    offset += rval.numBytesInMessage();
                }
                else if (AbstractVerIdMsg.getProtocolVersion(msgBuffer) == 4) {
                    rval = new RegOptionExplicitScan4(msgBuffer, offset);
                    offset += rval.numBytesInMessage();
                }
                else {
                    rval = new RegOptionExplicitScan5(msgBuffer, offset);
                    offset += rval.numBytesInMessage();
                }
                break;
            case 136:
                rval = new RegOptionMReqRespMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 132:
                rval = new RegOptionMChalMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 133:
                rval = new RegOptionVIChalMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 134:
                rval = new RegOptionMCresMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 135:
                rval = new RegOptionVICresMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 162:
                rval = new RegOptionScanVocoderMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 137:
                rval = new ProxyRequestsNoAuthMsg(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 159:
                rval = new TileServerOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 168:
                rval = new FreeStringOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 167:
                rval = new AlertInfoOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 171:
                rval = new AirlinkEncryptionOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 155:
                rval = new PSSActivateOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 156:
                rval = new PSSTeardownOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 161:
                rval = new ContactListOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 255:
                rval = new ConsoleOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 160:
                rval = new VideoServerOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 170:
                rval = new CallRecordingOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 164:
                rval = new HardwareIdOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 169:
                rval = new PresentityIdOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 151:
                rval = new RegOptionVoice3000(msgBuffer, offset);
                offset += rval.numBytesInMessage();
                break;
            case 172:
                rval = new LapAddressOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 174:
                rval = new FeatureControlOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 150:
                rval = new LocationReportOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 165:
                rval = new PasswordParamOption(msgBuffer, offset);
                offset += getLength(rval);
                break;
            case 166:
            	rval = new GroupReceiptTimeoutOption(msgBuffer, offset);
            	offset += getLength(rval);
            	break;
            case 157:
            	rval = new AnnGroupOption(msgBuffer, offset);
            	offset += getLength(rval);
            	break;
            case 153:
            	rval = new ScanInfoMsg(msgBuffer, offset);
            	offset += getLength(rval);
            	break;
            case 154:
            	rval = new InventoryOptionMsg(msgBuffer, offset);
            	offset += getLength(rval);
            	break;
            case 163:
            	rval = new LicenseFeatureOption(msgBuffer, offset);
            	offset += getLength(rval);
            	break;
            case 158:
            	rval = new PrPublishOptionMsg(msgBuffer, offset);
            	offset += getLength(rval);
            	break;
            default:
                // unknown option: skip it by its length byte, but never past the end of the buffer
                offset += ByteArrayHelper.getUnsignedByte(msgBuffer.getBuffer(), offset + 1);
                if (offset > offsetEnd) {
                    offset = offsetEnd;
                }
        }
        // an option must advance the iterator and stay within the message
        if (offset <= start || offset > offsetEnd) {
            // A zero length would leave offset equal to start and return the same option on every
            // call; jumping to offsetEnd makes hasNext false instead, which ends the walk.
            offset = offsetEnd;
        }
        // A null result comes only from the default branch, because every known ID assigns rval.
        return rval;
    }

    /**
     * @param msg
     * @return length of option
     */
    private int getLength(AbstractRegMsg msg) {
        // A nonzero length field wins; when the field is 0 and numBytesInMessage is 12, the step
        // is 12.
        int len = msg.getOptionLength();
        if (len == 0) { // no option length set
            len = msg.numBytesInMessage();
        }
        return len;
    }

}
