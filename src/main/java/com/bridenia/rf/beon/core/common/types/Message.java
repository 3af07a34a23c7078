package com.bridenia.rf.beon.core.common.types;

import com.bridenia.rf.beon.logger.Logger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class implements the capability to build a series of pre-defined field types and use it as a template by which
 * to construct a message. The field types include Byte, Short, Integer, and Character strings. Where a Character
 * string type is used it will be null terminated.
 * 
 */
public class Message {
    static final String hexDigitChars = "0123456789abcdef";
    protected static boolean noHex = false;;

    // ////////////////////////////////////////////////////////////////////
    //
    // VARIABLE DECLARATIONS
    //
    // ////////////////////////////////////////////////////////////////////

    protected Map<String, String> licenseMap = new HashMap<String, String>();
    /** List containing all the fields of this Message */
    private List<Field> fields = null;

    /**
     * One logger per instance, named after this class.
     */
    private final Logger logger = Logger.getLogger(Message.class.getName());
    private int numBytes;

    private int messageId;
    private String messageName;

    public Message() {
        fields = new ArrayList<Field>();
        numBytes = 0;
    }

    /**
     * Creates an empty message with the given id and name.
     */
    public Message(int id, String name) {
        messageId = id;
        messageName = name;
        if (logger.isDebugEnabled()) {
            logger.debug("Creating message: " + messageName);
        }
        fields = new ArrayList<Field>();
        numBytes = 0;
    }

    /**
     * This constructor leaves fields null, so only clear tolerates it; the add and get methods
     * need one of the other constructors.
     */
    public Message(Map<String, String> licenseMap2) {
        licenseMap = licenseMap2;
    }

    public static byte convertHexToByte(byte arg) {
        // Assumes lowercase hex digits: anything below 'a' is treated as a decimal digit, so
        // 'A'..'F' do not map to 10..15.
        return arg < 'a' ? (byte) (arg - '0') : (byte) (arg - 'a' + 10);
    }

    public static byte[] copyBytes(byte[] src, int length) {
        byte[] dst = new byte[length];
        System.arraycopy(src, 0, dst, 0, length);
        return dst;
    }

