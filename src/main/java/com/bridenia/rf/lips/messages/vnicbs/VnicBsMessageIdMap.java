package com.bridenia.rf.lips.messages.vnicbs;

/**
 * The constants defined in this class are used to map the fixed length portion
 * of the message to the appropriate VnicBsMessage subclass.  
 */
public class VnicBsMessageIdMap {

	// BS --> VNIC
	/** The message id that maps to the BsBoot message (0x01). */
	public static final int BR_BOOT         = 1;
	/** The message id that maps to the BsConfigAck message (0x03). */
	public static final int BR_CONFIG_ACK   = 3;
	/** The message id that maps to the BsConfigNak message (0x04). */
	public static final int BR_CONFIG_NAK   = 4;
	/** The message id that maps to the BsHeart message (0x0A). */
	public static final int BR_HEART        = 10;
	/** The message id that maps to the BsAlloc message (0x0B). */
	public static final int BR_ALLOC        = 11;
	/**
	 * Each _LONG id is its base id with bit 7 set (base + 0x80). For example, 11 + 128 = 139.
	 */
	public static final int BR_ALLOC_LONG   = 139;
	
	/** The message id that maps to the BsGrant message (0x0C). */
	public static final int BR_GRANT         = 12;
	/**
	 * 12 + 0x80 = 140.
	 */
	public static final int BR_GRANT_LONG    = 140;

	/** The message id that maps to the BsDeny message (0x0D). */
	public static final int BR_DENY          = 13;
	/**
	 * 13 + 0x80 = 141.
	 */
	public static final int BR_DENY_LONG    = 141;
	
	/** The message id that maps to the BsEndPhase message (0x0E). */
	public static final int BR_END          = 14;
	/**
	 * 14 + 0x80 = 142.
	 */
	public static final int BR_END_LONG     = 142;
	
	/** The message id that maps to the BsDeallocPhase message (0x0F). */
	public static final int BR_DEALLOC      = 15;
	/**
	 * 15 + 0x80 = 143.
	 */
	public static final int BR_DEALLOC_LONG = 143;

	/** The message id that maps to the BsQueue message (0x10). */
	public static final int BR_QUEUE        = 16;
	/**
	 * 16 + 0x80 = 144.
	 */
	public static final int BR_QUEUE_LONG   = 144;
	
	/** The message id that maps to the BsDequeue message (0x11). */
	public static final int BR_DEQUEUE      = 17;
	/**
	 * 17 + 0x80 = 145.
	 */
	public static final int BR_DEQUEUE_LONG = 145;
	
	/** The message id that maps to the BsENotifyAck message (0x12). */
	public static final int BR_E_NOTIFY_ACK      = 18;
	/**
	 * 18 + 0x80 = 146.
	 */
	public static final int BR_E_NOTIFY_ACK_LONG = 146;
	
	/** The message id that maps to the BsENotify message (0x13). */
	public static final int BR_E_NOTIFY      = 19;
	/**
	 * 19 + 0x80 = 147.
	 */
	public static final int BR_E_NOTIFY_LONG = 147;
	
	/** The message id that maps to the BsPSAck message (0x14). */
	public static final int BR_PS_ACK       = 20;
	
	/** The message id that maps to the BsBusy message (0x15). */
	public static final int BR_BUSY         = 21;
	/**
	 * 21 + 0x80 = 149. BR_PS_ACK has no long id.
	 */
	public static final int BR_BUSY_LONG    = 149;
	
	/** The message id that maps to the BsQueueAck message (0x16). */
	public static final int BR_QUEUE_ACK     = 22;
	/**
	 * 22 + 0x80 = 150.
	 */
	public static final int BR_QUEUE_ACK_LONG= 150;
	
	/** The message id that maps to the BsEndAck message (0x18). */
	public static final int BR_END_ACK       = 24;
	/**
	 * 24 + 0x80 = 152.
	 */
	public static final int BR_END_ACK_LONG  = 152;
	
	/** The message id that maps to the BsDeallocAck message (0x19). */
	public static final int BR_DEALLOC_ACK      = 25;
	/**
	 * 25 + 0x80 = 153.
	 */
	public static final int BR_DEALLOC_ACK_LONG = 153;

	/** The message id that maps to the BsCancelAck message (0x1A). */
	public static final int BR_CANCEL_ACK      = 26;
	/**
	 * 26 + 0x80 = 154.
	 */
	public static final int BR_CANCEL_ACK_LONG = 154;
	
	/** The message id that maps to the BsVPkt message (0x29). */
	public static final int BR_VPKT      = 41;
	/**
	 * 41 + 0x80 = 169.
	 */
	public static final int BR_VPKT_LONG = 169;
	
