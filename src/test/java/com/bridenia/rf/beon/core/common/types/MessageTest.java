package com.bridenia.rf.beon.core.common.types;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageTest {

    @Test
    public void hexPacksAndUnpacksEveryByteValue() {
        // 0x80 and 0xff are negative as Java bytes, so the sign bit is covered both ways.
        byte[] bytes = {0x00, 0x0f, 0x7f, (byte) 0x80, (byte) 0xff};
        String hex = Message.getHexString(bytes, bytes.length);
        assertEquals("000f7f80ff", hex);
        assertArrayEquals(bytes, Message.getBytesFromHex(hex));
    }
}