    public static byte[] getBytesFromHex(String hex) {
        byte[] temp = hex.getBytes();
        // An odd-length string drops its last character; each output byte takes two chars, high
        // nibble first.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = (byte) ((convertHexToByte(temp[2 * i]) << 4) + convertHexToByte(temp[2 * i + 1]));
        }
        return bytes;
    }

    /**
     * Returns file contents as a byte array.<br>
     * Reads at most buffSize bytes of the file.
     *
     * @param pFilename the name of the file to be read
     * @param buffSize the maximum number of bytes to read
     *
     * @return an array of bytes containing the contents of the named file, or null if it could not be read
     */
    static public byte[] getFileContentsAsBytes(String pFilename, int buffSize) {
        byte[] buff = null;
        byte[] contents = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;
        File file = new File(pFilename);
        // The buffer is sized from the file length but only min(buffSize, length) bytes are
        // requested, and only the bytes one read call returns are copied.
        buff = new byte[(int) file.length()];
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytesRead = bis.read(buff, 0, Math.min(buffSize, buff.length));

            bos = new ByteArrayOutputStream();
            bos.write(buff, 0, bytesRead);
            contents = bos.toByteArray();
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
        return contents;
    }

    public static String getHexString(byte[] data, int size) {
        StringBuffer text = new StringBuffer();

        for (int ii = 0; ii < size; ii++) {
            Byte elem = new Byte(data[ii]);
            // Masking with 0xFF turns negative bytes into 0x80..0xff so each byte prints as
            // exactly two digits.
            String temp = Integer.toHexString((elem & 0x00FF));

            if (temp.length() == 1) {
                text.append("0" + temp);
            } else {
                text.append(new String(temp));
            }
        }
        return (text.toString());
    }

    public static String getMsgBodyHex(byte[] bytes, int msgLength) {

        StringBuffer displayHex = new StringBuffer();
        int msgLen = msgLength;
        for (int i = 0; i < msgLen; i++) {
            byte b = bytes[i];
            Byte temp = new Byte(b);
            int value = temp.intValue();
            // Maps -128..-1 to 128..255. Output is uppercase and colon separated, e.g. {0x0a,
            // (byte)0xff} -> "0A:FF".
            if (value < 0) {
                value += 256;
            }
            if (i != 0) {
                displayHex.append(":");
            }
            if (value < 16) {
                displayHex.append("0");
            }
            displayHex.append(Integer.toString(value, 16).toUpperCase());
        }

        return displayHex.toString();
    }

    /**
     * Converts a String of hex to byte[]. Characters that are not hex digits are skipped and act as separators
     * between groups of hex digits.<br>
     * The String can contain as many hex bytes as are desired. If a group has an odd number of hex digits, it will be
     * pre-appended with a zero digit.<br><br>
     * Examples:<br>
     * hexToByteArray("001122334455", false) => [0x00, 0x11, 0x22, 0x33, 0x44, 0x55]<br>
     * hexToByteArray("001122334455", true) => [0x55, 0x44, 0x33, 0x22, 0x11, 0x00]<br>
     * hexToByteArray("112233445566", false) => [0x11, 0x22, 0x33, 0x44, 0x55, 0x66]<br>
     * hexToByteArray("1100AAbb2233", true) => [0x33, 0x22, 0xBB, 0xAA, 0x00, 0x11]<br>
     * hexToByteArray("1122334455", false) => [0x11, 0x22, 0x33, 0x44, 0x55]<br>
     * hexToByteArray("001122334455667788", false) => [0x00, 0x11, 0x22, 0x33, 0x44, 0x55, 0x66, 0x77, 0x88]
     *
     * @param hex the hex string to convert
     * @param flipWords if true, will flip order and return reversed array
     * @return the converted bytes
     */
    public static final byte[] hexToByteArray(String hex, boolean flipWords) {
        // strip invalid characters from string
        StringBuffer temp = new StringBuffer(hex.length() + 1);
        // Only the lowercase copy is read, so uppercase digits are accepted.
        char[] arr = new char[hex.length()];
        hex.toLowerCase().getChars(0, hex.length(), arr, 0);
        int skipCount = 0;
        for (int i = hex.length() - 1; i >= 0; i--) {
            if (hexDigitChars.indexOf((arr[i])) >= 0) {
                temp.append(arr[i]);
                skipCount++;
            } else {
                // ensure that there are an even number of chars between the skips
                if (skipCount % 2 > 0) {
                    temp.append('0');
                }
                skipCount = 0;
            }
        }
        // Pads the leftmost group, which has no separator before it to trigger the padding inside
        // the loop.
        if (skipCount % 2 > 0) {
            temp.append('0');
        }

        int size = temp.length() / 2;
        byte[] output = new byte[size];
        int tmpSize = temp.length() - 1;
        for (int i = 0; i < tmpSize;) {
            // temp holds the digits reversed, so the first char of each pair is the low nibble and
            // the second the high one; output is filled from the end. Example: "abc" gives temp
            // "cba0", pairs (c,b) -> 0xbc into output[1] and (a,0) -> 0x0a into output[0], result
            // [0x0a, 0xbc].
            output[size - 1] = (byte) (hexDigitChars.indexOf(temp.charAt(i++)) + (hexDigitChars.indexOf(temp.charAt(i++)) * 16));
            size--;
        }

        // If the flipWords variable is true, the array is flipped end to end
        if (flipWords) {
            byte tempByte;
            // Swaps ends toward the middle; an odd middle byte stays put.
            for (int i = 0; i < output.length / 2; i++) {
                tempByte = output[output.length - i - 1];
                output[output.length - i - 1] = output[i];
                output[i] = tempByte;
            }
        }
        return output;
    }/* hexToByteArray */

    /**
     * This method determines whether a byte array is a hex string or not.
     *
     * @param stringData a byte buffer that might be a hex string (e.g. "3A 45")
     * @return true if the buffer contains a hex string; false if not.
     */
    public static final boolean isHex(byte stringData[], int size) {
        boolean retMe = true;

        // Only the first size bytes are checked; size must not exceed the array length.
        for (int idx = 0; idx < size; idx++) {
            char testMe = (char) stringData[idx];
            if (!isHexStringChar(testMe)) {
                retMe = false;
                break;
            }
        }
        return retMe;
    }

    /**
     * This method determines whether a char is a hex string char or not.
     *
     * @param c a character that might be part of a hex string (a hex digit or whitespace)
     * @return true if c is a hex string character;
     */
    public static final boolean isHexStringChar(char c) {
        // Whitespace counts as a hex string char so spaced input such as "3A 45" passes.
        return Character.isDigit((char) c) || Character.isWhitespace(c) || "0123456789abcdefABCDEF".indexOf(c) >= 0;
    }

    public static void main(String[] args) {
        Message.writeFileContents("C:\\downloads\\CABFiles\\SW_Files\\sm_wm.exe");
    }

    public static int unsignedByte(int b) {
        // Maps -128..-1 to 128..255; other values pass through unchanged.
        if (b < 0) {
            b = b + 256;
        }
        return b;
    }

    /**
     * Copies at most 8192 bytes of the named file to C:\downloads\UAS\test.dat.
     *
     * @param pFilename the name of the file to be read
     */
    static public void writeFileContents(String pFilename) {
        byte[] buff = null;
        BufferedInputStream bis = null;
        ByteArrayOutputStream bos = null;

        File file = new File(pFilename);
        buff = new byte[(int) file.length()];

        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            int bytesRead = bis.read(buff, 0, Math.min(8192, buff.length));
            bos = new ByteArrayOutputStream();
            bos.write(buff, 0, bytesRead);
            buff = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream("C:\\downloads\\UAS\\test.dat");
            fos.write(buff);
            fos.close();
        } catch (FileNotFoundException fne) {
            fne.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    public int addBufferField(String fldName, byte[] fldBuff, int length) {
        Field field = new Field(fldName);
        field.setFieldBuffer(fldBuff, length);
        this.fields.add(field);
        // numBytes must stay equal to the sum of field lengths because pack sizes its output from
        // it.
        numBytes += length;
        // Returns the index of the new field, which is the key for the get and set methods.
        return fields.indexOf(field);
    }

    public int addCharacterField(String fldName, byte[] fldBuff, int length) {
        Field field = new Field(fldName);
        field.setFieldCharacter(fldBuff, length);
        this.fields.add(field);
        numBytes += length;
        return fields.indexOf(field);
    }

    public Field addField(int fieldType, int length, String fieldName) {
        Field field = null;

        // Type codes fix the byte size: 0 -> 1, 7 -> 2, 4 and 5 -> 4, 3 and 6 -> 8, 1 doubles the
        // given length, 2 keeps it.
        switch (fieldType) {
            case 0:
                length = 1;
                break;

            case 7:
                length = 2;
                break;

            case 1:
                length *= 2;
                break;

            case 4:
            case 5:
                length = 4;
                break;

            case 3:
            case 6:
                length = 8;
                break;

            case 2:
                // the given length is kept
                break;

            default:
                length = 0;
                logger.debug("Unknown field type: " + fieldType);
        }

        // Unknown types, or type 1 or 2 with a non-positive length, add nothing and return null,
        // leaving numBytes unchanged.
        if (length > 0) {
            field = new Field(fieldName, fieldType, length);
            fields.add(field);
            numBytes += length;
        }
        return field;
    }

    public int addIntByteField(String fldName, int val) {
        Field field = new Field(fldName);
        field.packIntByte(val);
        fields.add(field);
        // Each add method increments numBytes by the packed size of its field; keep these in step
        // with the Field packers.
        numBytes++; // IntByte is a 1 byte field
        return fields.indexOf(field);
    }

    public int addIntField(String fldName, int val) {
        Field field = new Field(fldName);
        field.packInt(val);
        fields.add(field);
        numBytes += 4; // Integer is a 4 byte field
        return fields.indexOf(field);
    }

    public int addLongField(String fldName, long val) {
        Field field = new Field(fldName);
        field.packLong(val);
        fields.add(field);
        numBytes += 8;
        return fields.indexOf(field);
    }

    public int addShortField(String fldName, short val) {
        Field field = new Field(fldName);
        field.packShort(val);
        fields.add(field);
        numBytes += 2;
        return fields.indexOf(field);
    }

    public void clear() {
        // Tolerates a message whose list was never created or was released by close.
        if (fields == null) {
            return;
        }

        // Clears each field's contents but keeps the fields and numBytes, so the layout stays
        // reusable.
        for (int fIdx = 0; fIdx < fields.size(); fIdx++) {
            Field field = fields.get(fIdx);
            field.clear();
        }
    }

    public void close() {
        // After close the field list is gone; any further field access fails.
        fields.clear();
        fields = null;
        messageName = null;
    }

    public void dump() {
        logger.debug("");
        logger.debug("Size: " + fields.size() + " Bytes: " + numBytes);

        for (int ii = 0; ii < getNumFields(); ii++) {
            Field field = (Field) this.fields.get(ii);
            logger.debug("Field[" + ii + "]: ");
            field.dump();
        }
    }

    /**
     * Packs the message passed in, not this one; the dump runs only when debug logging is on.
     */
    public byte[] generateByteMessage(Message msg) throws Exception {

        if (logger.isDebugEnabled()) {
            msg.dump();
        }
        return msg.pack();
    }

    public byte[] getBufferField(int index) {
        Field field = getField(index);
        return field.unpackByteStream();
    }

    public Field getField(int index) {
        return (Field) fields.get(index);
    }

    public int getId() {
        return messageId;
    }

    public int getIntByteField(int index) {
        Field field = getField(index);
        return field.unpackIntByte();
    }

    public int getIntField(int index) {
        Field field = getField(index);
        return field.unpackInt();
    }

    public long getLongField(int index) {
        Field field = getField(index);
        return field.unpackLong();
    }

    public String getMessageName() {
        return (messageName);
    }

    public int getNumBytes() {
        return numBytes;
    }

    public int getNumFields() {
        return fields.size();
    }

    public short getShortField(int index) {
        Field field = getField(index);
        return field.unpackShort();
    }

    public List<Field> getVFields() {
        return (fields);
    }

    public byte[] pack() {

        // Fields are laid end to end in list order with no padding; if numBytes was set by
        // setNumBytes to less than the field total the copy runs past the array, and if more, the
        // tail stays zero.
        byte[] bytes = new byte[getNumBytes()];
        int idx = 0;

        for (int ii = 0; ii < getNumFields(); ii++) {
            Field field = getField(ii);
            byte[] fBuffer = field.getFieldBuffer();
            int size = field.getFieldLength();

            for (int msgIdx = 0; msgIdx < size; msgIdx++) {
                bytes[idx] = fBuffer[msgIdx];
                idx++;
            }
        }
        return (bytes);
    }

    public void setBufferField(int index, byte[] value, int size) {

        Field field = getField(index);
        field.packByteStream(value, size);
        // The same field object is set back at its index, so the list is unchanged in size and
        // order.
        fields.set(index, field);
    }

    public void setCharacterField(int index, String value, int length) {

        byte[] temp = value.getBytes();
        byte[] newVal = new byte[length];
        // The result always fits in length bytes and ends in 0x00. Example: "abc" with length 5
        // gives a b c 0 0; with length 3 gives a b 0.
        if (temp.length < length - 1) {
            for (int ii = 0; ii < temp.length; ii++) {
                newVal[ii] = temp[ii];
            }
            for (int ii = temp.length; ii < length; ii++) {
                newVal[ii] = 0x00;
            }
        } else {
            for (int ii = 0; ii < length - 1; ii++) {
                newVal[ii] = temp[ii];
            }
            newVal[length - 1] = 0x00;
        }

        Field field = getField(index);
        field.packByteStream(newVal, length);
        fields.set(index, field);
    }

    public void setIntByteField(int index, int value) {

        Field field = getField(index);
        field.packIntByte(value);
        fields.set(index, field);
    }

    public void setIntField(int index, int value) {

        Field field = getField(index);
        field.packInt(value);
        fields.set(index, field);
    }

    public void setLongField(int index, long value) {

        Field field = getField(index);
        field.packLong(value);
        fields.set(index, field);

    }

    /**
     * Overrides the running total that pack relies on; it must match the sum of field lengths.
     */
    public void setNumBytes(int numBytes) {
        this.numBytes = numBytes;
    }

    public void setShortField(int index, short val) {

        Field field = getField(index);
        field.packShort(val);
        fields.set(index, field);
    }

    /**
     * buffer must hold at least the total field length; bytes are consumed in field order into
     * each field's own buffer, which sets each field's value.
     */
    public void unpack(byte[] buffer) {
        int pIdx = 0;

        for (int ii = 0; ii < getNumFields(); ii++) {
            Field field = getField(ii);
            byte[] fBuffer = field.getFieldBuffer();
            int size = field.getFieldLength();

            for (int fIdx = 0; fIdx < size; fIdx++) {
                fBuffer[fIdx] = buffer[pIdx];
                pIdx++;
            }
            setBufferField(ii, fBuffer, field.getFieldLength());
        }
    }
}