	/** The message id that maps to the BsIVPkt message (0x2A). */
	public static final int BR_IVPKT     = 42;
	/**
	 * 42 + 0x80 = 170.
	 */
	public static final int BR_IVPKT_LONG= 170;
	
	/** The message id that maps to the BsAdjAck message (0x27). */
	public static final int BR_ADJ_ACK      = 39;
	
	/** The message id that maps to the BsAdj message (0x28). */
	public static final int BR_ADJ      = 40;

	// VNIC --> BS
	/** The message id that maps to the BfConfig message (0x33). */
	public static final int BF_CONFIG = 51;
	
	/** The message id that maps to the BfAllocAck message (0x3B). */
	public static final int BF_ALLOC_ACK       = 59;
	/**
	 * 59 + 0x80 = 187.
	 */
	public static final int BF_ALLOC_ACK_LONG  = 187;
	
	/** The message id that maps to the BfHeart message (0x3C). */
	public static final int BF_HEART = 60;
	
	/** The message id that maps to the BfReserv message (0x3D). */
	public static final int BF_RESERV      = 61;
	/**
	 * 61 + 0x80 = 189.
	 */
	public static final int BF_RESERV_LONG = 189;
	
	/** The message id that maps to the BfCancel message (0x3E). */
	public static final int BF_CANCEL      = 62;
	/**
	 * 62 + 0x80 = 190.
	 */
	public static final int BF_CANCEL_LONG = 190;
	
	/** The message id that maps to the BfEnd message (0x40). */
	public static final int BF_END         = 64;
	/**
	 * 64 + 0x80 = 192.
	 */
	public static final int BF_END_LONG    = 192;
	
	/** The message id that maps to the BfDealloc message (0x41). */
	public static final int BF_DEALLOC         = 65;
	/**
	 * 65 + 0x80 = 193.
	 */
	public static final int BF_DEALLOC_LONG    = 193;
	
	/** The message id that maps to the BfENotify message (0x44). */
	public static final int BF_E_NOTIFY         = 68;
	/**
	 * 68 + 0x80 = 196.
	 */
	public static final int BF_E_NOTIFY_LONG    = 196;
	
	/** The message id that maps to the BfPSAct message (0x45). */
	public static final int BF_PS_ACT = 69;
	
	/** The message id that maps to the BfPSDeact message (0x46). */
	public static final int BF_PS_DEACT = 70;
	
	/** The message id that maps to the BfConfirmed message (0x48). */
	public static final int BF_CONFIRMED      = 72;
	/**
	 * 72 + 0x80 = 200.
	 */
	public static final int BF_CONFIRMED_LONG = 200;
	
	/** The message id that maps to the BfEndAck message (0x49). */
	public static final int BF_END_ACK       = 73;
	/**
	 * 73 + 0x80 = 201.
	 */
	public static final int BF_END_ACK_LONG  = 201;
	
	/** The message id that maps to the BfDeallocAck message (0x4A). */
	public static final int BF_DEALLOC_ACK      = 74;
	/**
	 * 74 + 0x80 = 202.
	 */
	public static final int BF_DEALLOC_ACK_LONG = 202;
	
	/** The message id that maps to the BfDequeueAck message (0x4B). */
	public static final int BF_DEQUEUE_ACK      = 75;
	/**
	 * 75 + 0x80 = 203.
	 */
	public static final int BF_DEQUEUE_ACK_LONG = 203;
	
	/** The message id that maps to the BfENotifyAck message (0x4C). */
	public static final int BF_E_NOTIFY_ACK      = 76;
	/**
	 * 76 + 0x80 = 204.
	 */
	public static final int BF_E_NOTIFY_ACK_LONG = 204;
	
	/** The message id that maps to the BfQueue message (0x4D). */
	public static final int BF_QUEUE      = 77;
	/**
	 * 77 + 0x80 = 205.
	 */
	public static final int BF_QUEUE_LONG = 205;
	
	/** The message id that maps to the BfAdjAck message (0x5A). */
	public static final int BF_ADJ_ACK      = 90;
	
	/** The message id that maps to the BfAdj message (0x59). */
	public static final int BF_ADJ      = 89;
	
	/** The message id that maps to the BfAdjQuery message (0x58). */
	public static final int BF_ADJ_QUERY = 88;
	
	/** The message id that maps to the BfVPkt message (0x5B). */
	public static final int BF_VPKT      = 91;
	/**
	 * 91 + 0x80 = 219.
	 */
	public static final int BF_VPKT_LONG = 219;
	
	/** The message id that maps to the BfIVPkt message (0x5C). */
	public static final int BF_IVPKT      = 92;
	/**
	 * 92 + 0x80 = 220.
	 */
	public static final int BF_IVPKT_LONG = 220;
}
