/*
 * Message id constants for the two KMF proxy message classes.
 */
package com.bridenia.rf.lips.messages.kmf;

public class KmfProxyMessageIdMap {

    public static final short OTAR_DLI = 0x1;
    public static final short OTAR_ERROR = 0x2;
}
