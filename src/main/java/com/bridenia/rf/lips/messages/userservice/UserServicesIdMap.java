package com.bridenia.rf.lips.messages.userservice;

/**
 * Map Short and Long message Ids.
 *
 */
public class UserServicesIdMap {
    /**
    * user services forward initialization ack (USFinitAck).
    */
    public static final short USF_INIT_ACK_LONG = 0x001D;
    /**
     * Each message type has a long-form id and a short-form id, and they always differ by 0x64.
     * For example, 0x001D + 0x64 = 0x0081.
     */
    public static final short USF_INIT_ACK = 0x0081;

    /**
    * user services registration forward ack (USFregAck).
    */
    public static final short USF_REG_ACK_LONG = 0x0019;
    /**
     * The registration ack pair: 0x0019 + 0x64 = 0x007D.
     */
    public static final short USF_REG_ACK = 0x007D;

    /**
    * user services deregistration forward ack (USFderegAck).
    */
    public static final short USF_DEREG_ACK_LONG = 0x001B;
    public static final short USF_DEREG_ACK = 0x007F;

    /**
    * user services distribution forward (USFdist).
    */
    public static final short USF_DIST_LONG = 0x0014;
    /**
     * The distribution pair: 0x0014 + 0x64 = 0x0078.
     */
    public static final short USF_DIST = 0x0078;

    /**
    * user services receipt forward (USFreceipt).
    */
    public static final short USF_RECEIPT_LONG = 0x0016;
    public static final short USF_RECEIPT = 0x007A;

    /**
    * user services registration return (USRreg).
    */
    public static final short USR_REG_LONG = 0x0018;
    public static final short USR_REG = 0x007C;

    /**
    * user services deregistration return (USRdereg).
    */
    public static final short USR_DEREG_LONG = 0x001A;
    public static final short USR_DEREG = 0x007E;

    /**
    * user services distribution return ack (USRdistAck).
    */
    public static final short USR_DIST_ACK_LONG = 0x0015;
    public static final short USR_DIST_ACK = 0x0079;

    /**
    * user services initialization return (USRinit).
    */
    public static final short USR_INIT_LONG = 0x001C;
    /**
     * The initialization return pair: 0x001C + 0x64 = 0x0080.
     */
    public static final short USR_INIT = 0x0080;

    /**
    * user services receipt return ack (USRreceiptAck).
    */
    public static final short USR_RECEIPT_ACK_LONG = 0x0017;
    public static final short USR_RECEIPT_ACK = 0x007B;

}
